/*
 * Holds the three optional values a replace request may carry, each checked by a chaining setter
 * and exposed through package-private accessors. Values start at -1 as the unset marker, and each
 * has* test matches its setter's bound, so minimum trigger volume counts as set at zero while the
 * other two need a positive value. Unlike OrderOptions there is no nondefault flag, so whether
 * anything was set is known only through the has* methods.
 */
package cynonia.trading.api;

public final class ReplaceOptions {
     
    private int shortSaleAffirmLongQuantity = -1;
    private int minQuantity                 = -1;
    private int minimumTriggerVol           = -1;
    
    /**
     * Shared default instance; setters change it in place, so it must stay untouched.
     */
    static final ReplaceOptions defaultOptions = new ReplaceOptions();
    
    boolean hasShortSaleAffirmLongQuantity() { return shortSaleAffirmLongQuantity > 0; }
    int shortSaleAffirmLongQuantity() { return shortSaleAffirmLongQuantity; }
    boolean hasMinQuantity() { return minQuantity > 0; }
    int minQuantity() { return minQuantity; }
    boolean hasMinimumTriggerVol() { return minimumTriggerVol >= 0; }
    int minimumTriggerVol() { return minimumTriggerVol; }
    
    public ReplaceOptions setShortSaleAffirmLongQuantity(int shortSaleAffirmLongQuantity) {
        if (shortSaleAffirmLongQuantity <= 0) {
            throw new IllegalArgumentException("Short-sale affirm long quantity must be positive");
        }
        this.shortSaleAffirmLongQuantity = shortSaleAffirmLongQuantity;
        return this;
    }

    public ReplaceOptions setMinQuantity(int minQuantity) {
        if (minQuantity <= 0) {
            throw new IllegalArgumentException("Min-quantity must be positive");
        }
        this.minQuantity = minQuantity;
        return this;
    }

    public ReplaceOptions setMinimumTriggerVol(int minimumTriggerVol) {
        if (minimumTriggerVol < 0) {
            throw new IllegalArgumentException("Minimum Trigger Volume must be greater or equal to zero");
        }
        this.minimumTriggerVol = minimumTriggerVol;
        return this;
    }
}
