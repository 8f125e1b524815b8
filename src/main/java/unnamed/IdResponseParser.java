/*
 * Parses a JSON upload response for an id; unlike CourseIdResponseParser it never writes to the
 * factory's response buffer.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class IdResponseParser extends ResponseCallback {
    final UploadResponseParserFactory factory;

    IdResponseParser(UploadResponseParserFactory factory) {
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
				String status = jsonObject.optString("status");
				// Only an explicit "fail" counts as failure; a missing status reads as an empty
				// string, so {"status":"ok"} with no id sets succeeded and returns 0L.
				if ("fail".equals(status)) {
					succeeded = false;
					result = status;
				} else {
					long id = jsonObject.optLong("id", 0);
					succeeded = true;
					result = id;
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
