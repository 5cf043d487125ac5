/*
 * Checks that USOptionsSymbol.fromString parses a 21-character symbol into underlying, expiration,
 * put/call and strike, that toString gives the same text back, and that each malformed input
 * throws IllegalArgumentException with a given message.
 */
package cynonia.trading.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Calendar;
import org.junit.jupiter.api.Test;

class USOptionsSymbolTest
{
  @Test
  void fromStringAndToStringRoundTrip()
  {
    // The symbol is a six-character padded underlying, then yymmdd (130129 is 29 January 2013), P
    // for put, and an eight-digit strike, where 00400000 gives 400000.
    USOptionsSymbol symbol = USOptionsSymbol.fromString("AAPL  130129P00400000");
    assertEquals("AAPL", symbol.underlying());
    assertEquals(2013, symbol.expiration().get(Calendar.YEAR));
    assertEquals(Calendar.JANUARY, symbol.expiration().get(Calendar.MONTH));
    assertEquals(29, symbol.expiration().get(Calendar.DAY_OF_MONTH));
    assertFalse(symbol.isCall());
    assertEquals(400000, symbol.strike());
    assertEquals("AAPL  130129P00400000", symbol.toString());
  }

  @Test
  void fromStringErrors()
  {
    assertRejected("String must be exactly 21 characters", "AAPL  130129C0040000");
    assertRejected("Invalid expiration", "AAPL  13JA29C00400000");
    assertRejected("Invalid strike price", "AAPL  130129C0040000X");
    assertRejected("Invalid put/call indicator", "AAPL  130129X00400000");
    assertRejected("Underlying symbol must be non-empty", "      130129C00400000");
    assertRejected("Invalid expiration year", "AAPL  600129C00400000");
    // A zero strike fails with the same message as a non-digit one.
    assertRejected("Invalid strike price", "AAPL  130129C00000000");
  }

  /**
   * Matches the exact message text, so rewording a message in fromString fails this test.
   */
  private static void assertRejected(String message, String symbol)
  {
    assertEquals(message, assertThrows(IllegalArgumentException.class, () -> USOptionsSymbol.fromString(symbol)).getMessage());
  }
}
