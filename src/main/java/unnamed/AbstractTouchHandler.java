package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Set;

import org.maplibre.android.gestures.AndroidGesturesManager;
import org.maplibre.android.gestures.BaseGesture;
import org.maplibre.android.gestures.ProgressiveGesture;

public abstract class AbstractTouchHandler {
    public final Context context;
    public final WindowManager windowManager;
    public boolean enabled=true;
    public final AndroidGesturesManager registry;
    public long downTime;
    public android.view.MotionEvent lastEvent;
    public Object pendingTarget;
    public android.view.MotionEvent downEvent;

    public AbstractTouchHandler(Context context,AndroidGesturesManager registry){
        this.context=context;
        // Only an Activity context yields a WindowManager; for any other context it stays null, so
        // callers must check before use.
        if(context instanceof Activity){
            this.windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        }else{
            this.windowManager=null;
        }
        this.registry=registry;
    }

    public abstract boolean handleMotionEvent(android.view.MotionEvent event);

    // Returns false when a gesture type grouped with gestureType is held by an active exclusive target.
    public boolean canExecute(int gestureType){
        // With no pending target, or while disabled, the scan is skipped and the result is false.
        if(this.pendingTarget==null||!this.enabled){
            return false;
        }
        AndroidGesturesManager touchGroupRegistry=this.registry;
        // Every group holding gestureType is checked. Each member type, not just gestureType, is tested
        // against every exclusive handler in the registry.
        for(Set group:(java.lang.Iterable<Set<Integer>>)touchGroupRegistry.getMutuallyExclusiveGestures()){
            Set set=(Set)group;
            if(set.contains(Integer.valueOf(gestureType))){
                for(Integer id:(java.lang.Iterable<Integer>)set){
                    int idValue=((Number)id).intValue();
                    for(BaseGesture handler:(java.lang.Iterable<BaseGesture>)touchGroupRegistry.getDetectors()){
                        if(handler instanceof ProgressiveGesture){
                            ProgressiveGesture exclusiveHandler=(ProgressiveGesture)handler;
                            if(exclusiveHandler.getHandledTypes().contains(Integer.valueOf(idValue))){
                                if(exclusiveHandler.isInProgress()){
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when gestureType is in no group or no grouped type is held by an active
        // exclusive handler.
        return true;
    }
}
