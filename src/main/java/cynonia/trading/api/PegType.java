/*
 * Enumerates peg types, each carrying a fixed byte code read through lbtpValue(); OrderOptions
 * starts at NONE. Codes run 0 to 9 in declaration order.
 */
package cynonia.trading.api;

public enum PegType {
    
	NONE((byte) 0),
    PRIMARY((byte) 1),
    MARKET((byte) 2),
    MIDPOINT((byte) 3),
    ALTERNATIVE_MIDPOINT((byte) 4),
    PRICE_IMPROVED_PRIMARY((byte) 5),
    PRICE_IMPROVED_MARKET((byte) 6),
    PRICE_IMPROVED_MIDPOINT((byte) 7),
    PRICE_IMPROVED_DISCRETIONARY((byte) 8),
    MIDPOINT_PENNY_SPREAD((byte) 9);
    
    private final byte lbtpValue;
    final byte lbtpValue() { return lbtpValue; }

    PegType(byte lbtpValue) { this.lbtpValue = lbtpValue; }
}
