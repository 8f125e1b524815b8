/*
 * Parses a JSON response that carries only a status, setting succeeded and leaving the factory's
 * response buffer untouched.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class StatusResponseParser extends ResponseCallback {
    final UploadResponseParserFactory factory;

    StatusResponseParser(UploadResponseParserFactory factory) {
        this.factory = factory;
    }

    @Override
	public final Object onSuccess(String response) {
		Object result = response;
		if (StringUtils2.isEmpty(response)) {
			succeeded = false;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String status = jsonObject.getString("status");
				// On success the result is the literal string "success"; any other status, an
				// empty body, a missing status or bad JSON returns the raw response.
				if ("success".equals(status)) {
					succeeded = true;
					result = status;
				} else {
					succeeded = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				succeeded = false;
			}
		}
		return result;
	}

	@Override
	public final Object onFailure(String errorResponse) {
		succeeded = false;
		return errorResponse;
	}

}
