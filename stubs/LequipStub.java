/*
 * A stand-in for the LEQUIP tradeflow server, for local runs only; it is not the real server.
 * It listens on 127.0.0.1, serves one account, and keeps that account's orders and event log in
 * memory for as long as it runs. It speaks the wire format that cynonia.trading.api.Client writes
 * and reads, and its console (standard input) plays the market's side. It does no matching, no
 * price checks and no time-in-force handling.
 *
 * Run:     java stubs/LequipStub.java [port] [account] [username] [password]
 *          (defaults: 7001 ACCT user pass)
 * Console: fill <client-order-id> <quantity> <price>   (also bust and correct; prices x 10,000)
 *          logout <reason>
 */
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LequipStub
{
  private static final String[] EXEC_KINDS = { "fill", "bust", "correct" };

  // all state below is guarded by this lock
  private static final Object lock = new Object();
  private static final List<byte[]> events = new ArrayList<>();
  private static final Map<Long, Order> orders = new LinkedHashMap<>();
  private static final List<Session> sessions = new ArrayList<>();
  private static String account;
  private static String username;
  private static String password;
  private static long nextOrderId = 1;
  private static long nextExecId = 1;
  private static int nextSessionNumber = 1;


  public static void main(String[] args) throws IOException
  {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 7001;
    account = args.length > 1 ? args[1] : "ACCT";
    username = args.length > 2 ? args[2] : "user";
    password = args.length > 3 ? args[3] : "pass";

    ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    log("LEQUIP stand-in listening on " + server.getLocalSocketAddress() + " for account " + account);

    Thread console = new Thread(LequipStub::console);
    console.setDaemon(true);
    console.start();

    while (true)
      new Session(server.accept()).start();
  }


  private static class Order implements Cloneable
  {
    long id;
    long orderId;
    long price;
    boolean options;
    boolean done;
    int side;
    int positionEffect;
    int quantity;
    int filled;
    int leaves;
    int strike;
    int date;
    String route;
    String symbol;
    String[] clientData = new String[3];

    boolean live()
    {
      return !this.done && this.leaves > 0;
    }

    Order copy()
    {
      try
      {
        return (Order)this.clone();
      }
      catch (CloneNotSupportedException ex)
      {
        throw new AssertionError(ex);
      }
    }
  }


  private static class Session extends Thread
  {
    private final int number;
    private final Socket socket;
    private final OutputStream out;
    private boolean loggedIn;
    private boolean cancelOnDisconnect;

    Session(Socket socket) throws IOException
    {
      this.socket = socket;
      this.out = socket.getOutputStream();
      synchronized (lock)
      {
        this.number = nextSessionNumber++;
      }
      log("#" + this.number + " connected from " + socket.getRemoteSocketAddress());
    }

    @Override
    public void run()
    {
      try
      {
        DataInputStream in = new DataInputStream(new BufferedInputStream(this.socket.getInputStream()));
        boolean open = true;
        while (open)
        {
          byte[] body = new byte[in.readUnsignedShort()];
          in.readFully(body);
          synchronized (lock)
          {
            open = this.handle(ByteBuffer.wrap(body));
          }
        }
      }
      catch (IOException | RuntimeException ex)
      {
        log("#" + this.number + " connection ends: " + ex);
      }
      finally
      {
        synchronized (lock)
        {
          sessions.remove(this);
          this.close();
          log("#" + this.number + " closed");
          if (this.loggedIn && this.cancelOnDisconnect)
            cancelAll();
        }
      }
    }

    void send(String what, byte[] frame)
    {
      log("send #" + this.number + " " + what);
      try
      {
        this.out.write(frame);
        this.out.flush();
      }
      catch (IOException ex)
      {
        log("#" + this.number + " write failed: " + ex);
        this.close();
      }
    }

    void close()
    {
      try
      {
        this.socket.close();
      }
      catch (IOException ex)
      {
      }
    }

    void recv(String what)
    {
      log("recv #" + this.number + " " + what);
    }

    // returns false when the session is to be closed
    private boolean handle(ByteBuffer bb)
    {
      byte type = bb.get();
      if (!this.loggedIn && type != 1)
      {
        this.recv("message type " + type + " before login");
        this.send("login reject, reason 3", frame(message(6).put((byte)3)));
        return false;
      }

      switch (type)
      {
        case 1:
          return this.login(bb);

        case 2:
          this.recv("heartbeat");
          this.send("heartbeat reply, next event " + (events.size() + 1), frame(message(3).putLong(events.size() + 1)));
          return true;

        case 4:
          {
            String reason = rest(bb);
            this.recv("logout: " + reason);
            this.send("logout: " + reason, frame(ascii(message(4), reason)));
            return false;
          }

        case 7:
        case 18:
          this.newOrder(bb, type == 18);
          return true;

        case 9:
        case 19:
          this.replace(bb, type == 19);
          return true;

        case 8:
          {
            long id = bb.getLong();
            this.recv("cancel " + id);
            Order order = orders.get(id);
            if (order == null || !order.live())
            {
              cancelReject(id);
              return true;
            }
            order.done = true;
            event("cancel ack " + id, message(12).putLong(id));
            return true;
          }

        case 24:
          {
            long id = bb.getLong();
            int quantity = bb.getInt();
            this.recv("partial cancel " + id + " by " + quantity);
            Order order = orders.get(id);
            if (order == null || !order.live())
            {
              cancelReject(id);
              return true;
            }
            int cancelled = Math.max(0, Math.min(quantity, order.leaves));
            order.leaves -= cancelled;
            order.done = order.leaves == 0;
            event("partial cancel ack " + id + " cancelled " + cancelled, message(25).putLong(id).putInt(cancelled));
            return true;
          }

        case 10:
          this.recv("cancel all");
          cancelAll();
          return true;

        default:
          this.recv("unknown message type " + type + ", ignored");
          return true;
      }
    }

    private boolean login(ByteBuffer bb)
    {
      byte protocol = bb.get();
      long requested = bb.getLong();
      String loginAccount = padded(bb, 16);
      String loginUsername = padded(bb, 16);
      String loginPassword = padded(bb, 16);
      this.cancelOnDisconnect = bb.get() != 0;
      short apiVersion = bb.getShort();
      this.recv("login account " + loginAccount + " user " + loginUsername + " protocol " + protocol + " api " + apiVersion
          + " requested event " + requested + (this.cancelOnDisconnect ? " cancel-on-disconnect" : ""));

      int reason = 0;
      if (protocol != 2)
        reason = 1;
      else if (apiVersion != 165)
        reason = 4;
      else if (!loginAccount.equals(account) || !loginUsername.equals(username) || !loginPassword.equals(password))
        reason = 2;

      if (reason != 0)
      {
        this.send("login reject, reason " + reason, frame(message(6).put((byte)reason)));
        return false;
      }

      long last = requested == 0 ? events.size() : Math.min(requested - 1, events.size());
      this.send("login accept, last event " + last, frame(message(5).putLong(last)));
      this.loggedIn = true;
      sessions.add(this);
      for (int i = (int)last; i < events.size(); ++i)
        this.send("replay event " + (i + 1), events.get(i));
      return true;
    }

    private void newOrder(ByteBuffer bb, boolean usOptions)
    {
      Order order = new Order();
      order.options = usOptions;
      order.route = padded(bb, 12);
      order.symbol = padded(bb, 6);
      order.id = bb.getLong();
      order.quantity = bb.getInt();
      order.leaves = order.quantity;
      order.price = bb.getInt();
      if (usOptions)
        order.strike = bb.getInt();

      int flags = bb.getInt();
      order.side = (flags >>> 29) & 7;
      if (usOptions)
      {
        order.positionEffect = (flags & 0x80) != 0 ? 2 : 1;
        order.date = (((flags >>> 20) & 0x1F) << 11) | (((flags >>> 16) & 0xF) << 7) | (((flags >>> 9) & 0x3F) << 1) | ((flags >>> 8) & 1);
      }
      String strategy = readOptions(bb, order);
      this.recv((usOptions ? "US-Options order " : "order ") + order.id + " side " + order.side + " " + order.quantity + " " + order.symbol
          + (usOptions ? " strike " + order.strike + " date " + order.date : "") + " @ " + order.price + " route " + order.route
          + (strategy != null ? " strategy " + strategy : ""));

      if (orders.containsKey(order.id))
      {
        event("order reject " + order.id, ascii(message(14).putLong(order.id), "Duplicate client-order-id"));
        return;
      }
      order.orderId = nextOrderId++;
      orders.put(order.id, order);

      ByteBuffer echo;
      if (usOptions)
      {
        echo = message(22).putLong(order.id).put((byte)((order.side << 5) | (order.positionEffect << 3)))
            .putInt(order.quantity).putInt((int)order.price);
        pad(pad(echo, order.route, 12), order.symbol, 6).putShort((short)order.date).putInt(order.strike);
      }
      else
      {
        echo = message(21).putLong(order.id).put((byte)(order.side << 5)).putInt(order.quantity).putInt((int)order.price);
        pad(pad(echo, order.route, 12), order.symbol, 12);
      }
      event("order echo " + order.id, echo);

      ByteBuffer ack = message(11).putLong(order.id).putLong(order.orderId);
      if (usOptions)
        ack.put((byte)12).put((byte)order.positionEffect).put((byte)13).put((byte)order.side);
      event("order ack " + order.id + " order id " + order.orderId, ack);
    }

    private void replace(ByteBuffer bb, boolean usOptions)
    {
      long origId = bb.getLong();
      long newId = bb.getLong();
      int quantity = bb.getInt();
      Order request = new Order();
      request.price = bb.getInt();
      readOptions(bb, request);
      this.recv((usOptions ? "US-Options replace " : "replace ") + origId + " -> " + newId + " quantity " + quantity + " price " + request.price);

      Order orig = orders.get(origId);
      String reason = null;
      if (orig == null || !orig.live())
        reason = "Unknown or closed order";
      else if (orders.containsKey(newId))
        reason = "Duplicate client-order-id";
      if (reason != null)
      {
        event("replace reject " + origId + " -> " + newId, ascii(message(16).putLong(origId).putLong(newId), reason));
        return;
      }

      Order order = orig.copy();
      orig.done = true;
      order.id = newId;
      if (quantity != 0)
        order.quantity = quantity;
      if (request.price != (usOptions ? -1 : 0))
        order.price = request.price;
      order.leaves = Math.max(0, order.quantity - order.filled);
      orders.put(newId, order);

      event("replace echo " + newId, message(23).putLong(newId).putLong(origId).putInt(order.quantity).putInt((int)order.price));
      event("replace ack " + origId + " -> " + newId, message(13).putLong(origId).putLong(order.orderId).putLong(newId));
    }
  }


  // reads an order's options into it; returns the algo strategy, if any
  private static String readOptions(ByteBuffer bb, Order order)
  {
    String strategy = null;
    while (bb.hasRemaining())
    {
      byte type = bb.get();
      switch (type)
      {
        case 0:
          order.symbol = lengthString(bb);
          break;
        case 39:
          order.price = bb.getLong();
          break;
        case 30:
        case 31:
        case 32:
          order.clientData[type - 30] = lengthString(bb);
          break;
        case 33:
          strategy = lengthString(bb);
          break;
        case 1: case 3: case 4: case 5: case 6: case 7: case 18: case 19: case 20: case 22: case 25:
        case 34: case 37: case 40: case 41: case 43:
        case 10: // four flag bytes
          bb.getInt();
          break;
        case 2: case 35: case 36:
          bb.getLong();
          break;
        case 12: case 17: case 23: case 42: case 45:
          bb.get();
          break;
        case 21:
          bb.getShort();
          break;
        case 11: case 14: case 16: case 28: case 44:
        case 8: case 9: case 13: case 15: case 24: case 26: case 27: case 38:
          lengthString(bb);
          break;
        default:
          log("unknown order option " + type + ", rest of the options skipped");
          bb.position(bb.limit());
          break;
      }
    }
    return strategy;
  }

  private static void cancelReject(long id)
  {
    event("cancel reject " + id, ascii(message(15).putLong(id), "Unknown or closed order"));
  }

  private static void cancelAll()
  {
    for (Order order : orders.values())
    {
      if (order.live())
      {
        order.done = true;
        event("cancel ack " + order.id, message(12).putLong(order.id));
      }
    }
  }

  // numbers and stores an event, and sends it to every logged-in session
  private static void event(String what, ByteBuffer message)
  {
    byte[] frame = frame(message);
    events.add(frame);
    if (sessions.isEmpty())
      log("event " + events.size() + " " + what + " (stored; no session logged in)");
    for (Session session : new ArrayList<>(sessions))
      session.send("event " + events.size() + " " + what, frame);
  }


  private static void console()
  {
    try
    {
      BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.US_ASCII));
      String line;
      while ((line = reader.readLine()) != null)
      {
        synchronized (lock)
        {
          command(line.trim());
        }
      }
    }
    catch (IOException ex)
    {
      log("console: " + ex);
    }
    log("console input ended; still serving");
  }

  private static void command(String line)
  {
    if (line.isEmpty())
      return;

    String[] words = line.split("\\s+");
    if (words[0].equals("logout") && words.length > 1)
    {
      String reason = line.substring("logout".length()).trim();
      for (Session session : new ArrayList<>(sessions))
      {
        session.send("logout: " + reason, frame(ascii(message(4), reason)));
        session.close();
      }
      return;
    }

    int kind = Arrays.asList(EXEC_KINDS).indexOf(words[0]);
    try
    {
      if (kind < 0 || words.length != 4)
        throw new NumberFormatException();
      execution(kind, Long.parseLong(words[1]), Integer.parseInt(words[2]), Long.parseLong(words[3]));
    }
    catch (NumberFormatException ex)
    {
      log("error: expected fill|bust|correct <client-order-id> <quantity> <price> or logout <reason>");
    }
  }

  private static void execution(int kind, long id, int quantity, long price)
  {
    Order order = orders.get(id);
    if (order == null)
    {
      log("error: unknown order " + id);
      return;
    }

    if (kind == 0)
    {
      order.leaves = Math.max(0, order.leaves - quantity);
      order.filled += quantity;
    }
    else if (kind == 1)
    {
      order.leaves += quantity;
      order.filled -= quantity;
    }

    ByteBuffer message = message(order.options ? 20 : 17).putLong(order.id).put((byte)order.side).put((byte)0)
        .putInt((int)price).putInt(quantity).putInt(order.leaves).putLong(System.currentTimeMillis());
    if (order.options)
      pad(message, order.symbol, 6).put((byte)kind).putShort((short)order.date).putInt(order.strike);
    else
      pad(message, order.route, 12).put((byte)kind);

    lengthString(message.put((byte)7), Long.toString(nextExecId++));
    for (int i = 0; i < 3; ++i)
    {
      if (order.clientData[i] != null)
        lengthString(message.put((byte)(9 + i)), order.clientData[i]);
    }
    if (price >= 1000000000L)
      message.put((byte)16).putLong(price);

    event(EXEC_KINDS[kind] + " " + id + " " + quantity + " @ " + price + ", leaves " + order.leaves, message);
  }


  private static void log(String line)
  {
    System.out.println(line);
  }

  private static ByteBuffer message(int type)
  {
    return ByteBuffer.allocate(1024).putShort((short)0).put((byte)type);
  }

  private static byte[] frame(ByteBuffer message)
  {
    message.putShort(0, (short)(message.position() - 2));
    return Arrays.copyOf(message.array(), message.position());
  }

  private static ByteBuffer ascii(ByteBuffer bb, String value)
  {
    return bb.put(value.getBytes(StandardCharsets.US_ASCII));
  }

  private static ByteBuffer pad(ByteBuffer bb, String value, int length)
  {
    byte[] bytes = Arrays.copyOf(value.getBytes(StandardCharsets.US_ASCII), length);
    return bb.put(bytes);
  }

  private static ByteBuffer lengthString(ByteBuffer bb, String value)
  {
    return ascii(bb.put((byte)value.length()), value);
  }

  private static String lengthString(ByteBuffer bb)
  {
    byte[] bytes = new byte[bb.get() & 0xFF];
    bb.get(bytes);
    return new String(bytes, StandardCharsets.US_ASCII);
  }

  private static String padded(ByteBuffer bb, int length)
  {
    byte[] bytes = new byte[length];
    bb.get(bytes);
    int end = 0;
    while (end < length && bytes[end] != 0)
      ++end;
    return new String(bytes, 0, end, StandardCharsets.US_ASCII);
  }

  private static String rest(ByteBuffer bb)
  {
    byte[] bytes = new byte[bb.remaining()];
    bb.get(bytes);
    return new String(bytes, StandardCharsets.US_ASCII);
  }
}
