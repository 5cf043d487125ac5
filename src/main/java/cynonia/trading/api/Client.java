package cynonia.trading.api;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.util.Calendar;
import java.util.Date;

/**
 * Connect and send orders to LEQUIP. It's that simple. Provide a Callback implementation to be notified of received messages.
 */
public class Client
{
  /**
   * Default port to use if none is specified.
   */
  public static final int DEFAULT_PORT = 7001;
  
  
  /**
   * Price constant to use as a sentinel value for replaces to denote that the price should not be changed.
   */
  public static final long SAME_PRICE = Long.MIN_VALUE + 1;
  
  /**
   * Price constant to use as a sentinel value for placing market orders.
   */
  public static final long MARKET_PRICE = Long.MIN_VALUE;
  
  /**
   * Scaling factor on all prices.
   */
  public static final int PRICE_SCALE = 10000;
  
  
  
  /**
   * Quantity constant to use as a sentinel value for replaces to denote that the quantity should not be changed.
   */
  public static final int SAME_QUANTITY = Integer.MIN_VALUE;
  
  /**
   * Represents the current event in certain interfaces.
   */
  public static final long CURRENT_EVENT = Long.MIN_VALUE;

  /**
   * Scaling factor on all percents.
   */
  public static final int PERCENT_SCALE = 100;
  
  
  /**
   * Maximum allowed order price.
   */
  private static final long MAX_PRICE = 100000000000L;
  
  /**
   * Threshold for prices large enough to necessitate the use of big-price.
   */
  private static final long LARGE_PRICE_THRESHOLD = 1000000000L;
  
  
  
  
  /**
   * Thrown indicating the Client is not currently connected and cannot send data.
   */
  public static class NotConnectedException extends Exception
  {
    // no-op
  }
  
  
  
  
  /**
   * The buffer which is used to build outgoing messages.
   */
  private ByteBuffer transmitBuffer;
  private SessionThread sessionThread;
  

  
  
  /**
   * Constructs a new Client.
   * 
   * @param callback the callback to receive events.
   * @param hostname the hostname to connect to.
   * @param port the port to connect on.
   * @param account the account to log in on.
   * @param username the username to authenticate with.
   * @param password the password to authenticate with.
   * @param requestedEventId the event id to replay from.  Specify -1 to reconnect with empty state, or an event id greater than or equal to zero to recover state.
   * @param cancelOnDisconnect if true, request that orders be automatically cancelled when this instance disconnects.
   */
  public Client(Callback callback, String hostname, int port, String account, String username, String password, long requestedEventId, boolean cancelOnDisconnect)
  {
    if (account.length() <= 0)
      throw new IllegalArgumentException("Account must be non-empty");
    
    if (account.length() > LBTP.MAX_ACCOUNT_SIZE)
      throw new IllegalArgumentException("Account length exceeds maximum of 16");
    
    
    if (username.length() <= 0)
      throw new IllegalArgumentException("Username must be non-empty");
    
    if (username.length() > LBTP.MAX_USERNAME_SIZE)
      throw new IllegalArgumentException("Username length exceeds maximum of 16");

    
    if (password.length() <= 0)
      throw new IllegalArgumentException("Password must be non-empty");
    
    if (password.length() > LBTP.MAX_PASSWORD_SIZE)
      throw new IllegalArgumentException("Password length exceeds maximum of 16");
    
    this.transmitBuffer = ByteBuffer.allocateDirect(65536);
    this.sessionThread = new SessionThread(callback, hostname, port, account, username, password, requestedEventId < 0 ? 0 : requestedEventId + 1, cancelOnDisconnect);
  }

  
 
  
  /**
   * May optionally be invoked to disconnect from LEQUIP.  Generally, an application will disconnect, be notified of disconnect, then reconnect with the last processed event id to recover state.
   * 
   * Please allow all receipts to complete prior to disconnecting, or you risk missing the receipt of the last few events.
   */
  public void disconnect()
  {
    this.sessionThread.disconnect(this.transmitBuffer);
  }
  
  
  
  

  /**
   * Places a new order with default options.
   * 
   * @param orderId the client-order-id for this order.
   * @param quantity the quantity (must be positive).
   * @param price the price (must be positive) or MARKET_PRICE.
   * @param side the side.
   * @param symbol the symbol (non-empty, non-long).
   * @param route the route string (non-empty, non-long).
   * @throws NotConnectedException 
   */
  public void place(long orderId, int quantity, long price, Side side, String symbol, String route) throws NotConnectedException
  {
    this.place(orderId, quantity, price, side, symbol, route, OrderOptions.defaultOptions);
  }
  
  
  
  /**
   * Places a new order with a some number of options.
   * 
   * @param orderId the client-order-id for this order.
   * @param quantity the quantity (must be positive).
   * @param price the price (must be positive) or MARKET_PRICE.
   * @param side the side.
   * @param symbol the symbol (non-empty, non-long).
   * @param route the route string (non-empty, non-long).
   * @param options a class containing all of the additional order options.
   * @throws NotConnectedException 
   */
  public void place(long orderId, int quantity, long price, Side side, String symbol, String route, OrderOptions options) throws NotConnectedException
  {
    this.__testQuantity(quantity);
    this.__testPrice(price);
    
    this.__testSymbol(symbol);
    this.__testRoute(route);
    
    this.__testEquitiesSide(side);
    
    // TIF checks
    if (options.timeInForce() == TimeInForce.TIME_IN_MARKET)
    {
      if (!options.hasTimeInMarket())
        throw new IllegalArgumentException("TIF of time-in-market requires time-in-market option set");
      
      if (options.expireTime() != null)
        throw new IllegalArgumentException("Cannot specify expire-time with a TIF of time-in-market");
    }
    else if (options.timeInForce() == TimeInForce.GOOD_TILL_DATE)
    {
      if (options.expireTime() == null)
        throw new IllegalArgumentException("TIF of GTD requires expire-time option set");
      
      if (options.hasTimeInMarket())
        throw new IllegalArgumentException("Cannot specify time-in-market with a TIF of GTD");
    }
    else
    {
      if (options.hasTimeInMarket())
        throw new IllegalArgumentException("Cannot specify time-in-market without TIF of time-in-market");
      
      if (options.expireTime() != null)
        throw new IllegalArgumentException("Cannot specify expire-time without TIF of GTD");
    }
    
    
    this.transmitBuffer.clear();
    
    this.transmitBuffer.putShort((short)0);
    this.transmitBuffer.put(LBTP.MESSAGE_TYPE_NEW_ORDER);
    
    writeAndPadString(this.transmitBuffer, route, LBTP.MAX_ROUTE_SIZE);
    
    if (symbol.length() <= LBTP.MAX_BASIC_SYMBOL_SIZE)
      writeAndPadString(this.transmitBuffer, symbol, LBTP.MAX_BASIC_SYMBOL_SIZE);
    else
    {
      for (int i = 0;i < LBTP.MAX_BASIC_SYMBOL_SIZE;++i)
        this.transmitBuffer.put((byte)0);
    }
    
    this.transmitBuffer.putLong(orderId);
    this.transmitBuffer.putInt(quantity);
    this.transmitBuffer.putInt((int)(price != MARKET_PRICE ? price : 0));
    
    
    // flags
    int flags = 0;
    if (options.nondefaultOptions())
    {
      if (options.arcaPreOpenSession())
        flags |= 0x00000100;
      
      if (options.regularSessionOnly())
        flags |= 0x00000200;
      
      if (options.saleAffirm())
        flags |= 0x00010000;
      
      if (options.imbalanceOnly())
        flags |= 0x00020000;
      
      if (options.nasdaqPostOnly())
        flags |= 0x00040000;
      
      if (options.ISO() > 0)
        flags |= 0x00080000;
      
      if (options.postOnly())
        flags |= 0x00100000;
      
      if (options.invisible())
        flags |= 0x00200000;
      
      if (options.allowRouting())
        flags |= 0x00400000;
    }
    
    // flags 2
    flags |= ((options.washTradePrevention().lbtpValue() & 7) << 10);
    flags |= (((options.pegType().lbtpValue() >> 2) & 7) << 13);
    flags |= ((options.pegType().lbtpValue() & 3) << 23);
    flags |= ((options.timeInForce().lbtpValue() & 0xF) << 25);
    
    // side
    flags |= ((side.lbtpValue() & 7) << 29);
    
    this.transmitBuffer.put((byte)((flags >>> 24) & 0xFF));
    this.transmitBuffer.put((byte)((flags >>> 16) & 0xFF));
    this.transmitBuffer.put((byte)((flags >>> 8) & 0xFF));
    this.transmitBuffer.put((byte)(flags & 0xFF));
    
    
    // symbol length and symbol
    if (symbol.length() > LBTP.MAX_BASIC_SYMBOL_SIZE)
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_LARGE_SYMBOL);
      this.transmitBuffer.put((byte)symbol.length());
      writeString(this.transmitBuffer, symbol);
    }
    
    
    // options
    if (options.nondefaultOptions())
    {
      if (options.hasTimeInMarket())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_TIME_IN_MARKET);
        this.transmitBuffer.putInt(options.timeInMarket());
      }
      
      if (options.expireTime() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_EXPIRE_TIME);
        this.transmitBuffer.putLong(options.expireTime().getTime());
      }
      
      if (options.hasPegDifference())
      {
        if (options.pegType() == PegType.NONE)
          throw new IllegalArgumentException("Peg-difference cannot be specified on non-pegged orders");
        
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_PEG_DIFFERENCE);
        this.transmitBuffer.putInt(options.pegDifference());
      }
      
      if (options.hasMaxFloor())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_MAX_FLOOR);
        this.transmitBuffer.putInt(options.maxFloor());
      }
      
      if (options.hasMinQuantity())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_MIN_QTY);
        this.transmitBuffer.putInt(options.minQuantity());
      }
            
      if (options.hasISO())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_ISO_GROUP_ID);
        this.transmitBuffer.putInt(options.ISO());
      }
      
      if (options.hasMinimumTriggerVol())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_MINIMUM_TRIGGER_VOL);
        this.transmitBuffer.putInt(options.minimumTriggerVol());
      }
            
      if (options.routingInstructions() != null)
      {
        this.transmitBuffer.put(options.routingInstructions().market().lbtpValue());
        this.transmitBuffer.put((byte)options.routingInstructions().instructions().length());
        writeString(this.transmitBuffer, options.routingInstructions().instructions());
      }
      
      if (options.hasDiscretionOffset())
      {
        if (options.hasRetailPriceOffset())
        {
          if (options.retailPriceOffset() != options.discretionOffset())
            throw new IllegalArgumentException("Retail price offset and discretion-offset must be equal if specified");
        }
        
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_DISCRETION_OFFSET);
        this.transmitBuffer.putInt(options.discretionOffset());
      }

      if (options.nondefaultMarketOptions())
      {
        int marketFlags = 0;
        
        if (options.batsDarkScan())
          marketFlags |= 0x80000000;
        
        if (options.batsNoRescrapeAtLimit())
          marketFlags |= 0x40000000;
        
        if (options.arcaTracking())
          marketFlags |= 0x20000000;
        
        if (options.arcaPassiveLiquidity())
          marketFlags |= 0x10000000;
        
        if (options.routeToNYSE())
          marketFlags |= 0x08000000;
        
        if (options.nyseClosingOffset())
          marketFlags |= 0x04000000;

        if (marketFlags != 0)
        {
          this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_MARKET_FLAGS);
          this.transmitBuffer.put((byte)((marketFlags >>> 24) & 0xFF));
          this.transmitBuffer.put((byte)((marketFlags >>> 16) & 0xFF));
          this.transmitBuffer.put((byte)((marketFlags >>> 8) & 0xFF));
          this.transmitBuffer.put((byte)(marketFlags & 0xFF));
        }
      }

      if (options.targetLocationId() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_TARGET_LOCATION_ID);
        this.transmitBuffer.put((byte)options.targetLocationId().length());
        writeString(this.transmitBuffer, options.targetLocationId());
      }

      if (options.lockedCrossedAction() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_LOCKED_CROSSED_ACTION);
        this.transmitBuffer.put(options.lockedCrossedAction().lbtpValue());
      }

      if (options.nyseParityStrategy() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_NYSE_PARITY_STRATEGY);
        this.transmitBuffer.put((byte)options.nyseParityStrategy().length());
        writeString(this.transmitBuffer, options.nyseParityStrategy());
      }

      if (options.hasShortSaleAffirmLongQuantity())
      {
        if (!options.saleAffirm())
          throw new IllegalArgumentException("Cannot specify short-sale affirm long-quantity without affirming sale");
        
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_SHORT_SALE_AFFIRM_LONG_QTY);
        this.transmitBuffer.putInt(options.shortSaleAffirmLongQuantity());
      }

      if (options.hasMarketDisplayPrice())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_MARKET_DISPLAY_PRICE);
        this.transmitBuffer.putInt(options.marketDisplayPrice());
      }

      if (options.hasPegOffsets())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_PEG_OFFSETS);
        this.transmitBuffer.put((byte)options.nearPegOffset());
        this.transmitBuffer.put((byte)options.farPegOffset());
      }

      if (options.hasRetailPriceOffset())
      {
        if (options.hasDiscretionOffset())
        {
          if (options.discretionOffset() != options.retailPriceOffset())
            throw new IllegalArgumentException("Retail price offset and discretion-offset must be equal if specified");
        }
        
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_RETAIL_PRICE_OFFSET);
        this.transmitBuffer.putInt(options.retailPriceOffset());
      }

      if (options.hasCeilingFloorPrice())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_CEILING_FLOOR_PRICE);
        this.transmitBuffer.putInt(options.ceilingFloorPrice());
      }

      if (options.routingStrategy() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_ROUTING_STRATEGY);
        this.transmitBuffer.put((byte)options.routingStrategy().length());
        writeString(this.transmitBuffer, options.routingStrategy());
      }

      if (options.clientData1() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_CLIENT_DATA1);
        this.transmitBuffer.put((byte)options.clientData1().length());
        writeString(this.transmitBuffer, options.clientData1());
      }
      if (options.clientData2() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_CLIENT_DATA2);
        this.transmitBuffer.put((byte)options.clientData2().length());
        writeString(this.transmitBuffer, options.clientData2());
      }
      if (options.clientData3() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_CLIENT_DATA3);
        this.transmitBuffer.put((byte)options.clientData3().length());
        writeString(this.transmitBuffer, options.clientData3());
      }
    }

    if ((price != MARKET_PRICE) && (price >= LARGE_PRICE_THRESHOLD))
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_LARGE_PRICE);
      this.transmitBuffer.putLong(price);
    }
    
    
    this.transmitBuffer.putShort(0, (short)(this.transmitBuffer.position() - 2));
    this.transmitBuffer.flip();
    
    this.sessionThread.transmit(this.transmitBuffer);
  }
  
  
  
  

  /**
   * Places a new US-Options order with default options.
   * 
   * @param orderId the client-order-id for this order.
   * @param quantity the quantity (must be positive).
   * @param price the price in dollars scaled to 4 decimal places (must be positive) or MARKET_PRICE.
   * @param side the side.
   * @param effect the position-effect.
   * @param symbol the symbol (non-empty, non-long).
   * @param route the route string (non-empty, non-long).
   * @throws NotConnectedException 
   */
  public void placeUSOptions(long orderId, int quantity, long price, Side side, PositionEffect effect, USOptionsSymbol symbol, String route) throws NotConnectedException
  {
    this.placeUSOptions(orderId, quantity, price, side, effect, symbol, route, USOptionsOrderOptions.defaultOptions);
  }

  
  
  /**
   * Places a new US-Options order with some number of options.
   * 
   * @param orderId the client-order-id for this order.
   * @param quantity the quantity (must be positive).
   * @param price the price in dollars scaled to 4 decimal places (must be positive) or MARKET_PRICE.
   * @param side the side.
   * @param effect the position-effect.
   * @param symbol the symbol (non-empty, non-long).
   * @param route the route string (non-empty, non-long).
   * @param options a class containing all of the additional order options.
   * @throws NotConnectedException 
   */
  public void placeUSOptions(long orderId, int quantity, long price, Side side, PositionEffect effect, USOptionsSymbol symbol, String route, USOptionsOrderOptions options) throws NotConnectedException
  {
    this.__testOptionsQuantity(quantity);
    this.__testOptionsPrice(price);
    
    this.__testRoute(route);
    this.__testOptionsSide(side);
    
    // TIF checks
    if (options.timeInForce() == TimeInForce.GOOD_TILL_DATE)
    {
      if (options.expireTime() == null)
        throw new IllegalArgumentException("TIF of GTD requires expire-time option set");
    }
    else
    {
      if (options.expireTime() != null)
        throw new IllegalArgumentException("Cannot specify expire-time without TIF of GTD");
    }
    
    
    this.transmitBuffer.clear();
    
    this.transmitBuffer.putShort((short)0);
    this.transmitBuffer.put(LBTP.MESSAGE_TYPE_USOPTIONS_NEW_ORDER);
    
    writeAndPadString(this.transmitBuffer, route, LBTP.MAX_ROUTE_SIZE);
    writeAndPadString(this.transmitBuffer, symbol.underlying(), LBTP.MAX_BASIC_SYMBOL_SIZE);
    this.transmitBuffer.putLong(orderId);
    this.transmitBuffer.putInt(quantity);
    // market orders are sent with a price of -1
    this.transmitBuffer.putInt((int)(price != MARKET_PRICE ? price : -1L));
    this.transmitBuffer.putInt(symbol.strike());

    
    
    // flags and date fields
    int flags = 0;

    if (options.nondefaultOptions())
    {
      if (options.arcaTracking())
        flags |= 0x00000004;
      
      if (options.allOrNone())
        flags |= 0x00000008;
      
      if (options.ISO() > 0)
        flags |= 0x00000010;
      
      if (options.postOnly())
        flags |= 0x00000020;
      
      if (options.allowRouting())
        flags |= 0x00000040;
    }

    if (effect == PositionEffect.CLOSE)
      flags |= 0x00000080;
    else if (effect != PositionEffect.OPEN)
      throw new IllegalArgumentException("Invalid position-effect");
    
    if (symbol.isCall())
      flags |= 0x00000100;

    flags |= (((symbol.expiration().get(Calendar.YEAR) - 2000) & 0x7F) << 9);
    flags |= (((symbol.expiration().get(Calendar.MONTH) + 1) & 0xF) << 16);
    flags |= ((symbol.expiration().get(Calendar.DAY_OF_MONTH) & 0x1F) << 20);
    
    // time-in-force
    flags |= ((options.timeInForce().lbtpValue() & 0xF) << 25);
    
    // side
    flags |= ((side.lbtpValue() & 7) << 29);
    
    this.transmitBuffer.put((byte)((flags >>> 24) & 0xFF));
    this.transmitBuffer.put((byte)((flags >>> 16) & 0xFF));
    this.transmitBuffer.put((byte)((flags >>> 8) & 0xFF));
    this.transmitBuffer.put((byte)(flags & 0xFF));
    
    
    // options
    if (options.nondefaultOptions())
    {
      if (options.expireTime() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_EXPIRE_TIME);
        this.transmitBuffer.putLong(options.expireTime().getTime());
      }

      if (options.hasMaxFloor())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_MAX_FLOOR);
        this.transmitBuffer.putInt(options.maxFloor());
      }

      if (options.hasMinQuantity())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_MIN_QTY);
        this.transmitBuffer.putInt(options.minQuantity());
      }

      if (options.hasISO())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_ISO_GROUP_ID);
        this.transmitBuffer.putInt(options.ISO());
      }
      
      if (options.hasDiscretionOffset())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_DISCRETION_OFFSET);
        this.transmitBuffer.putInt(options.discretionOffset());
      }

      if (options.routingInstructions() != null)
      {
        this.transmitBuffer.put(options.routingInstructions().market().lbtpValue());
        this.transmitBuffer.put((byte)options.routingInstructions().instructions().length());
        writeString(this.transmitBuffer, options.routingInstructions().instructions());
      }

      if (options.iseExposureFlag() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_ISE_EXPOSURE_FLAG);
        this.transmitBuffer.put((byte)options.iseExposureFlag().length());
        writeString(this.transmitBuffer, options.iseExposureFlag());
      }
      
      if (options.hasIseDisplayWhen())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_ISE_DISPLAY_WHEN);
        this.transmitBuffer.put(options.iseDisplayWhen());
      }
      
      if (options.hasIseDisplayRange())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_ISE_DISPLAY_RANGE);
        this.transmitBuffer.putInt(options.iseDisplayRange());
      }

      if (options.customerType() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_CUSTOMER_TYPE);
        this.transmitBuffer.put(options.customerType().lbtpValue());
      }

      if (options.clientData1() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_CLIENT_DATA1);
        this.transmitBuffer.put((byte)options.clientData1().length());
        writeString(this.transmitBuffer, options.clientData1());
      }
      if (options.clientData2() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_CLIENT_DATA2);
        this.transmitBuffer.put((byte)options.clientData2().length());
        writeString(this.transmitBuffer, options.clientData2());
      }
      if (options.clientData3() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_CLIENT_DATA3);
        this.transmitBuffer.put((byte)options.clientData3().length());
        writeString(this.transmitBuffer, options.clientData3());
      }
    }
    
    if ((price != MARKET_PRICE) && (price >= LARGE_PRICE_THRESHOLD))
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_LARGE_PRICE);
      this.transmitBuffer.putLong(price);
    }
    
    
    this.transmitBuffer.putShort(0, (short)(this.transmitBuffer.position() - 2));
    this.transmitBuffer.flip();
    this.sessionThread.transmit(this.transmitBuffer);
  }
  
  
  
  
  
  /**
   * Places a new algo order with default options.
   * 
   * @param orderId the client-order-id for this order.
   * @param quantity the quantity (must be positive).
   * @param price the price (must be positive) or MARKET_PRICE.
   * @param side the side.
   * @param symbol the symbol (non-empty, non-long).
   * @param route the route string (non-empty, non-long).
   * @param strategy the strategy (non-empty, non-long).
   * @throws NotConnectedException 
   */
  public void placeAlgo(long orderId, int quantity, long price, Side side, String symbol, String route, String strategy) throws NotConnectedException
  {
    this.placeAlgo(orderId, quantity, price, side, symbol, route, strategy, AlgoOrderOptions.defaultOptions);
  }
  
  
  
  /**
   * Places a new algo order with a some number of options.
   * 
   * @param orderId the client-order-id for this order.
   * @param quantity the quantity (must be positive).
   * @param price the price (must be positive) or MARKET_PRICE.
   * @param side the side.
   * @param symbol the symbol (non-empty, non-long).
   * @param route the route string (non-empty, non-long).
   * @param strategy the strategy (non-empty, non-long).
   * @param options a class containing all of the additional order options.
   * @throws NotConnectedException 
   */
  public void placeAlgo(long orderId, int quantity, long price, Side side, String symbol, String route, String strategy, AlgoOrderOptions options) throws NotConnectedException
  {
    this.__testQuantity(quantity);
    this.__testPrice(price);
    
    this.__testSymbol(symbol);
    this.__testRoute(route);
    this.__testStrategy(strategy);
    
    if (!side.validForEquities())
      throw new IllegalArgumentException("Side invalid for Equities");
    
    this.transmitBuffer.clear();
    this.transmitBuffer.putShort((short)0);
    this.transmitBuffer.put(LBTP.MESSAGE_TYPE_NEW_ORDER);
    
    writeAndPadString(this.transmitBuffer, route, LBTP.MAX_ROUTE_SIZE);
    
    if (symbol.length() <= LBTP.MAX_BASIC_SYMBOL_SIZE)
      writeAndPadString(this.transmitBuffer, symbol, LBTP.MAX_BASIC_SYMBOL_SIZE);
    else
    {
      for (int i = 0;i < LBTP.MAX_BASIC_SYMBOL_SIZE;++i)
        this.transmitBuffer.put((byte)0);
    }
    
    this.transmitBuffer.putLong(orderId);
    this.transmitBuffer.putInt(quantity);
    this.transmitBuffer.putInt((int)(price != MARKET_PRICE ? price : 0));
    
    
    // flags
    int flags = 0;
    if (options.invisible())
      flags |= 0x00200000;
    
    if (options.regularSessionOnly())
      flags |= 0x00000200;
    
    // flags 2
    flags |= (((options.pegType().lbtpValue() >> 2) & 7) << 13);
    flags |= ((options.pegType().lbtpValue() & 3) << 23);
    flags |= ((options.timeInForce().lbtpValue() & 0xF) << 25);
    
    // side
    flags |= ((side.lbtpValue() & 7) << 29);
    
    if (options.nondefaultOptions())
    {
      if (options.saleAffirm())
        flags |= 0x00010000;
    }
    
    this.transmitBuffer.put((byte)((flags >>> 24) & 0xFF));
    this.transmitBuffer.put((byte)((flags >>> 16) & 0xFF));
    this.transmitBuffer.put((byte)((flags >>> 8) & 0xFF));
    this.transmitBuffer.put((byte)(flags & 0xFF));
    
    
    // symbol length and symbol
    if (symbol.length() > LBTP.MAX_BASIC_SYMBOL_SIZE)
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_LARGE_SYMBOL);
      this.transmitBuffer.put((byte)symbol.length());
      writeString(this.transmitBuffer, symbol);
    }
    
    // strategy name
    this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_ALGO_STRATEGY);
    this.transmitBuffer.put((byte)strategy.length());
    writeString(this.transmitBuffer, strategy);
    
    
    // options
    if (options.nondefaultOptions())
    {
      if (options.expireTime() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_EXPIRE_TIME);
        this.transmitBuffer.putLong(options.expireTime().getTime());
      }
      
      if (options.hasMaxFloor())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_MAX_FLOOR);
        this.transmitBuffer.putInt(options.maxFloor());
      }
      
      if (options.hasMinQuantity())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_MIN_QTY);
        this.transmitBuffer.putInt(options.minQuantity());
      }
      
      if (options.hasDiscretionOffset())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_DISCRETION_OFFSET);
        this.transmitBuffer.putInt(options.discretionOffset());
      }
      
      if (options.startTime() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_ALGO_START_TIME);
        this.transmitBuffer.putLong(options.startTime().getTime());
      }
      
      if (options.endTime() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_ALGO_END_TIME);
        this.transmitBuffer.putLong(options.endTime().getTime());
      }
      
      if (options.hasAggression())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_ALGO_AGGRESSION);
        this.transmitBuffer.putInt(options.aggression());
      }
      
      if (options.hasIWouldPx())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_ALGO_I_WOULD_PX);
        this.transmitBuffer.putInt(options.iWouldPx());
      }
      
      if (options.hasShortSaleAffirmLongQuantity())
      {
        if (!options.saleAffirm())
          throw new IllegalArgumentException("Cannot specify short-sale affirm long-quantity without affirming sale");
        
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_SHORT_SALE_AFFIRM_LONG_QTY);
        this.transmitBuffer.putInt(options.shortSaleAffirmLongQuantity());
      }      

      if (options.hasPegDifference())
      {
        if (options.pegType() == PegType.NONE)
          throw new IllegalArgumentException("Peg-difference cannot be specified on non-pegged orders");
        
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_PEG_DIFFERENCE);
        this.transmitBuffer.putInt(options.pegDifference());
      }
      
      if (options.hasMinimumTriggerVol())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_MINIMUM_TRIGGER_VOL);
        this.transmitBuffer.putInt(options.minimumTriggerVol());
      }
      
      if (options.hasMinimumTriggerPercent())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_MINIMUM_TRIGGER_PERCENT);
        this.transmitBuffer.putInt(options.minimumTriggerPercent());
      }
      
      if (options.quickstart() != QuickstartSetting.NONE)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_QUICKSTART);
        this.transmitBuffer.put(options.quickstart().lbtpValue());
      }

      if (options.sweepType() != SweepType.DEFAULT)
      {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_SWEEP_TYPE);
      this.transmitBuffer.put(options.sweepType().lbtpValue());
      }

      if (options.hasMaxMarketOrderSlippageAmount())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_MAX_MARKET_ORDER_SLIPPAGE_AMOUNT);
        this.transmitBuffer.putInt(options.maxMarketOrderSlippageAmount());
      }
      
      if (options.excludedVenues() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_EXCLUDED_VENUES);
        this.transmitBuffer.put((byte)options.excludedVenues().length());
        writeString(this.transmitBuffer, options.excludedVenues());
      }
      
      if (options.clientData1() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_CLIENT_DATA1);
        this.transmitBuffer.put((byte)options.clientData1().length());
        writeString(this.transmitBuffer, options.clientData1());
      }
      if (options.clientData2() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_CLIENT_DATA2);
        this.transmitBuffer.put((byte)options.clientData2().length());
        writeString(this.transmitBuffer, options.clientData2());
      }
      if (options.clientData3() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_CLIENT_DATA3);
        this.transmitBuffer.put((byte)options.clientData3().length());
        writeString(this.transmitBuffer, options.clientData3());
      }
    }
    
    if ((price != MARKET_PRICE) && (price >= LARGE_PRICE_THRESHOLD))
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_LARGE_PRICE);
      this.transmitBuffer.putLong(price);
    }

    this.transmitBuffer.putShort(0, (short)(this.transmitBuffer.position() - 2));
    this.transmitBuffer.flip();
    this.sessionThread.transmit(this.transmitBuffer);
  }
  
  
  
  
  
  
  /**
   * Places a new US-Options algo order with default options.
   * 
   * @param orderId the client-order-id for this order.
   * @param quantity the quantity (must be positive).
   * @param price the price in dollars scaled to 4 decimal places (must be positive) or MARKET_PRICE.
   * @param side the side.
   * @param effect the position-effect.
   * @param symbol the symbol (non-empty, non-long).
   * @param route the route string (non-empty, non-long).
   * @param strategy the strategy (non-empty, non-long).
   * @throws NotConnectedException 
   */
  public void placeUSOptionsAlgo(long orderId, int quantity, long price, Side side, PositionEffect effect, USOptionsSymbol symbol, String route, String strategy) throws NotConnectedException
  {
    this.placeUSOptionsAlgo(orderId, quantity, price, side, effect, symbol, route, strategy, USOptionsAlgoOrderOptions.defaultOptions);
  }

  
  
  /**
   * Places a new US-Options algo order with some number of options.
   * 
   * @param orderId the client-order-id for this order.
   * @param quantity the quantity (must be positive).
   * @param price the price in dollars scaled to 4 decimal places (must be positive) or MARKET_PRICE.
   * @param side the side.
   * @param effect the position-effect.
   * @param symbol the symbol (non-empty, non-long).
   * @param route the route string (non-empty, non-long).
   * @param strategy the strategy (non-empty, non-long).
   * @param options a class containing all of the additional order options.
   * @throws NotConnectedException 
   */
  public void placeUSOptionsAlgo(long orderId, int quantity, long price, Side side, PositionEffect effect, USOptionsSymbol symbol, String route, String strategy, USOptionsAlgoOrderOptions options) throws NotConnectedException
  {
    this.__testOptionsQuantity(quantity);
    this.__testOptionsPrice(price);
    
    this.__testRoute(route);
    this.__testStrategy(strategy);
    this.__testOptionsSide(side);
    
    this.transmitBuffer.clear();
    
    this.transmitBuffer.putShort((short)0);
    this.transmitBuffer.put(LBTP.MESSAGE_TYPE_USOPTIONS_NEW_ORDER);
    
    writeAndPadString(this.transmitBuffer, route, LBTP.MAX_ROUTE_SIZE);
    writeAndPadString(this.transmitBuffer, symbol.underlying(), LBTP.MAX_BASIC_SYMBOL_SIZE);
    this.transmitBuffer.putLong(orderId);
    this.transmitBuffer.putInt(quantity);
    // market orders are sent with a price of -1
    this.transmitBuffer.putInt((int)(price != MARKET_PRICE ? price : -1L));
    this.transmitBuffer.putInt(symbol.strike());
    

    
    // flags and date fields
    int flags = 0;
    if (options.nondefaultOptions())
    {
      if (options.allOrNone())
        flags |= 0x00000008;
    }
    
    if (effect == PositionEffect.CLOSE)
      flags |= 0x00000080;
    else if (effect != PositionEffect.OPEN)
      throw new IllegalArgumentException("Invalid position-effect");
    
    if (symbol.isCall())
      flags |= 0x00000100;

    flags |= (((symbol.expiration().get(Calendar.YEAR) - 2000) & 0x7F) << 9);
    flags |= (((symbol.expiration().get(Calendar.MONTH) + 1) & 0xF) << 16);
    flags |= ((symbol.expiration().get(Calendar.DAY_OF_MONTH) & 0x1F) << 20);
    
    // time-in-force
    flags |= ((options.timeInForce().lbtpValue() & 0xF) << 25);
    
    // side
    flags |= ((side.lbtpValue() & 7) << 29);
    
    this.transmitBuffer.put((byte)((flags >>> 24) & 0xFF));
    this.transmitBuffer.put((byte)((flags >>> 16) & 0xFF));
    this.transmitBuffer.put((byte)((flags >>> 8) & 0xFF));
    this.transmitBuffer.put((byte)(flags & 0xFF));
    

    
    // strategy name
    this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_ALGO_STRATEGY);
    this.transmitBuffer.put((byte)strategy.length());
    writeString(this.transmitBuffer, strategy);
    
    
    // options
    if (options.nondefaultOptions())
    {
      if (options.startTime() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_ALGO_START_TIME);
        this.transmitBuffer.putLong(options.startTime().getTime());
      }

      if (options.endTime() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_ALGO_END_TIME);
        this.transmitBuffer.putLong(options.endTime().getTime());
      }
      
      if (options.hasAggression())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_ALGO_AGGRESSION);
        this.transmitBuffer.putInt(options.aggression());
      }
      
      if (options.hasMaxFloor())
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_MAX_FLOOR);
        this.transmitBuffer.putInt(options.maxFloor());
      }

      if (options.clientData1() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_CLIENT_DATA1);
        this.transmitBuffer.put((byte)options.clientData1().length());
        writeString(this.transmitBuffer, options.clientData1());
      }
      if (options.clientData2() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_CLIENT_DATA2);
        this.transmitBuffer.put((byte)options.clientData2().length());
        writeString(this.transmitBuffer, options.clientData2());
      }
      if (options.clientData3() != null)
      {
        this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_CLIENT_DATA3);
        this.transmitBuffer.put((byte)options.clientData3().length());
        writeString(this.transmitBuffer, options.clientData3());
      }
    }
    
    if ((price != MARKET_PRICE) && (price >= LARGE_PRICE_THRESHOLD))
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_LARGE_PRICE);
      this.transmitBuffer.putLong(price);
    }
    
    this.transmitBuffer.putShort(0, (short)(this.transmitBuffer.position() - 2));
    this.transmitBuffer.flip();
    this.sessionThread.transmit(this.transmitBuffer);
  }
  
  
  
  
  
  /**
   * Replaces the given order with default options.  A replace cannot change an order to a market order.
   * 
   * @param clientOrderId the client-order-id of the replace.
   * @param origClientOrderId the client-order-id of the original order to replace.
   * @param quantity the new quantity (must be positive) or SAME_QUANTITY to avoid changing the quantity.
   * @param price the new price (must be positive) or SAME_PRICE to avoid changing the price.
   * @throws NotConnectedException 
   */
  public void replace(long clientOrderId, long origClientOrderId, int quantity, long price) throws NotConnectedException
  {
    this.replace(clientOrderId, origClientOrderId, quantity, price, ReplaceOptions.defaultOptions);
  }
  
  
  
  
  /**
   * Replaces the given order with some number of options.  A replace cannot change an order to a market order.
   * 
   * @param clientOrderId the client-order-id of the replace.
   * @param origClientOrderId the client-order-id of the original order to replace.
   * @param quantity the new quantity (must be positive) or SAME_QUANTITY to avoid changing the quantity.
   * @param price the new price (must be positive) or SAME_PRICE to avoid changing the price.
   * @param options a class containing all of the additional replace options.
   * @throws NotConnectedException 
   */
  public void replace(long clientOrderId, long origClientOrderId, int quantity, long price, ReplaceOptions options) throws NotConnectedException
  {
    // we accept SAME_QUANTITY here but no other filter in this case
    if (quantity <= 0 && quantity != SAME_QUANTITY)
      throw new IllegalArgumentException("Quantity must be positive");
    
    if (price == MARKET_PRICE)
      throw new IllegalArgumentException("Unable to change order to a market order");
    
    if (price <= 0 && price != SAME_PRICE)
      throw new IllegalArgumentException("Price must be positive");
    
    if (price > MAX_PRICE)
      throw new IllegalArgumentException("Price exceeds maximum allowed");
    
    this.transmitBuffer.clear();
    
    this.transmitBuffer.putShort((short)0);
    this.transmitBuffer.put(LBTP.MESSAGE_TYPE_CANCEL_REPLACE);
    this.transmitBuffer.putLong(origClientOrderId);
    this.transmitBuffer.putLong(clientOrderId);
    this.transmitBuffer.putInt(quantity == SAME_QUANTITY ? 0 : quantity);
    this.transmitBuffer.putInt((int)(price == SAME_PRICE ? 0 : price));
    
    
    // options
    if (options.hasShortSaleAffirmLongQuantity())
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_SHORT_SALE_AFFIRM_LONG_QTY);
      this.transmitBuffer.putInt(options.shortSaleAffirmLongQuantity());
    }
    
    if (options.hasMinQuantity())
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_MIN_QTY);
      this.transmitBuffer.putInt(options.minQuantity());
    }
    
    if (options.hasMinimumTriggerVol())
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_MINIMUM_TRIGGER_VOL);
      this.transmitBuffer.putInt(options.minimumTriggerVol());
    }
    
    if ((price != SAME_PRICE) && (price >= LARGE_PRICE_THRESHOLD))
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_LARGE_PRICE);
      this.transmitBuffer.putLong(price);
    }
    
    this.transmitBuffer.putShort(0, (short)(this.transmitBuffer.position() - 2));
    this.transmitBuffer.flip();
    this.sessionThread.transmit(this.transmitBuffer);
  }
  
  
  
  
  
  /**
   * Replaces the given US-Options order.  A replace cannot change an order to a market order.
   * 
   * @param clientOrderId the client-order-id of the replace.
   * @param origClientOrderId the client-order-id of the original order to replace.
   * @param quantity the new quantity (must be positive) or SAME_QUANTITY to avoid changing the quantity.
   * @param price the new price (must not be negative) or SAME_PRICE to avoid changing the price.
   * @throws NotConnectedException 
   */
  public void replaceUSOptions(long clientOrderId, long origClientOrderId, int quantity, long price) throws NotConnectedException
  {
    // we accept SAME_QUANTITY here but no other filter in this case
    if (quantity <= 0 && quantity != SAME_QUANTITY)
      throw new IllegalArgumentException("Quantity must be positive");
    
    if (price == MARKET_PRICE)
      throw new IllegalArgumentException("Unable to change order to a market order");
    
    if (price < 0 && price != SAME_PRICE)
      throw new IllegalArgumentException("Price cannot be negative");
    
    if (price > MAX_PRICE)
      throw new IllegalArgumentException("Price exceeds maximum allowed");
    
    this.transmitBuffer.clear();
    
    this.transmitBuffer.putShort((short)0);
    this.transmitBuffer.put(LBTP.MESSAGE_TYPE_USOPTIONS_CANCEL_REPLACE);
    this.transmitBuffer.putLong(origClientOrderId);
    this.transmitBuffer.putLong(clientOrderId);
    this.transmitBuffer.putInt(quantity == SAME_QUANTITY ? 0 : quantity);
    // an unchanged price is sent as -1
    this.transmitBuffer.putInt((int)(price == SAME_PRICE ? -1L : price));
    
    if ((price != SAME_PRICE) && (price >= LARGE_PRICE_THRESHOLD))
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_LARGE_PRICE);
      this.transmitBuffer.putLong(price);
    }
    
    this.transmitBuffer.putShort(0, (short)(this.transmitBuffer.position() - 2));
    this.transmitBuffer.flip();
    this.sessionThread.transmit(this.transmitBuffer);
  }
  
  
  
  
  

  /**
   * Replaces the given algo order with default options.  A replace cannot change an order to a market order.
   * 
   * @param clientOrderId the client-order-id of the replace.
   * @param origClientOrderId the client-order-id of the original order to replace.
   * @param quantity the new quantity (must be positive) or SAME_QUANTITY to avoid changing the quantity.
   * @param price the new price (must be positive) or SAME_PRICE to avoid changing the price.
   * @throws NotConnectedException 
   */
  public void replaceAlgo(long clientOrderId, long origClientOrderId, int quantity, long price) throws NotConnectedException
  {
    this.replaceAlgo(clientOrderId, origClientOrderId, quantity, price, AlgoReplaceOptions.defaultOptions);
  }
  
  
  
  
  /**
   * Replaces the given algo order with some number of options.  A replace cannot change an order to a market order.
   * 
   * @param clientOrderId the client-order-id of the replace.
   * @param origClientOrderId the client-order-id of the original order to replace.
   * @param quantity the new quantity (must be positive) or SAME_QUANTITY to avoid changing the quantity.
   * @param price the new price (must be positive) or SAME_PRICE to avoid changing the price.
   * @param options a class containing all of the options.
   * @throws NotConnectedException 
   */
  public void replaceAlgo(long clientOrderId, long origClientOrderId, int quantity, long price, AlgoReplaceOptions options) throws NotConnectedException
  {
    // we accept SAME_QUANTITY here but no other filter in this case
    if (quantity <= 0 && quantity != SAME_QUANTITY)
      throw new IllegalArgumentException("Quantity must be positive");
    
    if (price == MARKET_PRICE)
      throw new IllegalArgumentException("Unable to change order to a market order");
    
    if (price <= 0 && price != SAME_PRICE)
      throw new IllegalArgumentException("Price must be positive");
    
    if (price > MAX_PRICE)
      throw new IllegalArgumentException("Price exceeds maximum allowed");
    
    this.transmitBuffer.clear();
    
    this.transmitBuffer.putShort((short)0);
    this.transmitBuffer.put(LBTP.MESSAGE_TYPE_CANCEL_REPLACE);
    this.transmitBuffer.putLong(origClientOrderId);
    this.transmitBuffer.putLong(clientOrderId);
    this.transmitBuffer.putInt(quantity == SAME_QUANTITY ? 0 : quantity);
    this.transmitBuffer.putInt((int)(price == SAME_PRICE ? 0 : price));
    
    
    // options
    if (options.startTime() != null)
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_ALGO_START_TIME);
      this.transmitBuffer.putLong(options.startTime().getTime());
    }
    
    if (options.endTime() != null)
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_ALGO_END_TIME);
      this.transmitBuffer.putLong(options.endTime().getTime());
    }
    
    if ((price != SAME_PRICE) && (price >= LARGE_PRICE_THRESHOLD))
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_LARGE_PRICE);
      this.transmitBuffer.putLong(price);
    }
    
    // further replace options
    if (options.hasShortSaleAffirmLongQuantity())
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_SHORT_SALE_AFFIRM_LONG_QTY);
      this.transmitBuffer.putInt(options.shortSaleAffirmLongQuantity());
    }
    
    if (options.hasMinimumTriggerVol())
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_MINIMUM_TRIGGER_VOL);
      this.transmitBuffer.putInt(options.minimumTriggerVol());
    }
    
    if (options.hasMinimumTriggerPercent())
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_MINIMUM_TRIGGER_PERCENT);
      this.transmitBuffer.putInt(options.minimumTriggerPercent());
    }
    
    if (options.quickstart() != QuickstartSetting.NONE)
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_QUICKSTART);
      this.transmitBuffer.put(options.quickstart().lbtpValue());
    }
    
    if (options.hasMaxMarketOrderSlippageAmount())
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_MAX_MARKET_ORDER_SLIPPAGE_AMOUNT);
      this.transmitBuffer.putInt(options.maxMarketOrderSlippageAmount());
    }
    
    this.transmitBuffer.putShort(0, (short)(this.transmitBuffer.position() - 2));
    this.transmitBuffer.flip();
    this.sessionThread.transmit(this.transmitBuffer);
  }
  
  
  
  
  

  /**
   * Replaces the given US-Options algo order with default options.  A replace cannot change an order to a market order.
   * 
   * @param clientOrderId the client-order-id of the replace.
   * @param origClientOrderId the client-order-id of the original order to replace.
   * @param quantity the new quantity (must be positive) or SAME_QUANTITY to avoid changing the quantity.
   * @param price the new price in dollars scaled to 4 decimal places (must be positive) or SAME_PRICE to avoid changing the price.
   * @throws NotConnectedException 
   */
  public void replaceUSOptionsAlgo(long clientOrderId, long origClientOrderId, int quantity, long price) throws NotConnectedException
  {
    this.replaceUSOptionsAlgo(clientOrderId, origClientOrderId, quantity, price, USOptionsAlgoReplaceOptions.defaultOptions);
  }
  
  
  
  
  /**
   * Replaces the given US-Options algo order with some number of options.  A replace cannot change an order to a market order.
   * 
   * @param clientOrderId the client-order-id of the replace.
   * @param origClientOrderId the client-order-id of the original order to replace.
   * @param quantity the new quantity (must be positive) or SAME_QUANTITY to avoid changing the quantity.
   * @param price the new price in dollars scaled to 4 decimal places (must be positive) or SAME_PRICE to avoid changing the price.
   * @param options a class containing all of the additional replace options.
   * @throws NotConnectedException 
   */
  public void replaceUSOptionsAlgo(long clientOrderId, long origClientOrderId, int quantity, long price, USOptionsAlgoReplaceOptions options) throws NotConnectedException
  {
    // we accept SAME_QUANTITY here but no other filter in this case
    if (quantity <= 0 && quantity != SAME_QUANTITY)
      throw new IllegalArgumentException("Quantity must be positive");
    
    if (price == MARKET_PRICE)
      throw new IllegalArgumentException("Unable to change order to a market order");
    
    if (price <= 0 && price != SAME_PRICE)
      throw new IllegalArgumentException("Price must be positive");
    
    if (price > MAX_PRICE)
      throw new IllegalArgumentException("Price exceeds maximum allowed");
    
    this.transmitBuffer.clear();
    
    this.transmitBuffer.putShort((short)0);
    this.transmitBuffer.put(LBTP.MESSAGE_TYPE_USOPTIONS_CANCEL_REPLACE);
    this.transmitBuffer.putLong(origClientOrderId);
    this.transmitBuffer.putLong(clientOrderId);
    this.transmitBuffer.putInt(quantity == SAME_QUANTITY ? 0 : quantity);
    // an unchanged price is sent as -1
    this.transmitBuffer.putInt((int)(price == SAME_PRICE ? -1L : price));

    
    // options
    if (options.startTime() != null)
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_ALGO_START_TIME);
      this.transmitBuffer.putLong(options.startTime().getTime());
    }
    
    if (options.endTime() != null)
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_ALGO_END_TIME);
      this.transmitBuffer.putLong(options.endTime().getTime());
    }

    if ((price != SAME_PRICE) && (price >= LARGE_PRICE_THRESHOLD))
    {
      this.transmitBuffer.put(LBTP.ORDER_OPTION_TYPE_LARGE_PRICE);
      this.transmitBuffer.putLong(price);
    }
    
    this.transmitBuffer.putShort(0, (short)(this.transmitBuffer.position() - 2));
    this.transmitBuffer.flip();
    this.sessionThread.transmit(this.transmitBuffer);
  }

  
  
  
 
  /**
   * Cancels the order with the given client-order-id.
   * 
   * @param orderId the order to cancel.
   * @throws NotConnectedException 
   */
  public void cancel(long orderId) throws NotConnectedException
  {
    this.transmitBuffer.clear();
    this.transmitBuffer.putShort((short)0);
    this.transmitBuffer.put(LBTP.MESSAGE_TYPE_CANCEL);
    this.transmitBuffer.putLong(orderId);
    this.transmitBuffer.putShort(0, (short)(this.transmitBuffer.position() - 2));
    this.transmitBuffer.flip();
    this.sessionThread.transmit(this.transmitBuffer);
  }

  
  
  
  /**
   * Partially cancels the order with the given client-order-id by the specified quantity.
   * 
   * @param orderId the order to partially cancel.
   * @param quantity the quantity to cancel.
   * @throws NotConnectedException 
   */
  public void partialCancel(long orderId, int quantity) throws NotConnectedException
  {
    this.transmitBuffer.clear();
    this.transmitBuffer.putShort((short)0);
    this.transmitBuffer.put(LBTP.MESSAGE_TYPE_PARTIAL_CANCEL);
    this.transmitBuffer.putLong(orderId);
    this.transmitBuffer.putInt(quantity);
    this.transmitBuffer.putShort(0, (short)(this.transmitBuffer.position() - 2));
    this.transmitBuffer.flip();
    this.sessionThread.transmit(this.transmitBuffer);
  }
  
  
  
  
  
  /**
   * Requests cancellation of all live orders.
   * 
   * @throws NotConnectedException 
   */
  public void cancelAll() throws NotConnectedException
  {
    this.transmitBuffer.clear();
    this.transmitBuffer.putShort((short)0);
    this.transmitBuffer.put(LBTP.MESSAGE_TYPE_CANCEL_ALL);
    this.transmitBuffer.putShort(0, (short)(this.transmitBuffer.position() - 2));
    this.transmitBuffer.flip();
    this.sessionThread.transmit(this.transmitBuffer);
  }
  
  
  

  private void __testQuantity(int quantity)
  {
    if (quantity == SAME_QUANTITY)
      throw new IllegalArgumentException("Same-quantity only valid for replaces");
    
    if (quantity <= 0)
      throw new IllegalArgumentException("Quantity must be positive");
  }
  
  private void __testPrice(long price)
  {
    if (price == SAME_PRICE)
      throw new IllegalArgumentException("Same-price only valid for replaces");
    
    if ((price <= 0) && (price != MARKET_PRICE))
      throw new IllegalArgumentException("Price must be positive");
    
    if (price > MAX_PRICE)
      throw new IllegalArgumentException("Price exceeds maximum allowed");
  }
  
  private void __testOptionsQuantity(int quantity)
  {
    if (quantity == SAME_QUANTITY)
      throw new IllegalArgumentException("Same-quantity only valid for replaces");
    
    if (quantity <= 0)
      throw new IllegalArgumentException("Quantity must be positive");
  }
  
  private void __testOptionsPrice(long price)
  {
    if (price == SAME_PRICE)
      throw new IllegalArgumentException("Same-price only valid for replaces");
    
    if ((price < 0) && (price != MARKET_PRICE))
      throw new IllegalArgumentException("Price must be positive");
    
    if (price > MAX_PRICE)
      throw new IllegalArgumentException("Price exceeds maximum allowed");
  }
  
  private void __testSymbol(String symbol)
  {
    if (symbol.length() <= 0)
      throw new IllegalArgumentException("Symbol must be non-empty");
    
    if (symbol.length() > LBTP.MAX_SYMBOL_SIZE)
      throw new IllegalArgumentException("Symbol length exceeds maximum of 12");
  }
  
  private void __testStrategy(String strategy)
  {
    if (strategy.length() <= 0)
      throw new IllegalArgumentException("Strategy must be non-empty");
    
    if (strategy.length() > LBTP.MAX_GENERIC_STRING_SIZE)
      throw new IllegalArgumentException("Strategy length exceeds maximum of 64");
  }
  
  private void __testRoute(String route)
  {
    if (route.length() <= 0)
      throw new IllegalArgumentException("Route must be non-empty");
    
    if (route.length() > LBTP.MAX_ROUTE_SIZE)
      throw new IllegalArgumentException("Route length exceeds maximum of 12");
  }
  
  private void __testEquitiesSide(Side side)
  {
    if (!side.validForEquities())
      throw new IllegalArgumentException("Side invalid for US-Equities");
  }
  
  private void __testOptionsSide(Side side)
  {
    if (!side.validForOptions())
      throw new IllegalArgumentException("Side invalid for US-Options");
  }
  
  
  private static void writeAndPadString(ByteBuffer bb, String value, int fieldLength)
  {
    writeString(bb, value);
    
    for (int i = value.length();i < fieldLength;++i)
    {
      bb.put((byte)0);
    }
  }
  
  private static void writeString(ByteBuffer bb, String value)
  {
    // reject characters up to 25 and from 127 upwards
    for (int i = 0;i < value.length();++i)
    {
      char c = value.charAt(i);
      if ((c <= 25) || (c >= 127))
      {
        throw new IllegalArgumentException("String contains invalid character");
      }
      
      bb.put((byte)c);
    }
  }
  
  
  /**
   * Runs the session: connects and logs in to the LEQUIP tradeflow server,
   * then receives and parses incoming messages until the connection ends.
   * 
   * This workflow is as follows:
   * 
   *  1) creating a Client instance creates this thread, which attempts
   *     to connect and authenticate with the LEQUIP tradeflow server.
   *     
   *  2) once the login is sent, this thread starts a timer thread, and
   *     receives incoming tradeflow messages until the connection ends.
   *     
   *  3) calling disconnect causes a logout message to be sent to
   *     the tradeflow server.  Once the tradeflow session closes, this
   *     thread will terminate and invoke the onDisconnect callback. 
   *     
   *  4) should the connection to the tradeflow server abnormally be
   *     dropped, onDisconnect is still invoked.
   */
  private static class SessionThread extends Thread
  {
    private Callback callback;
    private StringBuilder stringBuilder;
    private SocketChannel socketChannel;
    private long nextEventId;
    private String socketError;
    private boolean loggedIn;
    private boolean logoutSent;
    private boolean abortConnect;
    
    private final String hostname;
    private final int port;
    private final String account;
    private final String username;
    private final String password;
    private final long requestedEventId;
    private final boolean cancelOnDisconnect;
    
    private static class ProtocolError extends RuntimeException
    {
      public ProtocolError(String message)
      {
        super(message);
      }
    }
    
    private static class Logout extends RuntimeException
    {
      public Logout(String message)
      {
        super(message);
      }
    }
    
    private static class LoginReject extends RuntimeException
    {
      public LoginReject(String message)
      {
        super(message);
      }
    }
    
    
    
    public SessionThread(Callback callback, String hostname, int port, String account, String username, String password, long requestedEventId, boolean cancelOnDisconnect)
    {
      this.callback = callback;
      this.stringBuilder = new StringBuilder();
      this.nextEventId = 0;
      
      this.loggedIn = false;
      this.logoutSent = false;
      this.abortConnect = false;
      
      this.hostname = hostname;
      this.port = port;
      this.account = account;
      
      this.username = username;
      this.password = password;
      this.requestedEventId = requestedEventId;
      this.cancelOnDisconnect = cancelOnDisconnect;
      
      this.setDaemon(true);
      this.start();
    }
    
    
    // transmit a message
    public void transmit(ByteBuffer bb) throws NotConnectedException
    {
      synchronized (this)
      {
        if ((this.socketChannel == null) || !this.loggedIn || this.logoutSent)
          throw new NotConnectedException();
        
        try
        {
          this.socketChannel.write(bb);
        }
        catch (IOException ex)
        {
          if (this.socketError == null)
            this.socketError = ex.getMessage();
        }
      }
    }
    
    
    public void disconnect(ByteBuffer bb)
    {
      synchronized (this)
      {
        if (this.socketChannel == null)
        {
          this.abortConnect = true;
        }
        else if (!this.loggedIn)
        {
          this.forceDisconnect("User disconnect");
        }
        else if (!this.logoutSent)
        {
          this.logoutSent = true;
          
          try
          {
            this.sendLogout(bb, true);
          }
          catch (IOException ex)
          {
            if (this.socketError == null)
              this.socketError = ex.getMessage();
          }
        }
        else
        {
          // logout already sent: nothing to do
        }
      }
    }
    

    public void heartbeat(ByteBuffer bb)
    {
      synchronized (this)
      {
        if ((this.socketChannel != null) && this.loggedIn && !this.logoutSent)
        {
          try
          {
            bb.clear();
            bb.putShort((short)0);
            bb.put(LBTP.MESSAGE_TYPE_HEARTBEAT);
            bb.putShort(0, (short)(bb.position() - 2));
            bb.flip();
            this.socketChannel.write(bb);
          }
          catch (IOException ex)
          {
            if (this.socketError == null)
              this.socketError = ex.getMessage();
          }
        }
        else
        {
          // not logged in, or logging out: no heartbeat
        }
      }
    }
    
    
    public void forceDisconnect(String reason)
    {
      synchronized (this)
      {
        if ((this.socketChannel == null) || !this.socketChannel.isOpen())
        {
          // never connected, or already closed: nothing to do
        }
        else
        {
          try
          {
            this.socketChannel.close();
          }
          catch (IOException ex)
          {
          }
          
          if (this.socketError == null)
            this.socketError = reason;
        }
      }
    }
    
    
    @Override
    public void run()
    {
      ByteBuffer bb = ByteBuffer.allocateDirect(256 * 1024);
      
      TimerThread timerThread = null;
      
      try
      {
        synchronized (this)
        {
          if (this.abortConnect)
            throw new IOException("User disconnect");
          
          this.socketChannel = SocketChannel.open();
          Socket socket = this.socketChannel.socket();
          socket.setTcpNoDelay(true);
          socket.setReuseAddress(true);
        }
        
        try
        {
          this.socketChannel.connect(new InetSocketAddress(this.hostname, port));
        }
        catch (UnresolvedAddressException ex)
        {
          throw new IOException("Unable to resolve hostname \"" + this.hostname + "\"");
        }
        
        this.sendLogin(bb);
        
        timerThread = new TimerThread(this);

        bb.clear();
        
        while (true)
        {
          if (this.socketChannel.read(bb) <= 0)
            throw new IOException("Socket closed by peer");

          bb.flip();
          
          while (bb.remaining() >= 2)
          {
            bb.mark();
            int messageLength = bb.getShort();
            if (messageLength < 0)
              messageLength += 65536;
            
            if (bb.remaining() < messageLength)
            {
              bb.reset();
              break;
            }
            
            timerThread.messageReceived();
            
            ByteBuffer slice = bb.slice();
            slice.limit(messageLength);
            this.parse(slice);
            
            bb.position(bb.position() + messageLength);
          }
          
          bb.compact();
        }
      }
      catch (IOException ex)
      {
        String reason = ex.getMessage();
        
        synchronized (this)
        {
          if (this.socketChannel != null)
          {
            try
            {
              this.socketChannel.close();
            }
            catch (IOException closeEx)
            {
            }
          }
          this.socketChannel = null;
          
          if (this.socketError != null)
            reason = this.socketError;
        }

        this.callback.onDisconnect(reason);
      }
      catch (LoginReject reject)
      {
        synchronized (this)
        {
          try
          {
            this.socketChannel.close();
          }
          catch (IOException ex)
          {
          }
          this.socketChannel = null;
        }
        
        this.callback.onDisconnect("Login Reject: " + reject.getMessage());
      }
      catch (Logout logout)
      {
        synchronized (this)
        {
          try
          {
            if (!this.logoutSent)
            {
              this.sendLogout(bb, false);
            }
            
            this.socketChannel.close();
          }
          catch (IOException ex)
          {
          }
          this.socketChannel = null;
        }
        
        if (this.logoutSent)
          this.callback.onDisconnect("Successful logout");
        else
          this.callback.onDisconnect("Unexpected logout: " + logout.getMessage());
      }
      catch (ProtocolError pe)
      {
        synchronized (this)
        {
          try
          {
            this.socketChannel.close();
          }
          catch (IOException ex)
          {
          }
          this.socketChannel = null;
        }
        
        this.callback.onDisconnect("Protocol Error: " + pe.getMessage());
      }
      finally
      {
        if (timerThread != null)
          timerThread.stopRunning();
      }
    }
    
    
    // should be called once connected, and only before logging in
    private void sendLogin(ByteBuffer bb) throws IOException
    {
      bb.clear();
      bb.putShort((short)0);
      bb.put(LBTP.MESSAGE_TYPE_LOGIN);
      bb.put(LBTP.PROTOCOL_VERSION);
      bb.putLong(this.requestedEventId);
      writeAndPadString(bb, this.account, LBTP.MAX_ACCOUNT_SIZE);
      writeAndPadString(bb, this.username, LBTP.MAX_USERNAME_SIZE);
      writeAndPadString(bb, this.password, LBTP.MAX_PASSWORD_SIZE);
      bb.put((byte)(this.cancelOnDisconnect ? 1 : 0));
      bb.putShort(LBTP.API_VERSION);
      bb.putShort(0, (short)(bb.position() - 2));
      bb.flip();
      
      synchronized (this)
      {
        try
        {
          this.socketChannel.write(bb);
        }
        catch (IOException ex)
        {
          if (this.socketError == null)
            this.socketError = ex.getMessage();
        }
      }
    }
    
    public void sendLogout(ByteBuffer bb, boolean userRequested) throws IOException
    {
      bb.clear();
      bb.putShort((short)0);
      bb.put(LBTP.MESSAGE_TYPE_LOGOUT);
      if (userRequested)
        writeString(bb, "User requested");
      
      bb.putShort(0, (short)(bb.position() - 2));
      bb.flip();
      this.socketChannel.write(bb);
    }
    
    
    private void parse(ByteBuffer bb)
    {
      try
      {
        byte type = bb.get();
        switch (type)
        {
          case LBTP.MESSAGE_TYPE_LOGIN_ACCEPT:
            this.parseLoginAccept(bb);
            break;
            
          case LBTP.MESSAGE_TYPE_LOGIN_REJECT:
            this.parseLoginReject(bb);
            break;
            
          case LBTP.MESSAGE_TYPE_LOGOUT:
            this.parseLogout(bb);
            break;
            
          case LBTP.MESSAGE_TYPE_SEQUENCE_RESET: // event notice
            this.nextEventId = bb.getLong() - 1;
            break;
            
          case LBTP.MESSAGE_TYPE_ORDER_ACK:
            this.callback.onOrderAck(this.nextEventId, bb.getLong(), bb.getLong(), this.parseAckOptions(bb));
            break;
            
          case LBTP.MESSAGE_TYPE_REPLACE_ACK:
            this.callback.onReplaceAck(this.nextEventId, bb.getLong(), bb.getLong(), bb.getLong(), this.parseAckOptions(bb));
            break;
            
          case LBTP.MESSAGE_TYPE_CANCEL_ACK:
            this.callback.onCancelAck(this.nextEventId, bb.getLong());
            break;
            
          case LBTP.MESSAGE_TYPE_ORDER_REJECT:
            this.callback.onOrderReject(this.nextEventId, bb.getLong(), this.parseString(bb));
            break;
            
          case LBTP.MESSAGE_TYPE_CANCEL_REPLACE_REJECT:
            this.callback.onReplaceReject(this.nextEventId, bb.getLong(), bb.getLong(), this.parseString(bb));
            break;
            
          case LBTP.MESSAGE_TYPE_CANCEL_REJECT:
            this.callback.onCancelReject(this.nextEventId, bb.getLong(), this.parseString(bb));
            break;
            
          case LBTP.MESSAGE_TYPE_FILL:
            this.parseFill(bb);
            break;
            
          case LBTP.MESSAGE_TYPE_ORDER_ECHO:
            {
              long clientOrderId = bb.getLong();
              Side side = this.parseSide((byte)((bb.get() >>> 5) & 7));
              int quantity = bb.getInt();
              long price = bb.getInt();
              if (price <= 0)
                price = MARKET_PRICE;
              String route = this.parsePaddedString(bb, LBTP.MAX_ROUTE_SIZE);
              String symbol = this.parsePaddedString(bb, LBTP.MAX_SYMBOL_SIZE);

              this.callback.onOrderEcho(this.nextEventId, clientOrderId, side, price, quantity, route, symbol);
            }
            break;
          
          case LBTP.MESSAGE_TYPE_REPLACE_ECHO:
            {
              long clientOrderId = bb.getLong();
              long origClientOrderId = bb.getLong();
              int quantity = bb.getInt();
              long price = bb.getInt();
              if (price <= 0)
                price = MARKET_PRICE;
              
              this.callback.onReplaceEcho(this.nextEventId, origClientOrderId, clientOrderId, price, quantity);
            }
            break;
            
          case LBTP.MESSAGE_TYPE_USOPTIONS_FILL:
            this.parseUSOptionsFill(bb);
            break;
            
          case LBTP.MESSAGE_TYPE_USOPTIONS_ORDER_ECHO:
            {
              long clientOrderId = bb.getLong();
              byte sideEffectByte = bb.get();
              Side side = this.parseSide((byte)((sideEffectByte >>> 5) & 7));
              PositionEffect effect = this.parsePositionEffect((byte)((sideEffectByte >>> 3) & 3));
              int quantity = bb.getInt();
              long price = bb.getInt();
              if (price <= 0)
                price = MARKET_PRICE;
              String route = this.parsePaddedString(bb, LBTP.MAX_ROUTE_SIZE);
              String underlying = this.parsePaddedString(bb, LBTP.MAX_BASIC_SYMBOL_SIZE);
              
              int date = ((bb.get() & 0xFF) << 8) | (bb.get() & 0xFF);
              int year = (date >>> 1) & 0x3F;
              int month = (date >>> 7) & 0xF;
              int day = (date >>> 11) & 0x1F;
              int strike = bb.getInt();
              
              Calendar expiration = Calendar.getInstance();
              expiration.clear();
              expiration.set(2000 + year, month - 1, day);
              
              USOptionsSymbol symbol;
              try
              {
                if ((date & 1) != 0)
                  symbol = USOptionsSymbol.call(underlying, expiration, strike);
                else
                  symbol = USOptionsSymbol.put(underlying, expiration, strike);
              }
              catch (IllegalArgumentException ex)
              {
                throw new ProtocolError("Invalid symbol");
              }
              
              this.callback.onUSOptionsOrderEcho(this.nextEventId, clientOrderId, side, price, quantity, effect, route, symbol);
            }
            break;
            
          case LBTP.MESSAGE_TYPE_PARTIAL_CANCEL_ACK:
            this.callback.onPartialCancelAck(this.nextEventId, bb.getLong(), bb.getInt());
            break;
        }
      }
      catch (BufferUnderflowException ex)
      {
        throw new ProtocolError("Unexpected end of message");
      }
      
      // another event processed
      ++this.nextEventId;
    }
    
    
    private void parseLogout(ByteBuffer bb)
    {
      String reason = this.parseString(bb);
      if (this.loggedIn)
      {
        throw new Logout(reason);
      }
      else
      {
        throw new LoginReject(reason);
      }
    }
    
    private void parseLoginAccept(ByteBuffer bb)
    {
      this.nextEventId = bb.getLong();
      this.loggedIn = true;
      
      this.callback.onConnect();
    }
    
    private void parseLoginReject(ByteBuffer bb)
    {
      String reason = "Unspecified";
      
      byte reasonCode = bb.get();
      switch (reasonCode)
      {
        case LBTP.LOGIN_REJECT_REASON_NONE:
          reason = "None";
          break;
          
        case LBTP.LOGIN_REJECT_REASON_PROTOCOL_VERSION:
          reason = "Unsupported protocol version";
          break;
          
        case LBTP.LOGIN_REJECT_REASON_AUTHENTICATION:
          reason = "Authentication failure";
          break;
          
        case LBTP.LOGIN_REJECT_REASON_NO_LOGIN:
          reason = "Login missing";
          break;
          
        case LBTP.LOGIN_REJECT_REASON_API_VERSION:
          reason = "Unsupported API version";
          break;
      }
      
      if (this.loggedIn)
        throw new Logout(reason);
      else
        throw new LoginReject(reason);
    }
    
    private void parseFill(ByteBuffer bb)
    {
      long clientOrderId = bb.getLong();
      Side side = this.parseSide(bb.get());
      byte flags = bb.get();
      int smallPrice = bb.getInt();
      int quantity = bb.getInt();
      int leavesQuantity = bb.getInt();
      Date timestamp = new Date(bb.getLong());
      String route = this.parsePaddedString(bb, LBTP.MAX_ROUTE_SIZE);
      byte fillType = bb.get();
      
      switch (fillType)
      {
        case LBTP.EXEC_TYPE_FILL:
          {
            FillOptions options = this.parseFillOptions(bb);
            this.callback.onFill(this.nextEventId, clientOrderId, side, flags, (options.hasBigPrice() ? options.getBigPrice() : smallPrice), quantity, leavesQuantity, timestamp, route, options);
          }
          break;
          
        case LBTP.EXEC_TYPE_BUST:
          {
            FillOptions options = this.parseFillOptions(bb);
            this.callback.onBust(this.nextEventId, clientOrderId, side, (options.hasBigPrice() ? options.getBigPrice() : smallPrice), quantity, leavesQuantity, timestamp, route, options);
          }
          break;
          
        case LBTP.EXEC_TYPE_CORRECT:
          {
            FillOptions options = this.parseFillOptions(bb);
            this.callback.onCorrect(this.nextEventId, clientOrderId, side, (options.hasBigPrice() ? options.getBigPrice() : smallPrice), quantity, leavesQuantity, timestamp, route, options);
          }
          break;
      }
    }
    
    private void parseUSOptionsFill(ByteBuffer bb)
    {
      long clientOrderId = bb.getLong();
      Side side = this.parseSide(bb.get());
      byte flags = bb.get();
      int smallPrice = bb.getInt();
      int quantity = bb.getInt();
      int leavesQuantity = bb.getInt();
      Date timestamp = new Date(bb.getLong());
      String underlying = this.parsePaddedString(bb, LBTP.MAX_BASIC_SYMBOL_SIZE);
      byte fillType = bb.get();
      
      int date = ((bb.get() & 0xFF) << 8) | (bb.get() & 0xFF);
      int year = (date >>> 1) & 0x3F;
      int month = (date >>> 7) & 0xF;
      int day = (date >>> 11) & 0x1F;
      int strike = bb.getInt();
      
      Calendar expiration = Calendar.getInstance();
      expiration.clear();
      expiration.set(2000 + year, month - 1, day);
      
      USOptionsSymbol symbol;
      try
      {
        if ((date & 1) != 0)
          symbol = USOptionsSymbol.call(underlying, expiration, strike);
        else
          symbol = USOptionsSymbol.put(underlying, expiration, strike);
      }
      catch (IllegalArgumentException ex)
      {
        throw new ProtocolError("Invalid symbol");
      }
      
      switch (fillType)
      {
        case LBTP.EXEC_TYPE_FILL:
          {
            FillOptions options = this.parseFillOptions(bb);
            this.callback.onUSOptionsFill(this.nextEventId, clientOrderId, side, flags, (options.hasBigPrice() ? options.getBigPrice() : smallPrice), quantity, leavesQuantity, timestamp, symbol, options);
          }
          break;
          
        case LBTP.EXEC_TYPE_BUST:
          {
            FillOptions options = this.parseFillOptions(bb);
            this.callback.onUSOptionsBust(this.nextEventId, clientOrderId, side, (options.hasBigPrice() ? options.getBigPrice() : smallPrice), quantity, leavesQuantity, timestamp, symbol, options);
          }
          break;
          
        case LBTP.EXEC_TYPE_CORRECT:
          {
            FillOptions options = this.parseFillOptions(bb);
            this.callback.onUSOptionsCorrect(this.nextEventId, clientOrderId, side, (options.hasBigPrice() ? options.getBigPrice() : smallPrice), quantity, leavesQuantity, timestamp, symbol, options);
          }
          break;
      }
    }
    
    
    private String parseString(ByteBuffer bb)
    {
      this.stringBuilder.setLength(0);
      this.stringBuilder.ensureCapacity(bb.remaining());
      while (bb.hasRemaining())
      {
        this.stringBuilder.append((char)bb.get());
      }
      
      return new String(this.stringBuilder);
    }
    
    private String parsePaddedString(ByteBuffer bb, int length)
    {
      this.stringBuilder.setLength(0);
      this.stringBuilder.ensureCapacity(length);
      while (length-- > 0)
      {
        char c = (char)bb.get();
        if (c == 0)
          break;
        
        this.stringBuilder.append(c);
      }
      
      while (length-- > 0)
      {
        bb.get();
      }
      
      return new String(this.stringBuilder);
    }
    
    private String parseStringWithLength(ByteBuffer bb, int length)
    {
      this.stringBuilder.setLength(0);
      this.stringBuilder.ensureCapacity(length);
      while (length-- > 0)
      {
        char c = (char)bb.get();
        this.stringBuilder.append(c);
      }
      
      return new String(this.stringBuilder);
    }
    
    
    private Side parseSide(byte value)
    {
      switch (value)
      {
        case LBTP.SIDE_BUY:
          return Side.BUY;
          
        case LBTP.SIDE_SELL:
          return Side.SELL;
          
        case LBTP.SIDE_SELL_SHORT:
          return Side.SELL_SHORT;
          
        case LBTP.SIDE_SELL_SHORT_EXEMPT:
          return Side.SELL_SHORT_EXEMPT;
          
        case LBTP.SIDE_BUY_TO_COVER:
          return Side.BUY_TO_COVER;
      }

      throw new ProtocolError("Unknown side value");
    }
    
    private PositionEffect parsePositionEffect(byte value)
    {
      switch (value)
      {
        case LBTP.POSITION_EFFECT_NONE:
          return PositionEffect.NONE;
          
        case LBTP.POSITION_EFFECT_OPEN:
          return PositionEffect.OPEN;
          
        case LBTP.POSITION_EFFECT_CLOSE:
          return PositionEffect.CLOSE;
      }
      
      throw new  ProtocolError("Unknown position-effect value");
    }
    
    
    private AckOptions parseAckOptions(ByteBuffer bb)
    {
      AckOptions result = null;
      
      while (bb.hasRemaining())
      {
        if (result == null)
          result = new AckOptions();
        
        byte type = bb.get();
        switch (type)
        {
          case LBTP.ACK_OPTION_TYPE_ADJUSTED_PRICE: // small confirm-price
            result.setConfirmPrice(bb.getInt());
            break;
            
          case LBTP.ACK_OPTION_TYPE_MARKET_CLORDID:
            result.setMarketClientOrderId(this.parseStringWithLength(bb, bb.get()));
            break;
            
          case LBTP.ACK_OPTION_TYPE_MARKET_ORDER_ID: // market venue order id
            result.setMarketOrderId(this.parseStringWithLength(bb, bb.get()));
            break;
            
          case LBTP.ACK_OPTION_TYPE_DISPLAY_PRICE:
            result.setDisplayPrice(bb.getInt());
            break;
            
          case LBTP.ACK_OPTION_TYPE_DISPLAY_PRICE_ADJUSTED:
            result.setDisplayPriceAdjusted();
            break;
            
          case LBTP.ACK_OPTION_TYPE_POSITION_EFFECT:
            result.setPositionEffect(this.parsePositionEffect(bb.get()));
            break;
            
          case LBTP.ACK_OPTION_TYPE_SIDE:
            result.setSide(this.parseSide(bb.get()));
            break;
            
          case LBTP.ACK_OPTION_TYPE_LARGE_ADJUSTED_PRICE: // big confirm-price
            result.setConfirmPrice(bb.getLong());
            break;
            
          case LBTP.ACK_OPTION_TYPE_LARGE_DISPLAY_PRICE:
            result.setDisplayPrice(bb.getLong());
            break;
            
          // any other type
          default:
            bb.position(bb.limit());
            break;
        }
      }
      
      return result == null ? AckOptions.empty : result;
    }
    
    
    private FillOptions parseFillOptions(ByteBuffer bb)
    {
      FillOptions result = null;
      
      while (bb.hasRemaining())
      {
        if (result == null)
          result = new FillOptions();
        
        byte type = bb.get();
        switch (type)
        {
          case LBTP.FILL_OPTION_TYPE_CONTRA_BROKER:
            result.setContraBroker(this.parseStringWithLength(bb, bb.get()));
            break;
            
          case LBTP.FILL_OPTION_TYPE_EXEC_ID:
            result.setExecId(this.parseStringWithLength(bb, bb.get()));
            break;
            
          case LBTP.FILL_OPTION_TYPE_LAST_MKT:
            result.setLastMarket(this.parseStringWithLength(bb, bb.get()));
            break;
            
          case LBTP.FILL_OPTION_TYPE_CLIENT_DATA1:
            result.setClientData1(this.parseStringWithLength(bb, bb.get()));
            break;
            
          case LBTP.FILL_OPTION_TYPE_CLIENT_DATA2:
            result.setClientData2(this.parseStringWithLength(bb, bb.get()));
            break;
            
          case LBTP.FILL_OPTION_TYPE_CLIENT_DATA3:
            result.setClientData3(this.parseStringWithLength(bb, bb.get()));
            break;
            
          case LBTP.FILL_OPTION_TYPE_LARGE_LAST_PRICE:
            result.setBigPrice(bb.getLong());
            break;
            
          case LBTP.FILL_OPTION_TYPE_MARKET_LIQUIDITY:
            result.setMarketLiquidity(this.parseStringWithLength(bb, bb.get()));
            break;
          
          // any other type
          default:
            bb.position(bb.limit());
            break;
        }
      }
      
      return result == null ? FillOptions.empty : result;
    }
  }
  
  
  private static class TimerThread extends Thread
  {
    private SessionThread sessionThread;
    private boolean run;
    private volatile long messageCount;
    private long missCount;
    
    public TimerThread(SessionThread sessionThread)
    {
      this.sessionThread = sessionThread;
      this.run = true;
      this.messageCount = 0;
      this.missCount = 0;
      
      this.setDaemon(true);
      this.start();
    }
    
    public void messageReceived()
    {
      ++this.messageCount;
    }
    
    
    public void stopRunning()
    {
      synchronized (this)
      {
        this.run = false;
        this.notify();
      }
      
      try
      {
        this.join();
      }
      catch (InterruptedException ex)
      {
        // no-op
      }
    }
    
    
    @Override
    public void run()
    {
      ByteBuffer bb = ByteBuffer.allocateDirect(256);
      
      long lastCount = this.messageCount;
      long wakeTime = System.currentTimeMillis() + LBTP.HEARTBEAT_INTERVAL_MILLISECONDS;
      
      synchronized (this)
      {
        while (this.run)
        {
          long nowTime = System.currentTimeMillis();
          if (nowTime >= wakeTime)
          {
            long currentCount = this.messageCount;
            if (currentCount > lastCount)
            {
              // received at least one message, good
              lastCount = currentCount;
              this.missCount = 0;
            }
            else
            {
              // no messages received in last 5s, increase messages missed
              ++this.missCount;
              if (this.missCount > LBTP.MAX_MISSED_HEARTBEATS)
              {
                this.sessionThread.forceDisconnect("No messages received for 25 seconds or more");
                return;
              }
            }
            
            this.sessionThread.heartbeat(bb);
            wakeTime = nowTime + LBTP.HEARTBEAT_INTERVAL_MILLISECONDS;
          }
          
          try
          {
            this.wait(wakeTime - nowTime);
          }
          catch (InterruptedException ex)
          {
            // no-op
          }
        }
      }
    }
  }
}
