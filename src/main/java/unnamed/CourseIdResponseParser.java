/*
 * Parses a JSON upload response holding a status and a course id. It sets the inherited succeeded
 * flag and appends "success" or "fail" to the factory's current response buffer.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class CourseIdResponseParser extends ResponseCallback {
    final UploadResponseParserFactory factory;

    CourseIdResponseParser(UploadResponseParserFactory factory) {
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
				String status = jsonObject.getString("status");
				// course_id is read before status is compared, so a body without it throws and
				// lands in the catch branch even when status is not success, returning the raw
				// text rather than the status.
				long id = jsonObject.getLong("course_id");
				if ("success".equals(status)) {
					factory.responseBuffer.append("success");
					succeeded = true;
					result = id;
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
