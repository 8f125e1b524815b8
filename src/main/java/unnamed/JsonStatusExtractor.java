/*
 * Reads the status value of a JSON response and appends it to a shared buffer. Unparseable
 * responses are logged and returned unchanged.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonStatusExtractor extends ResponseCallback {
	final WrongQuestionRepository owner;
	final StringBuffer buffer;

	JsonStatusExtractor(final WrongQuestionRepository repository,
			final StringBuffer sb) {
		this.owner = repository;
		this.buffer = sb;
	}

	@Override
	public final Object onSuccess(final String s) {
		try {
			JSONObject object = new JSONObject(s);
			this.buffer.append(object.get("status"));
		} catch (JSONException ex) {
			Logger.exception(this.getClass(), "", ex);
			return s;
		}
		// Returns the buffer's full contents, so anything appended to it earlier also appears in
		// the result.
		return this.buffer.toString();
	}

	@Override
	public final Object onFailure(final String s) {
		return s;
	}
}
