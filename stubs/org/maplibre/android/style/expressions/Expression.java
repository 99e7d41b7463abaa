// Stand-in for MapLibre's org.maplibre.android.style.expressions.Expression (the map library is
// not available here): a style expression, an operator and its arguments.
package org.maplibre.android.style.expressions;

public class Expression {
    private final String operator;
    private final Object[] arguments;

    public Expression(String operator, Object... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    /** The value of a feature's property. */
    public static Expression get(String key) {
        return new Expression("get", key);
    }

    @Override
    public String toString() {
        StringBuilder json = new StringBuilder("[\"").append(operator).append('"');
        for (Object argument : arguments) {
            json.append(", ").append(argument instanceof String ? "\"" + argument + "\"" : String.valueOf(argument));
        }
        return json.append(']').toString();
    }
}
