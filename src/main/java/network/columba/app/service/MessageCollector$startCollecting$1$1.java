package network.columba.app.service;

/**
 * The byte formatters of the incoming-message collector (ByteActionRouter 0-2): each gives a
 * byte as two lower-case hex digits, for the hashes it logs and stores.
 */
public final class MessageCollector$startCollecting$1$1 {
  private MessageCollector$startCollecting$1$1() {}

  public static String a(Byte value) {
    return String.format("%02x", value);
  }

  public static String b(Byte value) {
    return String.format("%02x", value);
  }

  public static String c(Byte value) {
    return String.format("%02x", value);
  }
}
