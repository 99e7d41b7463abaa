package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/** Calls the compiled RNode wizard screen from SheetContent.showInterfaceDetails (Kotlin can't pass the composer itself). */
final class RNodeWizardCall {
    private RNodeWizardCall() {
    }

    static void show(Long interfaceId, String connectionType, Integer usbDeviceId, Integer usbVendorId, Integer usbProductId, String usbDeviceName,
            Long loraFrequency, Integer loraBandwidth, Integer loraSf, Integer loraCr, boolean transportMode, ActionCallback2 onNavigateBack,
            ActionCallback2 onComplete, Modifier modifier, Composer composer, int changed) {
        // The second word covers the last five values: 0, nothing known about them.
        SheetContent.RNodeWizardScreen(interfaceId, connectionType, usbDeviceId, usbVendorId, usbProductId, usbDeviceName, loraFrequency,
                loraBandwidth, loraSf, loraCr, transportMode, onNavigateBack, onComplete, modifier, composer, changed, 0);
    }
}
