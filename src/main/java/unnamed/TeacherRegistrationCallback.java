/*
 * Completes a registration request. The parsed Teacher is given a user type, the token passed in,
 * and the password length and account from RegisterInfo. It is then saved through the repository's
 * user manager and set as the application's current user. Failures, and parses that yield null,
 * return the raw response.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.RegisterInfo;
import com.daltevan.android.threeminuteclassforteacher.model.Teacher;

final class TeacherRegistrationCallback extends ResponseCallback {
	final WrongQuestionRepository owner;
	final String token;
	final RegisterInfo registerInfo;

	TeacherRegistrationCallback(final WrongQuestionRepository repository,
			final ActivityCallback networkCallback, final String s,
			final RegisterInfo registerInfo) {
		super(networkCallback);
		this.owner = repository;
		this.token = s;
		this.registerInfo = registerInfo;
	}

	@Override
	public final Object onSuccess(final String s) {
		Object result = s;
		Teacher teacher = JsonParser.parseObject(Teacher.class, s);
		if (teacher != null) {
			// User type 2 is fixed for every teacher this callback builds.
			teacher.setUserType(2);
			teacher.setToken(this.token);
			// Only the password's length is stored on the teacher, so an 8-character password
			// stores 8.
			teacher.setPasswordLength(this.registerInfo.getPassword().length());
			teacher.setAccount(this.registerInfo.getAccount());
			// The teacher is saved before it becomes the current user.
			this.owner.userManager.saveTeacher(teacher);
			ThreeMinuteClassroomForTeacherApplication.getInstance().setCurrentUser(
					teacher);
			result = teacher;
		}
		return result;
	}

	@Override
	public final Object onFailure(final String s) {
		return s;
	}
}
