/*
 * Lists sweep types, each mapped to a fixed byte code returned by lbtpValue().
 */
package cynonia.trading.api;

public enum SweepType {
    
    DEFAULT((byte) 0),
    STANDARD((byte) 1),
    ISO((byte) 2);
    
    private final byte lbtpValue;
    final byte lbtpValue() { return lbtpValue; }

    SweepType(byte lbtpValue) { this.lbtpValue = lbtpValue; }
}
