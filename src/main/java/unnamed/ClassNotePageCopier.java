/*
 * Parses a ClassNotePage response and copies its fields into a page object that the caller
 * supplied, recording true or false in a shared buffer. The parsed instance is returned on success
 * and the raw string otherwise. When parsing yields null, the caller's page is left untouched.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.model.ClassNotePage;

final class ClassNotePageCopier extends ResponseCallback {
	final WrongQuestionRepository owner;
	final StringBuffer buffer;
	final ClassNotePage page;

	ClassNotePageCopier(final WrongQuestionRepository repository,
			final StringBuffer sb, final ClassNotePage classNotePage) {
		this.owner = repository;
		this.buffer = sb;
		this.page = classNotePage;
	}

	@Override
	public final Object onSuccess(final String s) {
		Object result = s;
		ClassNotePage parsed = JsonParser.parseObject(ClassNotePage.class, s);
		if (parsed == null) {
			this.buffer.append(false);
		} else {
			// Copying field by field keeps the caller's object identity.
			this.page.copyFrom(parsed);
			this.buffer.append(true);
			result = parsed;
		}
		return result;
	}

	@Override
	public final Object onFailure(final String s) {
		this.buffer.append(false);
		return s;
	}
}
