/*
 * Appends the response text to a shared buffer on both success and failure and returns it
 * unchanged, so the buffer alone cannot tell the two outcomes apart.
 */
package unnamed;

final class PassThroughAppender extends ResponseCallback {
	final WrongQuestionRepository owner;
	final StringBuffer buffer;

	PassThroughAppender(final WrongQuestionRepository repository,
			final StringBuffer sb) {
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
		this.buffer.append(s);
		return s;
	}
}
