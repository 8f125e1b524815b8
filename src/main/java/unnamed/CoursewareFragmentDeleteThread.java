package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareFragment;

import java.util.HashMap;

/**
 * Removes the page's answer picture through updateClassNotePage and reports the result to the fragment
 * handler: 1 on success, 2 otherwise.
 */
final class CoursewareFragmentDeleteThread extends Thread {

    final CoursewareFragmentDeleteClickListener owner;

    CoursewareFragmentDeleteThread(
            CoursewareFragmentDeleteClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        HashMap<String, String> params = owner.fragment.buildUploadParams(true);
        // Nothing is added; the only change requested is the deletion of the answer picture id.
        params.put("file_path_add", "");
        params.put("file_ids_del", String
                .valueOf(CoursewareFragment.getClassNotePage(owner.fragment)
                        .getAnswerPicId()));
        final String result = CoursewareFragment.getDataHelper(owner.fragment).updateClassNotePage(params);
        // Only the exact string "success" counts as success.
        if (result.equals("success")) {
            CoursewareFragment.getHandler(owner.fragment)
                    .sendEmptyMessage(1);
        } else {
            CoursewareFragment.getHandler(owner.fragment).sendEmptyMessage(2);
        }
    }

}
