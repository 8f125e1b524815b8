/*
 * Appends successful response text to a shared buffer and returns it. Failures return the text
 * without touching the buffer, and the network callback is passed to the base class.
 */
package unnamed;

final class ResponseBufferAppender extends ResponseCallback {
	final WrongQuestionRepository owner;
	final StringBuffer buffer;

	ResponseBufferAppender(final WrongQuestionRepository repository,
			final ActivityCallback networkCallback, final StringBuffer sb) {
		super(networkCallback);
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
		return s;
	}
}
