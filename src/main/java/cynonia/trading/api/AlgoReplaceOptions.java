/*
 * Holds optional settings a caller may pass with an Algo replace: the public setters chain by
 * returning this, and package code reads values through the package-private getters. There is no
 * overall non-default flag, so each field is judged present on its own. Null dates, non-positive
 * short-sale quantities and zero trigger values read as unset, and the slippage amount uses an
 * explicit flag.
 */
package cynonia.trading.api;

import java.util.Date;

/**
 * Optional parameters for Algo replaces.
 */
public final class AlgoReplaceOptions {
    private Date            startTime;
    private Date            endTime;
    private int             shortSaleAffirmLongQuantity;    // <= 0 is the same as unspecified
    private int             minimumTriggerVol;              // 0 = unspecified
    private int             minimumTriggerPercent;          // 0 = unspecified
    private QuickstartSetting quickstart;
    /**
     * A separate flag is needed since any int, 0 and negatives included, is a valid slippage
     * amount.
     */
    private boolean         hasMaxMarketOrderSlippageAmount;
    private int             maxMarketOrderSlippageAmount;

    public AlgoReplaceOptions() {
        startTime                   = null;
        endTime                     = null;
        shortSaleAffirmLongQuantity = -1;
        minimumTriggerVol           = 0;
        minimumTriggerPercent       = 0;
        quickstart                  = QuickstartSetting.NONE;
        hasMaxMarketOrderSlippageAmount = false;
        maxMarketOrderSlippageAmount    = 0;
    }

    // for package internal use
    Date startTime() {
        return startTime;
    }
    Date endTime() {
        return endTime;
    }
    /**
     * The -1 from the constructor reads as absent, and the setter accepts only positive values, so
     * once set the quantity stays present.
     */
    boolean hasShortSaleAffirmLongQuantity() {
        return shortSaleAffirmLongQuantity > 0;
    }
    int shortSaleAffirmLongQuantity() {
        return shortSaleAffirmLongQuantity;
    }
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
    boolean hasMaxMarketOrderSlippageAmount() {
        return hasMaxMarketOrderSlippageAmount;
    }
    int maxMarketOrderSlippageAmount() {
        return maxMarketOrderSlippageAmount;
    }

    /**
     * Set Start Time
     */
    public AlgoReplaceOptions setStartTime(Date startTime) {
        // No check: passing null clears a start time set earlier; setEndTime behaves the same way.
        this.startTime = startTime;
        return this;
    }

    /**
     * Set End Time
     */
    public AlgoReplaceOptions setEndTime(Date endTime) {
        this.endTime = endTime;
        return this;
    }

    /**
     * Set short sale and affirm long quantity.
     * NOTE: value must be positive!
     */
    public AlgoReplaceOptions setShortSaleAffirmLongQuantity(int shortSaleAffirmLongQuantity) {
        // Checked before assignment, so a rejected value leaves any earlier quantity in place.
        if (shortSaleAffirmLongQuantity <= 0) {
            throw new IllegalArgumentException("Short-sale affirm long quantity must be positive");
        }
        this.shortSaleAffirmLongQuantity = shortSaleAffirmLongQuantity;
        return this;
    }

    /**
     * Set Minimum Trigger Vol
     */
    public AlgoReplaceOptions setMinimumTriggerVol(int minimumTriggerVol) {
        // Zero is allowed and resets the field to unspecified; for example, 500 then 0 leaves
        // hasMinimumTriggerVol() false. The percent setter follows the same rule.
        if (minimumTriggerVol < 0) {
            throw new IllegalArgumentException("Minimum Trigger Volume must be greater or equal to 0");
        }
        this.minimumTriggerVol = minimumTriggerVol;
        return this;
    }

    /**
     * Set Minimum Trigger Percentage
     */
    public AlgoReplaceOptions setMinimumTriggerPercent(int minimumTriggerPercent) {
        if (minimumTriggerPercent < 0) {
            throw new IllegalArgumentException("Minimum Trigger Percentage must be greater or equal to 0");
        }
        this.minimumTriggerPercent = minimumTriggerPercent;
        return this;
    }

    /**
     * Set Quickstart Setting
     */
    public AlgoReplaceOptions setQuickstart(QuickstartSetting quickstart) {
        // No null check; the value is stored as given.
        this.quickstart = quickstart;
        return this;
    }

    /**
     * Set Maximum Price Slippage allowed for Market Orders
     */
    public AlgoReplaceOptions setMaxMarketOrderSlippageAmount(int maxMarketOrderSlippageAmount) {
        this.hasMaxMarketOrderSlippageAmount = true;
        this.maxMarketOrderSlippageAmount = maxMarketOrderSlippageAmount;
        return this;
    }

    // default instance so we don't have to allocate each time
    static final AlgoReplaceOptions defaultOptions = new AlgoReplaceOptions();
}
