package unnamed;

import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Room's binding function of a raw query (kind 7, as LabeledCallback builds it): hands the
 * statement to the query's own binder before it is stepped.
 */
public final class Callback implements Function1<SQLiteStatement, Unit> {
    public final int kind;
    public final Function1 binder;

    public Callback(int kind, Function1 binder) {
        this.kind = kind;
        this.binder = binder;
    }

    @Override
    public Unit invoke(SQLiteStatement statement) {
        binder.invoke(statement);
        return Unit.INSTANCE;
    }
}
