package unnamed;

import com.daltevan.android.common.activity.CheckLoginActivity;
import com.daltevan.android.common.http.HttpUtil;

public final class LoginTitleRunnable implements Runnable {

	
	
	public LoginTitleRunnable(CheckLoginActivity checkloginactivity, boolean flag,
            String s) {
        super();
        activity = checkloginactivity;
        showEnglishName = flag;
        url = s;
	}
	final CheckLoginActivity activity;
    final boolean showEnglishName;
    final String url;

	@Override
	public void run() 
	{
		CheckLoginActivity.setAppName(activity, activity.getString(((showEnglishName) ? StringResourceIds.user_center_english_app_name_text : StringResourceIds.app_english_name)));
		 HttpUtil.request(url, CheckLoginActivity.getRequestParams(activity), new LoginTitleCallback(this));
	}

}
