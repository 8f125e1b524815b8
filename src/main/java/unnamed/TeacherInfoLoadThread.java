/*
 * Thread that asks the personal center's teacher store for the user's info, reporting through that
 * activity's status listener.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ui.user.PersonCenterAct;

public final class TeacherInfoLoadThread extends Thread {
    public TeacherInfoLoadThread(PersonCenterAct personcenteract) {
        super();
        person = personcenteract;
    }

    final PersonCenterAct person;
    public final void run() {
        PersonCenterAct.getTeacherStore(person).getUserInfo(person.statusListener);
    }
}
