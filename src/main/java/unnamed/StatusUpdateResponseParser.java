/*
 * Parses a status-only JSON response like StatusResponseParser, but also appends "success" or
 * "fail" to the factory's response buffer and, on success, asks ErrorQuestionManager for a class
 * note count.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class StatusUpdateResponseParser extends ResponseCallback {
    final UploadResponseParserFactory factory;

    StatusUpdateResponseParser(UploadResponseParserFactory factory) {
        this.factory = factory;
    }

    @Override
	public final Object onSuccess(String response) {
		Object result = response;
		if (StringUtils2.isEmpty(response)) {
			factory.responseBuffer.append("fail");
			succeeded = false;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// getString throws when status is absent, so such a body goes to the catch branch,
				// appends "fail" and returns the raw response.
				String status = jsonObject.getString("status");
				if ("success".equals(status)) {
					factory.responseBuffer.append("success");
					succeeded = true;
					// On success the raw response is returned unchanged after getClassNoteCount is
					// called. Any other status returns the status string.
					ErrorQuestionManager.getInstance()
					.getClassNoteCount(Long.valueOf(idText));
				} else {
					factory.responseBuffer.append("fail");
					succeeded = false;
					result = status;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				factory.responseBuffer.append("fail");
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
