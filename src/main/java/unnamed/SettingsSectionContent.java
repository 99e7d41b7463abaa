package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

public final class SettingsSectionContent implements Function2 {
    public final String title;
    public final boolean enabled;
    public final boolean checked;
    public final int level;
    private final int flags;

    public SettingsSectionContent(String title, int flags, int level, boolean enabled, boolean checked) {
        this.title = title;
        this.flags = flags;
        this.enabled = enabled;
        this.checked = checked;
        this.level = level;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The incoming Integer is only null-checked. The change flags passed on are
        // computed from the stored flags with bit 1 set.
        int changedFlags = ComposeUtils.changedFlags(this.flags | 1);
        Comparisons.draw(this.title, this.enabled, this.checked, composer, changedFlags, this.level);
        return Unit.INSTANCE;
    }
}
