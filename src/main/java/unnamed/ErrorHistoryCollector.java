/*
 * Parses a response as a list of ErrorHistory records and appends them to a list the caller
 * supplied. No status buffer is kept, so a null parse leaves the list unchanged and returns the
 * raw string.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.model.ErrorHistory;

import java.util.List;

final class ErrorHistoryCollector extends ResponseCallback {
	final WrongQuestionRepository owner;
	final List records;

	ErrorHistoryCollector(final WrongQuestionRepository repository,
			final List list) {
		this.owner = repository;
		this.records = list;
	}

	@Override
	public final Object onSuccess(final String s) {
		Object result = s;
		List list = JsonParser.parseList(ErrorHistory.class, s);
		if (list != null) {
			this.records.addAll(list);
			result = list;
		}
		return result;
	}

	@Override
	public final Object onFailure(final String s) {
		return s;
	}
}
