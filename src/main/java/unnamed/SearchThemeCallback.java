/*
 * Merges one page of a question search into a PageList that the caller created and keeps. Each
 * parsed page's results are appended to that list and its total is overwritten, so repeated calls
 * build up one growing list.
 */
package unnamed;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.common.model.PageList;

/**
 * Appends one page of searched questions to the caller's PageList and copies its total.
 */
final class SearchThemeCallback extends ResponseCallback {
    final WrongQuestionRepository owner;
    final GeneralActivityParent connection;
    final Class<ExaminationQuestion> questionClass;
    final PageList<ExaminationQuestion> questions;

    SearchThemeCallback(WrongQuestionRepository owner, GeneralActivityParent connection,
                        Class<ExaminationQuestion> questionClass, PageList<ExaminationQuestion> questions) {
        this.owner = owner;
        this.connection = connection;
        this.questionClass = questionClass;
        this.questions = questions;
    }

    @Override
    public final Object onSuccess(String body) {
        PageList<ExaminationQuestion> page = JsonParser.parsePageList(questionClass, body);
        // When the body does not parse into a page, the shared list stays untouched and the raw
        // body is returned instead of a page.
        if (page == null) {
            return body;
        }
        questions.getResultList().addAll(page.getResultList());
        // The total is replaced by the latest page's value rather than summed across pages.
        questions.setAllTotalCount(page.getAllTotalCount());
        return page;
    }

    @Override
    public final Object onFailure(String error) {
        return error;
    }
}
