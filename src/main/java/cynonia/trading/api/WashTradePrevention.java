package cynonia.trading.api;

/**
 * Wash-trade restriction values.
 *
 * <p>
 * <b>Threading:</b> All methods of this class are threadsafe (assuming all referenced objects are
 * thread-safe).
 */
public enum WashTradePrevention {
    NONE((byte)0),
    NEWEST((byte)1),
    OLDEST((byte)2),
    BOTH((byte)3);

    /**
     * Each constant carries a fixed byte code from 0 to 3. The code does not depend on declaration
     * order.
     */
    private final byte lbtpValue;
    final byte lbtpValue() { return lbtpValue; }
    
    WashTradePrevention(byte lbtpValue) {
        this.lbtpValue = lbtpValue;
    }
    
}
