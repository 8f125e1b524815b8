/*
 * Marks a shared buffer "success" when the response text contains that word anywhere, and "fail"
 * otherwise or on failure. The response is returned unchanged.
 */
package unnamed;

final class SuccessContainsChecker extends ResponseCallback {
	final WrongQuestionRepository owner;
	final StringBuffer buffer;

	SuccessContainsChecker(final WrongQuestionRepository repository,
			final StringBuffer sb) {
		this.owner = repository;
		this.buffer = sb;
	}

	@Override
	public final Object onSuccess(final String s) {
		// This is a substring test, so it matches the word in any field or position.
		if (s.contains("success")) {
			this.buffer.append("success");
		} else {
			this.buffer.append("fail");
		}
		return s;
	}

	@Override
	public final Object onFailure(final String s) {
		this.buffer.append("fail");
		return s;
	}
}
