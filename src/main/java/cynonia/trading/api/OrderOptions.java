/*
 * Collects optional settings for a US-equities order in a mutable builder: each public setter
 * checks its argument, stores it and returns the same instance so calls can be chained. Most
 * setters also raise nondefaultOptions, and some venue setters also raise nondefaultMarketOptions,
 * so a reader can test one flag before walking every field. Int settings use -1 or a separate
 * boolean as the unset marker, and package-private accessors expose each value with a matching
 * has* test. Setters only ever turn flags on, so an instance cannot be reset, and a rejected
 * argument throws before any field changes.
 */
package cynonia.trading.api;

import java.util.Date;

public final class OrderOptions {    
    /**
     * Raised by every setter except setTimeInForce, setPegType and setWashTradePrevention, so
     * while it is false every other field still holds its default.
     */
    private boolean            nondefaultOptions      = false;
    /**
     * Raised only by the six setters from setBatsDarkScan to setNYSEClosingOffset;
     * setArcaPreOpenSession raises nondefaultOptions alone.
     */
    private boolean            nondefaultMarketOptions = false;
    private boolean            regularSessionOnly     = false;
    private boolean            saleAffirm             = false;
    private boolean            imbalanceOnly          = false;
    private boolean            nasdaqPostOnly         = false;
    private boolean            postOnly               = false;
    private boolean            invisible              = false;
    private boolean            allowRouting           = false;
    private boolean            batsDarkScan           = false;
    private boolean            batsNoRescrapeAtLimit  = false;
    private boolean            arcaTracking           = false;
    private boolean            arcaPassiveLiquidity   = false;
    private boolean            routeToNYSE            = false;
    private boolean            nyseClosingOffset      = false;
    private boolean            arcaPreOpenSession     = false;
    /**
     * Starts at DAY; setTimeInForce accepts only constants whose validForEquities is true.
     */
    private TimeInForce        tif                    = TimeInForce.DAY;
    private PegType            pegType                = PegType.NONE;
    private WashTradePrevention washTradePrevention   = WashTradePrevention.NONE;
    /**
     * Object fields start as null and have no has* method, so null is their only unset marker.
     */
    private Date               expireTime             = null;
    private RoutingInstructions routingInstructions   = null;
    private LockedCrossedAction lockedCrossedAction   = null;
    private String             nyseParityStrategy     = null;
    private String             targetLocationId       = null;
    /**
     * Int fields set to -1 mean "unset" and their has* checks look for a value above zero.
     * minimumTriggerVol and the peg offsets are the exceptions, since zero is a legal value for them.
     */
    private int                timeInMarket           = -1;
    /**
     * Peg difference, discretion offset and retail price offset accept any int, zero and negatives
     * included, so each pairs with a boolean raised by its setter instead of a -1 marker.
     */
    private boolean            hasPegDifference       = false;
    private int                pegDifference          = 0;
    private int                maxFloor               = -1;
    private int                minQuantity            = -1;
    private int                isoGroupId             = -1;
    private int                minimumTriggerVol      = -1;
    private boolean            hasDiscretionOffset    = false;
    private int                discretionOffset       = 0;
    private int                shortSaleAffirmLongQuantity = -1;
    private int                marketDisplayPrice     = -1;
    private boolean            hasRetailPriceOffset   = false;
    private int                retailPriceOffset      = 0;
    private int                ceilingFloorPrice      = -1;
    /**
     * Written only together with farPegOffset in setPegOffsets, so hasPegOffsets tests this field
     * alone to cover both.
     */
    private int                nearPegOffset          = -1;
    private int                farPegOffset           = -1;
    private String             routingStrategy        = null;
    private String             clientData1            = null;
    private String             clientData2            = null;
    private String             clientData3            = null;
    
    /**
     * One shared instance holding every default; setters change it in place and return this, so it
     * must stay unmodified for each user of it to see defaults.
     */
    static final OrderOptions defaultOptions = new OrderOptions();
    
    /**
     * Accessors are package-private, so only code in cynonia.trading.api can read values that
     * outside callers can only set.
     */
    boolean nondefaultOptions() { return nondefaultOptions; }
    boolean nondefaultMarketOptions() { return nondefaultMarketOptions; }
    boolean regularSessionOnly() { return regularSessionOnly; }
    boolean saleAffirm() { return saleAffirm; }
    boolean imbalanceOnly() { return imbalanceOnly; }
    boolean nasdaqPostOnly() { return nasdaqPostOnly; }
    boolean postOnly() { return postOnly; }
    boolean invisible() { return invisible; }
    boolean allowRouting() { return allowRouting; }
    boolean batsDarkScan() { return batsDarkScan; }
    boolean batsNoRescrapeAtLimit() { return batsNoRescrapeAtLimit; }
    boolean arcaTracking() { return arcaTracking; }
    boolean arcaPassiveLiquidity() { return arcaPassiveLiquidity; }
    boolean routeToNYSE() { return routeToNYSE; }
    boolean nyseClosingOffset() { return nyseClosingOffset; }
    boolean arcaPreOpenSession() { return arcaPreOpenSession; }
    TimeInForce timeInForce() { return tif; }
    PegType pegType() { return pegType; }
    WashTradePrevention washTradePrevention() { return washTradePrevention; }
    Date expireTime() { return expireTime; }
    RoutingInstructions routingInstructions() { return routingInstructions; }
    LockedCrossedAction lockedCrossedAction() { return lockedCrossedAction; }
    String targetLocationId() { return targetLocationId; }
    String nyseParityStrategy() { return nyseParityStrategy; }
    /**
     * Each has* test matches its setter's lower bound, so every accepted value passes it while the
     * -1 marker fails it.
     */
    boolean hasTimeInMarket() { return timeInMarket > 0; }
    int timeInMarket() { return timeInMarket; }
    boolean hasPegDifference() { return hasPegDifference; }
    int pegDifference() { return pegDifference; }
    boolean hasMaxFloor() { return maxFloor > 0; }
    int maxFloor() { return maxFloor; }
    boolean hasMinQuantity() { return minQuantity > 0; }
    int minQuantity() { return minQuantity; }
    boolean hasISO() { return isoGroupId > 0; }
    /**
     * Returns -1 until setISO has been called.
     */
    int ISO() { return isoGroupId; }
    boolean hasMinimumTriggerVol() { return minimumTriggerVol >= 0; }
    int minimumTriggerVol() { return minimumTriggerVol; }
    boolean hasDiscretionOffset() { return hasDiscretionOffset; }
    int discretionOffset() { return discretionOffset; }
    boolean hasShortSaleAffirmLongQuantity() { return shortSaleAffirmLongQuantity > 0; }
    int shortSaleAffirmLongQuantity() { return shortSaleAffirmLongQuantity; }
    boolean hasMarketDisplayPrice() { return marketDisplayPrice > 0; }
    int marketDisplayPrice() { return marketDisplayPrice; }
    boolean hasRetailPriceOffset() { return hasRetailPriceOffset; }
    int retailPriceOffset() { return retailPriceOffset; }
    boolean hasCeilingFloorPrice() { return ceilingFloorPrice > 0; }
    int ceilingFloorPrice() { return ceilingFloorPrice; }
    boolean hasPegOffsets() { return nearPegOffset >= 0; }
    int nearPegOffset() { return nearPegOffset; }
    /**
     * Returns -1 until setPegOffsets runs; meaningful whenever hasPegOffsets is true.
     */
    int farPegOffset() { return farPegOffset; }
    String routingStrategy() { return routingStrategy; }
    String clientData1() { return clientData1; }
    String clientData2() { return clientData2; }
    String clientData3() { return clientData3; }

    /**
     * Flag setters take no argument and only set true; no method clears a flag once raised.
     */
    public OrderOptions setRegularSessionOnly() {
        regularSessionOnly = true;
        nondefaultOptions = true;
        return this;
    }

    public OrderOptions setSaleAffirm() {
        saleAffirm = true;
        nondefaultOptions = true;
        return this;
    }

    public OrderOptions setImbalanceOnly() {
        imbalanceOnly = true;
        nondefaultOptions = true;
        return this;
    }

    public OrderOptions setNasdaqPostOnly() {
        nasdaqPostOnly = true;
        nondefaultOptions = true;
        return this;
    }

    public OrderOptions setPostOnly() {
        postOnly = true;
        nondefaultOptions = true;
        return this;
    }

    public OrderOptions setInvisible() {
        invisible = true;
        nondefaultOptions = true;
        return this;
    }

    public OrderOptions setAllowRouting() {
        allowRouting = true;
        nondefaultOptions = true;
        return this;
    }

    public OrderOptions setBatsDarkScan() {
        batsDarkScan = true;
        nondefaultOptions = true;
        nondefaultMarketOptions = true;
        return this;
    }

    public OrderOptions setBatsNoRescrapeAtLimit() {
        batsNoRescrapeAtLimit = true;
        nondefaultOptions = true;
        nondefaultMarketOptions = true;
        return this;
    }

    public OrderOptions setArcaTracking() {
        arcaTracking = true;
        nondefaultOptions = true;
        nondefaultMarketOptions = true;
        return this;
    }

    public OrderOptions setArcaPassiveLiquidity() {
        arcaPassiveLiquidity = true;
        nondefaultOptions = true;
        nondefaultMarketOptions = true;
        return this;
    }

    public OrderOptions setRouteToNYSE() {
        routeToNYSE = true;
        nondefaultOptions = true;
        nondefaultMarketOptions = true;
        return this;
    }

    public OrderOptions setNYSEClosingOffset() {
        nyseClosingOffset = true;
        nondefaultOptions = true;
        nondefaultMarketOptions = true;
        return this;
    }

    public OrderOptions setArcaPreOpenSession() {
        arcaPreOpenSession = true;
        nondefaultOptions = true;
        return this;
    }

    /**
     * A null argument fails with NullPointerException on validForEquities(). Example: FILL_OR_KILL
     * has validForEquities false and throws, leaving tif unchanged, while DAY passes;
     * nondefaultOptions is left as it was either way.
     */
    public OrderOptions setTimeInForce(TimeInForce tif) {
        if (!tif.validForEquities())
            throw new IllegalArgumentException("Time-In-Force value invalid for US-Equities");
        this.tif = tif;
        return this;
    }

    /**
     * Stores the value without any check and leaves nondefaultOptions as it was.
     */
    public OrderOptions setPegType(PegType pegType) {
        this.pegType = pegType;
        return this;
    }
    
    /**
     * Like setPegType, unchecked and without raising nondefaultOptions.
     */
    public OrderOptions setWashTradePrevention(WashTradePrevention washTradePrevention) {
    	this.washTradePrevention = washTradePrevention;
    	return this;
    }

    /**
     * No check is made, so any Date reference, null included, is stored and nondefaultOptions is
     * raised.
     */
    public OrderOptions setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Rejects instructions whose market has validForEquities false, which holds for one
     * RoutingInstructions.Market constant; a null argument fails with NullPointerException before
     * any field changes.
     */
    public OrderOptions setRoutingInstructions( RoutingInstructions routingInstructions ) {
        if (!routingInstructions.market().validForEquities()) {
            throw new IllegalArgumentException("Routing-instructions invalid for US-Equities");
        }
        this.routingInstructions = routingInstructions;
        nondefaultOptions = true;
        return this;
    }

    /**
     * No check; any value is stored and nondefaultOptions is raised.
     */
    public OrderOptions setLockedCrossedAction(LockedCrossedAction lockedCrossedAction) {
        this.lockedCrossedAction = lockedCrossedAction;
        nondefaultOptions = true;
        return this;
    }

    /**
     * String setters share one rule: length must be 1 to LBTP.MAX_GENERIC_STRING_SIZE inclusive,
     * checked before assignment; length() is never negative, so the first test catches only the
     * empty string, and a null argument fails with NullPointerException.
     */
    public OrderOptions setTargetLocationId( String targetLocationId ) {
        if (targetLocationId.length() <= 0) {
            throw new IllegalArgumentException("Target location-id must be non-empty");
        }
        if (targetLocationId.length() > LBTP.MAX_GENERIC_STRING_SIZE) {
            throw new IllegalArgumentException("Target location-id length exceeds maximum of 64");
        }
        this.targetLocationId = targetLocationId;
        nondefaultOptions = true;
        return this;
    }

    public OrderOptions setNyseParityStrategy( String nyseParityStrategy ) {
        if (nyseParityStrategy.length() <= 0) {
            throw new IllegalArgumentException("Parity strategy must be non-empty");
        }
        if (nyseParityStrategy.length() > LBTP.MAX_GENERIC_STRING_SIZE) {
            throw new IllegalArgumentException("Parity strategy length exceeds maximum of 64");
        }
        this.nyseParityStrategy = nyseParityStrategy;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Accepts 1 to 86399, one less than the seconds in a day; 86400 and above throw, as do zero
     * and negatives.
     */
    public OrderOptions setTimeInMarket(int timeInMarket) {
        if (timeInMarket <= 0) {
            throw new IllegalArgumentException("Time-in-market must be positive");
        }
        if (timeInMarket >= 86400) {
            throw new IllegalArgumentException("Time-in-market cannot exceed seconds in day");
        }
        this.timeInMarket = timeInMarket;
        nondefaultOptions = true;
        return this;
    }
    
    /**
     * Any int is accepted, so the boolean is what records that a value was set, e.g. 0 stores 0
     * and makes hasPegDifference true.
     */
    public OrderOptions setPegDifference(int pegDifference) {
        hasPegDifference = true;
        this.pegDifference = pegDifference;
        nondefaultOptions = true;
        return this;
    }
    
    /**
     * The positive-only int setters (max floor, min quantity, ISO group, short-sale affirm
     * quantity, market display price, ceiling floor price) reject zero, so every accepted value
     * sits above the -1 marker and passes its > 0 has* test.
     */
    public OrderOptions setMaxFloor(int maxFloor) {
        if (maxFloor <= 0) {
            throw new IllegalArgumentException("Max-floor must be positive");
        }
        this.maxFloor = maxFloor;
        nondefaultOptions = true;
        return this;
    }
    
    public OrderOptions setMinQuantity(int minQuantity) {
        if (minQuantity <= 0) {
            throw new IllegalArgumentException("Min-quantity must be positive");
        }
        this.minQuantity = minQuantity;
        nondefaultOptions = true;
        return this;
    }
    
    public OrderOptions setISO(int isoGroupId) {
        if (isoGroupId <= 0) {
            throw new IllegalArgumentException("ISO group-id must be positive");
        }
        this.isoGroupId = isoGroupId;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Zero is accepted, e.g. 0 is stored and hasMinimumTriggerVol becomes true; only negatives
     * throw.
     */
    public OrderOptions setMinimumTriggerVol(int minimumTriggerVol) {
        if (minimumTriggerVol < 0) {
            throw new IllegalArgumentException("Minimum Trigger Volume must be greater or equal to 0");
        }
        this.minimumTriggerVol = minimumTriggerVol;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Same pattern as setPegDifference: any int is stored and hasDiscretionOffset records it.
     */
    public OrderOptions setDiscretionOffset(int discretionOffset) {
        hasDiscretionOffset = true;
        this.discretionOffset = discretionOffset;
        nondefaultOptions = true;
        return this;
    }
    
    public OrderOptions setShortSaleAffirmLongQuantity(int shortSaleAffirmLongQuantity) {
        if (shortSaleAffirmLongQuantity <= 0) {
            throw new IllegalArgumentException("Short-sale affirm long quantity must be positive");
        }
        this.shortSaleAffirmLongQuantity = shortSaleAffirmLongQuantity;
        nondefaultOptions = true;
        return this;
    }

    public OrderOptions setMarketDisplayPrice(int marketDisplayPrice) {
        if (marketDisplayPrice <= 0) {
            throw new IllegalArgumentException("Market display price must be positive");
        }
        this.marketDisplayPrice = marketDisplayPrice;
        nondefaultOptions = true;
        return this;
    }
    
    /**
     * As with setDiscretionOffset, zero and negative offsets are stored and flagged as set.
     */
    public OrderOptions setRetailPriceOffset(int retailPriceOffset) {
        hasRetailPriceOffset = true;
        this.retailPriceOffset = retailPriceOffset;
        nondefaultOptions = true;
        return this;
    }

    public OrderOptions setCeilingFloorPrice(int ceilingFloorPrice) {
        if (ceilingFloorPrice <= 0) {
            throw new IllegalArgumentException("Ceiling floor price must be positive");
        }
        this.ceilingFloorPrice = ceilingFloorPrice;
        nondefaultOptions = true;
        return this;
    }
    
    /**
     * Both bounds are inclusive and both values are checked before either is written, so (5, 101)
     * throws and keeps the old pair, while (0, 100) is stored and makes hasPegOffsets true.
     */
    public OrderOptions setPegOffsets(int nearPegOffset, int farPegOffset) {
        if (nearPegOffset < 0 || nearPegOffset > 100 ||
                farPegOffset < 0 || farPegOffset > 100) {
            throw new IllegalArgumentException("Peg offsets must be between 0 and 100");
        }
        this.nearPegOffset = nearPegOffset;
        this.farPegOffset = farPegOffset;
        nondefaultOptions = true;
        return this;
    }
    
    /**
     * Same length rule as setTargetLocationId.
     */
    public OrderOptions setRoutingStrategy(String routingStrategy) {
        if (routingStrategy.length() <= 0) {
            throw new IllegalArgumentException("Routing strategy must be non-empty");
        }
        if (routingStrategy.length() > LBTP.MAX_GENERIC_STRING_SIZE) {
            throw new IllegalArgumentException("Routing strategy length exceeds maximum of 64");
        }
        this.routingStrategy = routingStrategy;
        nondefaultOptions = true;
        return this;
    }
    
    /**
     * The three client data setters differ only in the field they fill; each slot is set on its
     * own.
     */
    public OrderOptions setClientData1(String clientData1) {
        if (clientData1.length() <= 0) {
            throw new IllegalArgumentException("Client data 1 must be non-empty");
        }
        if (clientData1.length() > LBTP.MAX_GENERIC_STRING_SIZE) {
            throw new IllegalArgumentException("Client data 1 length exceeds maximum of 64");
        }
        this.clientData1 = clientData1;
        nondefaultOptions = true;
        return this;
    }
    
    public OrderOptions setClientData2(String clientData2) {
        if (clientData2.length() <= 0) {
            throw new IllegalArgumentException("Client data 2 must be non-empty");
        }
        if (clientData2.length() > LBTP.MAX_GENERIC_STRING_SIZE) {
            throw new IllegalArgumentException("Client data 2 length exceeds maximum of 64");
        }
        this.clientData2 = clientData2;
        nondefaultOptions = true;
        return this;
    }
    
    public OrderOptions setClientData3(String clientData3) {
        if (clientData3.length() <= 0) {
            throw new IllegalArgumentException("Client data 3 must be non-empty");
        }
        if (clientData3.length() > LBTP.MAX_GENERIC_STRING_SIZE) {
            throw new IllegalArgumentException("Client data 3 length exceeds maximum of 64");
        }
        this.clientData3 = clientData3;
        nondefaultOptions = true;
        return this;
    }
}
