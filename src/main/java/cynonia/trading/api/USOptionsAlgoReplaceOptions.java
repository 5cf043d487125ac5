package cynonia.trading.api;

import java.util.Date;

/**
 * Options that may be specified to modify an active US-Options Algo order: the start- and end-times.
 */
public final class USOptionsAlgoReplaceOptions {
    /**
     * Null means the time is left unchanged, so a fresh object requests no changes. The setters do
     * no checks, and passing null clears a value set earlier.
     */
    private Date startTime               = null;
    private Date endTime                 = null;

    Date startTime()            { return startTime; }
    Date endTime()              { return endTime; }

    /**
     * This is a shared instance. The setters mutate in place, so calling them on it would affect
     * every caller.
     */
    static final USOptionsAlgoReplaceOptions defaultOptions = new USOptionsAlgoReplaceOptions();

    /**
     * Create a replace-options object with default-option settings (i.e. no changes).
     */
    public USOptionsAlgoReplaceOptions() { }
    
    public USOptionsAlgoReplaceOptions setStartTime(Date startTime) {
        this.startTime = startTime;
        return this;
    }
    
    public USOptionsAlgoReplaceOptions setEndTime(Date endTime) {
        this.endTime = endTime;
        return this;
    }

}
