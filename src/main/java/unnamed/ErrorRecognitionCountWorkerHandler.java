/*
 * Worker-looper handler for the error recognition statistics screen. Message 1 fetches new
 * statistics from the data manager using the activity's subject, mode, knowledge-id, user and
 * class settings and stores them on the activity. It then posts message 102 to the activity's
 * handler, with the incoming arg1 echoed as arg2.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.ui.errorrecognition.ErrorRecognitionCountActivity;

public final class ErrorRecognitionCountWorkerHandler extends Handler {

  final ErrorRecognitionCountActivity activity;


  public ErrorRecognitionCountWorkerHandler(
      final ErrorRecognitionCountActivity errorRecognitionCountActivity,
      final Looper looper) {
    super(looper);
    this.activity = errorRecognitionCountActivity;
  }

  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
    	  // Cleared before the fetch, so while the call runs the field holds null rather than the
    	  // previous result.
    	  activity.statisticalInformation = null;
          final int id = msg.arg1;
          activity.statisticalInformation =
              ErrorRecognitionCountActivity.getDataManager(activity).getClassNoteStatisticalInformation(ErrorRecognitionCountActivity.getSubjectId(activity),
            	  ErrorRecognitionCountActivity.getLastMode(activity),ErrorRecognitionCountActivity.getPreviousMode(activity),
        		  ErrorRecognitionCountActivity.getCachedKnowledgeIds(activity),
        		  ErrorRecognitionCountActivity.getCurrentMode(activity),ErrorRecognitionCountActivity.getPreviousKnowledgeIds(activity),
        		  ErrorRecognitionCountActivity.getUser(activity),ErrorRecognitionCountActivity.getClassesId(activity));
          Message.obtain(ErrorRecognitionCountActivity.getHandler(activity), 102, 0, id).sendToTarget();
        break;
      default:
        break;
    }
  }
}
