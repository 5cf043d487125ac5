/*
 * Represents one US-Options contract as final fields holding the underlying, expiration, strike
 * and call/put side, and converts to and from the 21-character OCC symbol text. The call and put
 * factories create instances, and fromString uses them after parsing. All three paths end in the
 * private constructor, which rejects an empty or overlong underlying, an expiration year outside
 * 2000–2059 and a strike outside 1..99,999,999. Strikes are integers in thousandths of a dollar,
 * per STRIKE_PRICE_SCALE.
 */
package cynonia.trading.api;

import java.util.Calendar;

/*
         1         2
012345678901234567890

AAPL  130129C00400000
*/

/**
 * A symbol that identifies a US-Options contract.
 */
public final class USOptionsSymbol {
    private final String underlying;
    private final Calendar expiration;
    private final int strike;
    private final boolean isCall;

    public String    underlying()    { return underlying; }
    public Calendar  expiration()    { return expiration; }
    public int       strike()        { return strike; }
    public boolean   isCall()        { return isCall; }
    
    /**
     * Strike prices are specified in thousandths of a dollar
     */
    public static final int STRIKE_PRICE_SCALE = 1000;
    
    public static USOptionsSymbol call(String underlying, Calendar expiration, int strike) {
        return new USOptionsSymbol(underlying, expiration, strike, true);
    }
    
    public static USOptionsSymbol put(String underlying, Calendar expiration, int strike) {
        return new USOptionsSymbol(underlying, expiration, strike, false);
    }
    
    /**
     * Create an options-symbol from the OCC format for options symbols.
     */
    public static USOptionsSymbol fromString(String s) {
        // Layout: 0–5 space-padded underlying, 6–11 YYMMDD, 12 put/call, 13–20 eight-digit strike;
        // in "AAPL  130129C00400000" that gives underlying AAPL, expiry 2013-01-29, a call and
        // strike 400000.
        if (s.length() != 21)
            throw new IllegalArgumentException("String must be exactly 21 characters");
        
        String underlying = s.substring(0, 6).trim();
        
        Calendar calendar = Calendar.getInstance();
        try {
            int year          = Integer.parseInt(s.substring(6,  8));
            int month         = Integer.parseInt(s.substring(8,  10));
            int day           = Integer.parseInt(s.substring(10, 12));
            // clear() drops the current time of day that getInstance() filled in, so the calendar
            // carries only the parsed date.
            calendar.clear();
            // Two-digit years map into 2000–2099, and Calendar months are 0-based: "130129" sets
            // year 2013, month index 0 and day 29; years from 2060 on are rejected later by the
            // constructor.
            calendar.set(2000 + year, month - 1, day);
        } catch (NumberFormatException xnfe) {
            throw new IllegalArgumentException("Invalid expiration");
        }

        int strike;
        try {
            // The strike is kept in thousandths of a dollar: "00400000" parses to 400000, which is
            // $400 at STRIKE_PRICE_SCALE 1000.
            strike = Integer.parseInt(s.substring(13, 21));
        } catch (NumberFormatException xnfe) {
            throw new IllegalArgumentException("Invalid strike price");
        }

        // The put/call character is checked only after the date and strike parse, so a string with
        // bad digits reports those errors first.
        char putCall = s.charAt(12);
        if (putCall == 'C')
            return call(underlying, calendar, strike);
        else if (putCall == 'P')
            return put(underlying, calendar, strike);
        else
            throw new IllegalArgumentException("Invalid put/call indicator");
    }

    /**
     * Create a string representation in the OCC format for options symbols.
     */
    @Override
    public String toString() {
        // %-6s pads the underlying to six characters, %ty, %tm and %td give two digits each, and
        // %08d zero-pads the strike; with an underlying of at most six characters this yields the
        // same 21-character layout that fromString reads.
        return String.format("%-6s%ty%tm%td%c%08d", underlying, expiration, expiration, expiration, isCall ? 'C' : 'P', strike);
    }
    
    // ===== Internal methods =====

    private USOptionsSymbol(String underlying, Calendar expiration, int strike, boolean isCall) {
        // The fields are assigned before validation, but a throw means no instance reaches the
        // caller; the caller's Calendar is kept by reference, not copied.
        this.underlying = underlying;
        this.expiration = expiration;
        this.strike = strike;
        this.isCall = isCall;
        
        if (underlying.length() <= 0)
            throw new IllegalArgumentException("Underlying symbol must be non-empty");
        if (underlying.length() > LBTP.MAX_BASIC_SYMBOL_SIZE)
            throw new IllegalArgumentException("Underlying symbol exceeds maximum of 6");
        
        int year = expiration.get(Calendar.YEAR);
        // 2000–2059 is the span that two-digit OCC years can express through fromString's
        // 2000-plus-year mapping, cut off at 2060.
        if (year < 2000 || year >= 2060)
            throw new IllegalArgumentException("Invalid expiration year");
        
        // The strike must fit eight digits and be positive, for example 1 through 99999999
        // thousandths, so toString's %08d never widens the symbol.
        if (strike <= 0 || strike >= 100000000)
            throw new IllegalArgumentException("Invalid strike price");
    }
    
}
