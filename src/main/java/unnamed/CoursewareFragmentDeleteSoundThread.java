package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareFragment;

import java.util.HashMap;

/**
 * Removes the page's question audio through updateClassNotePage. Unlike the picture delete it builds the
 * params with false, and it posts 4 on success and 5 otherwise.
 */
final class CoursewareFragmentDeleteSoundThread extends Thread {

    final CoursewareFragmentDeleteSoundClickListener owner;

    CoursewareFragmentDeleteSoundThread(
            CoursewareFragmentDeleteSoundClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        HashMap<String, String> params = owner.fragment
                .buildUploadParams(false);
        // File path and length are sent empty so the request only deletes the audio id.
        params.put("file_path_add", "");
        params.put("file_length", "");
        params.put("file_ids_del",
                String.valueOf(CoursewareFragment.getClassNotePage(
                        owner.fragment).getQuestionAudioId()));
        final String result = CoursewareFragment.getDataHelper(owner.fragment).updateClassNotePage(params);
        // Only the exact string "success" counts as success.
        if (result.equals("success")) {
            CoursewareFragment.getHandler(owner.fragment).sendEmptyMessage(4);
        } else {
            CoursewareFragment.getHandler(owner.fragment).sendEmptyMessage(5);
        }
    }

}
