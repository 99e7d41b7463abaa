package unnamed;

import androidx.compose.material3.CardColors;
import androidx.compose.runtime.Composer;

/** Material3's CardDefaults.cardColors with only the container colour given, as qn7.N. */
public final class BorderStroke2 {

    private BorderStroke2() {
    }

    public static CardColors N(long containerColor, Composer composer) {
        return qn7.N(containerColor, composer);
    }
}
