/*
 * Parses a response as a list of StudentErrorRecognitionInfo items, appends them to a list the
 * caller supplied and writes "success" or "fail" to a shared buffer. A null parse result counts as
 * failure.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.model.StudentErrorRecognitionInfo;

import java.util.List;

final class StudentErrorRecognitionCollector extends ResponseCallback {
	final WrongQuestionRepository owner;
	final StringBuffer buffer;
	final List records;

	StudentErrorRecognitionCollector(final WrongQuestionRepository repository,
			final StringBuffer sb, final List list) {
		this.owner = repository;
		this.buffer = sb;
		this.records = list;
	}

	@Override
	public final Object onSuccess(final String s) {
		Object result = s;
		List list = JsonParser.parseList(StudentErrorRecognitionInfo.class, s);
		if (list == null) {
			this.buffer.append("fail");
		} else {
			this.records.addAll(list);
			this.buffer.append("success");
			// Returns only this response's items, while the caller's list keeps accumulating
			// across calls.
			result = list;
		}
		return result;
	}

	@Override
	public final Object onFailure(final String s) {
		this.buffer.append("fail");
		return s;
	}
}
