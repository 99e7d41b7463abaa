package unnamed;

/**
 * What the BLE peer rows of LambdaDispatcher 27 are given beside the list state; the list only
 * hands it on to each row (ItemBinder kind 7), which calls none of it yet.
 */
public final class BleManager {
}
