/*
 * Runs one of several merged lambda bodies, chosen by a kind number, over four captured slots and
 * the single argument of each call. Each case casts the slots to the types it needs and returns
 * Unit, a Signal or a TaggedValue, while a kind without a case returns null. The only other state
 * a case changes is what it writes through the objects it was handed, such as animation items, ref
 * holders and listeners.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.ListenableFuture;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import network.columba.app.kt.R;
import network.reticulum.link.RequestReceipt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.Pair;
import androidx.compose.runtime.MutableState;
import androidx.compose.animation.core.AnimationState;
import androidx.compose.animation.core.AnimationScope;
import androidx.compose.foundation.gestures.Orientation;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.Result;
import kotlin.ResultKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.coroutines.Continuation;

/**
 * Kinds of MultiActionLambda that copy library internals (animation end and infinite-transition
 * frames, scroll animation, flow-layout line breaking, callback registration, camera start await,
 * resource cleanup). They need private or internal library members, no app caller constructs them,
 * and they are kept here as they stood, out of the build.
 */
final class MultiActionLambdaLibraryCases {
   /**
    * The meaning of each slot depends on the kind, so the objects captured must match what that
    * case casts them to, or the cast throws ClassCastException.
    */
   Object first;
   Object second;
   Object third;
   Object fourth;

   /**
    * p_invoke_1 is the lambda's argument: an animation scope, a continuation, a frame time, a
    * flow-layout line or a resource, depending on the kind.
    */
   Object invoke(int kind, Object p_invoke_1) {
      switch (kind) {
         case 0: {
            AnimationScope $this$animate = (AnimationScope)p_invoke_1;
            AnimatableValue $this$smartSuspend = (AnimatableValue)this.first;
            ProgressValue.bindTo($this$animate, $this$smartSuspend.stateHolder);
            AnimatedValue currVel = $this$animate.value;
            // When the computed end state differs from the current value, both state holders take
            // it, the block runs, the animation finishes and the BooleanRef records that it ended
            // early; otherwise only the block runs.
            Object endState = AnimatableValue.computeValue($this$smartSuspend, $this$animate.value.getValue());
            if (!Comparisons.equals(endState, currVel.getValue())) {
               $this$smartSuspend.stateHolder.state.setValue(endState);
               ((TargetState)this.second).state.setValue(endState);
               Function1 block = (Function1)this.third;
               if (block != null) {
                  block.invoke(this.first);
               }

               $this$animate.finish();
               ((BooleanRef)this.fourth).element = true;
            } else {
               Function1 block = (Function1)this.third;
               if (block != null) {
                  block.invoke(this.first);
               }
            }

            return Unit.INSTANCE;
         }
         case 1: {
            Continuation continuation = (Continuation)p_invoke_1;
            DrawState $this$callback = (DrawState)this.first;
            ActorRef $this$request = (ActorRef)this.second;
            ScanTarget target = (ScanTarget)this.third;
            Handle handle = (Handle)this.fourth;
            // Registration happens only while the callback is ready, but a Signal(1) is returned
            // either way.
            if ($this$callback.isReady()) {
               CallbackExecutor executor = $this$callback.executor;
               EventSink events = $this$callback.events;
               EventSink cancellation = $this$callback.cancellation;
               // The holder is filled after the job exists, so the Callback, built before the job,
               // still reaches it through this reference.
               ObjectRef resultHolder = new ObjectRef();
               Callback callback = new Callback(executor, events, resultHolder, 12);
               Request request = $this$request.request;
               request.register(target, handle, callback, cancellation);
               RunningJob job = new RunningJob($this$request, request);
               $this$request.current.set(job);
               resultHolder.element = job;
               $this$callback.job = job;
            }

            return new Signal(1);
         }
         case 2: {
            long currentTime = (Long)p_invoke_1;
            MutableState scaleHolder = (MutableState)this.first;
            AnimationState state = (AnimationState)this.second;
            FloatRef $this$doAnimationFrameWithScale = (FloatRef)this.third;
            FrameScope frameScope = (FrameScope)this.fourth;
            ValueHolder scaleState = (ValueHolder)scaleHolder.getValue();
            // The play time comes from the scale holder's value when it has one, else from the
            // frame time passed in.
            long playTime = scaleState != null ? ((Number)scaleState.getValue()).longValue() : currentTime;
            long startTime = state.startTime;
            ItemList animations = state.animations;
            // Long.MIN_VALUE marks a state that has never started, and a changed frame count
            // forces a restart as well; both reset startTime and flag every item, so each one
            // restarts from the next frame time.
            if (startTime == Long.MIN_VALUE || $this$doAnimationFrameWithScale.element != ProgressValue.frameCount(frameScope.now())) {
               state.startTime = currentTime;
               Object[] items = animations.items;
               int count = animations.size;

               for (int index = 0; index < count; index++) {
                  ((AnimationItem)items[index]).needsReset = true;
               }

               $this$doAnimationFrameWithScale.element = ProgressValue.frameCount(frameScope.now());
            }

            float scale = $this$doAnimationFrameWithScale.element;
            // With a scale of zero the items jump straight to their target values, so nothing is
            // divided by zero.
            if (scale == 0.0F) {
               Object[] items = animations.items;
               int count = animations.size;

               for (int index = 0; index < count; index++) {
                  AnimationItem item = (AnimationItem)items[index];
                  Object target = item.animation.targetValue;
                  item.value.setValue(target);
                  item.needsReset = true;
               }
            } else {
               // For example, a play time of 1500, a start time of 1000 and a scale of 2 give a
               // frame time of 250.
               long frameTime = (long)((float)(playTime - state.startTime) / scale);
               Object[] items = animations.items;
               int count = animations.size;
               boolean allFinished = true;

               for (int index = 0; index < count; index++) {
                  AnimationItem item = (AnimationItem)items[index];
                  if (!item.finished) {
                     item.parentState.paused.setValue(false);
                     // A flagged item takes the current frame time as its offset, so its elapsed
                     // time starts at 0.
                     if (item.needsReset) {
                        item.needsReset = false;
                        item.startOffset = frameTime;
                     }

                     long elapsed = frameTime - item.startOffset;
                     Object frameValue = item.animation.valueAt(elapsed);
                     item.value.setValue(frameValue);
                     // A finished item is skipped on later frames until a reset flags it again.
                     item.finished = item.animation.isFinishedAt(elapsed);
                  }

                  if (!item.finished) {
                     allFinished = false;
                  }
               }

               // Running stays true while any item is unfinished; an empty list counts as all
               // finished, so running becomes false.
               state.running.setValue(!allFinished);
            }

            return Unit.INSTANCE;
         }
         case 4: {
            Node row = (Node) p_invoke_1;
            List sizeList = (List) this.first;
            IntValue counter = (IntValue) this.second;
            List items = (List) this.third;
            SequenceBuilder parent = (SequenceBuilder) this.fourth;

            int mainAxisSize = 0;
            Measure measure = row.measure;
            // A line without a measure counts as having no items, so its main-axis size stays 0.
            int count = measure != null ? measure.count() : 0;

            for (int i = 0; i < count; i++) {
               long size;
               // Each item's size is two 32-bit values packed into a long: vertical flow takes the
               // low half and horizontal the high half, so a packed value of 0x0000000500000003
               // gives 3 or 5.
               if (parent.orientation == Orientation.Vertical) {
                  Measure m = row.measure;
                  long v = m != null ? m.sizeAt(i) : 0L;
                  size = v & 4294967295L;
               } else {
                  Measure w = row.measure;
                  long v = w != null ? w.sizeAt(i) : 0L;
                  size = v >> 32;
               }

               mainAxisSize += (int) size;
            }

            // A null list skips recording the line's size, but the counter still advances.
            if (sizeList != null) {
               sizeList.add(mainAxisSize);
            }

            // The counter goes up once per line until it reaches the item count, then stays there.
            if (counter.value != items.size()) {
               counter.value++;
            }

            return Unit.INSTANCE;
         }
         case 5: {
            CameraStartState $this$awaitCameraStart = (CameraStartState)this.first;
            SuccessListener $success = (SuccessListener)this.second;
            ErrorListener $error = (ErrorListener)this.third;
            CompletionListener completion = (CompletionListener)this.fourth;
            Continuation continuation = (Continuation)p_invoke_1;
            // The success, error and completion listeners are combined into one handler on the
            // start state, which is returned tagged 14; the continuation is not used.
            $this$awaitCameraStart.handler = new CameraStartHandler($success, $error, completion);
            return new TaggedValue(14, $this$awaitCameraStart);
         }
         case 7: {
            AnimationScope $this$animateTo = (AnimationScope)p_invoke_1;
            FloatRef consumed = (FloatRef)this.first;
            Scroller scroller = (Scroller)this.second;
            Tracker stateSnapshot = (Tracker)this.third;
            DeltaPredicate consumeDelta = (DeltaPredicate)this.fourth;
            // The delta is the animated value minus what has already been consumed, so each frame
            // scrolls only the new part.
            float delta = ((Number)$this$animateTo.value.getValue()).floatValue() - consumed.element;
            if (!FlowUtils.isNegligible(delta)) {
               // scrollDelta is the part the scroller did not take; if it is not negligible the
               // scroll hit its limit, and the animation ends without counting the delta.
               float scrollDelta = delta - scroller.scrollBy(stateSnapshot, delta);
               if (!FlowUtils.isNegligible(scrollDelta)) {
                  $this$animateTo.finish();
                  return Unit.INSTANCE;
               }

               consumed.element += delta;
            }

            // The predicate sees the running total consumed and decides whether the animation
            // stops early.
            if ((Boolean) consumeDelta.invoke(Float.valueOf(consumed.element))) {
               $this$animateTo.finish();
            }

            return Unit.INSTANCE;
         }
         case 13: {
            ClosableResource resources = (ClosableResource)p_invoke_1;
            ActionCallback2 onSuccess = (ActionCallback2)this.first;
            ActionCallback2 validation = (ActionCallback2)this.second;
            TelemetryStatus expectedValue = (TelemetryStatus)this.third;
            StatusCallback setStatusCallback = (StatusCallback)this.fourth;
            
            // onSuccess always runs first; with no validation callback the resource is closed by
            // default.
            onSuccess.invoke();
            boolean shouldClose = validation != null ? ((Boolean)validation.invoke()).booleanValue() : true;
            if (shouldClose) {
               resources.close();
            }
            // The status callback is unregistered whether or not the resource was closed.
            expectedValue.unregister(setStatusCallback);
            return Unit.INSTANCE;
         }
      }
      return null;
   }

   /** The constructor of kind 4, as it stood in MultiActionLambda. */
   static final class MultiActionLambda {
   /**
    * The constructor maps its arguments in order to the four slots; the int argument is not
    * stored.
    */
   public MultiActionLambda(ArrayList sizeList, IntValue counter, List items, int ignored, SequenceBuilder parent) {
      this.kind = 4;
      this.first = sizeList;
      this.second = counter;
      this.third = items;
      this.fourth = parent;
   }
   }
}
