/*
 * Applies a request task's result to the courseware held by the print activity, whose shared
 * object is changed in place. Message 8 carries the server JSON: the courseware and version ids
 * are read, new similar questions are parsed, the status is remapped and type-33 pages get theme
 * ids. Message 9 only sets the status to 6. The order matters: a parse failure leaves the switch
 * before any field of the courseware changes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.model.ClassNotePage;
import com.daltevan.android.threeminuteclassforteacher.model.CoursewareErrorSimilarQuestion;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareRecommendPrintAct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CoursewareRecommendPrintHandler extends Handler {

    final CoursewareRecommendPrintAct act;

    public CoursewareRecommendPrintHandler(CoursewareRecommendPrintAct act) {
        super();
        this.act = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 8:
            // A non-String obj, null included, skips every update for message 8.
            if (msg.obj instanceof String) {
                String json = (String) msg.obj;
                List<CoursewareErrorSimilarQuestion> newlist = new ArrayList<CoursewareErrorSimilarQuestion>();
                long courseware_id = 0;
                long version_id = 0;
                try {
                    // optLong gives 0 for a missing key, so an absent id still overwrites the
                    // courseware's id with 0 further down.
                    JSONObject object = new JSONObject(json);
                    courseware_id = object.optLong("courseware_id");
                    version_id = object.optLong("courseware_version_id");
                    JSONArray ja = object
                            .optJSONArray("new_add_resembletheme");
                    // A missing new_add_resembletheme array leaves newlist empty, so no page theme
                    // id changes. Each element is handed to JsonParser as its JSON text.
                    if (ja != null) {
                        for (int i = 0; i < ja.length(); i++) {
                            CoursewareErrorSimilarQuestion similar = new CoursewareErrorSimilarQuestion();
                            similar = JsonParser
                                    .fromJson(CoursewareErrorSimilarQuestion.class, ja
                                            .get(i).toString());
                            newlist.add(similar);
                        }
                        Logger.debug(getClass(), newlist
                                .toString());
                    }
                } catch (JSONException e) {
                    // A malformed payload stops here: break leaves the switch before the status,
                    // page themes or ids are touched.
                    Logger.error(getClass(), e.toString());
                    e.printStackTrace();
                    break;
                }
                // Status mapping, as the list and the courseware screen do: 4 becomes 1 and 5
                // becomes 2. For 6, it becomes 2 when a note id exists and 1 otherwise, e.g. 6 with
                // noteId 0 gives 1. Other statuses stay as they are.
                if (CoursewareRecommendPrintAct.getCourseware(act).getStatus() == 4) {
                    CoursewareRecommendPrintAct.getCourseware(act).setStatus(1);
                } else if (CoursewareRecommendPrintAct.getCourseware(act).getStatus() == 5) {
                    CoursewareRecommendPrintAct.getCourseware(act).setStatus(2);
                } else if (CoursewareRecommendPrintAct.getCourseware(act).getStatus() == 6) {
                    if (CoursewareRecommendPrintAct.getCourseware(act).getNoteId() > 0) {
                        CoursewareRecommendPrintAct.getCourseware(act).setStatus(2);
                    } else {
                        CoursewareRecommendPrintAct.getCourseware(act).setStatus(1);
                    }
                }
                for (ClassNotePage page : CoursewareRecommendPrintAct
                        .getCourseware(act).getPages()) {
                    // Type-33 pages take the theme id of an entry whose file name appears in their
                    // question picture URL. Only entries with isPicAndFileEmpty false count, and a
                    // later match overwrites an earlier one.
                    if (Integer.valueOf(page.getPageType()).intValue() == 33) {
                        for (CoursewareErrorSimilarQuestion q : newlist) {
                            // The blank check runs before contains, so a null question picture URL
                            // is never dereferenced.
                            if (!q.isPicAndFileEmpty()&&!StringUtils2.isBlank(page.getQuestionPicUrl())&&page.getQuestionPicUrl().contains(q.getFileName())) {
                                page.setThemeId(q.getThemeId());
                            }
                        }
                    }
                }
                // The version id is written to both versionId and currentVersionId, so after a
                // reply they are equal.
                CoursewareRecommendPrintAct.getCourseware(act).setCoursewareId(courseware_id);
                CoursewareRecommendPrintAct.getCourseware(act).setVersionId(version_id);
                CoursewareRecommendPrintAct.getCourseware(act).setCurrentVersionId(version_id);
            }
            break;
        case 9:
            // Message 9, posted for task status 4, sets status 6. A later message 8 then maps that
            // 6 to 1 or 2 by note id.
            CoursewareRecommendPrintAct.getCourseware(act).setStatus(6);
            break;
        default:
            break;
        }
    }

}
