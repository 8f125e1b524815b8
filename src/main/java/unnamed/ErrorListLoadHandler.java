/*
 * Page loader for StudentErrorListFragment. On message 5 it checks the network and registers the
 * upload listener once. It then queries the fragment's manager for a page of help-history records,
 * adds them to the fragment's record list and reports a result code back as message 7 on the
 * fragment's task handler. The handler runs on the Looper passed in, so listHelpHistory runs on
 * that Looper's thread. arg1 of message 5 is the load type and comes back as arg2 of message 7.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daltevan.android.common.model.PageList;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentErrorListFragment;

public final class ErrorListLoadHandler extends Handler {

    public ErrorListLoadHandler(StudentErrorListFragment owner, Looper looper)
    {
        super(looper);
        ref = owner;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 5:
            // The pending-refresh flag is set to network availability here; when it is false, no
            // request is made and the result code is 0.
            StudentErrorListFragment.setPendingRefresh(ref, NetworkUtil.isNetworkAvailable());
            int loadType = msg.arg1;
            // This runs on the first load only: the upload listener is registered for task type 1,
            // pending uploads are counted, and the flag is cleared so this does not repeat.
            if (StudentErrorListFragment.isInitialLoad(ref))
            {
                StudentErrorListFragment.getTaskManager(ref).registerListener(1, StudentErrorListFragment.getUploadListener(ref));
                StudentErrorListFragment.countPendingUploads(ref);
                StudentErrorListFragment.clearInitialLoad(ref);
            }
            // 0: no network, 1: data loaded, 2: request failed, 3: empty
            int resultCode;
            if (StudentErrorListFragment.isPendingRefresh(ref)) {
                PageList<ErrorQuestionEnhancementRecord> records = StudentErrorListFragment.getManager(ref).listHelpHistory(StudentErrorListFragment.getStudentId(ref), StudentErrorListFragment.getSubjectId(ref),
                        StudentErrorListFragment.getDefaultPageSize(ref), StudentErrorListFragment.getLastPosition(ref),
                        StudentErrorListFragment.getCourseName(ref), StudentErrorListFragment.getPageSize(ref),
                        StudentErrorListFragment.getSearchKey(ref), loadType, StudentErrorListFragment.getPeriodId(ref), 0,
                        StudentErrorListFragment.getClassesId(ref), StudentErrorListFragment.getUserRole(ref),
                        StudentErrorListFragment.getLectureId(ref), 0);
                // Load type 1 is a fresh load: queued question tasks are cleared, and the total
                // and anchor time come from this response.
                if (loadType == 1)
                {
                    StudentErrorListFragment.getQuestionTasks(ref).clear();
                    StudentErrorListFragment.setTotalCount(ref, 0);
                    if (records != null) {
                        StudentErrorListFragment.setTotalCount(ref, records.getTotalCount());
                        StudentErrorListFragment.setLectureId(ref, records.getAnchorTime());
                    }
                }
                if (records == null)
                {
                    resultCode = 2;
                } else
                {
                    // For load types other than 1, the total count is the one kept from the last
                    // fresh load. For example, a fresh load with total 0 gives result 3, while a
                    // later page with a kept total of 12 gives 1 and appends its items.
                    if (StudentErrorListFragment.getTotalCount(ref) == 0)
                    {
                        resultCode = 3;
                    } else
                    {
                        resultCode = 1;
                        StudentErrorListFragment.getRecords(ref).addAll(records.getItems());
                    }
                }
            } else
            {
                resultCode = 0;
            }
            Message.obtain(StudentErrorListFragment.getTaskHandler(ref), 7, resultCode, loadType).sendToTarget();
            break;
        }
    }

    final StudentErrorListFragment ref;
}
