/*
 * A dialog button listener whose click adds nothing beyond the dialog's own default handling.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogCancelListener implements android.content.DialogInterface.OnClickListener {

	final UpdateCheckHandler2 host;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

	DialogCancelListener(UpdateCheckHandler2 handler) {
		host = handler;
	}
}
