/*
 * Applies the server's reply for one uploaded courseware note on the UI thread. Message 10 carries
 * the JSON reply string in obj and the note's index in the fragment's note list in arg1, as posted
 * by CoursewareRequestCallback. The handler parses the courseware id, the version id and the list
 * of newly added similar questions from the reply. It then remaps the note's status, copies theme
 * ids onto matching pages, stores the ids and pushes the list back to the adapter. A JSON parse
 * failure only logs, and the note is left unchanged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.model.ClassNotePage;
import com.daltevan.android.threeminuteclassforteacher.model.CoursewareErrorSimilarQuestion;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentCoursewareListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CoursewareMessageHandler extends Handler {

	final StudentCoursewareListFragment fragment;

	@Override
	public final void handleMessage(Message message) {
		
		switch (message.what) {
		case 10:
			Object obj = message.obj;
			// arg1 is not range-checked here, so a note list that shrank after the message was
			// posted makes the first get(i) throw IndexOutOfBoundsException.
			int i = message.arg1;			
			long versionId;
            long id;
			// A payload that is not a String skips every update below, and the note keeps its old
			// state.
			if (obj instanceof String) {
				String message_obj = (String) obj;
				List<CoursewareErrorSimilarQuestion> similarQuestions = new ArrayList<CoursewareErrorSimilarQuestion>();				
				try {					
					JSONObject jsonObj = new JSONObject(message_obj);
					// optLong returns 0 when a key is absent, so a reply without ids later sets
					// both the courseware id and the version ids to 0.
					versionId =jsonObj.optLong("courseware_version_id");
					id =jsonObj.optLong("courseware_id");
					
					// getJSONArray throws JSONException when the key is missing or is not an
					// array, which leads to the catch below and skips all updates.
					JSONArray simQuestionsArr = jsonObj.getJSONArray("new_add_resembletheme");
					if (simQuestionsArr != null) {						
						for (int j = 0; j < simQuestionsArr.length(); j++) {
							CoursewareErrorSimilarQuestion simQuestion = JsonParser.fromJson(
									CoursewareErrorSimilarQuestion.class, simQuestionsArr.get(j).toString());
							similarQuestions.add(simQuestion);
						}
						
						Logger.debug(getClass(), similarQuestions.toString());
					}					
				} catch (JSONException e) {					
					Logger.error(getClass(),e.toString());
					e.printStackTrace();
					// break leaves the switch, so the status, page and id updates happen only
					// after the whole reply has parsed.
					break;
				}
				// Status mapping: 4 becomes 1 and 5 becomes 2. 6 becomes 2 when the note already has
				// a server id, otherwise 1. Other values are kept.
				if (StudentCoursewareListFragment.getNotes(fragment).get(i).getStatus() != 4) {
					if (StudentCoursewareListFragment.getNotes(fragment).get(i).getStatus() == 5) {
						StudentCoursewareListFragment.getNotes(fragment).get(i).setStatus(2);
					} else if (StudentCoursewareListFragment.getNotes(fragment).get(i).getStatus() == 6) {
						if (StudentCoursewareListFragment.getNotes(fragment).get(i).getClassNoteId() > 0) {
							StudentCoursewareListFragment.getNotes(fragment).get(i).setStatus(2);
						} else {
							StudentCoursewareListFragment.getNotes(fragment).get(i).setStatus(1);
						}
					}
				} else {
					StudentCoursewareListFragment.getNotes(fragment).get(i).setStatus(1);
				}
						
				 // pages of type 33 get the ids of the newly added similar questions
				 for (ClassNotePage page : StudentCoursewareListFragment.getNotes(fragment).get(i).getPages()) {
							if (Integer.valueOf(page.getType()) == 33) {		
							
								for (CoursewareErrorSimilarQuestion sim:similarQuestions) {
									if (!sim.isPicAndFileEmpty()) {
										// Entries still holding a local picture path and pages
										// without a question picture are skipped. A page whose
										// picture URL contains the entry's file name gets its
										// theme id.
										if (!StringUtils2.isEmpty(page.getQuestionPicUrl())) {	
											// Example: a picture URL ending in "/abc.jpg" matches
											// an entry whose file name is "abc.jpg". When several
											// entries match one page, the last one in the list
											// sets the theme id.
											if (page.getQuestionPicUrl().contains(sim.getFileName())) {										
												page.setThemeId(sim.getThemeId());	
											}												
										}
									}
								}
							}
				}
				
				 StudentCoursewareListFragment.getNotes(fragment).get(i).setCoursewareId(id);
				 StudentCoursewareListFragment.getNotes(fragment).get(i).setVersionId(versionId);
				 // The local version id gets the same value from the reply as the version id, so
				 // the two are equal after this update.
				 StudentCoursewareListFragment.getNotes(fragment).get(i).setLocalVersionId(versionId);
				 // The adapter is handed the same list again and then redrawn, which shows the new
				 // status and ids.
				 StudentCoursewareListFragment.getAdapter(fragment).setNotes(StudentCoursewareListFragment.getNotes(fragment));
				 StudentCoursewareListFragment.getAdapter(fragment).notifyDataSetChanged();
			}
			
			break;
		default:
			break;			
		}
	}

	public CoursewareMessageHandler(StudentCoursewareListFragment listFragment) {
		super();
		fragment = listFragment;
	}
}
