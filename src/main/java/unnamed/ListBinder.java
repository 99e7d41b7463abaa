package unnamed;

import androidx.sqlite.SQLiteStatement;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Binds a list of texts to the placeholders from 1 on (kind 1: the announce list's node types). */
public final class ListBinder implements Function1<SQLiteStatement, Unit> {
    private final int kind;
    private final List<String> values;

    public ListBinder(int kind, List<String> values) {
        this.kind = kind;
        this.values = values;
    }

    @Override
    public Unit invoke(SQLiteStatement statement) {
        int index = 1;
        for (String value : values) {
            statement.bindText(index++, value);
        }
        return Unit.INSTANCE;
    }
}
