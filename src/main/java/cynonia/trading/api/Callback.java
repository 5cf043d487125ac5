package cynonia.trading.api;

import java.util.Date;

/**
 * Every method here is abstract, so an implementation must supply all of them. The argument order
 * differs between methods: onFill and onUSOptionsFill take quantity before price, while the bust
 * and correct methods take price before quantity. Prices are long and quantities are int
 * throughout. onPartialCancelAck reports only the quantity that was cancelled.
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
    void                        onOrderAck( long orderId, long clientOrderId, long marketOrderId, AckOptions options );
    
    /**
     * called when a replace request is acknowledged 
     */
    void                        onReplaceAck( long orderId, long clientOrderId, long newOrderId, long newClientOrderId, AckOptions options );
    /**
     * called when a cancel request is acknowledged
     */
    void                        onCancelAck( long orderId, long clientOrderId );
    /**
     * called when a cancel request is acknowledged, but only part of the qty is cancelled
     */
    void                        onPartialCancelAck( long orderId, long clientOrderId, int cancelledQuantity );
    
    /**
     * called when an order is rejected
     */
    void                        onOrderReject( long orderId, long clientOrderId, String reason );
    
    /**
     * called when the replace request is rejected
     */
    void                        onReplaceReject( long orderId, long clientOrderId, long newClientOrderId, String reason );
    
    /**
     * called when a cancel request is rejected
     */
    void                        onCancelReject( long orderId, long clientOrderId, String reason );

    /**
     * when an order executes
     */
    void                        onFill( long orderId, long clientOrderId, Side side, int quantity, long price, int cumQuantity, int leavesQuantity, Date transactionTime, String execId, FillOptions options );
    
    /**
     * when an order execution is busted
     */
    void                        onBust( long orderId, long clientOrderId, Side side, long price, int quantity, int leavesQuantity, Date transactionTime, String execId, FillOptions options );
    
    /**
     * when an order execution is corrected
     */
    void                        onCorrect( long orderId, long clientOrderId, Side side, long price, int quantity, int leavesQuantity, Date transactionTime, String execId, FillOptions options );

    /**
     * when an options order executes
     */
    void                        onUSOptionsFill( long orderId, long clientOrderId, Side side, int quantity, long price, int cumQuantity, int leavesQuantity, Date transactionTime, USOptionsSymbol symbol, FillOptions options );
    
    /**
     * when an options order execution is busted
     */
    void                        onUSOptionsBust( long orderId, long clientOrderId, Side side, long price, int quantity, int leavesQuantity, Date transactionTime, USOptionsSymbol symbol, FillOptions options );
    
    /**
     * when an options order execution is corrected
     */
    void                        onUSOptionsCorrect( long orderId, long clientOrderId, Side side, long price, int quantity, int leavesQuantity, Date transactionTime, USOptionsSymbol symbol, FillOptions options );

    /**
     * called when an order is accepted by the system, and it echoes the entered order
     */
    void                        onOrderEcho( long orderId, long clientOrderId, Side side, long price, int quantity, String symbol, String market );

    /**
     * called when an options order is accepted by the system, and it echoes the entered order
     */
    void                        onUSOptionsOrderEcho( long orderId, long clientOrderId, Side side, long price, int quantity, PositionEffect positionEffect, String account, USOptionsSymbol symbol );

    /**
     * called when a replace request is accepted by the system, and it echoes the entered replace request
     */
    void                        onReplaceEcho( long orderId, long clientOrderId, long newOrderId, long newClientOrderId, int quantity );
}
