/*
 * Collects optional settings for a new Algo order: a caller chains the public setters, each of
 * which returns this, and package code reads the values back through package-private getters.
 * Setters that validate do so before changing any field, so a thrown IllegalArgumentException
 * leaves the object as it was. Presence is tracked three ways: positive-only ints use a -1 or 0
 * sentinel tested by a has-method, signed ints carry their own boolean flag, and dates, strings
 * and enums start as null or a default member. A single nondefaultOptions flag records whether a
 * tracked setter ran.
 */
package cynonia.trading.api;

import java.util.Date;

/**
 * Optional parameters for Algo orders.
 */
public final class AlgoOrderOptions {
    /**
     * Every setter but setTimeInForce and setPegType turns this on, and nothing turns it back off.
     * Client sends the time-in-force and peg type in the order's flags whatever this says.
     */
    private boolean         nondefaultOptions;  // were any non-default options explicitly set?
    /**
     * Starts as DAY; setTimeInForce replaces it only with a value whose validForAlgo() is true.
     */
    private TimeInForce     tif;
    private Date            expireTime;
    private Date            startTime;
    private Date            endTime;
    /**
     * The constructor stores -1 and setMaxFloor takes only positive values, so hasMaxFloor() is
     * false until the setter succeeds; after setMaxFloor(200), hasMaxFloor() is true and
     * maxFloor() is 200.
     */
    private int             maxFloor;           // <= 0 = unspecified
    private int             minQuantity;        // <= 0 = unspecified
    /**
     * Signed values such as the discretion offset, i-would price, aggression, peg difference and
     * slippage amount keep a separate flag, since 0 or a negative number can be a real setting.
     */
    private boolean         hasDiscretionOffset;
    private int             discretionOffset;
    private boolean         hasIWouldPx;
    private int             iWouldPx;
    private boolean         hasAggression;
    private int             aggression;
    /**
     * The constructor stores -1 here, so hasShortSaleAffirmLongQuantity() starts false.
     */
    private int             shortSaleAffirmLongQuantity;    // <= 0 is the same as unspecified
    private boolean         saleAffirm;
    private boolean         invisible;
    private PegType         pegType;
    private boolean         hasPegDifference;
    private int             pegDifference;
    /**
     * Zero is accepted by the setter yet keeps hasMinimumTriggerVol() false, so 0 acts as a way to
     * clear it; the same holds for minimumTriggerPercent.
     */
    private int             minimumTriggerVol;              // 0 = unspecified
    private int             minimumTriggerPercent;          // 0 = unspecified
    private QuickstartSetting quickstart;
    private SweepType sweepType;
    private boolean         hasMaxMarketOrderSlippageAmount;
    private int             maxMarketOrderSlippageAmount;
    /**
     * Null until set; the setter rejects empty and overlong strings, so a stored value has between
     * 1 and LBTP.MAX_GENERIC_STRING_SIZE characters. The three client data fields follow the same
     * rule.
     */
    private String          excludedVenues;
    private boolean         regularSessionOnly;
    private String          clientData1;
    private String          clientData2;
    private String          clientData3;

    /**
     * Every field starts unset: -1 for positive-only ints, 0 with a false flag for signed ones,
     * null for dates and strings, DAY for time-in-force, and the NONE or DEFAULT members for the
     * other enums.
     */
    public AlgoOrderOptions() {
        nondefaultOptions           = false;
        tif                         = TimeInForce.DAY;
        expireTime                  = null;
        startTime                   = null;
        endTime                     = null;
        maxFloor                    = -1;
        minQuantity                 = -1;
        hasDiscretionOffset         = false;
        discretionOffset            = 0;
        hasIWouldPx                 = false;
        iWouldPx                    = 0;
        hasAggression               = false;
        aggression                  = 0;
        shortSaleAffirmLongQuantity = -1;
        saleAffirm                  = false;
        invisible                   = false;
        pegType                     = PegType.NONE;
        hasPegDifference            = false;
        pegDifference               = 0;
        minimumTriggerVol           = 0;
        minimumTriggerPercent       = 0;
        quickstart                  = QuickstartSetting.NONE;
        sweepType                   = SweepType.DEFAULT;
        hasMaxMarketOrderSlippageAmount = false;
        maxMarketOrderSlippageAmount    = 0;
        excludedVenues              = null;
        regularSessionOnly          = false;
        clientData1                 = null;
        clientData2                 = null;
        clientData3                 = null;
    }

    // for package internal use
    boolean nondefaultOptions() {
        return nondefaultOptions;
    }
    TimeInForce timeInForce() {
        return tif;
    }
    Date expireTime() {
        return expireTime;
    }
    Date startTime() {
        return startTime;
    }
    Date endTime() {
        return endTime;
    }
    /**
     * Presence is derived from the value rather than stored: the -1 from the constructor reads as
     * absent.
     */
    boolean hasMaxFloor() {
        return maxFloor > 0;
    }
    int maxFloor() {
        return maxFloor;
    }
    boolean hasMinQuantity() {
        return minQuantity > 0;
    }
    int minQuantity() {
        return minQuantity;
    }
    boolean hasDiscretionOffset() {
        return hasDiscretionOffset;
    }
    int discretionOffset() {
        return discretionOffset;
    }
    boolean hasIWouldPx() {
        return hasIWouldPx;
    }
    int iWouldPx() {
        return iWouldPx;
    }
    boolean hasShortSaleAffirmLongQuantity() {
        return shortSaleAffirmLongQuantity > 0;
    }
    int shortSaleAffirmLongQuantity() {
        return shortSaleAffirmLongQuantity;
    }
    boolean saleAffirm() {
        return saleAffirm;
    }
    boolean hasAggression() {
        return hasAggression;
    }
    int aggression() {
        return aggression;
    }
    boolean invisible() {
        return invisible;
    }

    PegType pegType() {
        return pegType;
    }
    boolean hasPegDifference() {
        return hasPegDifference;
    }
    int pegDifference() {
        return pegDifference;
    }
    /**
     * Unlike maxFloor, this field starts at 0 and the setter allows 0, so a present value is
     * strictly positive, while a stored 0 may have come from either the constructor or the setter.
     */
    boolean hasMinimumTriggerVol() {
        return minimumTriggerVol > 0;
    }
    int minimumTriggerVol() {
        return minimumTriggerVol;
    }
    boolean hasMinimumTriggerPercent() {
        return minimumTriggerPercent > 0;
    }
    int minimumTriggerPercent() {
        return minimumTriggerPercent;
    }
    QuickstartSetting quickstart() {
        return quickstart;
    }
    SweepType sweepType() {
        return sweepType;
    }
    boolean hasMaxMarketOrderSlippageAmount() {
        return hasMaxMarketOrderSlippageAmount;
    }
    int maxMarketOrderSlippageAmount() {
        return maxMarketOrderSlippageAmount;
    }
    String excludedVenues() {
        return excludedVenues;
    }
    boolean regularSessionOnly() {
        return regularSessionOnly;
    }
    String clientData1() {
        return clientData1;
    }
    String clientData2() {
        return clientData2;
    }
    String clientData3() {
        return clientData3;
    }

    /**
     * @param tif Time-In-Force value; must be valid for Algo orders
     */
    public AlgoOrderOptions setTimeInForce(TimeInForce tif) {
        // A null tif throws NullPointerException here, before the field changes; a rejected value
        // leaves the previous time-in-force in place.
        if (!tif.validForAlgo()) {
            throw new IllegalArgumentException("Time-In-Force value invalid for Algo");
        }
        this.tif = tif;
        return this;
    }

    /**
     * Sets the expire time.
     * @param expireTime The time at which the system should expire the (unexecuted) order.
     */
    public AlgoOrderOptions setExpireTime(Date expireTime) {
        // No check: a null Date is stored and still marks the options as non-default.
        this.expireTime = expireTime;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set Max Floor
     * @param maxFloor The Max Floor; must be positive
     */
    public AlgoOrderOptions setMaxFloor(int maxFloor) {
        // Zero and negatives are rejected because they double as the unset sentinel that
        // hasMaxFloor() tests.
        if (maxFloor <= 0) {
            throw new IllegalArgumentException("Max-floor must be positive");
        }
        this.maxFloor = maxFloor;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set Min Quantity
     * @param minQuantity Minimum quantity
     */
    public AlgoOrderOptions setMinQuantity(int minQuantity) {
        // Same rule as setMaxFloor: only positive values, since -1 marks the field as unset.
        if (minQuantity <= 0) {
            throw new IllegalArgumentException("Min-quantity must be positive");
        }
        this.minQuantity = minQuantity;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set Discretion Offset
     */
    public AlgoOrderOptions setDiscretionOffset(int discretionOffset) {
        // Any int is accepted, including 0 and negatives; the flag, not the value, makes
        // hasDiscretionOffset() true.
        this.hasDiscretionOffset = true;
        this.discretionOffset = discretionOffset;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set i-would-px
     */
    public AlgoOrderOptions setIWouldPx(int iWouldPx) {
        this.hasIWouldPx = true;
        this.iWouldPx = iWouldPx;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set Aggression
     */
    public AlgoOrderOptions setAggression(int aggression) {
        // Aggression is stored without a range check; any int counts as present once set.
        this.hasAggression = true;
        this.aggression = aggression;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set Start Time
     */
    public AlgoOrderOptions setStartTime(Date startTime) {
        this.startTime = startTime;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set End Time
     */
    public AlgoOrderOptions setEndTime(Date endTime) {
        this.endTime = endTime;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set flag to signify that "sale affirm" is desired
     */
    public AlgoOrderOptions setSaleAffirm() {
        // A one-way switch: nothing in this class sets saleAffirm back to false.
        this.saleAffirm = true;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set short sale and affirm long quantity.
     * NOTE: value must be positive!
     */
    public AlgoOrderOptions setShortSaleAffirmLongQuantity(int shortSaleAffirmLongQuantity) {
        // Non-positive values would read as unset through hasShortSaleAffirmLongQuantity(), so
        // they are refused here.
        if (shortSaleAffirmLongQuantity <= 0) {
            throw new IllegalArgumentException("Short-sale affirm long quantity must be positive");
        }
        this.shortSaleAffirmLongQuantity = shortSaleAffirmLongQuantity;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set invisible flag.
     */
    public AlgoOrderOptions setInvisible() {
        this.invisible = true;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set Peg Type
     */
    public AlgoOrderOptions setPegType(PegType pegType) {
        // No null check; a null peg type is stored as given.
        this.pegType = pegType;
        return this;
    }

    /**
     * Set Peg Difference
     */
    public AlgoOrderOptions setPegDifference(int pegDifference) {
        // The peg difference carries its own flag, so a 0 difference set here is distinct from
        // none being given.
        this.hasPegDifference = true;
        this.pegDifference = pegDifference;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set Minimum Trigger Vol
     */
    public AlgoOrderOptions setMinimumTriggerVol(int minimumTriggerVol) {
        // Zero passes this check; for example, setMinimumTriggerVol(500) then
        // setMinimumTriggerVol(0) leaves hasMinimumTriggerVol() false, while nondefaultOptions()
        // stays true.
        if (minimumTriggerVol < 0) {
            throw new IllegalArgumentException("Minimum Trigger Volume must be greater or equal to 0");
        }
        this.minimumTriggerVol = minimumTriggerVol;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set Minimum Trigger Percentage
     */
    public AlgoOrderOptions setMinimumTriggerPercent(int minimumTriggerPercent) {
        if (minimumTriggerPercent < 0) {
            // Zero is allowed here too and reads as unspecified through
            // hasMinimumTriggerPercent().
            throw new IllegalArgumentException("Minimum Trigger Percentage must be greater or equal to 0");
        }
        this.minimumTriggerPercent = minimumTriggerPercent;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set Quickstart Setting
     */
    public AlgoOrderOptions setQuickstart(QuickstartSetting quickstart) {
        // No null check; the argument is stored as given, as in setSweepType.
        this.quickstart = quickstart;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set Sweep Type
     */
    public AlgoOrderOptions setSweepType(SweepType sweepType) {
        this.sweepType = sweepType;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set Maximum Price Slippage allowed for Market Orders
     */
    public AlgoOrderOptions setMaxMarketOrderSlippageAmount(int maxMarketOrderSlippageAmount) {
        // Any int is stored; unlike the quantity setters there is no range check, only the
        // presence flag.
        this.hasMaxMarketOrderSlippageAmount = true;
        this.maxMarketOrderSlippageAmount = maxMarketOrderSlippageAmount;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set excluded venues; max length 64 characters.
     */
    public AlgoOrderOptions setExcludedVenues(String excludedVenues) {
        // length() throws NullPointerException on a null argument before either check. The
        // enforced bound is LBTP.MAX_GENERIC_STRING_SIZE; a string of exactly that length passes,
        // and one character more throws.
        int length = excludedVenues.length();
        if (length <= 0) {
            throw new IllegalArgumentException("Excluded venues must be non-empty");
        }
        if (length > LBTP.MAX_GENERIC_STRING_SIZE) {
            throw new IllegalArgumentException("Excluded venues length exceeds maximum of 64");
        }
        this.excludedVenues = excludedVenues;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set the regular session only option.
     */
    public AlgoOrderOptions setRegularSessionOnly() {
        // Like setInvisible and setSaleAffirm, this is a one-way switch with no argument.
        this.regularSessionOnly = true;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set Client Data 1; max length 64 characters.
     */
    public AlgoOrderOptions setClientData1(String clientData1) {
        // Same two checks as setExcludedVenues, in the same order; the other client data setters
        // repeat them.
        int length = clientData1.length();
        if (length <= 0) {
            throw new IllegalArgumentException("Client data 1 must be non-empty");
        }
        if (length > LBTP.MAX_GENERIC_STRING_SIZE) {
            throw new IllegalArgumentException("Client data 1 length exceeds maximum of 64");
        }
        this.clientData1 = clientData1;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set Client Data 2; max length 64 characters.
     */
    public AlgoOrderOptions setClientData2(String clientData2) {
        int length = clientData2.length();
        if (length <= 0) {
            throw new IllegalArgumentException("Client data 2 must be non-empty");
        }
        if (length > LBTP.MAX_GENERIC_STRING_SIZE) {
            throw new IllegalArgumentException("Client data 2 length exceeds maximum of 64");
        }
        this.clientData2 = clientData2;
        nondefaultOptions = true;
        return this;
    }

    /**
     * Set Client Data 3; max length 64 characters.
     */
    public AlgoOrderOptions setClientData3(String clientData3) {
        int length = clientData3.length();
        if (length <= 0) {
            throw new IllegalArgumentException("Client data 3 must be non-empty");
        }
        if (length > LBTP.MAX_GENERIC_STRING_SIZE) {
            throw new IllegalArgumentException("Client data 3 length exceeds maximum of 64");
        }
        this.clientData3 = clientData3;
        nondefaultOptions = true;
        return this;
    }

    // default instance so we don't have to allocate each time
    static final AlgoOrderOptions defaultOptions = new AlgoOrderOptions();
}
