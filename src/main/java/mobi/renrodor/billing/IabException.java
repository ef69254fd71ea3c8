package mobi.renrodor.billing;

/**
 * Exception thrown when something went wrong with in-app billing.
 */
public class IabException extends Exception {

    /**
     * With no message, getMessage() returns null.
     */
    public IabException() {
    }

    public IabException(String message) {
        super(message);
    }

}
