package unnamed;

import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/** Material3's LocalTypography under the names the composables read it by. */
public class LocalTypography {

    public static final ProvidableCompositionLocal<Typography> a = TypographyKt.getLocalTypography();
    public static final ProvidableCompositionLocal<Typography> key = a;

    protected LocalTypography() {
    }
}
