/*
 * Order sides, each with a byte code and equities and options validity flags. BUY_TO_COVER is
 * declared second yet has code 4, so ordinal() does not equal the code and lbtpValue() gives the
 * right byte. Only BUY and SELL are valid for options.
 */
package cynonia.trading.api;

public enum Side {
    
    BUY((byte) 0, true, true),
    BUY_TO_COVER((byte) 4, true, false),
    SELL((byte) 1, true, true),
    SELL_SHORT((byte) 2, true, false),
    SELL_SHORT_EXEMPT((byte) 3, true, false);
    
    private final byte lbtpValue;
    private final boolean validForEquities;
    private final boolean validForOptions;
    
    final byte lbtpValue() { return lbtpValue; }
    final boolean validForEquities() { return validForEquities; }
    final boolean validForOptions() { return validForOptions; }

    Side(byte lbtpValue, boolean validForEquities, boolean validForOptions) {
        this.lbtpValue = lbtpValue;
        this.validForEquities = validForEquities;
        this.validForOptions = validForOptions;
    }
}
