/*
 * Turns the status field of a JSON response into a "success" or "fail" marker in a shared buffer.
 * Only the status "success" is returned as that word, and every other case returns the raw
 * response.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonSuccessStatusParser extends ResponseCallback {
	final WrongQuestionRepository owner;
	final StringBuffer buffer;

	JsonSuccessStatusParser(final WrongQuestionRepository repository,
			final StringBuffer sb) {
		this.owner = repository;
		this.buffer = sb;
	}

	@Override
	public final Object onSuccess(String s) {
		if (StringUtils2.isEmpty(s)) {
			this.buffer.append("fail");
		} else {
			try {
				String status = new JSONObject(s).getString("status");
				if ("success".equals(status)) {
					this.buffer.append("success");
					s = status;
					return s;
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			// Reached for a status other than success, or when getString throws because the key is
			// missing; a status of "pending" appends "fail" and returns the whole JSON text.
			this.buffer.append("fail");
		}
		return s;
	}

	@Override
	public final Object onFailure(final String s) {
		this.buffer.append("fail");
		return s;
	}
}
