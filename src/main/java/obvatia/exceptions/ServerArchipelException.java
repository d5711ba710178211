/*
 * Checked exception carrying a message, and optionally a cause that is kept for the stack trace.
 */
package obvatia.exceptions;

public class ServerArchipelException extends Exception {

    public ServerArchipelException(String message) {
        super(message);
    }

    public ServerArchipelException(String message, Throwable cause) {
        super(message, cause);
    }
}
