/*
 * IllegalArgumentException subtype that takes a message and an optional cause, so
 * IllegalArgumentException handlers also catch it.
 */
package unnamed;

public class InvalidInputException extends IllegalArgumentException {
    public InvalidInputException(String message) {
        super(message);
    }

    public InvalidInputException(String message, Throwable cause) {
        super(message, cause);
    }
}
