package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * The view model behind LambdaDispatcher 20: a field edited in place (updateField, then refresh).
 * Which screen's model it is, the code does not show, so the screen's model extends this class.
 * The chat's uses of the same name (LambdaDispatcher 19 and 21) are MessagingViewModel.
 */
public abstract class ListCallbackHost extends ViewModel {
    public abstract void updateField(String key, String value);

    public abstract void refresh();
}
