/*
 * Appends speech recognition text to the search input and keeps the cursor at its end. Each result
 * is parsed and appended as it arrives, and errors are ignored.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.SearchResultAct;
import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

public final class SearchRecognizerListener implements RecognizerDialogListener {

	final SearchResultAct activity;

	@Override
	public final void onError(SpeechError error) {
	}

	@Override
	public final void onResult(RecognizerResult result, boolean isLast) {
		String s;
		s = ResultParser.parseSpeechResult(result.getResultString());
		// the last result may be only the closing full stop, which is not appended
		if (!isLast || !"\u3002".equals(s)) {
			activity.searchInput.append(s);
			activity.searchInput.setSelection(activity.searchInput.length());
		}
	}

	public SearchRecognizerListener(SearchResultAct act) {
		activity = act;
	}
}
