/*
 * Parses a response as one GrabDragonNine object and logs its string form at error level. It then
 * adds the object to a list the caller supplied and returns it, while failures return the raw
 * string.
 */
package unnamed;

import android.util.Log;

import com.daltevan.android.threeminuteclassforteacher.model.GrabDragonNine;

import java.util.List;

final class GrabDragonNineCollector extends ResponseCallback {
	final WrongQuestionRepository owner;
	final List records;

	GrabDragonNineCollector(final WrongQuestionRepository repository,
			final List list) {
		this.owner = repository;
		this.records = list;
	}

	@Override
	public final Object onSuccess(final String s) {
		GrabDragonNine nine = JsonParser.parseObject(GrabDragonNine.class, s);
		// The log tag is the repository class's simple name, not this callback's.
		Log.e(WrongQuestionRepository.class.getSimpleName(),
				"GrabDragonNine=" + nine.toString());
		this.records.add(nine);
		return nine;
	}

	@Override
	public final Object onFailure(final String s) {
		return s;
	}
}
