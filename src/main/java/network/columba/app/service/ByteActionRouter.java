/*
 * A Kotlin Function1 whose target is fixed at construction by an int. invoke casts its argument to
 * Byte and forwards it to a static method on one of two MessageCollector helper classes.
 */
package network.columba.app.service;

import kotlin.jvm.functions.Function1;

// Dispatches a Byte argument to one of several lambda bodies, chosen by selector.
public final class ByteActionRouter implements Function1 {
  public final int selector;

  public ByteActionRouter(int selector) {
    super();
    this.selector = selector;
  }

  @Override
  public final Object invoke(Object value) {
    // Only 0 to 3 have their own cases; any other selector, for example 7 or -1, takes the default
    // branch.
    switch (this.selector) {
      case 0: return MessageCollector$startCollecting$1$1.a((Byte) value);
      case 1: return MessageCollector$startCollecting$1$1.c((Byte) value);
      case 2: return MessageCollector$startCollecting$1$1.b((Byte) value);
      case 3: return MessageCollector$startCollecting$2$1.a((Byte) value);
      default: return MessageCollector$startCollecting$2$1.b((Byte) value);
    }
  }
}
