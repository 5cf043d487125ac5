/*
 * Lists quickstart settings, each mapped to a fixed byte code returned by lbtpValue().
 */
package cynonia.trading.api;

public enum QuickstartSetting {
    
    NONE((byte) 0),
    DISABLE((byte) 1),
    ENABLE((byte) 2);
    
    private final byte lbtpValue;
    final byte lbtpValue() { return lbtpValue; }

    QuickstartSetting(byte lbtpValue) { this.lbtpValue = lbtpValue; }
}
