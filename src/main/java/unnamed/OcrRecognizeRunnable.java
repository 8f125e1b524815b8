/*
 * Recognizes text in the search picture and then runs the search with it. It picks the OCR
 * language from the activity's subject and sends the picture URL with the recognizer's app key and
 * id. The reply is parsed into activity.keyword. An empty keyword or any exception posts
 * OcrRetryRunnable to the main thread; otherwise the search runnable runs on the current thread.
 */
package unnamed;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.SearchResultAct;

public final class OcrRecognizeRunnable implements Runnable {

	final SearchResultAct activity;

	@Override
	public final void run() {
		try {
			OcrParams ocrParams;
			String language;
			String result;
			ocrParams = SearchResultAct.getOcrRecognizer(activity);
			language = activity.subject != 3 ? "chns" : "en";
			result = OcrClient.recognize(language, SearchResultAct.getPicUrl(activity),
					ocrParams.appKey, ocrParams.appId);
			Logger.log(getClass(), "ocr扫描结果:" + result);
			activity.keyword = ResultParser.parseOcrResult(result);
			if (StringUtils2.isEmpty(activity.keyword)) {
				GeneralActivityParent.runOnMainThread(new OcrRetryRunnable(this));
			} else {
				SearchResultAct.markSearchPending(activity);
				SearchResultAct.getSearchRunnable(activity).run();
			}
		} catch (Exception e) {
			Logger.logException(getClass(), "ocr", e);
			GeneralActivityParent.runOnMainThread(new OcrRetryRunnable(this));
		}
	}

	public OcrRecognizeRunnable(SearchResultAct act) {
		activity = act;
	}
}
