/*
 * Callback that receives the id of the question a user picked, as QuestionSelectClickListener
 * calls it.
 */
package unnamed;

public interface OnQuestionSelectListener {
	public void onSelect(long questionId);
}
