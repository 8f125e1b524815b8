/*
 * Reads the send_status field of a JSON reply and writes "success" or "fail" into the caller's
 * StringBuffer. An empty body, a body that is not JSON, a missing send_status field and any status
 * other than "success" all end in "fail".
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class SendStatusCallback
        extends ResponseCallback {
    final WrongQuestionRepository owner;
    final StringBuffer resultBuffer;

    SendStatusCallback(WrongQuestionRepository owner, StringBuffer resultBuffer) {
        this.owner = owner;
        this.resultBuffer = resultBuffer;
    }

    @Override
    public final Object onSuccess(String response) {
        Object result = response;
        if (StringUtils2.isEmpty(response)) {
            resultBuffer.append("fail");
        } else {
            try {
                JSONObject json = new JSONObject(response);
                // getString throws JSONException when the key is absent, which falls through to
                // the catch and writes "fail".
                String status = json.getString("send_status");
                if ("success".equals(status)) {
                    resultBuffer.append("success");
                    // On success the status string itself is returned instead of the whole body.
                    result = status;
                } else {
                    resultBuffer.append("fail");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                resultBuffer.append("fail");
            }
        }
        return result;
    }

    @Override
    public final Object onFailure(String response) {
        resultBuffer.append("fail");
        return response;
    }
}
