/*
 * Negative-button listener for the update dialog; its click does nothing, so pressing the button
 * only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final UpdateCheckHandler handler;

	CancelClickListener(final UpdateCheckHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

	}

}
