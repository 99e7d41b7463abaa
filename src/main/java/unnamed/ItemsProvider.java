package unnamed;

import java.util.List;

/**
 * Gives a list of items; DispatchCallable case 12 takes the value of its first one.
 */
public interface ItemsProvider {
    List items();
}
