package unnamed;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

/**
 * Content lambda for settings sections, with kind choosing the section. Each case rebuilds its
 * callbacks only when its composer checks or the empty key require it.
 */
public final class DispatchLambda4 implements ActionHandler {
    public final int kind;
    public final NavHostController dragState;
    public final SettingsViewModel scope;

    /**
     * This constructor always sets kind to 0.
     */
    public DispatchLambda4(SettingsViewModel scope, NavHostController dragState) { this.kind = 0; this.scope = scope; this.dragState = dragState; }

    public DispatchLambda4(NavHostController dragState, SettingsViewModel scope, int kind) { this.kind = kind; this.dragState = dragState; this.scope = scope; }

    @Override
    public Object invoke(Object owner, Object relay, Object composerObj, Object changed) {
        ContentScope ownerRef = (ContentScope) owner;
        NavBackStackEntry relayRef = (NavBackStackEntry) relay;
        vz0 composerRef = (vz0) composerObj;
        ((Integer) changed).getClass();
        // getClass() calls null-check owner, relay and changed. Each throws NullPointerException
        // if null.
        ownerRef.getClass();
        relayRef.getClass();
        q47 unit = q47.a;
        ComposerKey emptyKey = ComposeStaticKeys.empty;
        NavHostController dragState = this.dragState;
        switch (kind) {
            case 0: {
                d01 composer = (d01) composerRef;
                // Uses | rather than ||, so both i() calls run on every invocation and the
                // sequence of composer calls stays the same.
                boolean dirty = composer.i(scope) | composer.i(dragState);
                Object value = composer.T();
                // A new callable is built and passed to p0 when a check is true or T() returns the
                // empty key. Otherwise the value from T() is reused.
                if (dirty || value == emptyKey) {
                    value = new DispatchPairCallable(scope, 28, dragState);
                    composer.p0(value);
                }
                CardComposable.actionCard((ActionCallback2) value, null, composer, 0);
                return unit;
            }
            case 1: {
                d01 composer = (d01) composerRef;
                // Four callbacks for settingsScreen, each keyed only on dragState, built in a
                // fixed order with codes 17, 18, 8 and 19.
                boolean changed1 = composer.i(dragState);
                Object value1 = composer.T();
                if (changed1 || value1 == emptyKey) {
                    value1 = new RepositoryCallable(dragState, 17);
                    composer.p0(value1);
                }
                ActionCallback2 action1 = (ActionCallback2) value1;
                boolean changed2 = composer.i(dragState);
                Object value2 = composer.T();
                if (changed2 || value2 == emptyKey) {
                    value2 = new RepositoryCallable(dragState, 18);
                    composer.p0(value2);
                }
                ActionCallback2 action2 = (ActionCallback2) value2;
                boolean changed3 = composer.i(dragState);
                Object value3 = composer.T();
                if (changed3 || value3 == emptyKey) {
                    value3 = new RepositoryFunction(dragState, 8);
                    composer.p0(value3);
                }
                lf2 function = (lf2) value3;
                boolean changed4 = composer.i(dragState);
                Object value4 = composer.T();
                if (changed4 || value4 == emptyKey) {
                    value4 = new RepositoryCallable(dragState, 19);
                    composer.p0(value4);
                }
                ActionCallback2 action3 = (ActionCallback2) value4;
                CoroutineIntrinsics.settingsScreen(action1, scope, null, null, action2, function, action3, composer, 0);
                return unit;
            }
            case 2: {
                d01 composer = (d01) composerRef;
                boolean changed1 = composer.i(dragState);
                Object value1 = composer.T();
                if (changed1 || value1 == emptyKey) {
                    value1 = new RepositoryTask(dragState, 17);
                    composer.p0(value1);
                }
                ActionCallback2 action1 = (ActionCallback2) value1;
                boolean changed2 = composer.i(dragState);
                Object value2 = composer.T();
                if (changed2 || value2 == emptyKey) {
                    value2 = new RepositoryTask(dragState, 18);
                    composer.p0(value2);
                }
                ActionCallback2 action2 = (ActionCallback2) value2;
                boolean changed3 = composer.i(dragState);
                Object value3 = composer.T();
                if (changed3 || value3 == emptyKey) {
                    value3 = new RepositoryFunction(dragState, 12);
                    composer.p0(value3);
                }
                lf2 function = (lf2) value3;
                // The fourth callback depends on scope, not dragState, so it is keyed on scope.
                boolean changed4 = composer.i(scope);
                Object value4 = composer.T();
                if (changed4 || value4 == emptyKey) {
                    value4 = new ViewModelFunction(scope, 0);
                    composer.p0(value4);
                }
                HexUtils.editorPanel(action1, action2, function, (lf2) value4, null, composer, 0);
                return unit;
            }
            case 3: {
                d01 composer = (d01) composerRef;
                boolean changed1 = composer.i(dragState);
                Object value1 = composer.T();
                if (changed1 || value1 == emptyKey) {
                    value1 = new RepositoryTask(dragState, 14);
                    composer.p0(value1);
                }
                ActionCallback2 action1 = (ActionCallback2) value1;
                boolean changed2 = composer.i(dragState);
                Object value2 = composer.T();
                if (changed2 || value2 == emptyKey) {
                    value2 = new RepositoryTask(dragState, 15);
                    composer.p0(value2);
                }
                ActionCallback2 action2 = (ActionCallback2) value2;
                SectionComposables.toggleSection(action1, scope, action2, null, composer, 0);
                return unit;
            }
            // Covers every kind above 3. It has the same shape as case 1, but with codes 2, 3, 2
            // and 4.
            default: {
                d01 composer = (d01) composerRef;
                boolean changed1 = composer.i(dragState);
                Object value1 = composer.T();
                if (changed1 || value1 == emptyKey) {
                    value1 = new RepositoryCallable(dragState, 2);
                    composer.p0(value1);
                }
                ActionCallback2 action1 = (ActionCallback2) value1;
                boolean changed2 = composer.i(dragState);
                Object value2 = composer.T();
                if (changed2 || value2 == emptyKey) {
                    value2 = new RepositoryCallable(dragState, 3);
                    composer.p0(value2);
                }
                ActionCallback2 action2 = (ActionCallback2) value2;
                boolean changed3 = composer.i(dragState);
                Object value3 = composer.T();
                if (changed3 || value3 == emptyKey) {
                    value3 = new RepositoryFunction(dragState, 2);
                    composer.p0(value3);
                }
                lf2 function = (lf2) value3;
                boolean changed4 = composer.i(dragState);
                Object value4 = composer.T();
                if (changed4 || value4 == emptyKey) {
                    value4 = new RepositoryCallable(dragState, 4);
                    composer.p0(value4);
                }
                ActionCallback2 action3 = (ActionCallback2) value4;
                CoroutineIntrinsics.settingsScreen(action1, scope, null, null, action2, function, action3, composer, 0);
                return unit;
            }
        }
    }

}
