package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.util.List;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

/**
 * Kinds of MultiTask that copy material3's modal bottom sheet internals (the sheet state's
 * animation specs and its hide or partial-expand on dismiss), and kind 9, a Compose node's keyed
 * restart of its suspend block. They need internal library members,
 * no app caller constructs them, and they are kept here as they stood, out of the build.
 */
final class MultiTaskLibraryCases {
   Object first;
   Object second;
   Object third;
   Object fourth;

   Object run(int kind) {
      switch (kind) {
         case 9: {
            SearchHolder holder = (SearchHolder) third;
            SearchRepository repository = (SearchRepository) fourth;
            Object previousKey = holder.lastFirst;
            Object key = first;
            // key and secondKey are dereferenced, so they must be non-null. The stored previous
            // keys may be null, which counts as a change.
            boolean sameKey = key.equals(previousKey);
            Object secondKey = second;
            // Restart the search only when either key has changed.
            if (!sameKey || !secondKey.equals(holder.lastSecond)) {
               // Recording the new keys makes a repeat call with the same pair a no-op.
               holder.lastFirst = key;
               holder.lastSecond = secondKey;
               holder.job = new SearchCoroutine(repository, holder.owner, key, secondKey, null);
               holder.state.flag.setValue(Boolean.TRUE);
               // A new job resets loaded and marks work pending, so results of the previous keys
               // are not treated as current.
               holder.loaded = false;
               holder.pending = true;
            }
            return Unit.INSTANCE;
         }
         case 14: {
            l86 state = (l86) first;
            be6 expandSpec = (be6) third;
            be6 partialSpec = (be6) second;
            be6 hideSpec = (be6) fourth;

            state.e = expandSpec;
            state.f = partialSpec;
            state.c = hideSpec;
            return Unit.INSTANCE;
         }
         case 15: {
            l86 state = (l86) first;
            CoroutineScope scope = (CoroutineScope) third;
            AnimatableValue animatable = (AnimatableValue) second;
            ActionCallback2 onComplete = (ActionCallback2) fourth;

            Object currentValue = state.d.g.getValue();
            // From Expanded, when a partially expanded anchor exists, two jobs are launched.
            // onComplete is attached only to the job in the other branch.
            if ((m86) currentValue == m86.Expanded && state.d.d().a.containsKey(m86.PartiallyExpanded)) {
               CoroutineLauncher.launch(scope, null, null, new SheetRevealJob(27, null, animatable), 3);
               CoroutineLauncher.launch(scope, null, null, new SheetAnimation(state, null, 0), 3);
            } else {
               CoroutineLauncher.launch(scope, null, null, new SheetAnimation(state, null, 1), 3).invokeOnCompletion(new CompletionCallback(7, onComplete));
            }

            return Unit.INSTANCE;
         }
      }
      return null;
   }
}
