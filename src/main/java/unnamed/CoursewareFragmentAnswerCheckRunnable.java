/*
 * Collects ids from the fragment's class note page and saves the selected theme through the data
 * helper's saveClassNoteAnswer. It then posts what=3 with the boolean result as obj to the
 * fragment's handler, which updates the page and views on its own thread.
 */
package unnamed;

import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.model.ClassNotePage;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareFragment;

public final class CoursewareFragmentAnswerCheckRunnable implements Runnable {

    final CoursewareFragment fragment;

    public CoursewareFragmentAnswerCheckRunnable(CoursewareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final long noteId = CoursewareFragment.getClassNotePage(fragment).getClassNote().getNoteId();
        // Student and subject ids come from the note's first page, so the note must hold at least
        // one page or get(0) throws.
        final long studentId = CoursewareFragment
                .getClassNotePage(fragment).getClassNote().getPages().get(0)
                .getStudentId();
        final int subjectId = CoursewareFragment
                .getClassNotePage(fragment).getClassNote().getPages().get(0)
                .getSubjectId();
        final long answerPicId = CoursewareFragment.getClassNotePage(fragment).getAnswerPicId();
        final long mSelectedThemeId = CoursewareFragment.getClassNotePage(fragment).getThemeId();
        // Without themes the defaults are questionType 0 and category 2. With at least one theme,
        // the first theme's question type is used and the category becomes 1.
        int questionType = 0;
        int CATEGORY_KEN = 2;
        if (null != CoursewareFragment.getClassNotePage(fragment).getThemes()
                && CoursewareFragment.getClassNotePage(fragment).getThemes().size() > 0) {
            questionType = CoursewareFragment.getClassNotePage(fragment).getThemes().get(0)
                    .getQuestionType();
            CATEGORY_KEN = 1;
        }
        String allkenIds = "";
        // allkenIds comes from a page of type 32 whose theme id matches the selected one. If
        // several pages match, the last one wins; if none does, it stays an empty string.
        for (ClassNotePage page : CoursewareFragment
                .getClassNotePage(fragment).getClassNote().getPages()) {
            if (page.getThemeId() == mSelectedThemeId
                    && Integer.valueOf(page.getPageType()).intValue() == 32) {
                allkenIds = page.getAllkenIds();
            }
        }
        final boolean answerPending = CoursewareFragment.getDataHelper(fragment)
                .saveClassNoteAnswer(mSelectedThemeId, studentId, subjectId,
                        allkenIds, noteId, questionType, CATEGORY_KEN);
        // The boolean is boxed into obj, and the handler's case 3 unboxes it.
        Message.obtain(CoursewareFragment.getHandler(fragment),
                3, answerPending)
                .sendToTarget();
    }
}
