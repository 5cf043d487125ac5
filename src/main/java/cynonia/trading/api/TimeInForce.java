/*
 * Lists time-in-force values, each with a byte code and four validity flags for equities, options,
 * algo and options-algo use; codes 0 to 13 follow declaration order. OrderOptions.setTimeInForce
 * checks validForEquities. DAY, AT_OPEN, IOC and AT_THE_CLOSE are valid in all four contexts,
 * while TIME_IN_MARKET, INTRADAY_CROSS, both late-limit values and both session values are valid
 * for equities alone.
 */
package cynonia.trading.api;

public enum TimeInForce {
    DAY((byte) 0, true, true, true, true),
    AT_OPEN((byte) 1, true, true, true, true),
    IOC((byte) 2, true, true, true, true),
    EXTENDED_DAY((byte) 3, true, false, true, false),
    GOOD_TILL_DATE((byte) 4, true, true, true, false),
    AT_THE_CLOSE((byte) 5, true, true, true, true),
    TIME_IN_MARKET((byte) 6, true, false, false, false),
    INTRADAY_CROSS((byte) 7, true, false, false, false),
    /**
     * The only constant invalid for equities; it is valid for options and options-algo use.
     */
    FILL_OR_KILL((byte) 8, false, true, false, true),
    AT_OPEN_THEN_DAY((byte) 9, true, false, true, false),
    LATE_LIMIT_ON_OPEN((byte) 10, true, false, false, false),
    LATE_LIMIT_ON_CLOSE((byte) 11, true, false, false, false),
    PRE_OPEN_SESSION((byte) 12, true, false, false, false),
    POST_CLOSE_SESSION((byte) 13, true, false, false, false);
    
    private final byte lbtpValue;
    private final boolean validForEquities;
    private final boolean validForOptions;
    private final boolean validForAlgo;
    private final boolean validForOptionsAlgo;

    final byte lbtpValue() { return lbtpValue; }
    final boolean validForEquities() { return validForEquities; }
    final boolean validForOptions() { return validForOptions; }
    final boolean validForAlgo() { return validForAlgo; }
    final boolean validForOptionsAlgo() { return validForOptionsAlgo; }

    TimeInForce(byte lbtpValue, boolean validForEquities, boolean validForOptions,
            boolean validForAlgo, boolean validForOptionsAlgo) {
        
        this.lbtpValue = lbtpValue;
        this.validForEquities = validForEquities;
        this.validForOptions = validForOptions;
        this.validForAlgo = validForAlgo;
        this.validForOptionsAlgo = validForOptionsAlgo;
    }
    
}
