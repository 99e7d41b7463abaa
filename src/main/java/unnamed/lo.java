package unnamed;

/** The start alignment that po's callers pass to spacedBy; po builds it itself. */
public final class lo {

    public final int kind;

    public lo(int kind) {
        this.kind = kind;
    }
}
