/*
 * Runnable that, when run, calls the registration hint helper on the given text view with resource
 * 0 and the success flag set.
 */
package unnamed;

import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep1Act;

public final class ResendResetRunnable implements Runnable
{

	
	public ResendResetRunnable(TextView textview)
	{
		v = textview;
	}
	
	final TextView v;

	@Override
	public void run() 
	{
		RegisterStep1Act.showHint(v, 0, true);
	}
}
