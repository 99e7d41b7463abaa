/*
 * Holds the suspension state for JsonParser.decode: its locals and the resumed result. On resume
 * it sets the sign bit of suspendFlags and calls decode again with itself.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class JsonSuspendContinuation extends ContinuationImpl {
   public JSONObject json;
   public ArrayList items;
   public Object result;
   public int suspendFlags;
   public final JsonParser owner;

   public JsonSuspendContinuation(JsonParser owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.suspendFlags |= -2147483648;
      return JsonParser.decode(this.owner, null, this);
   }
}
