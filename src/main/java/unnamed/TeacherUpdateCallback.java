/*
 * Turns a reply describing a teacher into a stored Teacher and makes it the application's current
 * user, overwriting the parsed fields with values the caller supplied. Unlike
 * TeacherCreateCallback, it writes nothing to a StringBuffer; an unparsable body is just returned.
 * The status and counter set here decide whether TeacherDatabase.takeActiveTeacher will later pick
 * this teacher.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.Teacher;

final class TeacherUpdateCallback
        extends ResponseCallback {
    final WrongQuestionRepository owner;
    final String account;
    final String name;
    final int gender;
    final int expiredTimes;
    final int level;

    TeacherUpdateCallback(WrongQuestionRepository owner, ActivityCallback callbackSetter,
                          String account, String name, int gender, int expiredTimes, int level) {
        super(callbackSetter);
        this.owner = owner;
        this.account = account;
        this.name = name;
        this.gender = gender;
        this.expiredTimes = expiredTimes;
        this.level = level;
    }

    @Override
    public final Object onSuccess(String response) {
        Object result = response;
        Teacher teacher = JsonParser.parseObject(Teacher.class, response);
        if (teacher != null) {
            // The arguments land in differently named fields: account to username, name to
            // password, gender to password length and level to status.
            teacher.setUsername(account);
            teacher.setPassword(name);
            teacher.setPasswordLength(gender);
            // Only a status of 2 with expiredTimes above 0 makes the saved teacher match
            // takeActiveTeacher; any other combination leaves it unmatched.
            teacher.setExpiredTimes(expiredTimes);
            teacher.setStatus(level);
            owner.userManager.saveTeacher(teacher);
            ThreeMinuteClassroomForTeacherApplication.getInstance().setCurrentUser(teacher);
            result = teacher;
        }
        return result;
    }

    @Override
    public final Object onFailure(String response) {
        return response;
    }
}
