/*
 * A Result2 that carries only an error message; two instances are equal, and hash alike, exactly
 * when their messages are equal.
 */
package unnamed;

public final class ErrorResult extends Result2 {

    public final String message;

    public ErrorResult(String message) {
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference is equal at once; otherwise the other object must be an ErrorResult
        // with an equal message.
        if (this != obj) {
            return obj instanceof ErrorResult && message.equals(((ErrorResult) obj).message);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return message.hashCode();
    }

    @Override
    public final String toString() {
        return "Error(message=" + message + ")";
    }
}
