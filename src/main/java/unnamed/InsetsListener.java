package unnamed;

import android.view.View;

/**
 * Takes a view and its insets and returns an InsetsCompat result.
 */
public interface InsetsListener {

  InsetsCompat onApplyInsets(View view, InsetsCompat insets);

}
