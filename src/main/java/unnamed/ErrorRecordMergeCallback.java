/*
 * Merges a parsed page of ErrorQuestionEnhancementRecord objects into the caller's PageList and
 * writes "success" or "fail" into the caller's StringBuffer. It appends the records and replaces
 * the total count. Unlike ErrorRecordCallback it leaves the anchor time alone, and it writes word
 * status values rather than true/false.
 */
package unnamed;

import com.daltevan.android.common.model.PageList;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;

final class ErrorRecordMergeCallback
        extends ResponseCallback {
    final WrongQuestionRepository owner;
    final StringBuffer resultBuffer;
    final PageList pageList;

    ErrorRecordMergeCallback(WrongQuestionRepository owner, StringBuffer resultBuffer, PageList pageList) {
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
            // New records go after the ones already in the list, so repeated calls accumulate
            // pages in arrival order; the total count is overwritten with the latest page's
            // figure.
            pageList.getResultList().addAll(data.getResultList());
            pageList.setAllTotalCount(data.getAllTotalCount());
            resultBuffer.append("success");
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
