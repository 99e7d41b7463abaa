/*
 * Value object for an unmet constraint that carries one integer reason code. Equality and hash
 * depend only on that code, so two instances with the same reason compare equal and work as the
 * same map key.
 */
package unnamed;

public final class ConstraintsNotMet extends Constraint {

    public final int reason;

    public ConstraintsNotMet(int reason) {
        this.reason = reason;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ConstraintsNotMet)) {
            return false;
        }
        ConstraintsNotMet that = (ConstraintsNotMet) o;
        return this.reason == that.reason;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(reason);
    }

    @Override
    public String toString() {
        return StringBuilderUtils.appendValue(new StringBuilder("ConstraintsNotMet(reason="), reason, ')');
    }
}
