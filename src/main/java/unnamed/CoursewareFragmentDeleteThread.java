package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareFragment;

import java.util.HashMap;

/**
 * Removes the page's wrong-question file through syncFiles and reports the result to the fragment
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
        // Nothing is added; the only change requested is the deletion of the wrong id.
        params.put("file_path_add", "");
        params.put("file_ids_del", String
                .valueOf(CoursewareFragment.getClassNotePage(owner.fragment)
                        .getWrongId()));
        final String result = CoursewareFragment.getDataHelper(owner.fragment).syncFiles(params);
        // Only the exact string "success" counts as success.
        if (result.equals("success")) {
            CoursewareFragment.getHandler(owner.fragment)
                    .sendEmptyMessage(1);
        } else {
            CoursewareFragment.getHandler(owner.fragment).sendEmptyMessage(2);
        }
    }

}
