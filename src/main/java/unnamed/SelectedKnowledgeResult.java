package unnamed;

import java.util.List;

/**
 * The knowledge points chosen in the knowledge picker, as id and name strings and as lists.
 */
public final class SelectedKnowledgeResult {

    public final String knowledgeIdsStr;

    public final String knowledgeNamesStr;

    public final List<Long> knowledgeIds;

    public final List<String> knowledgeNames;

    public SelectedKnowledgeResult(String knowledgeIdsStr, String knowledgeNamesStr,
                                   List<Long> knowledgeIds, List<String> knowledgeNames) {
        this.knowledgeIdsStr = knowledgeIdsStr;
        this.knowledgeNamesStr = knowledgeNamesStr;
        this.knowledgeIds = knowledgeIds;
        this.knowledgeNames = knowledgeNames;
    }
}
