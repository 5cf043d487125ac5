package cynonia.trading.api;

import java.util.Date;

/**
 * Every method here is abstract, so an implementation must supply all of them. Each event method
 * takes the event's id first; a caller that reconnects passes the last one it processed as the
 * requestedEventId of Client's constructor to recover state. Every fill, bust and correct method
 * takes price before quantity, and the fill methods also get the fill's flags byte. Prices are
 * long and quantities are int throughout. onPartialCancelAck reports only the quantity that was
 * cancelled.
 */
public interface Callback
{
    /**
     * called after the connection is established.
     */
    void                        onConnect();

    /**
     * called when a connection is lost.
     */    
    void                        onDisconnect( String reason );
    
    /**
     * called when an order acknowledgement occurs
     * @param marketOrderId market order id from this order's market
     */
    void                        onOrderAck( long eventId, long clientOrderId, long marketOrderId, AckOptions options );
    
    /**
     * called when a replace request is acknowledged 
     */
    void                        onReplaceAck( long eventId, long clientOrderId, long newOrderId, long newClientOrderId, AckOptions options );
    /**
     * called when a cancel request is acknowledged
     */
    void                        onCancelAck( long eventId, long clientOrderId );
    /**
     * called when a cancel request is acknowledged, but only part of the qty is cancelled
     */
    void                        onPartialCancelAck( long eventId, long clientOrderId, int cancelledQuantity );
    
    /**
     * called when an order is rejected
     */
    void                        onOrderReject( long eventId, long clientOrderId, String reason );
    
    /**
     * called when the replace request is rejected
     */
    void                        onReplaceReject( long eventId, long clientOrderId, long newClientOrderId, String reason );
    
    /**
     * called when a cancel request is rejected
     */
    void                        onCancelReject( long eventId, long clientOrderId, String reason );

    /**
     * when an order executes; the exec id, where the server sends one, is options.execId()
     */
    void                        onFill( long eventId, long clientOrderId, Side side, byte flags, long price, int quantity, int leavesQuantity, Date transactionTime, String route, FillOptions options );
    
    /**
     * when an order execution is busted
     */
    void                        onBust( long eventId, long clientOrderId, Side side, long price, int quantity, int leavesQuantity, Date transactionTime, String route, FillOptions options );
    
    /**
     * when an order execution is corrected
     */
    void                        onCorrect( long eventId, long clientOrderId, Side side, long price, int quantity, int leavesQuantity, Date transactionTime, String route, FillOptions options );

    /**
     * when an options order executes
     */
    void                        onUSOptionsFill( long eventId, long clientOrderId, Side side, byte flags, long price, int quantity, int leavesQuantity, Date transactionTime, USOptionsSymbol symbol, FillOptions options );
    
    /**
     * when an options order execution is busted
     */
    void                        onUSOptionsBust( long eventId, long clientOrderId, Side side, long price, int quantity, int leavesQuantity, Date transactionTime, USOptionsSymbol symbol, FillOptions options );
    
    /**
     * when an options order execution is corrected
     */
    void                        onUSOptionsCorrect( long eventId, long clientOrderId, Side side, long price, int quantity, int leavesQuantity, Date transactionTime, USOptionsSymbol symbol, FillOptions options );

    /**
     * called when an order is accepted by the system, and it echoes the entered order
     */
    void                        onOrderEcho( long eventId, long clientOrderId, Side side, long price, int quantity, String route, String symbol );

    /**
     * called when an options order is accepted by the system, and it echoes the entered order
     */
    void                        onUSOptionsOrderEcho( long eventId, long clientOrderId, Side side, long price, int quantity, PositionEffect positionEffect, String route, USOptionsSymbol symbol );

    /**
     * called when a replace request is accepted by the system, and it echoes the entered replace request
     */
    void                        onReplaceEcho( long eventId, long clientOrderId, long newClientOrderId, long price, int quantity );
}
