/*
 * Handles a page of ErrorQuestionEnhancementRecord objects like ErrorRecordMergeCallback: it
 * appends the records, replaces the total count and reports "success" or "fail" through the shared
 * StringBuffer. It also copies the page's current time into the caller's PageList instead of the
 * anchor time.
 */
package unnamed;

import com.daltevan.android.common.model.PageList;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;

final class ErrorRecordPageCallback
        extends ResponseCallback {
    final WrongQuestionRepository owner;
    final StringBuffer resultBuffer;
    final PageList pageList;

    ErrorRecordPageCallback(WrongQuestionRepository owner, StringBuffer resultBuffer, PageList pageList) {
        this.owner = owner;
        this.resultBuffer = resultBuffer;
        this.pageList = pageList;
    }

    @Override
    public final Object onSuccess(String response) {
        Object result = response;
        @SuppressWarnings("unchecked")
        PageList<ErrorQuestionEnhancementRecord> data =
                JsonParser.parsePageList(ErrorQuestionEnhancementRecord.class, response);
        if (data == null) {
            resultBuffer.append("fail");
        } else {
            // The status is written before the merge, so "success" is already in the buffer while
            // the list is being updated.
            resultBuffer.append("success");
            pageList.getResultList().addAll(data.getResultList());
            pageList.setAllTotalCount(data.getAllTotalCount());
            // Current time, not anchor time, is copied here; this is the only difference from
            // ErrorRecordMergeCallback besides step order.
            pageList.setCurrentTime(data.getCurrentTime());
            result = data;
        }
        return result;
    }

    @Override
    public final Object onFailure(String response) {
        resultBuffer.append("fail");
        return response;
    }
}
