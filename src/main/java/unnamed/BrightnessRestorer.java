package unnamed;

import android.view.Window;
import android.view.WindowManager;

import androidx.compose.runtime.DisposableEffectResult;

/**
 * What the full-brightness effect of the QR code screen (SwitchFunction case 10) leaves behind:
 * on dispose the window gets its earlier brightness back and may let the screen turn off again.
 * kind 1 is the only form the code builds.
 */
public final class BrightnessRestorer implements DisposableEffectResult {
    public final Window window;
    public final float brightness;
    public final int kind;

    public BrightnessRestorer(Window window, float brightness, int kind) {
        this.window = window;
        this.brightness = brightness;
        this.kind = kind;
    }

    @Override
    public final void dispose() {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.screenBrightness = brightness;
        window.setAttributes(attributes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
