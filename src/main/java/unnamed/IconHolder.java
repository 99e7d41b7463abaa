package unnamed;

import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.runtime.Composer;

/**
 * Material3's ButtonDefaults, and its buttonColors with only the container colour given (the other
 * three colours keep their defaults).
 */
public class IconHolder {

    public static final ButtonDefaults a = ButtonDefaults.INSTANCE;

    protected IconHolder() {
    }

    public static ButtonColors a(long containerColor, Composer composer) {
        // Default mask 0b1110: contentColor, disabledContainerColor and disabledContentColor.
        return (ButtonColors) MangledCalls.callOn(ButtonDefaults.INSTANCE, "buttonColors-ro_MJ88", containerColor, 0L, 0L, 0L, composer, 0, 14);
    }
}
