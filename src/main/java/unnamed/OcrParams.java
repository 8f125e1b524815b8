package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.SearchResultAct;

/**
 * Account of the search screen with the OCR service: the key from resources and the app's package.
 */
public final class OcrParams {

    public String appKey;
    public String appId;

    public OcrParams(SearchResultAct activity, String key) {
        appKey = key;
        appId = activity.getPackageName();
    }
}
