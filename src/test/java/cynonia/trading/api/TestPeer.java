/*
 * The constructor opens a loopback listening socket; connect then builds the Client and accepts
 * its socket, and read and send work only after that. Callback methods, called on whichever thread
 * the Client uses, push each call's name and arguments onto a blocking queue, and expect takes
 * them off in arrival order with a five-second limit. Static helpers build outgoing frames with
 * room for the length, expected frames without it, fixed-width ASCII fields and one-byte
 * length-prefixed strings.
 */
package cynonia.trading.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays the server's side of the wire for one Client over loopback TCP: reads the frames the Client
 * sends, writes frames back, and records every Callback call with its arguments in declared order.
 */
final class TestPeer implements Callback, AutoCloseable
{
  /**
   * Port 0 lets the system choose a free port, and the 5-second accept timeout turns a Client that
   * never connects into a SocketTimeoutException instead of a hang.
   */
  private final ServerSocket server;
  /**
   * Unbounded: callback threads add and the test thread takes, so events are never dropped while a
   * test is busy.
   */
  private final BlockingQueue<List<Object>> calls = new LinkedBlockingQueue<>();
  private Socket socket;
  private DataInputStream in;
  /**
   * Left package-visible so tests call the Client directly after connect or login.
   */
  Client client;

  TestPeer() throws IOException
  {
    this.server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    this.server.setSoTimeout(5000);
  }

  String host()
  {
    return this.server.getInetAddress().getHostAddress();
  }

  int port()
  {
    return this.server.getLocalPort();
  }

  /** Constructs a Client against this peer, accepts it and returns its login frame. */
  byte[] connect(long requestedEventId, boolean cancelOnDisconnect) throws IOException
  {
    // The backlog of 1 lets the Client's connection complete even though accept only runs after
    // the constructor returns.
    this.client = new Client(this, this.host(), this.port(), "ACCT", "user", "pass", requestedEventId, cancelOnDisconnect);
    this.socket = this.server.accept();
    // Reads fail after 7 seconds instead of blocking forever when the Client sends nothing.
    this.socket.setSoTimeout(7000);
    this.in = new DataInputStream(this.socket.getInputStream());
    return this.read();
  }

  /** Connects a Client and accepts its login with the given last event id. */
  Client login(long lastEventId) throws Exception
  {
    // Requests no recovery and no cancel-on-disconnect; the login frame that connect returns is
    // dropped here.
    this.connect(-1, false);
    // Events after this accept are numbered from lastEventId plus one.
    this.send(message(5).putLong(lastEventId));
    this.expect("onConnect");
    return this.client;
  }

  /** The next frame the Client sent, without its length: the type byte and the body. */
  byte[] read() throws IOException
  {
    // The length is a 2-byte big-endian unsigned value, so a frame body is at most 65535 bytes; a
    // closed stream throws EOFException.
    byte[] body = new byte[this.in.readUnsignedShort()];
    this.in.readFully(body);
    return body;
  }

  void send(ByteBuffer message) throws IOException
  {
    // The length excludes its own two bytes: message(12).putLong(8) sits at position 11 and gets
    // length 9, the type byte plus eight.
    message.putShort(0, (short)(message.position() - 2));
    this.socket.getOutputStream().write(message.array(), 0, message.position());
  }

  /** Asserts that the next callback is the given call (its leading arguments) and returns all of it. */
  List<Object> expect(Object... call) throws InterruptedException
  {
    // poll returns null after 5 seconds with no callback, and the assertion names the method that
    // was expected.
    List<Object> actual = this.calls.poll(5, TimeUnit.SECONDS);
    assertNotNull(actual, "no callback, expected " + call[0]);
    // Only the first call.length recorded values are compared, so callers may leave off trailing
    // arguments and inspect them in the returned list; Math.min keeps subList in range when fewer
    // were recorded, and the lists then differ in size.
    assertEquals(Arrays.asList(call), actual.subList(0, Math.min(call.length, actual.size())));
    return actual;
  }

  @Override
  public void close() throws IOException
  {
    // The socket is null when connect never ran, as when a test closes the peer before building a
    // Client itself.
    if (this.socket != null)
      this.socket.close();
    this.server.close();
  }


  /** A frame to send: room for the length, then the type. */
  static ByteBuffer message(int type)
  {
    // 512 bytes is the most a test frame can hold; the two zero bytes are overwritten with the
    // length by send.
    return ByteBuffer.allocate(512).putShort((short)0).put((byte)type);
  }

  /** An expected frame body, starting with its type. */
  static ByteBuffer body(int type)
  {
    // No room for a length, because read returns frames with it already stripped.
    return ByteBuffer.allocate(512).put((byte)type);
  }

  static byte[] bytes(ByteBuffer bb)
  {
    // Copies only up to the write position, not the whole 512-byte array.
    return Arrays.copyOf(bb.array(), bb.position());
  }

  static byte[] ascii(String value)
  {
    return value.getBytes(StandardCharsets.US_ASCII);
  }

  static byte[] pad(String value, int length)
  {
    // copyOf pads a short string with zero bytes and cuts a long one to the width.
    return Arrays.copyOf(ascii(value), length);
  }

  static byte[] lengthString(String value)
  {
    // One length byte, then the text; the 65-byte buffer holds at most 64 characters, and a longer
    // string overflows it.
    return bytes(ByteBuffer.allocate(65).put((byte)value.length()).put(ascii(value)));
  }


  private void record(Object... call)
  {
    // Varargs box the primitives, so a long argument is recorded as Long and expectations must use
    // 101L, not 101.
    this.calls.add(Arrays.asList(call));
  }

  public void onConnect()
  {
    this.record("onConnect");
  }

  public void onDisconnect(String reason)
  {
    this.record("onDisconnect", reason);
  }

  public void onOrderAck(long eventId, long clientOrderId, long marketOrderId, AckOptions options)
  {
    this.record("onOrderAck", eventId, clientOrderId, marketOrderId, options);
  }

  public void onReplaceAck(long eventId, long clientOrderId, long newOrderId, long newClientOrderId, AckOptions options)
  {
    this.record("onReplaceAck", eventId, clientOrderId, newOrderId, newClientOrderId, options);
  }

  public void onCancelAck(long eventId, long clientOrderId)
  {
    this.record("onCancelAck", eventId, clientOrderId);
  }

  public void onPartialCancelAck(long eventId, long clientOrderId, int cancelledQuantity)
  {
    this.record("onPartialCancelAck", eventId, clientOrderId, cancelledQuantity);
  }

  public void onOrderReject(long eventId, long clientOrderId, String reason)
  {
    this.record("onOrderReject", eventId, clientOrderId, reason);
  }

  public void onReplaceReject(long eventId, long clientOrderId, long newClientOrderId, String reason)
  {
    this.record("onReplaceReject", eventId, clientOrderId, newClientOrderId, reason);
  }

  public void onCancelReject(long eventId, long clientOrderId, String reason)
  {
    this.record("onCancelReject", eventId, clientOrderId, reason);
  }

  public void onFill(long eventId, long clientOrderId, Side side, byte flags, long price, int quantity, int leavesQuantity, Date transactionTime, String route, FillOptions options)
  {
    this.record("onFill", eventId, clientOrderId, side, flags, price, quantity, leavesQuantity, transactionTime, route, options);
  }

  public void onBust(long eventId, long clientOrderId, Side side, long price, int quantity, int leavesQuantity, Date transactionTime, String route, FillOptions options)
  {
    this.record("onBust", eventId, clientOrderId, side, price, quantity, leavesQuantity, transactionTime, route, options);
  }

  public void onCorrect(long eventId, long clientOrderId, Side side, long price, int quantity, int leavesQuantity, Date transactionTime, String route, FillOptions options)
  {
    this.record("onCorrect", eventId, clientOrderId, side, price, quantity, leavesQuantity, transactionTime, route, options);
  }

  public void onUSOptionsFill(long eventId, long clientOrderId, Side side, byte flags, long price, int quantity, int leavesQuantity, Date transactionTime, USOptionsSymbol symbol, FillOptions options)
  {
    // Symbols are recorded as strings so tests can compare them with a literal like "SPY
    // 270319C00450000".
    this.record("onUSOptionsFill", eventId, clientOrderId, side, flags, price, quantity, leavesQuantity, transactionTime, symbol.toString(), options);
  }

  public void onUSOptionsBust(long eventId, long clientOrderId, Side side, long price, int quantity, int leavesQuantity, Date transactionTime, USOptionsSymbol symbol, FillOptions options)
  {
    this.record("onUSOptionsBust", eventId, clientOrderId, side, price, quantity, leavesQuantity, transactionTime, symbol.toString(), options);
  }

  public void onUSOptionsCorrect(long eventId, long clientOrderId, Side side, long price, int quantity, int leavesQuantity, Date transactionTime, USOptionsSymbol symbol, FillOptions options)
  {
    this.record("onUSOptionsCorrect", eventId, clientOrderId, side, price, quantity, leavesQuantity, transactionTime, symbol.toString(), options);
  }

  public void onOrderEcho(long eventId, long clientOrderId, Side side, long price, int quantity, String route, String symbol)
  {
    this.record("onOrderEcho", eventId, clientOrderId, side, price, quantity, route, symbol);
  }

  public void onUSOptionsOrderEcho(long eventId, long clientOrderId, Side side, long price, int quantity, PositionEffect positionEffect, String route, USOptionsSymbol symbol)
  {
    this.record("onUSOptionsOrderEcho", eventId, clientOrderId, side, price, quantity, positionEffect, route, symbol.toString());
  }

  public void onReplaceEcho(long eventId, long clientOrderId, long newClientOrderId, long price, int quantity)
  {
    this.record("onReplaceEcho", eventId, clientOrderId, newClientOrderId, price, quantity);
  }
}
