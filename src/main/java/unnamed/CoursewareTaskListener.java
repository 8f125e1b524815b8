/*
 * Tracks the latest request task reported for a courseware activity and turns its progress and
 * completion into activity state. A type 6 task tied to the shown courseware's local id is
 * forwarded to the activity handler as message 10 (progress), 8 (result 3) or 9 (result 4). A type
 * 4 task ending with result 3 carries upload parameters. When they match the shown courseware and
 * page, that page's audio or file fields are set or cleared. onTaskStart and onTaskUpdate write
 * the task field, and the other callbacks read it.
 */
package unnamed;

import android.os.Message;

import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNotePage;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAct;

import java.util.HashMap;
import java.util.List;

public final class CoursewareTaskListener implements MessageListener {
  RequestTask task;
  final CoursewareAct activity;

  public CoursewareTaskListener(CoursewareAct activity2) {
	activity = activity2;
  }

  @Override
  public final void onTaskStart(RequestTask requestTask) {
    this.task = requestTask;
  }

  @Override
  public final void onTaskUpdate(RequestTask requestTask) {
    this.task = requestTask;
  }

  @Override
  public final void onProgressChanged(int progress) {
    // Progress is forwarded only for a type 6 task whose associate id, parsed as a long, equals
    // the courseware's local id.
    if (task != null && 6 == task.getTaskType() &&
            Long.valueOf(task.getAssociateIdStr()).longValue() == CoursewareAct.getCourseware(activity).getLocalId()) {
      Message.obtain(CoursewareAct.getHandler(activity), 10, Integer.valueOf(progress)).sendToTarget();
    }

    return;
  }

  @Override
  public final void onTaskStatusChanged(int result) {
    if (task != null) {
      if (6 == task.getTaskType()) {
        if (Long.valueOf(task.getAssociateIdStr()).longValue() == CoursewareAct.getCourseware(activity).getLocalId()) {
          // Result 3 sends message 8 carrying the request result, result 4 sends message 9 with no
          // payload, and any other result sends nothing.
          if (result == 3) {
            if (CoursewareAct.getCourseware(activity).getLocalId() == Integer.valueOf(task.getAssociateIdStr()).intValue()) {
              Logger.info(getClass(), "task2>>>" + task.getRequestResult());
              Message.obtain(CoursewareAct.getHandler(activity), 8, task.getRequestResult()).sendToTarget();
            }
            Logger.info(getClass(), "TASK >>> " + task.getTaskId());
          }
          else if (result == 4) {
            Message.obtain(CoursewareAct.getHandler(activity), 9).sendToTarget();
          }
        }

      }
      else if (4 == task.getTaskType() && result == 3) {
        if (CoursewareAct.getPushManager(activity).getTasks(4) != null) {
          if (task != null) {
            HashMap<String, String> paramsMap = task.getStringsParams();
            if (paramsMap != null) {
              String cwIdStr = paramsMap.get("courseware_id");
              String cwVersionIdStr = paramsMap.get("courseware_version_id");
              String pageStr = paramsMap.get("index_num");
              String typeStr = paramsMap.get("file_type");
              String filePathAdd = paramsMap.get("file_path_add");
              String fileLengthStr = paramsMap.get("file_length");
              String fileDel = paramsMap.get("file_ids_del");

              // Missing parameters default to 0, so an absent index_num fails the page > 0 check
              // below and nothing changes; the file length also treats an empty string as 0.
              long cwId = cwIdStr == null ? 0 : Long.valueOf(cwIdStr).longValue();
              long cwVersionId = cwVersionIdStr == null ? 0 : Long.valueOf(cwVersionIdStr).longValue();
              int page = pageStr == null ? 0 : Integer.valueOf(pageStr).intValue();
              int type = typeStr == null ? 0 : Integer.valueOf(typeStr).intValue();
              long fileLength = StringUtils2.isEmpty(fileLengthStr) ? 0 : Long.valueOf(fileLengthStr).longValue();
              // File types 4 to 6 are audio (CoursewareFragment.buildUploadParams). Types 1 to 3
              // update the page's answer picture path, length and id instead.
              boolean audio = type > 3;

              // Applies only when both the courseware id and the version id match the shown
              // courseware.
              if (CoursewareAct.getCourseware(activity).getCoursewareId() == cwId && CoursewareAct.getCourseware(activity).getVersionId() == cwVersionId) {
                List<ClassNotePage> cnKPage = CoursewareAct.getCourseware(activity).getPages();
                int listSize = cnKPage == null ? 0 : cnKPage.size();
                // index_num is 1-based: page 3 of a 5-page list updates element 2.
                if (cnKPage != null && listSize > 0 && page > 0 && page <= listSize) {
                  ClassNotePage cnKPage1 = cnKPage.get(page - 1);
                  // Only pages with status 0 whose stored file type for the audio or picture slot
                  // equals the uploaded type are touched.
                  if (cnKPage1 != null && (cnKPage1.getStatus() == 0)) {
                    if (cnKPage1.getFileType(audio) == type) {
                      // A non-empty file_path_add is an upload, and the request result, read as a
                      // Long, is the new id. Otherwise a non-empty file_ids_del clears the slot's
                      // path and id, and also the length for pictures.
                      if (!StringUtils2.isEmpty(filePathAdd)) {
                        if (audio) {
                          cnKPage1.setAudioPath(filePathAdd);
                          cnKPage1.setAudioId(((Long)task.getRequestResult()).longValue());
                        }
                        else {
                          cnKPage1.setFilePath(filePathAdd);
                          cnKPage1.setFileLength(fileLength);
                          cnKPage1.setFileId((Long)task.getRequestResult());
                        }
                      }
                      else if (!StringUtils2.isEmpty(fileDel)) {
                        if (audio) {
                          cnKPage1.setAudioPath(null);
                          cnKPage1.setAudioId(0);
                        }
                        else {
                          cnKPage1.setFilePath(null);
                          cnKPage1.setFileLength(0);
                          cnKPage1.setFileId(Long.valueOf(0));
                        }
                      }
                    }
                  }
                }
              }
            }
          }
          // Cleared once the type 4 result is processed, whether or not a page matched; later
          // callbacks see no task until onTaskStart or onTaskUpdate sets one.
          task = null;
        }
      }
    }

    return;
  }
}
