/*
 * Receives the knowledge node whose nonzero error count was clicked.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionKnowledge;

public interface KnowledgeClickCallback {

	void onKnowledgeClick(ErrorQuestionKnowledge knowledge);

}
