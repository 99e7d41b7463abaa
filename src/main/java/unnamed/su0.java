package unnamed;

/** ModifierFactory (columnMeasurePolicy) under its short name. */
public final class su0 extends ModifierFactory {
}
