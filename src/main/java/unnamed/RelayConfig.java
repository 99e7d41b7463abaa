package unnamed;

import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

/**
 * Merged Function1 chosen by index; 0: the negated Integer (a slide offset from the other side);
 * 9: the map's received locations; 19: binds nothing (the announce list query without filters).
 */
public final class RelayConfig implements Function1 {
    private final int index;

    public RelayConfig(int index) {
        this.index = index;
    }

    @Override
    public Object invoke(Object input) {
        if (index == 0) {
            return -((Integer) input);
        }
        if (index == 9) {
            // The map's received locations: the newest of each sender.
            return ReceivedLocationDao.readLatestLocations((SQLiteConnection) input);
        }
        if (index == 19) {
            return kotlin.Unit.INSTANCE;
        }
        throw new IllegalArgumentException("RelayConfig " + index);
    }
}
