/*
 * Lists position effects, each tied to a fixed byte code returned by lbtpValue().
 */
package cynonia.trading.api;

public enum PositionEffect {
    
    NONE((byte) 0),
    OPEN((byte) 1),
    CLOSE((byte) 2);
    
    private final byte lbtpValue;
    final byte lbtpValue() { return lbtpValue; }

    PositionEffect(byte lbtpValue) { this.lbtpValue = lbtpValue; }
}
