/*
 * Logs a Client in through TestPeer, calls each place, replace and cancel method, and compares the
 * frame the Client writes byte for byte with one built by hand. Expected frames start at the type
 * byte because TestPeer.read strips the length. Each flag int is assembled from hex masks named by
 * the comment above it, and option fields follow the fixed part as a tag byte and its value.
 */
package cynonia.trading.api;

import static cynonia.trading.api.TestPeer.body;
import static cynonia.trading.api.TestPeer.bytes;
import static cynonia.trading.api.TestPeer.lengthString;
import static cynonia.trading.api.TestPeer.pad;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Date;
import org.junit.jupiter.api.Test;

/** The frames that placing, replacing and cancelling send. */
class ClientOrderTest
{
  /**
   * Above Integer.MAX_VALUE, so the 4-byte price slot gets a truncated value and tag 39 carries
   * the full long.
   */
  private static final long LARGE_PRICE = 5_000_000_000L;

  @Test
  void placeSendsOrderWithLongSymbolLargePriceFlagsAndOptions() throws Exception
  {
    try (TestPeer peer = new TestPeer())
    {
      peer.login(0).place(5, 100, LARGE_PRICE, Side.SELL_SHORT, "LONGSYMBOL12", "ROUTE", new OrderOptions()
          .setTimeInForce(TimeInForce.IOC).setPegType(PegType.PRICE_IMPROVED_MIDPOINT).setWashTradePrevention(WashTradePrevention.BOTH)
          .setPostOnly().setPegDifference(-5).setMaxFloor(10)
          .setRoutingInstructions(new RoutingInstructions(RoutingInstructions.Market.NYSE, "ri"))
          .setPegOffsets(0, 50).setClientData1("cd1"));

      // side 2 << 29, time-in-force 2 << 25, peg 7 as (7 & 3) << 23 and (7 >> 2) << 13, post-only, wash-trade 3 << 10
      int flags = 0x40000000 | 0x04000000 | 0x01800000 | 0x00100000 | 0x00002000 | 0x00000C00;
      // A 12-character symbol does not fit the six-byte symbol slot, so that slot stays zero and
      // the symbol goes in tag 0 as a length-prefixed string; the truncated price is sent as
      // (int)LARGE_PRICE, with tag 39 last holding the real value.
      assertArrayEquals(bytes(body(7).put(pad("ROUTE", 12)).put(new byte[6]).putLong(5).putInt(100).putInt((int)LARGE_PRICE).putInt(flags)
          .put((byte)0).put(lengthString("LONGSYMBOL12"))
          .put((byte)3).putInt(-5)
          .put((byte)4).putInt(10)
          .put((byte)24).put(lengthString("ri"))
          .put((byte)21).put((byte)0).put((byte)50)
          .put((byte)30).put(lengthString("cd1"))
          .put((byte)39).putLong(LARGE_PRICE)), peer.read());
    }
  }

  @Test
  void placeUSOptionsSendsStrikeDateCallCloseAndMarketPriceAsMinusOne() throws Exception
  {
    try (TestPeer peer = new TestPeer())
    {
      peer.login(0).placeUSOptions(6, 5, Client.MARKET_PRICE, Side.SELL, PositionEffect.CLOSE, USOptionsSymbol.fromString("SPY   270319C00450000"),
          "ROUTE", new USOptionsOrderOptions().setAllOrNone().setCustomerType(CustomerType.PROFESSIONAL));

      // side 1 << 29, day 19 << 20, month 3 << 16, year 27 << 9, call, close, all-or-none
      int flags = 0x20000000 | 0x01300000 | 0x00030000 | 0x00003600 | 0x100 | 0x80 | 0x08;
      // The strike has its own int, MARKET_PRICE goes out as -1, and the expiry date, call, close
      // and all-or-none all sit in the flags, leaving only customer type as an option, tag 23.
      assertArrayEquals(bytes(body(18).put(pad("ROUTE", 12)).put(pad("SPY", 6)).putLong(6).putInt(5).putInt(-1).putInt(450000).putInt(flags)
          .put((byte)23).put((byte)8)), peer.read());
    }
  }

  @Test
  void placeAlgoSendsStrategyAndAlgoOptions() throws Exception
  {
    try (TestPeer peer = new TestPeer())
    {
      peer.login(0).placeAlgo(8, 1000, Client.MARKET_PRICE, Side.BUY, "MSFT", "ROUTE", "VWAP", new AlgoOrderOptions()
          .setTimeInForce(TimeInForce.AT_THE_CLOSE).setInvisible().setStartTime(new Date(1000)).setAggression(3)
          .setQuickstart(QuickstartSetting.ENABLE).setSweepType(SweepType.ISO));

      // time-in-force 5 << 25, invisible
      int flags = 0x0A000000 | 0x00200000;
      // MSFT fits the six-byte slot so no tag 0 is needed, and for an algo MARKET_PRICE goes out
      // as 0; the strategy comes first as tag 33, then start time as epoch milliseconds,
      // aggression, quickstart 2 for ENABLE and sweep type 2 for ISO.
      assertArrayEquals(bytes(body(7).put(pad("ROUTE", 12)).put(pad("MSFT", 6)).putLong(8).putInt(1000).putInt(0).putInt(flags)
          .put((byte)33).put(lengthString("VWAP"))
          .put((byte)35).putLong(1000)
          .put((byte)34).putInt(3)
          .put((byte)42).put((byte)2)
          .put((byte)45).put((byte)2)), peer.read());
    }
  }

  @Test
  void placeUSOptionsAlgoSendsStrategyAfterFlags() throws Exception
  {
    try (TestPeer peer = new TestPeer())
    {
      peer.login(0).placeUSOptionsAlgo(9, 3, 12345, Side.BUY, PositionEffect.OPEN, USOptionsSymbol.fromString("SPY   270319P00450000"),
          "ROUTE", "ALGO", new USOptionsAlgoOrderOptions().setTimeInForce(TimeInForce.IOC).setMaxFloor(5));

      // time-in-force 2 << 25, day 19 << 20, month 3 << 16, year 27 << 9; a put to open
      int flags = 0x04000000 | 0x01300000 | 0x00030000 | 0x00003600;
      // No 0x100 or 0x80 bit means a put to open, and the strategy tag precedes the max-floor
      // option.
      assertArrayEquals(bytes(body(18).put(pad("ROUTE", 12)).put(pad("SPY", 6)).putLong(9).putInt(3).putInt(12345).putInt(450000).putInt(flags)
          .put((byte)33).put(lengthString("ALGO"))
          .put((byte)4).putInt(5)), peer.read());
    }
  }

  @Test
  void replacesSendSameQuantityAndSamePriceEncodingsAndOptions() throws Exception
  {
    try (TestPeer peer = new TestPeer())
    {
      Client client = peer.login(0);

      // The first argument is the new client order id and the second the order being replaced; the
      // frame writes them the other way round.
      client.replace(2, 1, Client.SAME_QUANTITY, LARGE_PRICE, new ReplaceOptions().setMinQuantity(10));
      // SAME_QUANTITY goes out as 0, and the large price is again truncated in the slot and
      // repeated whole in tag 39 after min-quantity tag 5.
      assertArrayEquals(bytes(body(9).putLong(1).putLong(2).putInt(0).putInt((int)LARGE_PRICE)
          .put((byte)5).putInt(10)
          .put((byte)39).putLong(LARGE_PRICE)), peer.read());

      client.replaceUSOptions(3, 2, 7, Client.SAME_PRICE);
      // For a US-Options replace SAME_PRICE goes out as -1 rather than 0.
      assertArrayEquals(bytes(body(19).putLong(2).putLong(3).putInt(7).putInt(-1)), peer.read());

      client.replaceAlgo(4, 3, Client.SAME_QUANTITY, Client.SAME_PRICE, new AlgoReplaceOptions().setEndTime(new Date(2000))
          .setQuickstart(QuickstartSetting.DISABLE));
      // For an algo replace both sentinels go out as 0; end time uses tag 36 and quickstart
      // DISABLE is 1.
      assertArrayEquals(bytes(body(9).putLong(3).putLong(4).putInt(0).putInt(0)
          .put((byte)36).putLong(2000)
          .put((byte)42).put((byte)1)), peer.read());

      client.replaceUSOptionsAlgo(5, 4, 8, 20000, new USOptionsAlgoReplaceOptions().setStartTime(new Date(3000)));
      assertArrayEquals(bytes(body(19).putLong(4).putLong(5).putInt(8).putInt(20000)
          .put((byte)35).putLong(3000)), peer.read());
    }
  }

  @Test
  void cancelPartialCancelAndCancelAllFrames() throws Exception
  {
    try (TestPeer peer = new TestPeer())
    {
      Client client = peer.login(0);
      client.cancel(11);
      // Cancel is type 8 with the id, partial cancel type 24 with the id and quantity, and
      // cancel-all a lone type byte 10.
      assertArrayEquals(bytes(body(8).putLong(11)), peer.read());
      client.partialCancel(12, 30);
      assertArrayEquals(bytes(body(24).putLong(12).putInt(30)), peer.read());
      client.cancelAll();
      assertArrayEquals(new byte[] { 10 }, peer.read());
    }
  }
}
