/*
 * Zero-argument action that launches a coroutine in the stored scope running an IndexedStateJob
 * over the pager state and page index. It returns whatever CoroutineLauncher.launch returns.
 */
package unnamed;

import androidx.compose.foundation.pager.PagerState;
import kotlinx.coroutines.CoroutineScope;

public final class LaunchTaskAction implements ActionCallback2 {
    public final int kind;
    public final CoroutineScope scope;
    public final PagerState state;
    public final int index;

    public LaunchTaskAction(CoroutineScope scope, PagerState state, int index, int kind) { this.kind = kind; this.scope = scope; this.state = state; this.index = index; }

    @Override
    public Object invoke() {
        int kind = this.kind;
        int index = this.index;
        PagerState state = this.state;
        CoroutineScope scope = this.scope;
        // Kind 0 builds the job with mode 0 and every other kind with mode 1; the scope, state and
        // index are the same in both cases.
        switch (kind) {
            case 0:
                return CoroutineLauncher.launch(scope, null, null, new IndexedStateJob(state, index, null, 0), 3);
            default:
                return CoroutineLauncher.launch(scope, null, null, new IndexedStateJob(state, index, null, 1), 3);
        }
    }

}
