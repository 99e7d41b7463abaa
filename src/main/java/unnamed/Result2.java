package unnamed;

/**
 * The outcome of an operation as a value; ErrorResult is its failure, carrying the message shown.
 */
public abstract class Result2 {
}
