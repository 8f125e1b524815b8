package unnamed;

/**
 * Asked to open the selection of error questions.
 */
public interface SelectErrorAction {
    void addErrorQuestion();
}
