/*
 * Turns messages sent to the courseware screen into changes on its model and views, and drops any
 * message that arrives after the activity has been collected or is finishing. A status-change
 * result (case 5) adds or removes a trailing page in step across the model, the pager fragments,
 * the selected-page indexes and the thumbnail strip, then toggles the status. Page-load results
 * (cases 2, 3 and 4) go through handlePageLoaded, which refreshes that page's thumbnail and title
 * and works down the pending audio page queue. A similar-question JSON result (case 8) moves the
 * status on, copies theme ids onto matching pages and saves the returned courseware ids.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNotePage;
import com.daltevan.android.threeminuteclassforteacher.model.CoursewareErrorSimilarQuestion;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主Handler
 * 
 */
public final class CoursewareActHandler extends Handler {
	/**
	 * Held weakly so that queued messages do not keep a closed activity reachable; handleMessage
	 * reads it first on every message.
	 */
	private WeakReference<CoursewareAct> activityRef;

	/**
	 * 构造方法
	 */
	public CoursewareActHandler(CoursewareAct acticity) {
		this.activityRef = new WeakReference<CoursewareAct>(acticity);
	}

	/**
	 * 消息处理体
	 */
	@Override
	public final void handleMessage(Message message) {
		CoursewareAct activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}

		int arg1 = message.arg1;
		int arg2 = message.arg2;

		switch (message.what) {
		// Sent once by the hint timer task: the thumbnail drawer opened as a hint is closed, and the
		// hint is not scheduled again.
		case 1:
			// The drawer is closed only if it is still open, and the hint is disabled either way.
			if (CoursewareAct.getSlidingDrawer(activity).isOpened()) {
				CoursewareAct.getSlidingDrawer(activity).close();
			}
			CoursewareAct.disableHint(activity);
			break;
		case 5:
				// 释放进度条
			activity.dismissProgress();
			// Status 3 appends a new page of type 34. Statuses 1 and 2 remove the last page
			// instead, and any other status changes no pages.
			if (CoursewareAct.getCourseware(activity).getStatus() == 3) {
				CoursewareFragment fragment = new CoursewareFragment();// 初始化自动新增的Page
				ClassNotePage newPage = new ClassNotePage();
				newPage.setPageStatus(0);
				newPage.setPageType(String.valueOf(34));
				// Page numbers are 1-based. For example, with 4 valid pages the new page gets
				// number 5, the valid count becomes 5 and its selected index becomes 4.
				int currentPageNum = CoursewareAct.getCourseware(activity).getValidPageCount() + 1;// page编号从1开始
				newPage.setPageNum(currentPageNum);
				CoursewareAct.getCourseware(activity).setValidPageCount(currentPageNum);// 给课件当前有效页数增值

				// update model
				CoursewareAct.getCourseware(activity).getPages().add(newPage);
				newPage.setClassNote(CoursewareAct.getCourseware(activity));

				// update view
				fragment.setClassNotePage(newPage);
				CoursewareAct.getFragments(activity).add(fragment);
				CoursewareAct.getPagerAdapter(activity).setFragments(CoursewareAct.getFragments(activity));
				CoursewareAct.getPagerAdapter(activity).notifyDataSetChanged();
				// The new index goes last in the selected-index list, so that list's size minus
				// one below points at the placeholder thumbnail added next.
				CoursewareAct.getSelectedPageIndexes(activity).add(newPage.getPageNum() - 1);

				// generate thumbnail bitmap
				CoursewareAct.getThumbnailAdapter(activity).addPlaceholder();

				View mView = fragment.getContentView(activity.getLayoutInflater());
				// A view that is already measured sets the cached item size. Otherwise it is
				// measured and laid out at exactly the cached size so that the drawing cache has
				// dimensions to capture.
				if (mView.getMeasuredHeight() != 0) {
					int itemWidth = mView.getMeasuredWidth();
					int itemHeight = mView.getMeasuredHeight();

					CoursewareAct.setItemWidth(activity, itemWidth);
					CoursewareAct.setItemHeight(activity, itemHeight);
				} else {
					mView.measure(View.MeasureSpec.makeMeasureSpec(CoursewareAct.getItemWidth(activity), View.MeasureSpec.EXACTLY),
							View.MeasureSpec.makeMeasureSpec(CoursewareAct.getItemHeight(activity), View.MeasureSpec.EXACTLY));
					mView.layout(0, 0, mView.getMeasuredWidth(), mView.getMeasuredHeight());
				}

				Bitmap thumbnailWhole = mView.getDrawingCache(true);

				// The capture is scaled to a square of thumbnailSize on each side, and the
				// full-size bitmap is recycled once the scaled copy exists.
				Bitmap thumbnailBitmap = Bitmap.createScaledBitmap(thumbnailWhole, CoursewareAct.getThumbnailSize(activity), CoursewareAct.getThumbnailSize(activity), true);
				thumbnailWhole.recycle();

				// This relies on the selected-index list and the thumbnail list growing together,
				// so the last index is the placeholder slot.
				CoursewareAct.getThumbnailAdapter(activity).setThumbnail(CoursewareAct.getSelectedPageIndexes(activity).size() - 1,
						thumbnailBitmap);
				CoursewareAct.getThumbnailAdapter(activity).notifyDataSetChanged();

			} else if (CoursewareAct.getCourseware(activity).getStatus() == 1 || CoursewareAct.getCourseware(activity).getStatus() == 2) {
				// update model
				CoursewareAct.getFragments(activity).remove(CoursewareAct.getFragments(activity).size() - 1);// 移除fragment
				// This undoes the append path: the last fragment, the last selected index and the
				// last thumbnail are each dropped, so every list must hold at least one entry.
				CoursewareAct.getPagerAdapter(activity).setFragments(CoursewareAct.getFragments(activity));
				CoursewareAct.getPagerAdapter(activity).notifyDataSetChanged();
				CoursewareAct.getSelectedPageIndexes(activity).remove(CoursewareAct.getSelectedPageIndexes(activity).size() - 1);// 移除index
				CoursewareAct.getThumbnailAdapter(activity).removeLast();
				CoursewareAct.getThumbnailAdapter(activity).notifyDataSetChanged();
			}

			// This reads the status after the branch above has used it: 3 becomes 2, and every
			// other value, including 1 and 2, becomes 3.
			if (CoursewareAct.getCourseware(activity).getStatus() == 3) {
				CoursewareAct.getCourseware(activity).setStatus(2);
			} else {
				CoursewareAct.getCourseware(activity).setStatus(3);
			}
			// A pending action of -1 means none is pending. Cases 6 and 7 also clear it when the
			// change fails.
			activity.pendingAction = -1;
			CoursewareAct.invokeUpdateStatusButtons(activity, 0);
			break;
		case 6:// 推送出题网络异常
			activity.dismissProgress();
			activity.pendingAction = -1;
			ToastUtil.show(activity, R.string.net_is_not_good_change_status_fail, Toast.LENGTH_SHORT);
			break;
		case 7:// 无法获取推送数据
			activity.dismissProgress();
			activity.pendingAction = -1;
			ToastUtil.show(activity, R.string.promote_no_push_question_data, Toast.LENGTH_SHORT);
			break;
		case 24:
			CoursewareAct.getRecordPlayIcon(activity).setVisibility(View.GONE);
			break;
		case 2:
			// Cases 2, 3 and 4 share one path. The message code is passed on as thumbnailType, and
			// only 2 and 3 queue the page for upload.
			handlePageLoaded(message, activity, arg1, arg2, 2);
			break;
		case 3:
			handlePageLoaded(message, activity, arg1, arg2, 3);
			break;
		case 4:
			handlePageLoaded(message, activity, arg1, arg2, 4);
			break;
		case 9:
			// Status 6 set here is mapped back to 1 or 2 when the case 8 result arrives.
			CoursewareAct.getCourseware(activity).setStatus(6);
			CoursewareAct.invokeUpdateStatusButtons(activity, 0);
			break;
		case 10:
			// obj must be an Integer here; any other type throws ClassCastException.
			CoursewareAct.invokeUpdateStatusButtons(activity, (Integer) message.obj);
			break;
		case 8:
			Object objSimilar = message.obj;
			// A payload that is not a String ends the case with no change.
			if (objSimilar instanceof String) {
				String resultSimilar = (String) objSimilar;
				List<CoursewareErrorSimilarQuestion> similarQuestionList = new ArrayList<CoursewareErrorSimilarQuestion>();
				long courseWareCurrentVersionId = 0;
				long courseWareId = 0;
				try {
					JSONObject jsobj = new JSONObject(resultSimilar);
					// optLong gives 0 for a missing key, and those zeros are still written to the
					// courseware further down.
					courseWareCurrentVersionId = jsobj.optLong("courseware_version_id");
					courseWareId = jsobj.optLong("courseware_id");

					// A missing or non-array "new_add_resembletheme" throws JSONException. The
					// catch below then ends the case, leaving the status and the ids untouched.
					JSONArray tempJsonObjs = jsobj.getJSONArray("new_add_resembletheme");
					if (tempJsonObjs != null) {
						for (int j = 0; j < tempJsonObjs.length(); j++) {
							CoursewareErrorSimilarQuestion op = new CoursewareErrorSimilarQuestion();
							// Each array element is parsed by JsonParser from its own JSON text.
							op = JsonParser.parse(CoursewareErrorSimilarQuestion.class, tempJsonObjs.get(j).toString());
							similarQuestionList.add(op);
						}

						Logger.info(getClass(), similarQuestionList.toString());
					}
				} catch (JSONException e) {
					Logger.error(getClass(), e.toString());
					e.printStackTrace();
					break;
				}

				// Maps 4 to 1 and 5 to 2. Maps 6 to 2 when the courseware already has a server id, else to 1.
				// Other statuses stay as they are.
				if (CoursewareAct.getCourseware(activity).getStatus() == 4) {
					CoursewareAct.getCourseware(activity).setStatus(1);
				} else if (CoursewareAct.getCourseware(activity).getStatus() == 5) {
					CoursewareAct.getCourseware(activity).setStatus(2);
				} else if (CoursewareAct.getCourseware(activity).getStatus() == 6) {
					if (CoursewareAct.getCourseware(activity).getClassNoteId() > 0) {
						CoursewareAct.getCourseware(activity).setStatus(2);
					} else {
						CoursewareAct.getCourseware(activity).setStatus(1);
					}
				}

				for (ClassNotePage tempPage : CoursewareAct.getCourseware(activity).getPages()) {
					// Integer.valueOf throws NumberFormatException if a page type is not numeric.
					// Only pages of type 33 are matched.
					if (Integer.valueOf(tempPage.getPageType()) == 33) {
						for (CoursewareErrorSimilarQuestion newSimilarTheme : similarQuestionList) {
							// Questions for which isPicAndFileEmpty() is true are skipped.
							if (newSimilarTheme.isPicAndFileEmpty()) {
								continue;
							}

							// 给相似题添加主题ID
							if (!StringUtils2.isEmpty(tempPage.getQuestionPicUrl()) && tempPage.getQuestionPicUrl().contains(newSimilarTheme.getFileName())) {
								tempPage.setThemeId(newSimilarTheme.getThemeId());
							}
						}
					}
				}

				// The ids are written after the status change, and the local version is set equal
				// to the server version.
				CoursewareAct.getCourseware(activity).setCoursewareId(courseWareId);
				CoursewareAct.getCourseware(activity).setVersionId(courseWareCurrentVersionId);
				CoursewareAct.getCourseware(activity).setLocalVersionId(courseWareCurrentVersionId); // 保存版本号
				CoursewareAct.invokeUpdateStatusButtons(activity, 0);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 页面（即缩略图）加载
	 */
	private void handlePageLoaded(Message message, CoursewareAct activity, int arg1, int arg2, int thumbnailType) {
		// obj must be a ClassNotePage. arg1 identifies the page in the pending audio queue, and
		// arg2 is passed to refreshThumbnail.
		ClassNotePage classNotePage = (ClassNotePage) message.obj;

		CoursewareAct.refreshThumbnail(activity, arg2, classNotePage);
		CoursewareAct.getPagerAdapter(activity).setFragments(CoursewareAct.getFragments(activity));
		CoursewareAct.getPagerAdapter(activity).notifyDataSetChanged();
		CoursewareAct.getThumbnailAdapter(activity).notifyDataSetChanged();

		// pageNum is 1-based and the current page is 0-based, so page number 3 matches current
		// page 2. Only courseware of type 7 refreshes the title.
		if (CoursewareAct.getCourseware(activity).getCoursewareType() == 7 && classNotePage.getPageNum() - 1 == CoursewareAct.getCurrentPage(activity)) {// 刷新标题
			String subject = classNotePage.getTeacherName();
			String nickname = classNotePage.getIndexSequenceNum();
			// An empty teacher name hides all three title views. A non-empty one shows the left
			// and right texts and hides the second right text.
			if (!StringUtils2.isEmpty(subject)) {
				CoursewareAct.getTitleLeftText(activity).setText(subject);
				CoursewareAct.getTitleRightText(activity).setText(nickname);
				CoursewareAct.getTitleSecondRightText(activity).setVisibility(View.GONE);
				CoursewareAct.getTitleRightText(activity).setVisibility(View.VISIBLE);
				CoursewareAct.getTitleLeftText(activity).setVisibility(View.VISIBLE);
			} else {
				CoursewareAct.getTitleRightText(activity).setVisibility(View.GONE);
				CoursewareAct.getTitleLeftText(activity).setVisibility(View.GONE);
				CoursewareAct.getTitleSecondRightText(activity).setVisibility(View.GONE);
			}
		}

		// Upload queueing happens only inside this check, so a page missing from an empty pending
		// list is never queued for upload.
		if (CoursewareAct.getPendingAudioPages(activity).size() > 0) {
			if (CoursewareAct.getPendingAudioPages(activity).getFirst() == arg1) {// 指定head
				CoursewareAct.getPendingAudioPages(activity).removeFirst();
			} else {
				// The cast to Integer selects remove(Object), which removes by value. Removing by
				// an int would instead remove by index.
				CoursewareAct.getPendingAudioPages(activity).remove((Integer) arg1);
			}

			if (thumbnailType == 3 || thumbnailType == 2) {
				CoursewareAct.getPendingUploadPages(activity).addLast(arg1);
				Logger.info(getClass(), ",waitLoadPageNums.size()=" + CoursewareAct.getPendingAudioPages(activity).size());
			}
		}

		// This clears the last selected page on every load result.
		CoursewareAct.setLastSelectedPage(activity, -1);

		// Another thumbnail load is started only while the pending audio list still has entries.
		if (CoursewareAct.getPendingAudioPages(activity).size() > 0) {
			activity.startThumbnailLoad();
		}
	}
}
