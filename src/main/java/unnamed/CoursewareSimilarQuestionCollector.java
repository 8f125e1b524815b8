/*
 * Parses a response as a list of CoursewareErrorSimilarQuestion items, appends them to a list the
 * caller supplied and records true or false in a shared buffer.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.model.CoursewareErrorSimilarQuestion;

import java.util.List;

final class CoursewareSimilarQuestionCollector extends ResponseCallback {
	final WrongQuestionRepository owner;
	final StringBuffer buffer;
	final List similarQuestions;

	CoursewareSimilarQuestionCollector(
			final WrongQuestionRepository repository, final StringBuffer sb,
			final List list) {
		this.owner = repository;
		this.buffer = sb;
		this.similarQuestions = list;
	}

	@Override
	public final Object onSuccess(final String s) {
		Object result = s;
		List list = JsonParser.parseList(CoursewareErrorSimilarQuestion.class, s);
		if (list == null) {
			this.buffer.append(false);
		} else {
			this.similarQuestions.addAll(list);
			this.buffer.append(true);
			// Returns the whole accumulated list, not just this response's items: with two items
			// already held and three parsed, the result holds five.
			result = this.similarQuestions;
		}
		return result;
	}

	@Override
	public final Object onFailure(final String s) {
		this.buffer.append(false);
		return s;
	}
}
