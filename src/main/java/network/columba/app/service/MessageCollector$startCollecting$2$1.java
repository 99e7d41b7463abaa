package network.columba.app.service;

/**
 * The byte formatters of the delivery-status collector (ByteActionRouter 3 and 4): a byte as two
 * lower-case hex digits.
 */
public final class MessageCollector$startCollecting$2$1 {
  private MessageCollector$startCollecting$2$1() {}

  public static String a(Byte value) {
    return String.format("%02x", value);
  }

  public static String b(Byte value) {
    return String.format("%02x", value);
  }
}
