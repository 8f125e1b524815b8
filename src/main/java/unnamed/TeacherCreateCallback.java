/*
 * Turns a reply describing a newly created teacher into a stored Teacher and makes it the
 * application's current user. Before saving, it stamps the status and usage counter that
 * TeacherDatabase.takeActiveTeacher checks, and copies the constructor's values into the teacher's
 * credential fields. If the reply does not parse, the raw body goes into the caller's
 * StringBuffer.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.Teacher;

final class TeacherCreateCallback
        extends ResponseCallback {
    final WrongQuestionRepository owner;
    final StringBuffer resultBuffer;
    final String name;
    final String phone;
    final int grade;

    TeacherCreateCallback(WrongQuestionRepository owner, ActivityCallback callbackSetter,
                          StringBuffer resultBuffer, String name, String phone, int grade) {
        super(callbackSetter);
        this.owner = owner;
        this.resultBuffer = resultBuffer;
        this.name = name;
        this.phone = phone;
        this.grade = grade;
    }

    @Override
    public final Object onSuccess(String response) {
        Object result = response;
        Teacher teacher = JsonParser.parseObject(Teacher.class, response);
        if (teacher == null) {
            // The server text itself goes into the buffer, not a "fail" marker, so the caller
            // receives whatever message came back.
            resultBuffer.append(response);
        } else {
            // Status 2 with expiredTimes 15 makes this teacher match takeActiveTeacher's query;
            // each of the next 15 calls lowers the count by one, and once it reaches 0 the query
            // no longer finds the teacher.
            teacher.setStatus(2);
            teacher.setExpiredTimes(15);
            // The arguments land in differently named fields: name goes to password, phone to
            // username and grade to password length.
            teacher.setPassword(name);
            teacher.setUsername(phone);
            teacher.setPasswordLength(grade);
            // Saving happens before the teacher is set as current user; saveTeacher updates by
            // user_id and inserts only when no row was updated.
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
