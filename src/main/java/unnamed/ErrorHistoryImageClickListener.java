/*
 * Opens the image pager on one full-size image URL, captured when the row was bound, through
 * ErrorQuestionDetailsAct.openImagePager.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;

final class ErrorHistoryImageClickListener implements View.OnClickListener {

	private final ErrorHistoryAdapter owner;

	private final Context context;

	private final String url;

	ErrorHistoryImageClickListener(final ErrorHistoryAdapter owner, final Context context, final String url) {
		this.owner = owner;
		this.context = context;
		this.url = url;
	}

	@Override
	public final void onClick(final View view) {
		// The tapped view is not read; the URL is fixed when the listener is built.
		ErrorQuestionDetailsAct.openImagePager(context, new String[] { url });
	}

}
