/*
 * Holds the optional fields of an order or replace acknowledgement: package code fills an instance
 * through the package-private setters, and receivers read it through public getters. Prices,
 * position effect and side each pair a value with a has-flag that only the matching setter turns
 * on, so their default values carry no meaning on their own.
 */
package cynonia.trading.api;

/**
 * Optional order acknowledgement parameters (for onOrderAck/onReplaceAck).
 */
public final class AckOptions {
    // optional
    private long      confirmPrice          = -1;
    /**
     * The -1 in confirmPrice is only a placeholder; read it only when this flag is true.
     * displayPrice works the same way.
     */
    private boolean   hasConfirmPrice       = false;
    private long      displayPrice          = -1;
    private boolean   hasDisplayPrice       = false;
    private boolean   displayPriceAdjusted  = false;
    /**
     * The two id strings have no flag: null means no setter stored a value.
     */
    private String    marketClientOrderId   = null;
    private String    marketOrderId         = null;
    private boolean   hasPositionEffect     = false;
    private PositionEffect positionEffect   = PositionEffect.NONE;
    private boolean   hasSide               = false;
    /**
     * BUY is just a filler default; check hasSide() before trusting side().
     */
    private Side      side                  = Side.BUY;

    // for package internal use
    void setConfirmPrice(long price) {
        confirmPrice = price;
        hasConfirmPrice = true;
    }
    void setDisplayPrice(long price) {
        displayPrice = price;
        hasDisplayPrice = true;
    }
    /**
     * One-way: nothing in this class clears this flag once it is set.
     */
    void setDisplayPriceAdjusted() {
        displayPriceAdjusted = true;
    }
    void setMarketClientOrderId(String s) {
        marketClientOrderId = s;
    }
    void setMarketOrderId(String s) {
        marketOrderId = s;
    }
    void setPositionEffect(PositionEffect e) {
        positionEffect = e;
        hasPositionEffect = true;
    }
    void setSide(Side s) {
        side = s;
        hasSide = true;
    }

    // not constructable by users
    AckOptions() { }

    public boolean hasConfirmPrice() {
        return hasConfirmPrice;
    }
    public long confirmPrice() {
        return confirmPrice;
    }
    public boolean hasDisplayPrice() {
        return hasDisplayPrice;
    }
    public long displayPrice() {
        return displayPrice;
    }
    public boolean displayPriceAdjusted() {
        return displayPriceAdjusted;
    }
    public String marketClientOrderId() {
        return marketClientOrderId;
    }
    public String marketOrderId() {
        return marketOrderId;
    }
    public boolean hasPositionEffect() {
        return hasPositionEffect;
    }
    public PositionEffect positionEffect() {
        return positionEffect;
    }
    public boolean hasSide() {
        return hasSide;
    }
    public Side side() {
        return side;
    }

    // empty instance so we don't have to allocate each time
    static final AckOptions empty = new AckOptions();
}
