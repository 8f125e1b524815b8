/*
 * Extracts the identifying_code field from a JSON response and passes it on as the success result.
 * The network callback is handed to the base class.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class IdentifyingCodeParser extends ResponseCallback {
	final WrongQuestionRepository owner;

	IdentifyingCodeParser(final WrongQuestionRepository repository,
			final ActivityCallback networkCallback) {
		super(networkCallback);
		this.owner = repository;
	}

	@Override
	public final Object onSuccess(final String s) {
		return parseIdentifyingCode(s);
	}

	@Override
	public final Object onFailure(final String s) {
		return s;
	}

	private static String parseIdentifyingCode(final String s) {
		try {
			// optString gives an empty string when the key is absent, and text that is not JSON is
			// returned as it came.
			return new JSONObject(s).optString("identifying_code");
		} catch (JSONException ex) {
			ex.printStackTrace();
			return s;
		}
	}
}
