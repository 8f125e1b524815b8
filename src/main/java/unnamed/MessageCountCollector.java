/*
 * Parses a response as one MessageCount and adds it to a list the caller supplied, but only when
 * parsing gives a non-null value. The parsed value, possibly null, is returned.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.model.MessageCount;

import java.util.List;

final class MessageCountCollector extends ResponseCallback {
	final WrongQuestionRepository owner;
	final List records;

	MessageCountCollector(final WrongQuestionRepository repository,
			final List list) {
		this.owner = repository;
		this.records = list;
	}

	@Override
	public final Object onSuccess(final String s) {
		MessageCount count = JsonParser.parseObject(MessageCount.class, s);
		if (count != null) {
			this.records.add(count);
		}
		return count;
	}

	@Override
	public final Object onFailure(final String s) {
		return s;
	}
}
