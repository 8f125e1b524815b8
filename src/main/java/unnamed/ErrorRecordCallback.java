/*
 * Receives the reply to a request for a page of ErrorQuestionEnhancementRecord objects and folds
 * it into a PageList the caller already holds, reporting the outcome in a StringBuffer the caller
 * also holds. A parsed page has its records appended and its total count and anchor time copied
 * over, and then "true" is written to the buffer. An unparsable body or onFailure writes "false"
 * instead.
 */
package unnamed;

import com.daltevan.android.common.model.PageList;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;

final class ErrorRecordCallback
        extends ResponseCallback {
    final WrongQuestionRepository owner;
    final StringBuffer resultBuffer;
    final PageList pageList;

    ErrorRecordCallback(WrongQuestionRepository owner, StringBuffer resultBuffer, PageList pageList) {
        this.owner = owner;
        this.resultBuffer = resultBuffer;
        this.pageList = pageList;
    }

    @Override
    public final Object onSuccess(String response) {
        // The raw body is returned unless it parses, in which case the parsed page is returned.
        Object result = response;
        @SuppressWarnings("unchecked")
        PageList<ErrorQuestionEnhancementRecord> data =
                JsonParser.parsePageList(ErrorQuestionEnhancementRecord.class, response);
        if (data == null) {
            resultBuffer.append(false);
        } else {
            pageList.getResultList().addAll(data.getResultList());
            pageList.setAllTotalCount(data.getAllTotalCount());
            pageList.setAnchorTime(data.getAnchorTime());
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
