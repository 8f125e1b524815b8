/*
 * Turns each successful response into one ErrorQuestionEnhancementRecord, stores it in the list
 * the caller passed in and returns it. The failure path leaves the list alone and hands back the
 * response text.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;

import java.util.List;

final class ErrorQuestionRecordCollector extends ResponseCallback {
	final WrongQuestionRepository owner;
	final List records;

	ErrorQuestionRecordCollector(final WrongQuestionRepository repository,
			final List list) {
		this.owner = repository;
		this.records = list;
	}

	@Override
	public final Object onSuccess(final String s) {
		ErrorQuestionEnhancementRecord record = JsonParser.parseObject(
				ErrorQuestionEnhancementRecord.class, s);
		// One entry is added per success, so after two successful calls the caller's list has
		// grown by two.
		this.records.add(record);
		return record;
	}

	@Override
	public final Object onFailure(final String s) {
		return s;
	}
}
