package cynonia.trading.api;

/**
 * An enumerated locked crossed action value for use on an order.
 */
public enum LockedCrossedAction {

    /**
     * Reject action for a locked crossed order.
     */
    REJECT(LBTP.LOCKED_CROSSED_ACTION_REJECT),

    /**
     * Price adjust action for a locked crossed order.
     */
    PRICE_ADJUST(LBTP.LOCKED_CROSSED_ACTION_PRICE_ADJUST),

    /**
     * Hide not slide action for a locked crossed order.
     */
    HIDE_NOT_SLIDE(LBTP.LOCKED_CROSSED_ACTION_HIDE_NOT_SLIDE),

    /**
     * Price adjust reject crossed action for a locked crossed order.
     */
    PRICE_ADJUST_REJECT_CROSSED(LBTP.LOCKED_CROSSED_ACTION_PRICE_ADJUST_REJECT_CROSSED),

    /**
     * Single reprice action for a locked crossed order.
     */
    SINGLE_REPRICE(LBTP.LOCKED_CROSSED_ACTION_SINGLE_REPRICE),

    /**
     * No rescrape at limit price action for a locked crossed order.
     */
    NO_RESCRAPE_AT_LIMIT(LBTP.LOCKED_CROSSED_ACTION_NO_RESCRAPE_AT_LIMIT),

    /**
     * Blind action for a locked crossed order.
     */
    BLIND(LBTP.LOCKED_CROSSED_ACTION_BLIND),

    /**
     * No midpoint peg match action for a locked crossed order.
     */
    NO_MIDPOINT_MATCH(LBTP.LOCKED_CROSSED_ACTION_NO_MIDPOINT_MATCH),

    /**
     * Multiple display price slidings action for a locked crossed order.
     */
    MULTIPLE_DISPLAY_PRICE_SLIDING(LBTP.LOCKED_CROSSED_ACTION_MULTIPLE_DISPLAY_PRICE_SLIDING),

    /**
     * Proactive action for a locked crossed order.
     */
    PROACTIVE(LBTP.LOCKED_CROSSED_ACTION_PROACTIVE);

    /**
     * This is the LBTP letter code for the action, which is not its ordinal(). For example, REJECT
     * has ordinal 0 but code 'R'. Wire code must use this value, not the ordinal.
     */
    private final byte lbtpValue;

    /**
     * This is package-private, so only code in this package reads the raw wire byte.
     */
    final byte lbtpValue() {
        return lbtpValue;
    }

    /**
     * Each constant passes its LBTP code here, so reordering the constants changes ordinals but
     * never the wire value.
     */
    private LockedCrossedAction(byte lbtpValue) {
        this.lbtpValue = lbtpValue;
    }

}
