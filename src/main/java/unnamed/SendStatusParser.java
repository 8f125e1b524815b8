/*
 * Marks a shared buffer "success" or "fail" from the send_status field of a JSON response. Empty
 * input, a missing key, JSON that cannot be parsed and any other status value all append "fail".
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class SendStatusParser extends ResponseCallback {
	final WrongQuestionRepository owner;
	final StringBuffer buffer;

	SendStatusParser(final WrongQuestionRepository repository,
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
				String status = new JSONObject(s).getString("send_status");
				if ("success".equals(status)) {
					this.buffer.append("success");
					// The return value is replaced by the status string only on success, and
					// otherwise the original response is returned.
					s = status;
					return s;
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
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
