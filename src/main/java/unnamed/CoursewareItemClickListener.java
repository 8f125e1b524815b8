/*
 * Opens the courseware screen for a tapped row of the student courseware list. The click position
 * is used as an index into the fragment's note list with no offset.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.StudentCoursewareListFragment;

import java.io.Serializable;

public final class CoursewareItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final StudentCoursewareListFragment fragment;

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(), CoursewareAct.class);
		// The whole note object goes into the intent, so its runtime class must be Serializable or
		// this cast throws ClassCastException.
		intent.putExtra("extra_courseware", (Serializable) StudentCoursewareListFragment
								.getNotes(fragment).get(position));
		fragment.startActivity(intent);
	}

	public CoursewareItemClickListener(StudentCoursewareListFragment listFragment) {
		fragment = listFragment;
	}
}
