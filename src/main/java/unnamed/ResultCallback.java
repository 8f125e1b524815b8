/*
 * Reports a plain "success" or "fail" into the caller's StringBuffer by scanning the reply text,
 * and returns the body unchanged in every case.
 */
package unnamed;

final class ResultCallback
        extends ResponseCallback {
    final WrongQuestionRepository owner;
    final StringBuffer resultBuffer;

    ResultCallback(WrongQuestionRepository owner, StringBuffer resultBuffer) {
        this.owner = owner;
        this.resultBuffer = resultBuffer;
    }

    @Override
    public final Object onSuccess(String response) {
        // A plain substring test: the body counts as a success if "success" appears anywhere in
        // it, with no JSON parsing.
        if (response.contains("success")) {
            resultBuffer.append("success");
        } else {
            resultBuffer.append("fail");
        }
        return response;
    }

    @Override
    public final Object onFailure(String response) {
        resultBuffer.append("fail");
        return response;
    }
}
