package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import java.util.ArrayList;
import java.util.List;

/**
 * Room's database builder in the form the graph sets it up: options as fields, handed on to
 * Room's own builder by build().
 */
public final class DatabaseBuilder<T extends RoomDatabase> {
    public final Context context;
    public final List<RoomDatabase.Callback> callbacks = new ArrayList<>();
    public boolean allowMainThreadQueries;
    public boolean fallbackToDestructiveMigration;
    /** Never set by the graph: no database here is opened by more than one process. */
    public Object multiInstanceConfig;
    public Intent multiInstanceIntent;
    private final RoomDatabase.Builder<T> builder;

    public DatabaseBuilder(Context context, Class<T> klass, String name) {
        this.context = context;
        this.builder = Room.databaseBuilder(context, klass, name);
    }

    public void addMigrations(Migration... migrations) {
        builder.addMigrations(migrations);
    }

    public T build() {
        for (RoomDatabase.Callback callback : callbacks) {
            builder.addCallback(callback);
        }
        if (allowMainThreadQueries) {
            builder.allowMainThreadQueries();
        }
        if (fallbackToDestructiveMigration) {
            builder.fallbackToDestructiveMigration(true);
        }
        return builder.build();
    }
}
