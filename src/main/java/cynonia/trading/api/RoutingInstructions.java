/*
 * Pairs a destination market with an instruction string, checked once in the constructor and
 * immutable afterwards. OrderOptions.setRoutingInstructions also rejects a market whose
 * validForEquities flag is false. Each Market constant carries a byte code and separate equities
 * and options validity flags.
 */
package cynonia.trading.api;

public final class RoutingInstructions {

    private final String instructions;
    private final Market market;
    
    String instructions() { return instructions; }
    Market market() { return market; }

    /**
     * Fields are assigned before the length check, but a throw means the caller never gets the
     * object; the string must be 1 to LBTP.MAX_GENERIC_STRING_SIZE long, and a null one fails with
     * NullPointerException.
     */
    public RoutingInstructions(Market market, String instructions) {
        this.instructions = instructions;
        this.market = market;
        if (instructions.length() <= 0) {
            throw new IllegalArgumentException("Instructions must be non-empty");
        }
        if (instructions.length() > LBTP.MAX_GENERIC_STRING_SIZE) {
            throw new IllegalArgumentException("Instruction length exceeds maximum of 64");
        }
    }

    public static enum Market {
        BATS((byte) 8, true, true),
        INET_FIX((byte) 9, true, false),
        DIRECT_EDGE((byte) 13, true, false),
        /**
         * The only constant invalid for equities, so OrderOptions refuses instructions that name
         * it.
         */
        SUSQUEHANNA((byte) 15, false, true),
        NYSE((byte) 24, true, false),
        ARCA((byte) 26, true, false),
        KMATCH((byte) 27, true, false),
        GENERIC((byte) 38, true, true);
        
        private final byte lbtpValue;
        private final boolean validForEquities;
        private final boolean validForOptions;
        
        final byte lbtpValue() { return lbtpValue; }
        final boolean validForEquities() { return validForEquities; }
        final boolean validForOptions() { return validForOptions; }

        Market(byte lbtpValue, boolean validForEquities, boolean validForOptions) {
            this.lbtpValue = lbtpValue;
            this.validForEquities = validForEquities;
            this.validForOptions = validForOptions;
        }
    }
}
