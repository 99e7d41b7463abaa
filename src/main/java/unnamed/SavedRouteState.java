/*
 * Holds a back stack entry's id, destination id, arguments and saved state so they can pass
 * through a Parcel, and rebuilds an entry from them. The Parcel constructor reads the fields in
 * the same order writeToParcel writes them: id string, destination int, arguments bundle, state
 * bundle. Changing the order on only one side makes the fields read back wrong.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;
import androidx.navigation.NavViewModelStoreProvider;
import androidx.navigation.internal.NavContext;


/**
 * Simple data holder to read/write the serializable state of a [NavBackStackEntry]
 */
public final class SavedRouteState implements Parcelable {
    public final String routeName;
    public final int ordinal;
    public final Bundle args;
    public final Bundle savedState;

    public SavedRouteState(NavBackStackEntry entry) {
        // getClass() acts as a null check here, so a null entry throws NullPointerException.
        entry.getClass();
        routeName = entry.getId();
        ordinal = entry.getDestination().getId();
        args = entry.getArguments();
        // The entry writes its state into this new bundle, and that bundle is what gets parcelled.
        savedState = new Bundle();
        entry.saveState(savedState);
    }

    /**
     * Android looks up this static CREATOR field when it unparcels instances.
     */
    public static final Parcelable.Creator<SavedRouteState> CREATOR = new ParcelCreator(9);

    public SavedRouteState(Parcel parcel) {
        String navName = (String) parcel.readString();
        navName.getClass();
        routeName = navName;
        ordinal = parcel.readInt();
        // The arguments may come back null, but the state bundle may not, as the getClass() check
        // below enforces.
        args = parcel.readBundle(SavedRouteState.class.getClassLoader());
        Bundle savedStateValue = (Bundle) parcel.readBundle(SavedRouteState.class.getClassLoader());
        savedStateValue.getClass();
        savedState = savedStateValue;
    }

    /**
     * Use the state objects to recreate a new entry with the same state.
     *
     * @return A new entry with the same state as the SavedRouteState object
     */
    public final NavBackStackEntry createEntry(Context context, NavDestination destination, Lifecycle.State hostState, NavViewModelStoreProvider store) {
        context.getClass();
        hostState.getClass();
        Bundle bundle = args;
        if (bundle != null) {
            // Giving the arguments the context's class loader lets Parcelable values inside them
            // be unmarshalled as app classes.
            bundle.setClassLoader(context.getClassLoader());
        }
        String navName = routeName;
        navName.getClass();
        return NavBackStackEntry.Companion.create(new NavContext(context), destination, bundle, hostState, store, navName, savedState);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.getClass();
        parcel.writeString(routeName);
        parcel.writeInt(ordinal);
        parcel.writeBundle(args);
        parcel.writeBundle(savedState);
    }
}
