/*
 * Caches the four text views of a note row for NoteListAdapter.
 */
package unnamed;

import android.widget.TextView;

final class NoteViewHolder {
    TextView title;
    TextView status;
    TextView noteName;
    TextView subject;
    final NoteListAdapter owner;

    NoteViewHolder(NoteListAdapter owner) {
        this.owner = owner;
    }
}
