package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Merged Function1 over one announce text, chosen by kind; 3: binds the search text of the
 * announce list to its name and hash placeholders; 5: deletes the announce of that destination.
 */
public final class AnnounceDeleter implements Function1 {
    private final String text;
    private final int kind;

    public AnnounceDeleter(String text, int kind) {
        this.text = text;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object input) {
        if (kind == 3) {
            SQLiteStatement statement = (SQLiteStatement) input;
            statement.bindText(1, text);
            statement.bindText(2, text);
            return Unit.INSTANCE;
        }
        if (kind == 5) {
            SQLiteStatement statement = ((SQLiteConnection) input).prepare("DELETE FROM announces WHERE destinationHash = ?");
            try {
                statement.bindText(1, text);
                statement.step();
            } finally {
                statement.close();
            }
            return Unit.INSTANCE;
        }
        throw new IllegalArgumentException("AnnounceDeleter " + kind);
    }
}
