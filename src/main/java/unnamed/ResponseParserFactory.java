package unnamed;

/**
 * Gives MessageCenter the reply parser of a queued task type (null when the type has none).
 */
public interface ResponseParserFactory {

    ResponseCallback createParser(int taskType);
}
