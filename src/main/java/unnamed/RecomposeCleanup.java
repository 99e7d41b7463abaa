package unnamed;

import android.content.Intent;

import androidx.core.util.Consumer;

import com.google.android.gms.tasks.OnSuccessListener;

import network.columba.app.MainActivity;

/**
 * Consumers chosen by kind (also a task's success listener, which takes the result the same way).
 * Kind 8 is MainActivity's intent callback: an intent it is given goes the way of every other
 * intent the activity receives.
 */
public final class RecomposeCleanup implements Consumer<Object>, OnSuccessListener<Object> {
    public final int kind;
    public final Object owner;

    public RecomposeCleanup(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        accept(result);
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 8:
                ((MainActivity) owner).processIntent2((Intent) value);
                return;
            default:
                throw new AssertionError(kind);
        }
    }
}
