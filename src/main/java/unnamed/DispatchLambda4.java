/*
 * Four-argument handler that draws the content of a navigation destination. It receives the
 * animated content scope, the back stack entry, the Composer and the changed flags, null-checks
 * the first two, and draws one settings-related screen chosen by kind. Each branch builds its
 * callbacks around the NavHostController and the SettingsViewModel. It caches them in the
 * composition with rememberedValue and updateRememberedValue, so a callback is rebuilt only when
 * its captured object changes or its slot is still empty. These calls must happen in the same
 * order and number on every composition, because each call reads the next slot.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

public final class DispatchLambda4 implements ActionHandler {
    public final int kind;
    /**
     * The navigation controller that the callbacks in every branch capture.
     */
    public final NavHostController dragState;
    /**
     * Passed directly to the screens of kinds 1, 3 and the default branch, and captured by the
     * callbacks built in kinds 0 and 2.
     */
    public final SettingsViewModel scope;

    /**
     * Always builds kind 0; its arguments come in the opposite order to the three-argument
     * constructor.
     */
    public DispatchLambda4(SettingsViewModel scope, NavHostController dragState) { this.kind = 0; this.scope = scope; this.dragState = dragState; }

    public DispatchLambda4(NavHostController dragState, SettingsViewModel scope, int kind) { this.kind = kind; this.dragState = dragState; this.scope = scope; }

    @Override
    public Object invoke(Object owner, Object relay, Object composerObj, Object changed) {
        AnimatedContentScope ownerRef = (AnimatedContentScope) owner;
        NavBackStackEntry relayRef = (NavBackStackEntry) relay;
        Composer composerRef = (Composer) composerObj;
        ((Integer) changed).getClass();
        ownerRef.getClass();
        relayRef.getClass();
        Unit unit = Unit.INSTANCE;
        // The value rememberedValue returns for a slot that holds nothing yet; comparing against
        // it detects the first composition.
        Object emptyKey = Composer.Companion.getEmpty();
        NavHostController dragState = this.dragState;
        switch (kind) {
            case 0: {
                ComposerImpl composer = (ComposerImpl) composerRef;
                // Uses | rather than || so both changedInstance calls always run. Each call
                // consumes a slot in the composition, so skipping the second would shift every
                // later slot.
                boolean dirty = composer.changedInstance(scope) | composer.changedInstance(dragState);
                Object value = composer.rememberedValue();
                // On the first composition the value is the empty sentinel, so a new
                // DispatchPairCallable of kind 28 is stored. A later recomposition with the same
                // view model and controller reuses the stored one.
                if (dirty || value == emptyKey) {
                    value = new DispatchPairCallable(scope, 28, dragState);
                    composer.updateRememberedValue(value);
                }
                CardComposable.actionCard((ActionCallback2) value, null, composer, 0);
                return unit;
            }
            case 1: {
                ComposerImpl composer = (ComposerImpl) composerRef;
                // Four slots are remembered in fixed order, all keyed only on the controller:
                // RepositoryCallable kinds 17 and 18, RepositoryFunction kind 8, and
                // RepositoryCallable kind 19.
                boolean changed1 = composer.changedInstance(dragState);
                Object value1 = composer.rememberedValue();
                if (changed1 || value1 == emptyKey) {
                    value1 = new RepositoryCallable(dragState, 17);
                    composer.updateRememberedValue(value1);
                }
                ActionCallback2 action1 = (ActionCallback2) value1;
                boolean changed2 = composer.changedInstance(dragState);
                Object value2 = composer.rememberedValue();
                if (changed2 || value2 == emptyKey) {
                    value2 = new RepositoryCallable(dragState, 18);
                    composer.updateRememberedValue(value2);
                }
                ActionCallback2 action2 = (ActionCallback2) value2;
                boolean changed3 = composer.changedInstance(dragState);
                Object value3 = composer.rememberedValue();
                if (changed3 || value3 == emptyKey) {
                    value3 = new RepositoryFunction(dragState, 8);
                    composer.updateRememberedValue(value3);
                }
                Function1 function = (Function1) value3;
                boolean changed4 = composer.changedInstance(dragState);
                Object value4 = composer.rememberedValue();
                if (changed4 || value4 == emptyKey) {
                    value4 = new RepositoryCallable(dragState, 19);
                    composer.updateRememberedValue(value4);
                }
                ActionCallback2 action3 = (ActionCallback2) value4;
                CoroutineIntrinsics.settingsScreen(action1, scope, null, null, action2, function, action3, composer, 0);
                return unit;
            }
            case 2: {
                ComposerImpl composer = (ComposerImpl) composerRef;
                // Kinds 17 and 18 here build RepositoryTask objects, a different class from the
                // RepositoryCallable that kind 1 builds with the same numbers.
                boolean changed1 = composer.changedInstance(dragState);
                Object value1 = composer.rememberedValue();
                if (changed1 || value1 == emptyKey) {
                    value1 = new RepositoryTask(dragState, 17);
                    composer.updateRememberedValue(value1);
                }
                ActionCallback2 action1 = (ActionCallback2) value1;
                boolean changed2 = composer.changedInstance(dragState);
                Object value2 = composer.rememberedValue();
                if (changed2 || value2 == emptyKey) {
                    value2 = new RepositoryTask(dragState, 18);
                    composer.updateRememberedValue(value2);
                }
                ActionCallback2 action2 = (ActionCallback2) value2;
                boolean changed3 = composer.changedInstance(dragState);
                Object value3 = composer.rememberedValue();
                if (changed3 || value3 == emptyKey) {
                    value3 = new RepositoryFunction(dragState, 12);
                    composer.updateRememberedValue(value3);
                }
                Function1 function = (Function1) value3;
                // The fourth slot is keyed on the view model instead of the controller, because
                // ViewModelFunction captures only the view model.
                boolean changed4 = composer.changedInstance(scope);
                Object value4 = composer.rememberedValue();
                if (changed4 || value4 == emptyKey) {
                    value4 = new ViewModelFunction(scope, 0);
                    composer.updateRememberedValue(value4);
                }
                HexUtils.editorPanel(action1, action2, function, (Function1) value4, null, composer, 0);
                return unit;
            }
            case 3: {
                ComposerImpl composer = (ComposerImpl) composerRef;
                // Only two slots, RepositoryTask kinds 14 and 15, both keyed on the controller;
                // the view model goes to toggleSection directly.
                boolean changed1 = composer.changedInstance(dragState);
                Object value1 = composer.rememberedValue();
                if (changed1 || value1 == emptyKey) {
                    value1 = new RepositoryTask(dragState, 14);
                    composer.updateRememberedValue(value1);
                }
                ActionCallback2 action1 = (ActionCallback2) value1;
                boolean changed2 = composer.changedInstance(dragState);
                Object value2 = composer.rememberedValue();
                if (changed2 || value2 == emptyKey) {
                    value2 = new RepositoryTask(dragState, 15);
                    composer.updateRememberedValue(value2);
                }
                ActionCallback2 action2 = (ActionCallback2) value2;
                SectionComposables.toggleSection(action1, scope, action2, null, composer, 0);
                return unit;
            }
            default: {
                ComposerImpl composer = (ComposerImpl) composerRef;
                // Same screen and slot layout as kind 1, but built from RepositoryCallable kinds
                // 2, 3 and 4 and RepositoryFunction kind 2. Every kind other than 0 to 3 lands
                // here.
                boolean changed1 = composer.changedInstance(dragState);
                Object value1 = composer.rememberedValue();
                if (changed1 || value1 == emptyKey) {
                    value1 = new RepositoryCallable(dragState, 2);
                    composer.updateRememberedValue(value1);
                }
                ActionCallback2 action1 = (ActionCallback2) value1;
                boolean changed2 = composer.changedInstance(dragState);
                Object value2 = composer.rememberedValue();
                if (changed2 || value2 == emptyKey) {
                    value2 = new RepositoryCallable(dragState, 3);
                    composer.updateRememberedValue(value2);
                }
                ActionCallback2 action2 = (ActionCallback2) value2;
                boolean changed3 = composer.changedInstance(dragState);
                Object value3 = composer.rememberedValue();
                if (changed3 || value3 == emptyKey) {
                    value3 = new RepositoryFunction(dragState, 2);
                    composer.updateRememberedValue(value3);
                }
                Function1 function = (Function1) value3;
                boolean changed4 = composer.changedInstance(dragState);
                Object value4 = composer.rememberedValue();
                if (changed4 || value4 == emptyKey) {
                    value4 = new RepositoryCallable(dragState, 4);
                    composer.updateRememberedValue(value4);
                }
                ActionCallback2 action3 = (ActionCallback2) value4;
                CoroutineIntrinsics.settingsScreen(action1, scope, null, null, action2, function, action3, composer, 0);
                return unit;
            }
        }
    }

}
