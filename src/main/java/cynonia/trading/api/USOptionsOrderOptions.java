/*
 * Gathers optional settings for a US-Options order through chained setters that return this, so
 * several can be applied in one expression. Setters that validate throw IllegalArgumentException
 * before any field changes, leaving earlier settings intact. Apart from setTimeInForce, each
 * setter also raises nondefaultOptions. Presence is tracked in three ways: booleans for the plain
 * flags, null for unset references and strings, and for numbers either a -1 sentinel tested with a
 * check for values above 0 or a separate has-flag. The package-private accessors expose each value
 * together with its presence test.
 */
package cynonia.trading.api;

import java.util.Date;

/**
 * Options that may be specified for a US-Options order.
 */
public final class USOptionsOrderOptions {
    /**
     * Nothing clears this flag, so after any raising setter it stays true for the object's life.
     */
    private boolean nondefaultOptions    = false;
    private boolean postOnly             = false;
    private boolean allowRouting         = false;
    private boolean arcaTracking         = false;
    private boolean allOrNone            = false;
    private TimeInForce tif              = TimeInForce.DAY;
    private Date expireTime              = null;
    private RoutingInstructions routingInstructions = null;
    private String iseExposureFlag       = null;
    private CustomerType customerType    = null;
    private String clientData1           = null;
    private String clientData2           = null;
    private String clientData3           = null;
    /**
     * The -1 sentinel is shared by maxFloor, minQuantity and isoGroupId; each has-accessor tests
     * for a value above 0 and each setter rejects values of 0 or less, so a stored value is either
     * -1 or positive.
     */
    private int maxFloor                 = -1;
    private int minQuantity              = -1;
    private int isoGroupId               = -1;
    /**
     * The has-flags for discretion offset, ISE display-when and ISE display-range record presence
     * apart from the value, since setDiscretionOffset and setIseDisplayRange accept any int, 0 and
     * negatives included.
     */
    private boolean hasDiscretionOffset  = false;
    private int discretionOffset         = 0;
    private boolean hasIseDisplayWhen    = false;
    /**
     * 0 lies outside the 26..126 range that setIseDisplayWhen accepts, so a 0 here with
     * hasIseDisplayWhen false means it was never set.
     */
    private byte iseDisplayWhen          = 0;
    private boolean hasIseDisplayRange   = false;
    private int iseDisplayRange          = 0;

    boolean nondefaultOptions()         { return nondefaultOptions; }
    boolean postOnly()                  { return postOnly; }
    boolean allowRouting()              { return allowRouting; }
    boolean arcaTracking()              { return arcaTracking; }
    boolean allOrNone()                 { return allOrNone; }
    TimeInForce timeInForce()           { return tif; }
    Date expireTime()                   { return expireTime; }
    RoutingInstructions routingInstructions() { return routingInstructions; }
    String iseExposureFlag()            { return iseExposureFlag; }
    CustomerType customerType()         { return customerType; }
    String clientData1()                { return clientData1; }
    String clientData2()                { return clientData2; }
    String clientData3()                { return clientData3; }
    boolean hasMaxFloor()               { return maxFloor > 0; }
    int maxFloor()                      { return maxFloor; }
    boolean hasMinQuantity()            { return minQuantity > 0; }
    int minQuantity()                   { return minQuantity; }
    boolean hasISO()                    { return isoGroupId > 0; }
    /**
     * Returns -1 when no group id has been set; hasISO tells that case apart.
     */
    int ISO()                           { return isoGroupId; }
    boolean hasDiscretionOffset()       { return hasDiscretionOffset; }
    int discretionOffset()              { return discretionOffset; }
    boolean hasIseDisplayWhen()         { return hasIseDisplayWhen; }
    byte iseDisplayWhen()               { return iseDisplayWhen; }
    boolean hasIseDisplayRange()        { return hasIseDisplayRange; }
    int iseDisplayRange()               { return iseDisplayRange; }

    /**
     * Shared instance from the no-arg constructor, starting with the field defaults: DAY
     * time-in-force, all flags false, null references and -1 sentinels.
     */
    static final USOptionsOrderOptions defaultOptions = new USOptionsOrderOptions();

    /**
     * Create an options object with default-option settings.
     */
    public USOptionsOrderOptions() { }

    public USOptionsOrderOptions setPostOnly() {
        this.postOnly = true;
        this.nondefaultOptions = true;
        return this;
    }

    public USOptionsOrderOptions setAllowRouting() {
        this.allowRouting = true;
        this.nondefaultOptions = true;
        return this;
    }

    public USOptionsOrderOptions setArcaTracking() {
        this.arcaTracking = true;
        this.nondefaultOptions = true;
        return this;
    }

    public USOptionsOrderOptions setAllOrNone() {
        this.allOrNone = true;
        this.nondefaultOptions = true;
        return this;
    }
    
    public USOptionsOrderOptions setTimeInForce(TimeInForce tif) {
        // A null tif throws NullPointerException here; a value that validForOptions rejects leaves
        // the current setting, DAY by default, in place.
        if (!tif.validForOptions())
            throw new IllegalArgumentException("Time-In-Force value invalid for US-Options");
        this.tif = tif;
        return this;
    }
    
    public USOptionsOrderOptions setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
        this.nondefaultOptions = true;
        return this;
    }
    
    public USOptionsOrderOptions setRoutingInstructions(RoutingInstructions routingInstructions) {
        // Validation goes through the instructions' market, so a null argument, or a null market,
        // throws NullPointerException rather than IllegalArgumentException.
        if (!routingInstructions.market().validForOptions())
            throw new IllegalArgumentException("Routing-instructions invalid for US-Options");
        this.routingInstructions = routingInstructions;
        this.nondefaultOptions = true;
        return this;
    }
    
    /**
     * The argument is stored as given, null included, and nondefaultOptions is raised either way.
     */
    public USOptionsOrderOptions setCustomerType(CustomerType customerType) {
        this.customerType = customerType;
        this.nondefaultOptions = true;
        return this;
    }
    
    public USOptionsOrderOptions setClientData1(String clientData1) {
        // A null argument throws NullPointerException from length(); accepted strings run from 1
        // to LBTP.MAX_GENERIC_STRING_SIZE characters.
        if (clientData1.length() <= 0)
            throw new IllegalArgumentException("Client data 1 must be non-empty");
        if (clientData1.length() > LBTP.MAX_GENERIC_STRING_SIZE)
            throw new IllegalArgumentException("Client data 1 length exceeds maximum of 64");
        this.clientData1 = clientData1;
        this.nondefaultOptions = true;
        return this;
    }
    
    public USOptionsOrderOptions setClientData2(String clientData2) {
        if (clientData2.length() <= 0)
            throw new IllegalArgumentException("Client data 2 must be non-empty");
        if (clientData2.length() > LBTP.MAX_GENERIC_STRING_SIZE)
            throw new IllegalArgumentException("Client data 2 length exceeds maximum of 64");
        this.clientData2 = clientData2;
        this.nondefaultOptions = true;
        return this;
    }
    
    public USOptionsOrderOptions setClientData3(String clientData3) {
        if (clientData3.length() <= 0)
            throw new IllegalArgumentException("Client data 3 must be non-empty");
        if (clientData3.length() > LBTP.MAX_GENERIC_STRING_SIZE)
            throw new IllegalArgumentException("Client data 3 length exceeds maximum of 64");
        this.clientData3 = clientData3;
        this.nondefaultOptions = true;
        return this;
    }
    
    public USOptionsOrderOptions setIseExposureFlag(String iseExposureFlag) {
        // Uses the same 1 to LBTP.MAX_GENERIC_STRING_SIZE length rule as the client-data setters.
        if (iseExposureFlag.length() <= 0)
            throw new IllegalArgumentException("ISE exposure flag must be non-empty");
        if (iseExposureFlag.length() > LBTP.MAX_GENERIC_STRING_SIZE)
            throw new IllegalArgumentException("ISE exposure flag length exceeds maximum of 64");
        this.iseExposureFlag = iseExposureFlag;
        this.nondefaultOptions = true;
        return this;
    }
    
    public USOptionsOrderOptions setMaxFloor(int maxFloor) {
        if (maxFloor <= 0)
            throw new IllegalArgumentException("Max-floor must be positive");
        this.maxFloor = maxFloor;
        this.nondefaultOptions = true;
        return this;
    }
    
    public USOptionsOrderOptions setMinQuantity(int minQuantity) {
        // The same positive-only rule as setMaxFloor keeps the -1 sentinel distinct from any
        // stored value.
        if (minQuantity <= 0)
            throw new IllegalArgumentException("Min-quantity must be positive");
        this.minQuantity = minQuantity;
        this.nondefaultOptions = true;
        return this;
    }

    public USOptionsOrderOptions setISO(int isoGroupId) {
        // Example: setISO(7) makes hasISO true and ISO() return 7; a later setISO(0) throws and
        // leaves 7 in place.
        if (isoGroupId <= 0)
            throw new IllegalArgumentException("ISO group-id must be positive");
        this.isoGroupId = isoGroupId;
        this.nondefaultOptions = true;
        return this;
    }

    public USOptionsOrderOptions setDiscretionOffset(int discretionOffset) {
        this.hasDiscretionOffset = true;
        this.discretionOffset = discretionOffset;
        this.nondefaultOptions = true;
        return this;
    }
    
    public USOptionsOrderOptions setIseDisplayWhen(byte iseDisplayWhen) {
        // Accepts 26 through 126 inclusive: 26 passes, while 25 and 127 throw, and negative bytes
        // fall under the lower bound.
        if (iseDisplayWhen <= 25 || iseDisplayWhen >= 127)
            throw new IllegalArgumentException("Invalid ISE display-when value");
        this.hasIseDisplayWhen = true;
        this.iseDisplayWhen = iseDisplayWhen;
        this.nondefaultOptions = true;
        return this;
    }
    
    public USOptionsOrderOptions setIseDisplayRange(int iseDisplayRange) {
        // Any int is stored, 0 and negatives included; presence comes only from
        // hasIseDisplayRange.
        this.hasIseDisplayRange = true;
        this.iseDisplayRange = iseDisplayRange;
        this.nondefaultOptions = true;
        return this;
    }
}
