/*
 * Holds optional details of a fill, bust or correct: package code sets them through
 * package-private setters, and receivers read them through public getters. Each string field is
 * null until its setter runs. The big price is readable only within the package and pairs a -1
 * placeholder with a has-flag.
 */
package cynonia.trading.api;

/**
 * Optional fill parameters (for fill, bust and correct callbacks).
 */
public final class FillOptions {
    // optional
    private String execId        = null;
    private String contraBroker  = null;
    private String lastMarket    = null;
    private String clientData1   = null;
    private String clientData2   = null;
    private String clientData3   = null;
    private String marketLiquidity = null;

    /**
     * The -1 is only a placeholder; hasBigPrice() tells whether setBigPrice ran, so any long, -1
     * included, can be stored.
     */
    private long bigPrice        = -1;
    private boolean hasBigPrice  = false;

    // for package internal use
    void setExecId(String s) {
        execId = s;
    }
    void setContraBroker(String s) {
        contraBroker = s;
    }
    void setLastMarket(String s) {
        lastMarket = s;
    }
    void setClientData1(String s) {
        clientData1 = s;
    }
    void setClientData2(String s) {
        clientData2 = s;
    }
    void setClientData3(String s) {
        clientData3 = s;
    }
    void setMarketLiquidity(String s) {
        marketLiquidity = s;
    }
    void setBigPrice(long bigPrice) {
        this.bigPrice = bigPrice;
        hasBigPrice = true;
    }
    /**
     * Test this before getBigPrice(); without it, the default and a stored -1 look the same.
     */
    boolean hasBigPrice() {
        return hasBigPrice;
    }
    long getBigPrice() {
        return bigPrice;
    }

    // not constructable by users
    FillOptions() { }

    public String execId() {
        return execId;
    }
    public String contraBroker() {
        return contraBroker;
    }
    public String lastMarket() {
        return lastMarket;
    }
    public String clientData1() {
        return clientData1;
    }
    public String clientData2() {
        return clientData2;
    }
    public String clientData3() {
        return clientData3;
    }
    public String marketLiquidity() {
        return marketLiquidity;
    }

    // empty instance so we don't have to allocate each time
    static final FillOptions empty = new FillOptions();
}
