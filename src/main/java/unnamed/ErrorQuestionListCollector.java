/*
 * Parses a response as a list of ErrorQuestionEnhancementRecord items, appends all of them to a
 * list the caller supplied and returns the parsed list. Failures return the raw string and add
 * nothing.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;

import java.util.List;

final class ErrorQuestionListCollector extends ResponseCallback {
	final WrongQuestionRepository owner;
	final List records;

	ErrorQuestionListCollector(final WrongQuestionRepository repository,
			final List list) {
		this.owner = repository;
		this.records = list;
	}

	@Override
	public final Object onSuccess(final String s) {
		List list = JsonParser.parseList(ErrorQuestionEnhancementRecord.class, s);
		this.records.addAll(list);
		return list;
	}

	@Override
	public final Object onFailure(final String s) {
		return s;
	}
}
