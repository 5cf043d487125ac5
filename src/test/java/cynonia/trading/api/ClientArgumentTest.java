package cynonia.trading.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Date;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** The argument checks of place* and replace*, which throw before anything is sent. */
class ClientArgumentTest
{
  private static final USOptionsSymbol SYMBOL = USOptionsSymbol.fromString("SPY   270319C00450000");

  private TestPeer peer;
  private Client client;

  @BeforeEach
  void connect() throws Exception
  {
    this.peer = new TestPeer();
    this.peer.connect(-1, false);
    this.client = this.peer.client;
  }

  @AfterEach
  void close() throws Exception
  {
    this.peer.close();
  }

  private static void assertRejected(String message, Executable call)
  {
    assertEquals(message, assertThrows(IllegalArgumentException.class, call).getMessage());
  }

  @Test
  void quantityAndPriceRules()
  {
    assertRejected("Quantity must be positive", () -> this.client.place(1, 0, 10000, Side.BUY, "AAPL", "ROUTE"));
    assertRejected("Same-quantity only valid for replaces", () -> this.client.place(1, Client.SAME_QUANTITY, 10000, Side.BUY, "AAPL", "ROUTE"));
    assertRejected("Price must be positive", () -> this.client.place(1, 100, 0, Side.BUY, "AAPL", "ROUTE"));
    assertRejected("Same-price only valid for replaces", () -> this.client.placeAlgo(1, 100, Client.SAME_PRICE, Side.BUY, "AAPL", "ROUTE", "VWAP"));
    assertRejected("Price exceeds maximum allowed", () -> this.client.place(1, 100, 100000000001L, Side.BUY, "AAPL", "ROUTE"));
    assertRejected("Price must be positive", () -> this.client.placeUSOptions(1, 1, -1, Side.BUY, PositionEffect.OPEN, SYMBOL, "ROUTE"));
    assertRejected("Same-quantity only valid for replaces",
        () -> this.client.placeUSOptionsAlgo(1, Client.SAME_QUANTITY, 100, Side.BUY, PositionEffect.OPEN, SYMBOL, "ROUTE", "ALGO"));

    assertRejected("Unable to change order to a market order", () -> this.client.replace(2, 1, 100, Client.MARKET_PRICE));
    assertRejected("Quantity must be positive", () -> this.client.replaceAlgo(2, 1, -1, Client.SAME_PRICE));
    assertRejected("Price cannot be negative", () -> this.client.replaceUSOptions(2, 1, Client.SAME_QUANTITY, -1));
    assertRejected("Price must be positive", () -> this.client.replaceUSOptionsAlgo(2, 1, Client.SAME_QUANTITY, 0));
    assertRejected("Price exceeds maximum allowed", () -> this.client.replace(2, 1, Client.SAME_QUANTITY, 100000000001L));
  }

  @Test
  void symbolRouteStrategyAndCharacterRules()
  {
    assertRejected("Symbol must be non-empty", () -> this.client.place(1, 100, 10000, Side.BUY, "", "ROUTE"));
    assertRejected("Symbol length exceeds maximum of 12", () -> this.client.place(1, 100, 10000, Side.BUY, "LONGSYMBOL123", "ROUTE"));
    assertRejected("Route must be non-empty", () -> this.client.placeAlgo(1, 100, 10000, Side.BUY, "AAPL", "", "VWAP"));
    assertRejected("Route length exceeds maximum of 12", () -> this.client.placeUSOptions(1, 1, 100, Side.BUY, PositionEffect.OPEN, SYMBOL, "ROUTE67890123"));
    assertRejected("Strategy must be non-empty", () -> this.client.placeAlgo(1, 100, 10000, Side.BUY, "AAPL", "ROUTE", ""));
    assertRejected("Strategy length exceeds maximum of 64",
        () -> this.client.placeUSOptionsAlgo(1, 1, 100, Side.BUY, PositionEffect.OPEN, SYMBOL, "ROUTE", "S".repeat(65)));
    assertRejected("String contains invalid character", () -> this.client.place(1, 100, 10000, Side.BUY, "AAPL", "RO\u0001"));
  }

  @Test
  void sideAndPositionEffectRulesForUSOptions()
  {
    assertRejected("Side invalid for US-Options", () -> this.client.placeUSOptions(1, 1, 100, Side.SELL_SHORT, PositionEffect.OPEN, SYMBOL, "ROUTE"));
    assertRejected("Invalid position-effect", () -> this.client.placeUSOptions(1, 1, 100, Side.BUY, PositionEffect.NONE, SYMBOL, "ROUTE"));
    assertRejected("Invalid position-effect", () -> this.client.placeUSOptionsAlgo(1, 1, 100, Side.BUY, PositionEffect.NONE, SYMBOL, "ROUTE", "ALGO"));
  }

  @Test
  void timeInForceExpireTimeAndTimeInMarketCombinations()
  {
    Date expire = new Date(1000);
    assertRejected("TIF of time-in-market requires time-in-market option set",
        () -> this.place(new OrderOptions().setTimeInForce(TimeInForce.TIME_IN_MARKET)));
    assertRejected("Cannot specify expire-time with a TIF of time-in-market",
        () -> this.place(new OrderOptions().setTimeInForce(TimeInForce.TIME_IN_MARKET).setTimeInMarket(60).setExpireTime(expire)));
    assertRejected("TIF of GTD requires expire-time option set",
        () -> this.place(new OrderOptions().setTimeInForce(TimeInForce.GOOD_TILL_DATE)));
    assertRejected("Cannot specify time-in-market with a TIF of GTD",
        () -> this.place(new OrderOptions().setTimeInForce(TimeInForce.GOOD_TILL_DATE).setExpireTime(expire).setTimeInMarket(60)));
    assertRejected("Cannot specify time-in-market without TIF of time-in-market", () -> this.place(new OrderOptions().setTimeInMarket(60)));
    assertRejected("Cannot specify expire-time without TIF of GTD", () -> this.place(new OrderOptions().setExpireTime(expire)));

    assertRejected("TIF of GTD requires expire-time option set", () -> this.client.placeUSOptions(1, 1, 100, Side.BUY, PositionEffect.OPEN, SYMBOL,
        "ROUTE", new USOptionsOrderOptions().setTimeInForce(TimeInForce.GOOD_TILL_DATE)));
    assertRejected("Cannot specify expire-time without TIF of GTD", () -> this.client.placeUSOptions(1, 1, 100, Side.BUY, PositionEffect.OPEN, SYMBOL,
        "ROUTE", new USOptionsOrderOptions().setExpireTime(expire)));
  }

  @Test
  void pegAndOffsetRules()
  {
    assertRejected("Peg-difference cannot be specified on non-pegged orders", () -> this.place(new OrderOptions().setPegDifference(5)));
    assertRejected("Peg-difference cannot be specified on non-pegged orders",
        () -> this.client.placeAlgo(1, 100, 10000, Side.BUY, "AAPL", "ROUTE", "VWAP", new AlgoOrderOptions().setPegDifference(5)));
    assertRejected("Retail price offset and discretion-offset must be equal if specified",
        () -> this.place(new OrderOptions().setDiscretionOffset(1).setRetailPriceOffset(2)));
    assertRejected("Cannot specify short-sale affirm long-quantity without affirming sale",
        () -> this.place(new OrderOptions().setShortSaleAffirmLongQuantity(10)));
  }

  @Test
  void optionSettersRejectValuesInvalidForTheirProduct()
  {
    assertRejected("Time-In-Force value invalid for US-Equities", () -> new OrderOptions().setTimeInForce(TimeInForce.FILL_OR_KILL));
    assertRejected("Time-In-Force value invalid for US-Options", () -> new USOptionsOrderOptions().setTimeInForce(TimeInForce.EXTENDED_DAY));
    assertRejected("Time-In-Force value invalid for Algo", () -> new AlgoOrderOptions().setTimeInForce(TimeInForce.TIME_IN_MARKET));
    assertRejected("Time-In-Force value invalid for US-Options Algo", () -> new USOptionsAlgoOrderOptions().setTimeInForce(TimeInForce.GOOD_TILL_DATE));
    assertRejected("Routing-instructions invalid for US-Equities",
        () -> new OrderOptions().setRoutingInstructions(new RoutingInstructions(RoutingInstructions.Market.SUSQUEHANNA, "ri")));
    assertRejected("Peg offsets must be between 0 and 100", () -> new OrderOptions().setPegOffsets(0, 101));
  }

  private void place(OrderOptions options) throws Exception
  {
    this.client.place(1, 100, 10000, Side.BUY, "AAPL", "ROUTE", options);
  }
}
