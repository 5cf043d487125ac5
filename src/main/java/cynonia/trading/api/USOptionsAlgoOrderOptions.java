/*
 * Collects optional settings for a US-Options Algo order through chained setters, each returning
 * this so calls can be strung together. Setters that validate throw IllegalArgumentException
 * before touching any field, so a rejected call leaves earlier settings in place. Apart from
 * setTimeInForce, every setter also raises nondefaultOptions, which the package-private accessors
 * expose alongside each value. Optional numbers are marked present either by a separate has-flag,
 * as for aggression, or by a sentinel, as for maxFloor, which stays -1 until a positive value is
 * set.
 */
package cynonia.trading.api;

import java.util.Date;

/**
 * Options that may be specified for a US-Options Algo order.
 */
public final class USOptionsAlgoOrderOptions {
    /**
     * Nothing resets this flag, so once a setter raises it, it stays true for the life of the
     * object.
     */
    private boolean nondefaultOptions    = false;
    private boolean allOrNone            = false;
    private TimeInForce tif              = TimeInForce.DAY;
    private Date startTime               = null;
    private Date endTime                 = null;
    /**
     * A separate flag is needed because setAggression accepts any int, 0 and negatives included,
     * so no value of aggression alone can mean unset.
     */
    private boolean hasAggression        = false;
    private int aggression               = 0;
    /**
     * -1 means unset; hasMaxFloor tests for a value above 0, and setMaxFloor stores only positive
     * values, so any stored value reads as present.
     */
    private int maxFloor                 = -1;
    private String clientData1           = null;
    private String clientData2           = null;
    private String clientData3           = null;

    boolean nondefaultOptions() { return nondefaultOptions; }
    boolean allOrNone()         { return allOrNone; }
    TimeInForce timeInForce()   { return tif; }
    Date startTime()            { return startTime; }
    Date endTime()              { return endTime; }
    boolean hasAggression()     { return hasAggression; }
    int aggression()            { return aggression; }
    boolean hasMaxFloor()       { return maxFloor > 0; }
    int maxFloor()              { return maxFloor; }
    String clientData1()        { return clientData1; }
    String clientData2()        { return clientData2; }
    String clientData3()        { return clientData3; }

    /**
     * Shared instance built by the no-arg constructor, so it starts with the field defaults: DAY
     * time-in-force, no times, no aggression, max-floor -1 and nondefaultOptions false.
     */
    static final USOptionsAlgoOrderOptions defaultOptions = new USOptionsAlgoOrderOptions();

    /**
     * Create an options object with default-option settings.
     */
    public USOptionsAlgoOrderOptions() { }

    public USOptionsAlgoOrderOptions setAllOrNone() {
        this.allOrNone = true;
        this.nondefaultOptions = true;
        return this;
    }
    
    public USOptionsAlgoOrderOptions setTimeInForce(TimeInForce tif) {
        // A null tif throws NullPointerException here; a value that validForOptionsAlgo rejects
        // leaves the current setting, DAY by default, unchanged.
        if (!tif.validForOptionsAlgo())
            throw new IllegalArgumentException("Time-In-Force value invalid for US-Options Algo");
        this.tif = tif;
        return this;
    }
    
    public USOptionsAlgoOrderOptions setStartTime(Date startTime) {
        this.startTime = startTime;
        this.nondefaultOptions = true;
        return this;
    }
    
    public USOptionsAlgoOrderOptions setEndTime(Date endTime) {
        this.endTime = endTime;
        this.nondefaultOptions = true;
        return this;
    }
    
    public USOptionsAlgoOrderOptions setAggression(int aggression) {
        this.hasAggression = true;
        this.aggression = aggression;
        this.nondefaultOptions = true;
        return this;
    }
    
    public USOptionsAlgoOrderOptions setMaxFloor(int maxFloor) {
        if (maxFloor <= 0)
            throw new IllegalArgumentException("Max-floor must be positive");
        this.maxFloor = maxFloor;
        this.nondefaultOptions = true;
        return this;
    }
    
    public USOptionsAlgoOrderOptions setClientData1(String clientData1) {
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
    
    public USOptionsAlgoOrderOptions setClientData2(String clientData2) {
        // Same length rule and null behaviour as setClientData1.
        if (clientData2.length() <= 0)
            throw new IllegalArgumentException("Client data 2 must be non-empty");
        if (clientData2.length() > LBTP.MAX_GENERIC_STRING_SIZE)
            throw new IllegalArgumentException("Client data 2 length exceeds maximum of 64");
        this.clientData2 = clientData2;
        this.nondefaultOptions = true;
        return this;
    }
    
    public USOptionsAlgoOrderOptions setClientData3(String clientData3) {
        // Same length rule and null behaviour as setClientData1.
        if (clientData3.length() <= 0)
            throw new IllegalArgumentException("Client data 3 must be non-empty");
        if (clientData3.length() > LBTP.MAX_GENERIC_STRING_SIZE)
            throw new IllegalArgumentException("Client data 3 length exceeds maximum of 64");
        this.clientData3 = clientData3;
        this.nondefaultOptions = true;
        return this;
    }

}
