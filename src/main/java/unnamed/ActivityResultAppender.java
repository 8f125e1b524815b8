/*
 * Records a request outcome in a shared StringBuffer. Success appends the raw response text,
 * failure appends the literal "failed", and both return the incoming string unchanged.
 */
package unnamed;

import android.app.Activity;

final class ActivityResultAppender extends ResponseCallback {
	final WrongQuestionRepository owner;
	final StringBuffer buffer;

	ActivityResultAppender(final WrongQuestionRepository repository,
			final Activity activity, final StringBuffer sb) {
		super(activity);
		this.owner = repository;
		this.buffer = sb;
	}

	@Override
	public final Object onSuccess(final String s) {
		this.buffer.append(s);
		return s;
	}

	@Override
	public final Object onFailure(final String s) {
		this.buffer.append("failed");
		return s;
	}
}
