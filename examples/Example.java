/*
 * A short example of the cynonia.trading.api library: it implements Callback, connects, places an
 * equities order, a US-Options order and an algo order, replaces the first, waits for a line on
 * standard input, then cancels all and disconnects.
 *
 * Run after the build: java -cp target/classes examples/Example.java [host] [port] [account] [username] [password]
 */
import cynonia.trading.api.AckOptions;
import cynonia.trading.api.Callback;
import cynonia.trading.api.Client;
import cynonia.trading.api.FillOptions;
import cynonia.trading.api.OrderOptions;
import cynonia.trading.api.PositionEffect;
import cynonia.trading.api.Side;
import cynonia.trading.api.USOptionsSymbol;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

/**
 * Implements every Callback method by printing the event name and its values, and keeps two
 * latches so main can block until the session is either up or gone.
 */
public class Example implements Callback
{
  /**
   * Released by onConnect and also by onDisconnect, so main's first await returns on either
   * outcome instead of hanging when the login fails or the host cannot be reached.
   */
  private final CountDownLatch connected = new CountDownLatch(1);
  /**
   * Released only by onDisconnect; main reads its count right after connected opens to tell a
   * failed start from a good one, and awaits it at the end so the program exits only after the
   * session reports its end.
   */
  private final CountDownLatch disconnected = new CountDownLatch(1);

  public static void main(String[] args) throws Exception
  {
    String host = args.length > 0 ? args[0] : "localhost";
    // With no second argument Client.DEFAULT_PORT is used; a non-numeric one makes parseInt throw
    // from main before any Client exists.
    int port = args.length > 1 ? Integer.parseInt(args[1]) : Client.DEFAULT_PORT;
    String account = args.length > 2 ? args[2] : "ACCT";
    String username = args.length > 3 ? args[3] : "user";
    String password = args.length > 4 ? args[4] : "pass";

    Example example = new Example();
    // The -1 asks for no event recovery and true turns on cancel-on-disconnect, matching the login
    // frames the session tests expect for these values; the constructor reports failure through
    // onDisconnect rather than by throwing.
    Client client = new Client(example, host, port, account, username, password, -1, true);
    example.connected.await();
    // A zero count here means onDisconnect already fired, for example on a login reject, so main
    // returns without placing anything.
    if (example.disconnected.getCount() == 0)
      return;

    // The first call that throws skips the rest of the block: IllegalArgumentException comes from
    // the argument checks before any bytes are sent, NotConnectedException when the session is not
    // logged in.
    try
    {
      client.place(1, 100, 123400, Side.BUY, "AAPL", "ROUTE", new OrderOptions().setClientData1("example"));
      // The price is written as a multiple of Client.PRICE_SCALE rather than a raw integer like
      // 123400 above; a US-Options order must carry a position effect other than NONE.
      client.placeUSOptions(2, 5, 2 * Client.PRICE_SCALE, Side.SELL, PositionEffect.OPEN, USOptionsSymbol.fromString("AAPL  271217C00150000"), "ROUTE");
      // MARKET_PRICE is accepted when placing, and the order tests show an algo sends it as a
      // price of 0.
      client.placeAlgo(3, 1000, Client.MARKET_PRICE, Side.BUY, "MSFT", "ROUTE", "VWAP");
      // Replaces order 1 under the new client order id 4 with quantity 200; SAME_PRICE keeps the
      // price, whereas MARKET_PRICE would be rejected for a replace.
      client.replace(4, 1, 200, Client.SAME_PRICE);
    }
    catch (IllegalArgumentException | Client.NotConnectedException ex)
    {
      System.out.println("call failed: " + ex);
    }

    System.out.println("Type fill, bust or correct at the stand-in's console now; press Enter here to cancel all and disconnect.");
    // Blocks main so that fills and other events can arrive and print meanwhile; end of input also
    // returns, as null, and moves on to the cancel.
    new BufferedReader(new InputStreamReader(System.in)).readLine();

    try
    {
      // If the session has already dropped this throws NotConnectedException, and disconnect below
      // still runs.
      client.cancelAll();
    }
    catch (Client.NotConnectedException ex)
    {
      System.out.println("call failed: " + ex);
    }
    client.disconnect();
    // Waits for onDisconnect; when the session had already ended the count is zero and this
    // returns at once.
    example.disconnected.await();
  }


  /**
   * Joins the event name and each value's string form with single spaces; a null value prints as
   * "null".
   */
  private static void print(String event, Object... values)
  {
    StringBuilder line = new StringBuilder(event);
    for (Object value : values)
      line.append(' ').append(value);
    System.out.println(line);
  }

  /**
   * Lists only the ack options that are present, using the has* checks for primitive fields and
   * null checks for strings, e.g. "{ side=SELL }", or "{ }" when none is set.
   */
  private static String set(AckOptions o)
  {
    return "{" + (o.hasConfirmPrice() ? " confirmPrice=" + o.confirmPrice() : "")
        + (o.hasDisplayPrice() ? " displayPrice=" + o.displayPrice() : "")
        + (o.displayPriceAdjusted() ? " displayPriceAdjusted" : "")
        + (o.marketClientOrderId() != null ? " marketClientOrderId=" + o.marketClientOrderId() : "")
        + (o.marketOrderId() != null ? " marketOrderId=" + o.marketOrderId() : "")
        + (o.hasPositionEffect() ? " positionEffect=" + o.positionEffect() : "")
        + (o.hasSide() ? " side=" + o.side() : "") + " }";
  }

  /**
   * Every fill option is an object checked against null, so an empty set prints as "{ }".
   */
  private static String set(FillOptions o)
  {
    return "{" + (o.execId() != null ? " execId=" + o.execId() : "")
        + (o.contraBroker() != null ? " contraBroker=" + o.contraBroker() : "")
        + (o.lastMarket() != null ? " lastMarket=" + o.lastMarket() : "")
        + (o.clientData1() != null ? " clientData1=" + o.clientData1() : "")
        + (o.clientData2() != null ? " clientData2=" + o.clientData2() : "")
        + (o.clientData3() != null ? " clientData3=" + o.clientData3() : "")
        + (o.marketLiquidity() != null ? " marketLiquidity=" + o.marketLiquidity() : "") + " }";
  }


  public void onConnect()
  {
    print("onConnect");
    this.connected.countDown();
  }

  public void onDisconnect(String reason)
  {
    print("onDisconnect", reason);
    this.disconnected.countDown();
    // Also releasing connected lets main's first await return when the login fails; after a normal
    // session it is already zero and this does nothing.
    this.connected.countDown();
  }

  public void onOrderAck(long eventId, long clientOrderId, long marketOrderId, AckOptions options)
  {
    print("onOrderAck", eventId, clientOrderId, marketOrderId, set(options));
  }

  public void onReplaceAck(long eventId, long clientOrderId, long newOrderId, long newClientOrderId, AckOptions options)
  {
    print("onReplaceAck", eventId, clientOrderId, newOrderId, newClientOrderId, set(options));
  }

  public void onCancelAck(long eventId, long clientOrderId)
  {
    print("onCancelAck", eventId, clientOrderId);
  }

  public void onPartialCancelAck(long eventId, long clientOrderId, int cancelledQuantity)
  {
    print("onPartialCancelAck", eventId, clientOrderId, cancelledQuantity);
  }

  public void onOrderReject(long eventId, long clientOrderId, String reason)
  {
    print("onOrderReject", eventId, clientOrderId, reason);
  }

  public void onReplaceReject(long eventId, long clientOrderId, long newClientOrderId, String reason)
  {
    print("onReplaceReject", eventId, clientOrderId, newClientOrderId, reason);
  }

  public void onCancelReject(long eventId, long clientOrderId, String reason)
  {
    print("onCancelReject", eventId, clientOrderId, reason);
  }

  public void onFill(long eventId, long clientOrderId, Side side, byte flags, long price, int quantity, int leavesQuantity, Date transactionTime, String route, FillOptions options)
  {
    // flags is a byte and prints as its signed decimal value.
    print("onFill", eventId, clientOrderId, side, flags, price, quantity, leavesQuantity, transactionTime, route, set(options));
  }

  public void onBust(long eventId, long clientOrderId, Side side, long price, int quantity, int leavesQuantity, Date transactionTime, String route, FillOptions options)
  {
    print("onBust", eventId, clientOrderId, side, price, quantity, leavesQuantity, transactionTime, route, set(options));
  }

  public void onCorrect(long eventId, long clientOrderId, Side side, long price, int quantity, int leavesQuantity, Date transactionTime, String route, FillOptions options)
  {
    print("onCorrect", eventId, clientOrderId, side, price, quantity, leavesQuantity, transactionTime, route, set(options));
  }

  public void onUSOptionsFill(long eventId, long clientOrderId, Side side, byte flags, long price, int quantity, int leavesQuantity, Date transactionTime, USOptionsSymbol symbol, FillOptions options)
  {
    print("onUSOptionsFill", eventId, clientOrderId, side, flags, price, quantity, leavesQuantity, transactionTime, symbol, set(options));
  }

  public void onUSOptionsBust(long eventId, long clientOrderId, Side side, long price, int quantity, int leavesQuantity, Date transactionTime, USOptionsSymbol symbol, FillOptions options)
  {
    print("onUSOptionsBust", eventId, clientOrderId, side, price, quantity, leavesQuantity, transactionTime, symbol, set(options));
  }

  public void onUSOptionsCorrect(long eventId, long clientOrderId, Side side, long price, int quantity, int leavesQuantity, Date transactionTime, USOptionsSymbol symbol, FillOptions options)
  {
    print("onUSOptionsCorrect", eventId, clientOrderId, side, price, quantity, leavesQuantity, transactionTime, symbol, set(options));
  }

  public void onOrderEcho(long eventId, long clientOrderId, Side side, long price, int quantity, String route, String symbol)
  {
    print("onOrderEcho", eventId, clientOrderId, side, price, quantity, route, symbol);
  }

  public void onUSOptionsOrderEcho(long eventId, long clientOrderId, Side side, long price, int quantity, PositionEffect positionEffect, String route, USOptionsSymbol symbol)
  {
    print("onUSOptionsOrderEcho", eventId, clientOrderId, side, price, quantity, positionEffect, route, symbol);
  }

  public void onReplaceEcho(long eventId, long clientOrderId, long newClientOrderId, long price, int quantity)
  {
    print("onReplaceEcho", eventId, clientOrderId, newClientOrderId, price, quantity);
  }
}
