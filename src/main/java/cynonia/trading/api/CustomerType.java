/*
 * Maps each customer type to the fixed byte that lbtpValue() returns; the bytes are not the
 * ordinals, for example PROFESSIONAL has ordinal 6 but byte 8.
 */
package cynonia.trading.api;

/**
 * Customer type.
 */
public enum CustomerType {
    CUSTOMER                    ( (byte)0 ),
    FIRM                        ( (byte)1 ),
    FIRM_BROKER_DEALER          ( (byte)2 ),
    CUSTOMER_BROKER_DEALER      ( (byte)3 ),
    MARKET_MAKER                ( (byte)4 ),
    AWAY_MARKET_MAKER           ( (byte)5 ),
    PROFESSIONAL                ( (byte)8 );

    final byte lbtpValue()              { return lbtpValue; }
    private final byte lbtpValue;
    private CustomerType( byte v )      { lbtpValue = v; }
}
