/*
 * Applies a server reply to an ErrorQuestionEnhancementRecord the caller already holds, copying
 * message lists from the parsed reply onto that record. The outcome goes into the caller's
 * StringBuffer as "true" or "false". The mode chosen by the caller decides which message lists are
 * copied.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;

final class RecordUpdateCallback
        extends ResponseCallback {
    final WrongQuestionRepository owner;
    final StringBuffer resultBuffer;
    final int mode;
    final ErrorQuestionEnhancementRecord targetRecord;

    RecordUpdateCallback(WrongQuestionRepository owner, StringBuffer resultBuffer,
                         int mode, ErrorQuestionEnhancementRecord targetRecord) {
        this.owner = owner;
        this.resultBuffer = resultBuffer;
        this.mode = mode;
        this.targetRecord = targetRecord;
    }

    @Override
    public final Object onSuccess(String response) {
        Object result = response;
        ErrorQuestionEnhancementRecord data =
                JsonParser.parseObject(ErrorQuestionEnhancementRecord.class, response);
        if (data == null) {
            // append(false) writes the text "false"; the targetRecord is left untouched when the
            // body does not parse.
            resultBuffer.append(false);
        } else {
            // Only mode 1 also copies the teacher solve messages; any other value skips straight
            // to the subsequent interaction messages, which every successful parse copies.
            switch (mode) {
                case 1:
                    targetRecord.setTeacherSolveMessages(data.getTeacherSolveMessages());
                    break;
            }
            targetRecord.setSubsequentInteractionMessages(data.getSubsequentInteractionMessages());
            resultBuffer.append(true);
            result = data;
        }
        return result;
    }

    @Override
    public final Object onFailure(String response) {
        resultBuffer.append(false);
        return response;
    }
}
