/*
 * Runnable that sets the login-check activity's app name from one of two string resources, chosen
 * by the flag. It then requests the stored URL with the activity's parameters, and a callback
 * built around this runnable handles the reply.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;
import com.daltevan.android.common.http.HttpUtil;

public final class LoginTitleRunnable implements Runnable {

	
	
	public LoginTitleRunnable(CheckUserLoginStatusAct checkloginactivity, boolean flag,
            String s) {
        super();
        activity = checkloginactivity;
        showEnglishName = flag;
        url = s;
	}
	final CheckUserLoginStatusAct activity;
    final boolean showEnglishName;
    final String url;

	@Override
	public void run() 
	{
		CheckUserLoginStatusAct.setAppName(activity, activity.getString(((showEnglishName) ? StringResourceIds.user_center_english_app_name_text : StringResourceIds.app_english_name)));
		 HttpUtil.request(url, CheckUserLoginStatusAct.getRequestParams(activity), new LoginTitleCallback(this));
	}

}
