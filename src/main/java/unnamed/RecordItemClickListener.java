/*
 * Opens ErrorQuestionDetailsAct for a tapped entry in the record list fragment. The record at that
 * position gets a new User holding only its user id as its uploader. It is then sent as a
 * Parcelable extra with fixed flags and its subject id.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.daltevan.android.common.model.User;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;
import com.daltevan.android.threeminuteclassforteacher.ui.recorderrors.RecordMainFragment;

public final class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final RecordMainFragment fragment;

    public RecordItemClickListener(RecordMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the fragment's record list directly, so it must be a valid index into
        // that list or get throws.
        ErrorQuestionEnhancementRecord record = (ErrorQuestionEnhancementRecord)RecordMainFragment.getRecords(fragment).get(position);
        User u = new User();
        u.setUserId(record.getUserId());
        // This replaces any uploader already set on the record object held in the fragment's list.
        record.setUploader(u);
        Intent i = new Intent(fragment.getActivity(), ErrorQuestionDetailsAct.class);
        i.putExtra("error_question_record", (Parcelable)record);
        // The entry mode and list flag are the same fixed values for every item clicked here.
        i.putExtra("enter_activity_for", 2);
        i.putExtra("is_conquered_list", false);
        i.putExtra("subject_id", record.getSubjectId());
        fragment.startActivity(i);
    }
}
