/*
 * Holds thirty final text style fields: display, headline, title, body and label styles in large,
 * medium and small sizes, plus an emphasized field for each. The constructor takes twelve base
 * styles from DefaultTextStyles and lets the caller supply titleLarge, bodyLarge and labelSmall
 * unless their bit in defaultsMask is set. Every emphasized field then receives the same reference
 * as its base field. equals, hashCode and toString walk all thirty fields in declaration order,
 * and four getters expose the body and small-label styles.
 */
package unnamed;

import androidx.compose.ui.text.TextStyle;

public final class TypographyHolder {
    /**
     * The fifteen base styles; only titleLarge, bodyLarge and labelSmall can differ from
     * DefaultTextStyles.
     */
    public final TextStyle displayLarge;
    public final TextStyle displayMedium;
    public final TextStyle displaySmall;
    public final TextStyle headlineLarge;
    public final TextStyle headlineMedium;
    public final TextStyle headlineSmall;
    public final TextStyle titleLarge;
    public final TextStyle titleMedium;
    public final TextStyle titleSmall;
    public final TextStyle bodyLarge;
    public final TextStyle bodyMedium;
    public final TextStyle bodySmall;
    public final TextStyle labelLarge;
    public final TextStyle labelMedium;
    public final TextStyle labelSmall;
    /**
     * Emphasized styles: each one holds the very same reference as its base counterpart, so an
     * instance built here has no separate emphasized look.
     */
    public final TextStyle displayLargeEmphasized;
    public final TextStyle displayMediumEmphasized;
    public final TextStyle displaySmallEmphasized;
    public final TextStyle headlineLargeEmphasized;
    public final TextStyle headlineMediumEmphasized;
    public final TextStyle headlineSmallEmphasized;
    public final TextStyle titleLargeEmphasized;
    public final TextStyle titleMediumEmphasized;
    public final TextStyle titleSmallEmphasized;
    public final TextStyle bodyLargeEmphasized;
    public final TextStyle bodyMediumEmphasized;
    public final TextStyle bodySmallEmphasized;
    public final TextStyle labelLargeEmphasized;
    public final TextStyle labelMediumEmphasized;
    public final TextStyle labelSmallEmphasized;

    /**
     * Each mask bit's position is the base field's place in declaration order, counted from 0:
     * titleLarge is field 6 (0x40), bodyLarge is field 9 (0x200) and labelSmall is field 14
     * (0x4000). Other bits have no effect. With mask 0x240, titleLarge and bodyLarge come from
     * DefaultTextStyles while labelSmall is the argument. With mask 0, all three arguments are
     * stored as given, null included.
     */
    public TypographyHolder(TextStyle titleLarge, TextStyle bodyLarge, TextStyle labelSmall, int defaultsMask) {
        // A set bit in defaultsMask selects the default style instead of the matching argument
        TextStyle titleLargeStyle = (defaultsMask & 0x40) != 0 ? DefaultTextStyles.titleLarge : titleLarge;
        TextStyle bodyLargeStyle = (defaultsMask & 0x200) != 0 ? DefaultTextStyles.bodyLarge : bodyLarge;
        TextStyle labelSmallStyle = (defaultsMask & 0x4000) != 0 ? DefaultTextStyles.labelSmall : labelSmall;
        // The base fields are written before the emphasized ones, because the emphasized
        // assignments read them back through this.
        this.displayLarge = DefaultTextStyles.displayLarge;
        this.displayMedium = DefaultTextStyles.displayMedium;
        this.displaySmall = DefaultTextStyles.displaySmall;
        this.headlineLarge = DefaultTextStyles.headlineLarge;
        this.headlineMedium = DefaultTextStyles.headlineMedium;
        this.headlineSmall = DefaultTextStyles.headlineSmall;
        // The resolved value is stored rather than the raw argument, so a set bit discards
        // whatever was passed for that slot.
        this.titleLarge = titleLargeStyle;
        this.titleMedium = DefaultTextStyles.titleMedium;
        this.titleSmall = DefaultTextStyles.titleSmall;
        this.bodyLarge = bodyLargeStyle;
        this.bodyMedium = DefaultTextStyles.bodyMedium;
        this.bodySmall = DefaultTextStyles.bodySmall;
        this.labelLarge = DefaultTextStyles.labelLarge;
        this.labelMedium = DefaultTextStyles.labelMedium;
        this.labelSmall = labelSmallStyle;
        // These copy references and build no new styles: displayLargeEmphasized == displayLarge
        // holds for every instance.
        this.displayLargeEmphasized = this.displayLarge;
        this.displayMediumEmphasized = this.displayMedium;
        this.displaySmallEmphasized = this.displaySmall;
        this.headlineLargeEmphasized = this.headlineLarge;
        this.headlineMediumEmphasized = this.headlineMedium;
        this.headlineSmallEmphasized = this.headlineSmall;
        // titleLargeEmphasized, bodyLargeEmphasized and labelSmallEmphasized therefore follow
        // defaultsMask too, because they copy the already resolved base fields.
        this.titleLargeEmphasized = this.titleLarge;
        this.titleMediumEmphasized = this.titleMedium;
        this.titleSmallEmphasized = this.titleSmall;
        this.bodyLargeEmphasized = this.bodyLarge;
        this.bodyMediumEmphasized = this.bodyMedium;
        this.bodySmallEmphasized = this.bodySmall;
        this.labelLargeEmphasized = this.labelLarge;
        this.labelMediumEmphasized = this.labelMedium;
        this.labelSmallEmphasized = this.labelSmall;
    }

    /**
     * Only four styles have getters; the rest are read through the public fields.
     */
    public final TextStyle getBodyLarge() {
        return bodyLarge;
    }

    public final TextStyle getBodyMedium() {
        return bodyMedium;
    }

    public final TextStyle getBodySmall() {
        return bodySmall;
    }

    /**
     * Holds either the caller's argument or the default, depending on bit 0x4000 of the mask given
     * at construction.
     */
    public final TextStyle getLabelSmall() {
        return labelSmall;
    }

    @Override
    public final boolean equals(Object o) {
        // The same reference returns true at once; anything that is not a TypographyHolder, null
        // included, is unequal.
        if (this == o) {
            return true;
        }
        if (!(o instanceof TypographyHolder)) {
            return false;
        }
        TypographyHolder other = (TypographyHolder) o;
        // Fields are compared one by one in declaration order with Comparisons.areEqual, and the
        // first mismatch returns false.
        if (!Comparisons.areEqual(displayLarge, other.displayLarge)) {
            return false;
        }
        if (!Comparisons.areEqual(this.displayMedium, other.displayMedium)) {
            return false;
        }
        if (!Comparisons.areEqual(this.displaySmall, other.displaySmall)) {
            return false;
        }
        if (!Comparisons.areEqual(this.headlineLarge, other.headlineLarge)) {
            return false;
        }
        if (!Comparisons.areEqual(this.headlineMedium, other.headlineMedium)) {
            return false;
        }
        if (!Comparisons.areEqual(this.headlineSmall, other.headlineSmall)) {
            return false;
        }
        // titleLarge is the first field the caller can set. Two holders built with different masks
        // are still equal when the supplied argument matches the default.
        if (!Comparisons.areEqual(this.titleLarge, other.titleLarge)) {
            return false;
        }
        if (!Comparisons.areEqual(this.titleMedium, other.titleMedium)) {
            return false;
        }
        if (!Comparisons.areEqual(this.titleSmall, other.titleSmall)) {
            return false;
        }
        if (!Comparisons.areEqual(this.bodyLarge, other.bodyLarge)) {
            return false;
        }
        if (!Comparisons.areEqual(this.bodyMedium, other.bodyMedium)) {
            return false;
        }
        if (!Comparisons.areEqual(this.bodySmall, other.bodySmall)) {
            return false;
        }
        if (!Comparisons.areEqual(this.labelLarge, other.labelLarge)) {
            return false;
        }
        if (!Comparisons.areEqual(this.labelMedium, other.labelMedium)) {
            return false;
        }
        if (!Comparisons.areEqual(this.labelSmall, other.labelSmall)) {
            return false;
        }
        // For instances built by this constructor each emphasized field equals its base field, so
        // two holders are equal exactly when their fifteen base styles are equal.
        if (!Comparisons.areEqual(this.displayLargeEmphasized, other.displayLargeEmphasized)) {
            return false;
        }
        if (!Comparisons.areEqual(this.displayMediumEmphasized, other.displayMediumEmphasized)) {
            return false;
        }
        if (!Comparisons.areEqual(this.displaySmallEmphasized, other.displaySmallEmphasized)) {
            return false;
        }
        if (!Comparisons.areEqual(this.headlineLargeEmphasized, other.headlineLargeEmphasized)) {
            return false;
        }
        if (!Comparisons.areEqual(this.headlineMediumEmphasized, other.headlineMediumEmphasized)) {
            return false;
        }
        if (!Comparisons.areEqual(this.headlineSmallEmphasized, other.headlineSmallEmphasized)) {
            return false;
        }
        if (!Comparisons.areEqual(this.titleLargeEmphasized, other.titleLargeEmphasized)) {
            return false;
        }
        if (!Comparisons.areEqual(this.titleMediumEmphasized, other.titleMediumEmphasized)) {
            return false;
        }
        if (!Comparisons.areEqual(this.titleSmallEmphasized, other.titleSmallEmphasized)) {
            return false;
        }
        if (!Comparisons.areEqual(this.bodyLargeEmphasized, other.bodyLargeEmphasized)) {
            return false;
        }
        if (!Comparisons.areEqual(this.bodyMediumEmphasized, other.bodyMediumEmphasized)) {
            return false;
        }
        if (!Comparisons.areEqual(this.bodySmallEmphasized, other.bodySmallEmphasized)) {
            return false;
        }
        if (!Comparisons.areEqual(this.labelLargeEmphasized, other.labelLargeEmphasized)) {
            return false;
        }
        if (!Comparisons.areEqual(this.labelMediumEmphasized, other.labelMediumEmphasized)) {
            return false;
        }
        if (!Comparisons.areEqual(this.labelSmallEmphasized, other.labelSmallEmphasized)) {
            return false;
        }
        // Reached only when all thirty pairs have matched.
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash starts from displayLarge's hashCode times 31. Each later field in declaration
        // order is folded in through DebugLog.combineHash with factor 31, and the last field's
        // hashCode is added to the running value.
        int hash = this.displayLarge.hashCode() * 31;
        hash = DebugLog.combineHash(this.displayMedium, hash, 31);
        hash = DebugLog.combineHash(this.displaySmall, hash, 31);
        hash = DebugLog.combineHash(this.headlineLarge, hash, 31);
        hash = DebugLog.combineHash(this.headlineMedium, hash, 31);
        hash = DebugLog.combineHash(this.headlineSmall, hash, 31);
        hash = DebugLog.combineHash(this.titleLarge, hash, 31);
        hash = DebugLog.combineHash(this.titleMedium, hash, 31);
        hash = DebugLog.combineHash(this.titleSmall, hash, 31);
        hash = DebugLog.combineHash(this.bodyLarge, hash, 31);
        hash = DebugLog.combineHash(this.bodyMedium, hash, 31);
        hash = DebugLog.combineHash(this.bodySmall, hash, 31);
        hash = DebugLog.combineHash(this.labelLarge, hash, 31);
        hash = DebugLog.combineHash(this.labelMedium, hash, 31);
        hash = DebugLog.combineHash(this.labelSmall, hash, 31);
        // From here the emphasized fields are folded in; since they equal the base fields, each
        // base style feeds the hash twice.
        hash = DebugLog.combineHash(this.displayLargeEmphasized, hash, 31);
        hash = DebugLog.combineHash(this.displayMediumEmphasized, hash, 31);
        hash = DebugLog.combineHash(this.displaySmallEmphasized, hash, 31);
        hash = DebugLog.combineHash(this.headlineLargeEmphasized, hash, 31);
        hash = DebugLog.combineHash(this.headlineMediumEmphasized, hash, 31);
        hash = DebugLog.combineHash(this.headlineSmallEmphasized, hash, 31);
        hash = DebugLog.combineHash(this.titleLargeEmphasized, hash, 31);
        hash = DebugLog.combineHash(this.titleMediumEmphasized, hash, 31);
        hash = DebugLog.combineHash(this.titleSmallEmphasized, hash, 31);
        hash = DebugLog.combineHash(this.bodyLargeEmphasized, hash, 31);
        hash = DebugLog.combineHash(this.bodyMediumEmphasized, hash, 31);
        hash = DebugLog.combineHash(this.bodySmallEmphasized, hash, 31);
        hash = DebugLog.combineHash(this.labelLargeEmphasized, hash, 31);
        hash = DebugLog.combineHash(this.labelMediumEmphasized, hash, 31);
        // The same thirty fields, in the same order, feed equals and this hash.
        return this.labelSmallEmphasized.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // Lists all thirty fields in declaration order under the name Typography, by plain string
        // concatenation, so each style's own toString appears inline.
        return "Typography(displayLarge="
                + this.displayLarge
                + ", displayMedium="
                + this.displayMedium
                + ",displaySmall="
                + this.displaySmall
                + ", headlineLarge="
                + this.headlineLarge
                + ", headlineMedium="
                + this.headlineMedium
                + ", headlineSmall="
                + this.headlineSmall
                + ", titleLarge="
                + this.titleLarge
                + ", titleMedium="
                + this.titleMedium
                + ", titleSmall="
                + this.titleSmall
                + ", bodyLarge="
                + this.bodyLarge
                + ", bodyMedium="
                + this.bodyMedium
                + ", bodySmall="
                + this.bodySmall
                + ", labelLarge="
                + this.labelLarge
                + ", labelMedium="
                + this.labelMedium
                + ", labelSmall="
                + this.labelSmall
                + ", displayLargeEmphasized="
                + this.displayLargeEmphasized
                + ", displayMediumEmphasized="
                + this.displayMediumEmphasized
                + ", displaySmallEmphasized="
                + this.displaySmallEmphasized
                + ", headlineLargeEmphasized="
                + this.headlineLargeEmphasized
                + ", headlineMediumEmphasized="
                + this.headlineMediumEmphasized
                + ", headlineSmallEmphasized="
                + this.headlineSmallEmphasized
                + ", titleLargeEmphasized="
                + this.titleLargeEmphasized
                + ", titleMediumEmphasized="
                + this.titleMediumEmphasized
                + ", titleSmallEmphasized="
                + this.titleSmallEmphasized
                + ", bodyLargeEmphasized="
                + this.bodyLargeEmphasized
                + ", bodyMediumEmphasized="
                + this.bodyMediumEmphasized
                + ", bodySmallEmphasized="
                + this.bodySmallEmphasized
                + ", labelLargeEmphasized="
                + this.labelLargeEmphasized
                + ", labelMediumEmphasized="
                + this.labelMediumEmphasized
                + ", labelSmallEmphasized="
                + this.labelSmallEmphasized
                + ")";
    }
}
