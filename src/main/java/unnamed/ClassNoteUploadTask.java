/*
 * Runnable that, when run, gets the TeacherDatabase instance for the upload service and calls
 * countClassNote with the note's database id, on whatever thread runs it.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.model.ClassNote;
import com.daltevan.android.threeminuteclassforteacher.service.UploadService;

public final class ClassNoteUploadTask implements Runnable {

	final UploadService service;

	final ClassNote note;

	public ClassNoteUploadTask(UploadService uploadService, ClassNote note) {
		this.service = uploadService;
		this.note = note;
	}

	@Override
	public final void run() {
		TeacherDatabase instance = TeacherDatabase.getInstance(service);
		instance.countClassNote(note.getDbId());
	}

}
