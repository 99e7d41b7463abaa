package unnamed;

import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardDefaults;
import androidx.compose.runtime.Composer;

/** Material3's CardDefaults.cardColors with only the container colour given (N). */
public final class qn7 {

    private qn7() {
    }

    public static CardColors N(long containerColor, Composer composer) {
        // Default mask 0b1110: contentColor, disabledContainerColor and disabledContentColor.
        return (CardColors) MangledCalls.callOn(CardDefaults.INSTANCE, "cardColors-ro_MJ88", containerColor, 0L, 0L, 0L, composer, 0, 14);
    }
}
