package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class StateController {
   public final RoomDatabase source;
   public final FlowHolder flowHolder;

   public StateController(RoomDatabase source) {
      this.source = source;
      this.flowHolder = new FlowHolder(this);
   }

   /**
    * The switch on hashCode() only preselects a case. equals() confirms the match, so a colliding
    * string cannot map wrongly. A null argument throws.
    */
   public static IdentityStatus parseState(String identityState) {
      switch (identityState.hashCode()) {
         case 1573040774:
            if (identityState.equals("PENDING_IDENTITY")) {
               return IdentityStatus.PENDING_IDENTITY;
            }
            break;
         case 1669991825:
            if (identityState.equals("UNRESOLVED")) {
               return IdentityStatus.UNRESOLVED;
            }
            break;
         case 1925346054:
            if (identityState.equals("ACTIVE")) {
               return IdentityStatus.ACTIVE;
            }
      }

      // Unknown strings are reported, and the method's fallback is null.
      CoroutineErrors.report("Can't convert value to enum, unknown value: " + identityState);
      return null;
   }

   public final Object fetchLatest(FetchRequest request, Continuation continuation) {
      Object result = DBUtil.performSuspending(this.source, false, true, new FetchLatestLambda(this, 14, request), continuation);
      // The suspension marker is passed through unchanged. Any completed result is replaced by
      // q47.a.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
