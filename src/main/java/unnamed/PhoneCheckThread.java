/*
 * Thread that runs the phone-availability check for the focus listener's registration activity,
 * reporting the given number's result through that activity's phone-check listener.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.user.RegisterStep1Act;

final class PhoneCheckThread extends Thread
{

    PhoneCheckThread(RegisterFocusListener registerfocuslistener, String s)
    {
        super();
        phone = s;
        outer = registerfocuslistener;
    }

    final RegisterFocusListener outer;
    final String phone;
    public final void run()
    {
        RegisterStep1Act.getUserService(outer.activity).checkMobileAvailable(phone, outer.activity.checkPhoneListener);
    }
}
