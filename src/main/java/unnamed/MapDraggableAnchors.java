/*
 * Holds a map from keys to float positions and answers lookups over it. It finds the key nearest a
 * position, the nearest key on one side, the smallest position, and the position of a given key.
 * Each lookup walks the map once. An empty map gives null keys and NaN positions. Equality and
 * hash depend on the map alone.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapDraggableAnchors {

  /**
   * Values are read as Number in most methods, but positionOf casts them to Float, so any other
   * Number type throws ClassCastException there.
   */
  public final Map anchors;

  public MapDraggableAnchors(Map anchors) {
    this.anchors = anchors;
  }

  public final Object closestAnchor(float position) {
    Iterator iterator = ((Iterable) this.anchors.entrySet()).iterator();
    Object next;
    if (!iterator.hasNext()) {
      next = null;
    } else {
      next = iterator.next();
      if (iterator.hasNext()) {
        // A tie keeps the earlier entry, because the swap happens only when the stored distance is
        // strictly greater. With anchors 0 and 100 at position 50, both distances are 50 and the
        // first in iteration order wins. Float.compare ranks NaN above every number, so a NaN
        // distance is replaced by any later real one.
        float abs = Math.abs(position - ((Number) ((Map.Entry) next).getValue()).floatValue());
        do {
          Object next2 = iterator.next();
          float abs2 = Math.abs(position - ((Number) ((Map.Entry) next2).getValue()).floatValue());
          if (Float.compare(abs, abs2) > 0) {
            next = next2;
            abs = abs2;
          }
        } while (iterator.hasNext());
      }
    }
    Map.Entry entry = (Map.Entry) next;
    if (entry != null) {
      return entry.getKey();
    }
    return null;
  }

  public final Object closestAnchorInDirection(float position, boolean lookRight) {
    Iterator iterator = ((Iterable) this.anchors.entrySet()).iterator();
    Object next;
    if (!iterator.hasNext()) {
      next = null;
    } else {
      next = iterator.next();
      if (iterator.hasNext()) {
        float floatValue = ((Number) ((Map.Entry) next).getValue()).floatValue();
        // Anchors on the wrong side get an infinite distance, so any anchor on the requested side
        // beats them. At position 40 with anchors 0 and 100 and lookRight true, 100 gives 60 and 0
        // gives infinity, so the key for 100 is returned. If every anchor is on the wrong side,
        // all distances are infinite and the first entry's key is returned. An anchor exactly at
        // the position counts for both directions.
        float f = lookRight ? floatValue - position : position - floatValue;
        if (f < 0.0f) {
          f = Float.POSITIVE_INFINITY;
        }
        do {
          Object next2 = iterator.next();
          float floatValue2 = ((Number) ((Map.Entry) next2).getValue()).floatValue();
          float f2 = lookRight ? floatValue2 - position : position - floatValue2;
          if (f2 < 0.0f) {
            f2 = Float.POSITIVE_INFINITY;
          }
          if (Float.compare(f, f2) > 0) {
            next = next2;
            f = f2;
          }
        } while (iterator.hasNext());
      }
    }
    Map.Entry entry = (Map.Entry) next;
    if (entry != null) {
      return entry.getKey();
    }
    return null;
  }

  public final float minAnchor() {
    Float f = null;
    Iterable iterable = (Iterable) this.anchors.values();
    iterable.getClass();
    Iterator iterator = iterable.iterator();
    if (iterator.hasNext()) {
      float floatValue = ((Number) iterator.next()).floatValue();
      while (iterator.hasNext()) {
        floatValue = Math.min(floatValue, ((Number) iterator.next()).floatValue());
      }
      f = Float.valueOf(floatValue);
    }
    // With an empty map no minimum is found and NaN is returned.
    return f != null ? f.floatValue() : Float.NaN;
  }

  public final float positionOf(Object value) {
    Float f = (Float) this.anchors.get(value);
    // A missing key, or a key mapped to null, returns NaN.
    return f != null ? f.floatValue() : Float.NaN;
  }

  @Override
  public final boolean equals(Object other) {
    return this == other || ((other instanceof MapDraggableAnchors) && LogUtils.areEqual(this.anchors, ((MapDraggableAnchors) other).anchors));
  }

  @Override
  public final int hashCode() {
    // Derived from the map alone, which keeps it consistent with equals.
    return this.anchors.hashCode() * 31;
  }

  @Override
  public final String toString() {
    return "MapDraggableAnchors(" + this.anchors + ")";
  }

}
