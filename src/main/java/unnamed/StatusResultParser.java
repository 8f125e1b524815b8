/*
 * Classifies a JSON response into one buffer entry. Status success gives "success", status fail
 * with an error code gives that code, and everything else gives "fail". The raw response is
 * returned in every case.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class StatusResultParser extends ResponseCallback {
	final WrongQuestionRepository owner;
	final StringBuffer buffer;

	StatusResultParser(final WrongQuestionRepository repository,
			final StringBuffer sb) {
		this.owner = repository;
		this.buffer = sb;
	}

	@Override
	public final Object onSuccess(final String s) {
		try {
			JSONObject object = new JSONObject(s);
			// get throws JSONException when status is missing, and the catch below turns that into
			// "fail".
			String status = (String) object.get("status");
			// The string "null" marks an absent errorCode. For example,
			// {"status":"fail","errorCode":"E12"} appends E12, while the same reply without
			// errorCode appends "fail".
			String errorCode = object.optString("errorCode", "null");
			if (status != null && status.equals("success")) {
				this.buffer.append("success");
			} else if (!"null".equals(errorCode) && status != null
					&& status.equals("fail")) {
				// a failed request reports its error code instead of "fail"
				this.buffer.append(errorCode);
			} else {
				// Covers status fail with no error code and any status other than success or fail.
				this.buffer.append("fail");
			}
		} catch (JSONException ex) {
			Logger.error(WrongQuestionRepository.class, ex.getMessage());
			this.buffer.append("fail");
			ex.printStackTrace();
		}
		return s;
	}

	@Override
	public final Object onFailure(final String s) {
		this.buffer.append("fail");
		return s;
	}
}
