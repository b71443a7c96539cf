package cl.pelnorex.anaserver.core;

/**
 * Error of a request that reaches the requester as an error reply with its message.
 */
public class ContextException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so model and handler code can throw it without declaring it.
     */
    public ContextException(String message) {
        super(message);
    }

    public ContextException(String message, Throwable cause) {
        super(message, cause);
    }
}
