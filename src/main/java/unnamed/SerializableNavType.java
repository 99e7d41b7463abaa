/*
 * Navigation argument type for a Serializable class. put checks the value against the class and
 * stores it with putSerializable, get reads it back by key, and parseValue always throws, so no
 * default value comes from a string. Two instances are equal exactly when they wrap the same
 * class, and the hash code follows that class. The first constructor rejects enums and passes true
 * to NavType; the second accepts enums and passes false.
 */
package unnamed;

import android.os.Bundle;
import androidx.navigation.NavType;

import java.io.Serializable;

public class SerializableNavType extends NavType {
   public final Class serializableClass;

   public SerializableNavType(Class serializableClass) {
      super(true);
      if (!Serializable.class.isAssignableFrom(serializableClass)) {
         Errors.illegalArgument(serializableClass, " does not implement Serializable.");
         // If illegalArgument returns, throw null raises a NullPointerException, so construction
         // never completes for a rejected class.
         throw null;
      }
      if (serializableClass.isEnum()) {
         Errors.illegalArgument(serializableClass, " is an Enum. You should use EnumType instead.");
         throw null;
      }
      this.serializableClass = serializableClass;
   }

   @Override
   public final Object get(Bundle bundle, String key) {
      bundle.getClass();
      key.getClass();
      return (Serializable)bundle.get(key);
   }

   @Override
   public String getName() {
      return this.serializableClass.getName();
   }

   @Override
   public final void put(Bundle bundle, String key, Object value) {
      Serializable serializable = (Serializable)value;
      key.getClass();
      serializable.getClass();
      // cast throws ClassCastException when the value is not of the wrapped class, before anything
      // is stored.
      this.serializableClass.cast(serializable);
      bundle.putSerializable(key, serializable);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SerializableNavType)) {
         return false;
      } else {
         SerializableNavType that = (SerializableNavType)other;
         return Comparisons.equals(this.serializableClass, that.serializableClass);
      }
   }

   @Override
   public Serializable parseValue(String value) {
      throw new UnsupportedOperationException("Serializables don't support default values.");
   }

   @Override
   public final int hashCode() {
      return this.serializableClass.hashCode();
   }

   public SerializableNavType(Class serializableClass, int ignored) {
      super(false);
      if (!Serializable.class.isAssignableFrom(serializableClass)) {
         Errors.illegalArgument(serializableClass, " does not implement Serializable.");
         throw null;
      }
      this.serializableClass = serializableClass;
   }
}
