/*
 * Runs on a worker looper to fetch one page of help-history records for the question list activity
 * and report the outcome to its UI handler. Message 11 reads the query parameters from the
 * activity and calls the data manager. It then merges the returned page into the activity's
 * recordList and totalCount. Finally it posts message 13 with the result code in arg1 and the mode
 * in arg2. The UI thread hands recordList to the adapter once message 13 arrives.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daltevan.android.common.model.PageList;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CorrectedOrUncorrectQuestionListActivity;

public final class CorrectedListLoadHandler extends Handler {
  final CorrectedOrUncorrectQuestionListActivity activity;
  
  public CorrectedListLoadHandler(CorrectedOrUncorrectQuestionListActivity activity, Looper li) {
	  super(li) ;
	  this.activity = activity ;
  }

  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 11: {
          // Records network availability before the request; the UI handler reads it back to pick
          // the no-network message for any result other than success.
          CorrectedOrUncorrectQuestionListActivity.setHasMorePages(activity, NetworkUtil.isAvailable());
          ThreeMinuteClassroomForTeacherApplication.getInstance().getTeacher().refresh();
          PageList<ErrorQuestionEnhancementRecord> pageList = null;
          // The mode comes from arg1 of the triggering message; it is forwarded to the query and
          // decides below whether the list is reset.
          int mode = Integer.valueOf(msg.arg1);
          // A non-empty knowledge id takes precedence. Otherwise the corrected flag picks 1 or 0
          // as the filter argument to listCategoryHelpHistory.
          if (!StringUtils2.isEmpty(CorrectedOrUncorrectQuestionListActivity.getKnowledgeId(activity))) {
			pageList = CorrectedOrUncorrectQuestionListActivity.getDataManager(activity).
					listGradeHelpHistory(CorrectedOrUncorrectQuestionListActivity.getStudentId(activity),
							CorrectedOrUncorrectQuestionListActivity.getSubjectId(activity),
							CorrectedOrUncorrectQuestionListActivity.getCurrentPage(activity),
							CorrectedOrUncorrectQuestionListActivity.getCaptureType(activity),
							CorrectedOrUncorrectQuestionListActivity.getTitleType(activity),
							CorrectedOrUncorrectQuestionListActivity.getKnowledgeId(activity),
							CorrectedOrUncorrectQuestionListActivity.getCurrentPath(activity),mode,
							CorrectedOrUncorrectQuestionListActivity.getQuestionId(activity),
							CorrectedOrUncorrectQuestionListActivity.getStudyStepId(activity));
		} else {
			if (CorrectedOrUncorrectQuestionListActivity.getIsCorrected(activity)) {
				pageList = CorrectedOrUncorrectQuestionListActivity.getDataManager(activity).
						listCategoryHelpHistory(CorrectedOrUncorrectQuestionListActivity.getStudentId(activity),
								CorrectedOrUncorrectQuestionListActivity.getSubjectId(activity),
								CorrectedOrUncorrectQuestionListActivity.getCurrentPage(activity),
								CorrectedOrUncorrectQuestionListActivity.getCaptureType(activity),
								CorrectedOrUncorrectQuestionListActivity.getCurrentPath(activity),mode,
								CorrectedOrUncorrectQuestionListActivity.getLastRequestTime(activity),
								1,CorrectedOrUncorrectQuestionListActivity.getQuestionId(activity),
								CorrectedOrUncorrectQuestionListActivity.getStudyStepId(activity));	
			} else {
			    pageList = CorrectedOrUncorrectQuestionListActivity.getDataManager(activity).
			    		listCategoryHelpHistory(CorrectedOrUncorrectQuestionListActivity.getStudentId(activity),
			    				CorrectedOrUncorrectQuestionListActivity.getSubjectId(activity),
			    				CorrectedOrUncorrectQuestionListActivity.getCurrentPage(activity),
			    				CorrectedOrUncorrectQuestionListActivity.getCaptureType(activity),
			    				CorrectedOrUncorrectQuestionListActivity.getCurrentPath(activity),mode,
			    				CorrectedOrUncorrectQuestionListActivity.getLastRequestTime(activity),
			    				0,CorrectedOrUncorrectQuestionListActivity.getQuestionId(activity),
			    				CorrectedOrUncorrectQuestionListActivity.getStudyStepId(activity));
			}
		} 
          // 1: records loaded, 2: request failed, 3: no records
          int result = 1;
          // Mode 1 starts over: the list and total are cleared, then the total and the anchor time
          // are taken from the new page. If that first page is null, the total stays 0 and the
          // list stays empty.
          if (mode == 1) {
        	  activity.recordList.clear();
              activity.totalCount = 0;
              if (pageList != null) {
            	  activity.totalCount = pageList.getAllTotalCount();
            	  // The anchor time is stored through setQuestionId, and getQuestionId is passed
            	  // to both queries on later calls.
            	  CorrectedOrUncorrectQuestionListActivity.setQuestionId(activity, pageList.getAnchorTime());
              }
          }
          // For other modes totalCount keeps its earlier value, so later pages are appended after
          // a first page with a non-zero total. Example: a first page with total 25, then mode 2
          // appends its records; a first page with total 0 reports 3 even if it came back with a
          // list.
          if (pageList != null) {
        	  if (activity.totalCount == 0) {
                  result = 3;
        	  } else {
                  activity.recordList.addAll(pageList.getResultList());
            }
          } else {
              result = 2;
          }
          // arg2 carries the mode, so the UI swaps views only for the first page.
          Message.obtain(CorrectedOrUncorrectQuestionListActivity.getUiHandler(activity), 13,result, mode).sendToTarget();
        break;
      }
      default:
        break;
    }
  }
}
