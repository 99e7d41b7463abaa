/*
 * Three-valued flag whose NotInitialized value is kept apart from a plain Yes or No.
 */
package unnamed;

public enum TriState {
    Yes,

    No,

    NotInitialized
}
