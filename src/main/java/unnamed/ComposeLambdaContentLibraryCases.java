/*
 * Runs one lambda body picked by an index; every index falls to the same case. That case takes a
 * new float position, offers the part not yet applied to a target held in the third capture, and
 * adds back what was consumed. The three capture fields must already hold a FloatRef, a dv5 and a
 * bv5, in that order, or the casts fail.
 */
package unnamed;

import androidx.activity.result.ActivityResultLauncher;
import android.os.Build;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import network.columba.app.MainActivity;
import network.reticulum.destination.Destination;
import network.reticulum.link.Link;
import network.reticulum.lxmf.LXMRouter;
import network.reticulum.packet.Packet;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.BooleanRef;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.ui.unit.Density;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.material3.Typography;
import androidx.compose.material3.windowsizeclass.WindowSizeClass;
import kotlin.jvm.internal.Ref.FloatRef;

/**
 * ComposeLambdaContent's default case: compose-foundation's internal scrolling logic (a drag offered
 * to the scrollable since the last position) that can't compile against the real library and that
 * no app caller constructs. Kept verbatim; left out of the build.
 */
final class ComposeLambdaContentLibraryCases {
    /**
     * The running total consumed so far; each call reads it to find the new difference and writes
     * the consumed amount back into it.
     */
    Object capture1;
    Object capture2;
    Object capture3;

    /**
     * Any value of i takes the default case; li must be a Float, and Unit is always returned.
     */
    Object invoke(int i, Object li, Object obj) {
        switch (i) {
            default:
                {
                    FloatRef sliderState = (FloatRef) this.capture1;
                    dv5 drawState = (dv5) this.capture2;
                    bv5 drawState2 = (bv5) this.capture3;
                    float floatValue = (Float) li;
                    // Only the difference between the new position and the running total is
                    // offered.
                    long delta = drawState.h(drawState.d(floatValue - sliderState.element));
                    dv5 target = drawState2.a;
                    float consumed = drawState.d(drawState.g(target.c(target.k, delta, 1)));
                    // With element at 10 and a new position of 15, 5 is offered; if 3 is consumed,
                    // element becomes 13, and a later call at 15 offers the remaining 2.
                    sliderState.element += consumed;
                    return Unit.INSTANCE;
                }
        }
    }
}
