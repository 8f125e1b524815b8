/*
 * Maps the exact success reply to the word "success" and returns every other response, failures
 * included, unchanged. The network callback is handed to the base class.
 */
package unnamed;

final class PlusOneSuccessMapper extends ResponseCallback {
	final WrongQuestionRepository owner;

	PlusOneSuccessMapper(final WrongQuestionRepository repository,
			final ActivityCallback networkCallback) {
		super(networkCallback);
		this.owner = repository;
	}

	@Override
	public final Object onSuccess(final String s) {
		// the server answers "+1000" when the request succeeded
		return "+1000".equals(s) ? "success" : s;
	}

	@Override
	public final Object onFailure(final String s) {
		return s;
	}
}
