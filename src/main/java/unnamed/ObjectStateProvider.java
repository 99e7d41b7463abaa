package unnamed;

import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.Identifier;
import androidx.camera.core.impl.OptionsBundle;

public final class ObjectStateProvider implements CameraConfig {
    public final Identifier source;

    public ObjectStateProvider() {
        // Each instance hands its own new token to Identifier.
        Object token = new Object();
        this.source = Identifier.create(token);
    }

    @Override
    public final Config getConfig() {
        return OptionsBundle.emptyBundle();
    }

    // CameraX's default camera config: its compatibility id is the token's identifier.
    @Override
    public Identifier getCompatibilityId() {
        return this.source;
    }
}
