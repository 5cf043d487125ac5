/*
 * Sends hand-built server frames through TestPeer to a logged-in Client and checks which Callback
 * method fires and with which arguments. Each frame is a type byte followed by big-endian fields
 * in the order the decoder reads them, and TestPeer.send fills in the length. Event ids count up
 * by one from the id in the login accept, and a type-3 frame restarts the count at its own value.
 * Ack and fill options follow the fixed fields as a tag byte and then a value.
 */
package cynonia.trading.api;

import static cynonia.trading.api.TestPeer.ascii;
import static cynonia.trading.api.TestPeer.lengthString;
import static cynonia.trading.api.TestPeer.message;
import static cynonia.trading.api.TestPeer.pad;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.ByteBuffer;
import java.util.Date;
import org.junit.jupiter.api.Test;

/** The server's events, each delivered to its Callback method with its values under the declared names. */
class ClientEventTest
{
  /**
   * Too big for an int, so it can only travel in an 8-byte option field, never in the 4-byte price
   * slot.
   */
  private static final long LARGE_PRICE = 5_000_000_000L;
  private static final Date TIME = new Date(1234567);
  // day 19 << 11, month 3 << 7, year 27 << 1, call
  private static final short EXPIRATION = (short)((19 << 11) | (3 << 7) | (27 << 1) | 1);
  /**
   * The string the Client gives for root SPY, strike 450000 and EXPIRATION; TestPeer records
   * US-Options symbols through toString, so expectations compare against it.
   */
  private static final String SYMBOL = "SPY   270319C00450000";

  @Test
  void orderEventsAreNumberedFromLoginAcceptAndFromEventNotice() throws Exception
  {
    try (TestPeer peer = new TestPeer())
    {
      // The accept carries 100, so the first event below is numbered 101.
      peer.login(100);

      // The flags byte holds side 2 in its top three bits, which the expectation shows decoding to
      // SELL_SHORT; a 12-character symbol fills its 12-byte slot with no padding.
      peer.send(message(21).putLong(7).put((byte)(2 << 5)).putInt(100).putInt(123400).put(pad("ROUTE", 12)).put(pad("LONGSYMBOL12", 12)));
      peer.expect("onOrderEcho", 101L, 7L, Side.SELL_SHORT, 123400L, 100, "ROUTE", "LONGSYMBOL12");

      // Ack option tags 2, 14 and 13 carry a length-prefixed string, a long and a byte, which the
      // assertions map to marketClientOrderId, confirmPrice and side.
      peer.send(message(11).putLong(7).putLong(99).put((byte)2).put(lengthString("MC1")).put((byte)14).putLong(LARGE_PRICE).put((byte)13).put((byte)1));
      // Index 4 is the options argument, after the method name and the three ids.
      AckOptions ack = (AckOptions)peer.expect("onOrderAck", 102L, 7L, 99L).get(4);
      assertEquals("MC1", ack.marketClientOrderId());
      assertEquals(LARGE_PRICE, ack.confirmPrice());
      assertEquals(Side.SELL, ack.side());
      assertFalse(ack.hasPositionEffect());

      peer.send(message(23).putLong(8).putLong(7).putInt(50).putInt(123500));
      peer.expect("onReplaceEcho", 103L, 7L, 8L, 123500L, 50);

      peer.send(message(13).putLong(7).putLong(99).putLong(8));
      // A frame with no option bytes gives options equal to AckOptions.empty.
      peer.expect("onReplaceAck", 104L, 7L, 99L, 8L, AckOptions.empty);

      // Fires no callback; it only sets the next event id, so the cancel ack is numbered 200 and
      // later events follow on from it.
      peer.send(message(3).putLong(200));
      peer.send(message(12).putLong(8));
      peer.expect("onCancelAck", 200L, 8L);

      peer.send(message(25).putLong(8).putInt(30));
      peer.expect("onPartialCancelAck", 201L, 8L, 30);

      // A reject reason is the rest of the frame as raw ASCII with no length prefix.
      peer.send(message(14).putLong(9).put(ascii("dup")));
      peer.expect("onOrderReject", 202L, 9L, "dup");

      peer.send(message(16).putLong(8).putLong(10).put(ascii("closed")));
      peer.expect("onReplaceReject", 203L, 8L, 10L, "closed");

      peer.send(message(15).putLong(10).put(ascii("unknown")));
      peer.expect("onCancelReject", 204L, 10L, "unknown");
    }
  }

  @Test
  void equitiesFillBustAndCorrect() throws Exception
  {
    try (TestPeer peer = new TestPeer())
    {
      peer.login(0);

      // After the route comes a kind byte, 0 for a fill here, 1 for a bust and 2 for a correct
      // below, then fill option tags 7 and 9 for execId and clientData1.
      peer.send(execution(17, 123400, 200).put(pad("ROUTE", 12)).put((byte)0).put((byte)7).put(lengthString("E1")).put((byte)9).put(lengthString("cd1")));
      // Index 10 is the FillOptions argument, after the name and nine values.
      FillOptions fill = (FillOptions)peer.expect("onFill", 1L, 8L, Side.SELL, (byte)5, 123400L, 100, 200, TIME, "ROUTE").get(10);
      assertEquals("E1", fill.execId());
      assertEquals("cd1", fill.clientData1());
      assertNull(fill.clientData2());

      // a big price in fill option 16 wins over the int price
      peer.send(execution(17, 1, 300).put(pad("ROUTE", 12)).put((byte)1).put((byte)16).putLong(LARGE_PRICE));
      // The int price of 1 in the frame never reaches the callback.
      peer.expect("onBust", 2L, 8L, Side.SELL, LARGE_PRICE, 100, 300, TIME, "ROUTE");

      peer.send(execution(17, 123000, 200).put(pad("ROUTE", 12)).put((byte)2));
      peer.expect("onCorrect", 3L, 8L, Side.SELL, 123000L, 100, 200, TIME, "ROUTE", FillOptions.empty);
    }
  }

  @Test
  void usOptionsEchoFillBustAndCorrect() throws Exception
  {
    try (TestPeer peer = new TestPeer())
    {
      peer.login(0);

      // The flags byte packs side 1 in the top three bits and position effect 2 at bit 3, decoded
      // as SELL and CLOSE; a price of -1 arrives as Client.MARKET_PRICE.
      peer.send(message(22).putLong(6).put((byte)((1 << 5) | (2 << 3))).putInt(5).putInt(-1).put(pad("ROUTE", 12)).put(pad("SPY", 6))
          .putShort(EXPIRATION).putInt(450000));
      peer.expect("onUSOptionsOrderEcho", 1L, 6L, Side.SELL, Client.MARKET_PRICE, 5, PositionEffect.CLOSE, "ROUTE", SYMBOL);

      peer.send(usOptionsExecution(0).put((byte)7).put(lengthString("E2")));
      // Price 20000 comes straight from the int field since no big-price option is sent.
      FillOptions fill = (FillOptions)peer.expect("onUSOptionsFill", 2L, 8L, Side.SELL, (byte)5, 20000L, 100, 3, TIME, SYMBOL).get(10);
      assertEquals("E2", fill.execId());

      peer.send(usOptionsExecution(1));
      peer.expect("onUSOptionsBust", 3L, 8L, Side.SELL, 20000L, 100, 3, TIME, SYMBOL, FillOptions.empty);

      peer.send(usOptionsExecution(2));
      peer.expect("onUSOptionsCorrect", 4L, 8L, Side.SELL, 20000L, 100, 3, TIME, SYMBOL, FillOptions.empty);
    }
  }

  // an execution of 100 on order 8, a sell, with flags 5, up to its route or underlying
  private static ByteBuffer execution(int type, int price, int leaves)
  {
    // Fields in order: client order id, side byte, flags byte, price, quantity, leaves and
    // transaction time in epoch milliseconds.
    return message(type).putLong(8).put((byte)1).put((byte)5).putInt(price).putInt(100).putInt(leaves).putLong(TIME.getTime());
  }

  private static ByteBuffer usOptionsExecution(int kind)
  {
    // US-Options executions use type 20 and, instead of a route, a 6-byte padded underlying, the
    // kind byte, the packed expiration and the strike.
    return execution(20, 20000, 3).put(pad("SPY", 6)).put((byte)kind).putShort(EXPIRATION).putInt(450000);
  }
}
