package unnamed;

import android.net.Uri;

import androidx.lifecycle.ViewModel;

/**
 * A view model that imports a file the user picked; SwitchFunction case 14 runs the import in its
 * scope (UriImportJob).
 */
public abstract class UriViewModel extends ViewModel {
    public abstract void importUri(Uri uri);
}
