/*
 * Reads the status field of a JSON response, appends "success" or "fail" to a shared buffer, and
 * returns the status itself whenever the field could be read.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class StatusResultAppender extends ResponseCallback {
	final WrongQuestionRepository owner;
	final StringBuffer buffer;

	StatusResultAppender(final WrongQuestionRepository repository,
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
				} else {
					this.buffer.append("fail");
					// Any readable status is returned as its text: a status of "expired" returns
					// "expired" while the buffer gets "fail".
					s = status;
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				// A parse error or a missing status key keeps the raw response as the return
				// value.
				this.buffer.append("fail");
			}
		}
		return s;
	}

	@Override
	public final Object onFailure(final String s) {
		this.buffer.append("fail");
		return s;
	}
}
