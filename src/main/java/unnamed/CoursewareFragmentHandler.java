/*
 * Applies results that the courseware fragment's background work posts to its views and page
 * model, on this handler's thread. Messages 1 and 2 finish the answer-picture delete, 3 finishes
 * the error-question save, and 4 and 5 finish the question-audio delete. For the delete cases it
 * clears the matching dialog flag. Every case it handles dismisses the progress shown when the
 * work began. Any other what value is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareFragment;

public final class CoursewareFragmentHandler extends Handler {

    final CoursewareFragment fragment;

    public CoursewareFragmentHandler(CoursewareFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
        case 1:
            CoursewareFragment.setAnswerDialogShown(fragment, false);
            CoursewareFragment.getCoursewareAct(fragment).dismissProgress();
            // On success every trace of the answer picture is cleared: the image tag, then the
            // page's URL and id, which is set to 0. After that the image is hidden and the
            // no-answer layout is shown.
            CoursewareFragment.getAnswerImage(fragment).setTag(null);
            CoursewareFragment.getClassNotePage(fragment).setAnswerPicUrl(null);
            CoursewareFragment.getClassNotePage(fragment).setAnswerPicId(0L);
            CoursewareFragment.getAnswerImage(fragment).setVisibility(View.GONE);
            CoursewareFragment.getNoAnswerLayout(fragment).setVisibility(View.VISIBLE);
            break;
        case 2:
            CoursewareFragment.setAnswerDialogShown(fragment, false);
            CoursewareFragment.getCoursewareAct(fragment).dismissProgress();
            ToastUtil.show(CoursewareFragment.getFragmentContext(fragment), R.string.pic_del_fail,
                    Toast.LENGTH_SHORT);
            break;
        case 3:
            CoursewareFragment.getCoursewareAct(fragment).dismissProgress();
            // obj must be a Boolean, since a null obj throws on unboxing. True sets addWrongTheme
            // on the page and calls markAddedToErrorQuestion; false shows the pic_del_fail toast.
            final boolean answerPending = (Boolean) msg.obj;
            if (answerPending) {
                CoursewareFragment.getClassNotePage(fragment).setAddWrongTheme(true);
                CoursewareFragment.markAddedToErrorQuestion(fragment);
            } else {
                ToastUtil.show(CoursewareFragment.getFragmentContext(fragment), R.string.pic_del_fail,
                        Toast.LENGTH_SHORT);
            }
            break;
        case 4:
            CoursewareFragment.setSoundDialogShown(fragment, false);
            CoursewareFragment.getCoursewareAct(fragment).dismissProgress();
            // Audio removal resets both the sound layout tags (URL null, length 0) and the page's
            // audio id, URL and length, so both sources agree. The audio button shows again and
            // the sound layout hides.
            CoursewareFragment.getSoundLayout(fragment).setTag(R.id.sound_play_url_content, null);
            CoursewareFragment.getSoundLayout(fragment).setTag(
                    R.id.sound_play_length_content, Long.valueOf(0L));
            CoursewareFragment.getClassNotePage(fragment).setQuestionAudioId(Long.valueOf(0L));
            CoursewareFragment.getClassNotePage(fragment).setQuestionAudioUrl(null);
            CoursewareFragment.getClassNotePage(fragment).setQuestionAudioLength(0L);
            CoursewareFragment.getAudioButton(fragment).setVisibility(View.VISIBLE);
            CoursewareFragment.getSoundLayout(fragment).setVisibility(View.GONE);
            break;
        case 5:
            CoursewareFragment.setSoundDialogShown(fragment, false);
            CoursewareFragment.getCoursewareAct(fragment).dismissProgress();
            ToastUtil.show(CoursewareFragment.getFragmentContext(fragment), R.string.pic_del_fail,
                    Toast.LENGTH_SHORT);
            break;
        default:
            break;
        }
    }
}
