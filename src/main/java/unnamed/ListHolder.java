package unnamed;

/**
 * What the contact rows of LambdaDispatcher 6 are given beside the selected contact; the list
 * only hands it on to each row (ItemBinder kind 1), which calls none of it yet.
 */
public final class ListHolder {
}
