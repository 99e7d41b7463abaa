// Stand-in for the mesh stack's endpoint discovery callback of the nearby-devices driver
// (network.reticulum.android.nearby.AndroidNearbyDriver$endpointDiscoveryCallback$1): its
// failure handler, which the app's listeners call.
package network.reticulum.android.nearby;

public final class AndroidNearbyDriver$endpointDiscoveryCallback$1 {
    private AndroidNearbyDriver$endpointDiscoveryCallback$1() {
    }

    /** Reaching the endpoint failed: it is forgotten and the error kept. */
    public static void handleFailure(String endpointId, AndroidNearbyDriver driver, Exception error) {
        driver.endpointFailed(endpointId, error);
    }
}
