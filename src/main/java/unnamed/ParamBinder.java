package unnamed;

import androidx.sqlite.SQLiteStatement;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Binds the announce list query that filters by node types and search text (kind 0): the types
 * fill the first size placeholders, the text the two after them (name match, hash match).
 */
public final class ParamBinder implements Function1<SQLiteStatement, Unit> {
    private final List<String> types;
    private final int size;
    private final String text;
    private final int kind;

    public ParamBinder(List<String> types, int size, String text, int kind) {
        this.types = types;
        this.size = size;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public Unit invoke(SQLiteStatement statement) {
        int index = 1;
        for (String type : types) {
            statement.bindText(index++, type);
        }
        statement.bindText(size + 1, text);
        statement.bindText(size + 2, text);
        return Unit.INSTANCE;
    }
}
