/*
 * Parses a JSON reply holding status and wrong_id, writes "success" or "fail" into the caller's
 * StringBuffer and returns either the id or the failing status. An empty body or a body missing
 * either key ends in "fail", with the raw body returned.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class WrongIdCallback
        extends ResponseCallback {
    final WrongQuestionRepository owner;
    final StringBuffer resultBuffer;

    WrongIdCallback(WrongQuestionRepository owner, ActivityCallback callbackSetter, StringBuffer resultBuffer) {
        super(callbackSetter);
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
                String status = json.getString("status");
                // wrong_id is read before status is checked, so a reply with status "fail" but no
                // wrong_id throws here and goes through the catch.
                long wrongId = json.getLong("wrong_id");
                if ("fail".equals(status)) {
                    resultBuffer.append("fail");
                    result = status;
                } else {
                    // Any status other than "fail" counts as success, and the id is returned as an
                    // autoboxed Long.
                    resultBuffer.append("success");
                    result = wrongId;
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
