/*
 * Validates that a response parses as a ClassNotePage and writes true or false into the shared
 * buffer. The result is the parsed page when parsing succeeds and the unchanged response string
 * otherwise.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.model.ClassNotePage;

final class ClassNotePageValidator extends ResponseCallback {
	final WrongQuestionRepository owner;
	final StringBuffer buffer;

	ClassNotePageValidator(final WrongQuestionRepository repository,
			final StringBuffer sb) {
		this.owner = repository;
		this.buffer = sb;
	}

	@Override
	public final Object onSuccess(final String s) {
		Object result = s;
		ClassNotePage page = JsonParser.parseObject(ClassNotePage.class, s);
		if (page == null) {
			this.buffer.append(false);
		} else {
			this.buffer.append(true);
			result = page;
		}
		return result;
	}

	@Override
	public final Object onFailure(final String s) {
		this.buffer.append(false);
		return s;
	}
}
