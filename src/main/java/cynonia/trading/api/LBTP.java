/*
 * Defines the wire-level constants of a binary order-entry protocol: version numbers, message type
 * codes, the byte values of each enumerated field, the option tag numbers carried on orders, acks
 * and fills, field size limits, fixed-point scales and heartbeat timing. The class is
 * package-private and holds only compile-time constants, so code outside the package sees these
 * values only through public wrappers. LockedCrossedAction is one such wrapper: each of its
 * constants stores one of the LOCKED_CROSSED_ACTION bytes below and returns it from lbtpValue().
 * Changing any value here changes the bytes the package reads or writes, so these must match the
 * peer's protocol definition exactly.
 */
package cynonia.trading.api;

/**
 * Has no fields other than static finals and no methods, so it is never instantiated and needs no
 * synchronization when the constants are read from any thread.
 */
class LBTP {

    /**
     * Kept separate from API_VERSION because the login reject reasons below carry distinct codes
     * for a protocol-version mismatch and an API-version mismatch.
     */
    public static final byte   PROTOCOL_VERSION = (byte)0x02;
    /**
     * The value fits in the positive range of a short, so the cast does not change its sign when
     * written as a two-byte field.
     */
    public static final short  API_VERSION      = (short)0x00a5;

    // enum: message_type_e
    public static final byte  MESSAGE_TYPE_LOGIN               = (byte)0x01;
    /**
     * Message type codes run from 0x01 to 0x19 with no gaps, so every byte in that range names
     * exactly one message and 0x00 names none; a new type must take an unused value.
     */
    public static final byte  MESSAGE_TYPE_HEARTBEAT           = (byte)0x02;
    public static final byte  MESSAGE_TYPE_SEQUENCE_RESET      = (byte)0x03;
    public static final byte  MESSAGE_TYPE_LOGOUT              = (byte)0x04;
    public static final byte  MESSAGE_TYPE_LOGIN_ACCEPT        = (byte)0x05;
    public static final byte  MESSAGE_TYPE_LOGIN_REJECT        = (byte)0x06;
    public static final byte  MESSAGE_TYPE_NEW_ORDER           = (byte)0x07;
    public static final byte  MESSAGE_TYPE_CANCEL              = (byte)0x08;
    public static final byte  MESSAGE_TYPE_CANCEL_REPLACE      = (byte)0x09;
    public static final byte  MESSAGE_TYPE_CANCEL_ALL          = (byte)0x0a;
    /**
     * The six codes from here to CANCEL_REPLACE_REJECT pair an ack and a reject with each of the
     * three requests NEW_ORDER, CANCEL and CANCEL_REPLACE, in the same order.
     */
    public static final byte  MESSAGE_TYPE_ORDER_ACK           = (byte)0x0b;
    public static final byte  MESSAGE_TYPE_CANCEL_ACK          = (byte)0x0c;
    public static final byte  MESSAGE_TYPE_REPLACE_ACK         = (byte)0x0d;
    public static final byte  MESSAGE_TYPE_ORDER_REJECT        = (byte)0x0e;
    public static final byte  MESSAGE_TYPE_CANCEL_REJECT       = (byte)0x0f;
    public static final byte  MESSAGE_TYPE_CANCEL_REPLACE_REJECT = (byte)0x10;
    public static final byte  MESSAGE_TYPE_FILL                = (byte)0x11;
    /**
     * The USOPTIONS messages have their own type codes rather than a flag on the plain ones, so a
     * decoder chooses the message layout from the type byte alone.
     */
    public static final byte  MESSAGE_TYPE_USOPTIONS_NEW_ORDER = (byte)0x12;
    public static final byte  MESSAGE_TYPE_USOPTIONS_CANCEL_REPLACE = (byte)0x13;
    public static final byte  MESSAGE_TYPE_USOPTIONS_FILL      = (byte)0x14;
    public static final byte  MESSAGE_TYPE_ORDER_ECHO          = (byte)0x15;
    public static final byte  MESSAGE_TYPE_USOPTIONS_ORDER_ECHO = (byte)0x16;
    public static final byte  MESSAGE_TYPE_REPLACE_ECHO        = (byte)0x17;
    public static final byte  MESSAGE_TYPE_PARTIAL_CANCEL      = (byte)0x18;
    public static final byte  MESSAGE_TYPE_PARTIAL_CANCEL_ACK  = (byte)0x19;



    // enum: login_reject_reason_e
    public static final byte LOGIN_REJECT_REASON_NONE             = (byte)0x00;
    /**
     * NONE takes 0x00, so a zeroed reason byte reads as no rejection; real reasons are the nonzero
     * values 0x01 to 0x04.
     */
    public static final byte LOGIN_REJECT_REASON_PROTOCOL_VERSION = (byte)0x01;
    public static final byte LOGIN_REJECT_REASON_AUTHENTICATION   = (byte)0x02;
    public static final byte LOGIN_REJECT_REASON_NO_LOGIN         = (byte)0x03;
    public static final byte LOGIN_REJECT_REASON_API_VERSION      = (byte)0x04;

    // enum: side_e
    public static final byte SIDE_BUY                   = (byte)0x00;
    /**
     * BUY is 0x00, so a side byte left at zero decodes as a buy rather than as an invalid value.
     */
    public static final byte SIDE_SELL                  = (byte)0x01;
    public static final byte SIDE_SELL_SHORT            = (byte)0x02;
    public static final byte SIDE_SELL_SHORT_EXEMPT     = (byte)0x03;
    public static final byte SIDE_BUY_TO_COVER          = (byte)0x04;

    // enum: position_effect_e
    public static final byte POSITION_EFFECT_NONE       = (byte)0x00;
    /**
     * NONE at 0x00 makes an unset position effect byte mean that no open or close is stated.
     */
    public static final byte POSITION_EFFECT_OPEN       = (byte)0x01;
    public static final byte POSITION_EFFECT_CLOSE      = (byte)0x02;

    // enum: time_in_force_e
    public static final byte TIME_IN_FORCE_DAY                      = (byte)0x00;
    /**
     * DAY is 0x00, so an unset byte means a day order; the values run without gaps up to 0x0d.
     */
    public static final byte TIME_IN_FORCE_AT_OPEN                  = (byte)0x01;
    public static final byte TIME_IN_FORCE_IOC                      = (byte)0x02;
    public static final byte TIME_IN_FORCE_EXTENDED_DAY             = (byte)0x03;
    public static final byte TIME_IN_FORCE_GOOD_TILL_DATE           = (byte)0x04;
    public static final byte TIME_IN_FORCE_AT_THE_CLOSE             = (byte)0x05;
    public static final byte TIME_IN_FORCE_TIME_IN_MARKET           = (byte)0x06;
    public static final byte TIME_IN_FORCE_INTRADAY_CROSS           = (byte)0x07;
    public static final byte TIME_IN_FORCE_FILL_OR_KILL             = (byte)0x08;
    public static final byte TIME_IN_FORCE_AT_OPEN_THEN_DAY         = (byte)0x09;
    public static final byte TIME_IN_FORCE_LATE_LIMIT_ON_OPEN       = (byte)0x0a;
    public static final byte TIME_IN_FORCE_LATE_LIMIT_ON_CLOSE      = (byte)0x0b;
    public static final byte TIME_IN_FORCE_PRE_OPEN_SESSION         = (byte)0x0c;
    public static final byte TIME_IN_FORCE_POST_CLOSE_SESSION       = (byte)0x0d;

    // enum: peg_type_e
    public static final byte PEG_TYPE_NONE                       = (byte)0x00;
    /**
     * NONE at 0x00 marks an unpegged order; peg kinds follow contiguously up to 0x09.
     */
    public static final byte PEG_TYPE_PRIMARY                    = (byte)0x01;
    public static final byte PEG_TYPE_MARKET                     = (byte)0x02;
    public static final byte PEG_TYPE_MIDPOINT                   = (byte)0x03;
    public static final byte PEG_TYPE_ALTERNATIVE_MIDPOINT       = (byte)0x04;
    public static final byte PEG_TYPE_PRICE_IMPROVED_PRIMARY     = (byte)0x05;
    public static final byte PEG_TYPE_PRICE_IMPROVED_MARKET      = (byte)0x06;
    public static final byte PEG_TYPE_PRICE_IMPROVED_MIDPOINT    = (byte)0x07;
    public static final byte PEG_TYPE_PRICE_IMPROVED_DISCRETIONARY = (byte)0x08;
    public static final byte PEG_TYPE_MIDPOINT_PENNY_SPREAD      = (byte)0x09;

    // enum: wash_trade_prevention_e
    public static final byte WASH_TRADE_PREVENTION_NONE          = (byte)0x00;
    /**
     * NONE at 0x00 turns prevention off; the other three values choose which side of a matching
     * pair is affected.
     */
    public static final byte WASH_TRADE_PREVENTION_NEWEST        = (byte)0x01;
    public static final byte WASH_TRADE_PREVENTION_OLDEST        = (byte)0x02;
    public static final byte WASH_TRADE_PREVENTION_BOTH          = (byte)0x03;

    // enum: locked_crossed_action_e
    public static final byte LOCKED_CROSSED_ACTION_REJECT        = (byte)'R';
    /**
     * Unlike the other field values these are ASCII letters, not small integers, so there is no
     * zero or none value and range checks do not apply; LockedCrossedAction maps its ten constants
     * one-to-one onto these ten letters.
     */
    public static final byte LOCKED_CROSSED_ACTION_PRICE_ADJUST  = (byte)'P';
    public static final byte LOCKED_CROSSED_ACTION_HIDE_NOT_SLIDE = (byte)'H';
    public static final byte LOCKED_CROSSED_ACTION_PRICE_ADJUST_REJECT_CROSSED  = (byte)'L';
    public static final byte LOCKED_CROSSED_ACTION_SINGLE_REPRICE = (byte)'S';
    public static final byte LOCKED_CROSSED_ACTION_NO_RESCRAPE_AT_LIMIT = (byte)'N';
    public static final byte LOCKED_CROSSED_ACTION_BLIND         = (byte)'B';
    public static final byte LOCKED_CROSSED_ACTION_NO_MIDPOINT_MATCH = (byte)'M';
    public static final byte LOCKED_CROSSED_ACTION_MULTIPLE_DISPLAY_PRICE_SLIDING = (byte)'D';
    public static final byte LOCKED_CROSSED_ACTION_PROACTIVE     = (byte)'A';

    // enum: customer_type_e
    public static final byte CUSTOMER_TYPE_CUSTOMER             = (byte)0x00;
    /**
     * The values skip 0x06 and 0x07 and PROFESSIONAL sits at 0x08, so validity cannot be checked
     * with a simple upper bound.
     */
    public static final byte CUSTOMER_TYPE_FIRM                 = (byte)0x01;
    public static final byte CUSTOMER_TYPE_FIRM_BROKER_DEALER   = (byte)0x02;
    public static final byte CUSTOMER_TYPE_CUSTOMER_BROKER_DEALER = (byte)0x03;
    public static final byte CUSTOMER_TYPE_MARKET_MAKER         = (byte)0x04;
    public static final byte CUSTOMER_TYPE_AWAY_MARKET_MAKER    = (byte)0x05;
    public static final byte CUSTOMER_TYPE_PROFESSIONAL         = (byte)0x08;

    // enum: exec_type_e
    public static final byte EXEC_TYPE_FILL   = (byte)0x00;
    /**
     * FILL at 0x00 makes a zeroed exec type byte read as an ordinary fill; BUST and CORRECT are
     * the nonzero cases.
     */
    public static final byte EXEC_TYPE_BUST   = (byte)0x01;
    public static final byte EXEC_TYPE_CORRECT= (byte)0x02;

    // enum: quickstart_setting_e
    public static final byte QUICKSTART_SETTING_NONE    = (byte)0x00;
    /**
     * NONE is distinct from DISABLE, giving three states: unspecified, explicitly off and
     * explicitly on.
     */
    public static final byte QUICKSTART_SETTING_DISABLE = (byte)0x01;
    public static final byte QUICKSTART_SETTING_ENABLE  = (byte)0x02;

    // enum: sweep_type_e
    public static final byte SWEEP_TYPE_DEFAULT   = (byte)0x00;
    /**
     * DEFAULT at 0x00 leaves the sweep behaviour unspecified, while STANDARD and ISO name one
     * explicitly.
     */
    public static final byte SWEEP_TYPE_STANDARD  = (byte)0x01;
    public static final byte SWEEP_TYPE_ISO       = (byte)0x02;

    // enum: order_option_type_e
    public static final byte ORDER_OPTION_TYPE_LARGE_SYMBOL                      = (byte)0x00;
    /**
     * These are tag numbers for optional order fields, starting at 0x00 with LARGE_SYMBOL; 0x1d is
     * unassigned, so the tags are not contiguous up to the highest value, 0x2d.
     */
    public static final byte ORDER_OPTION_TYPE_TIME_IN_MARKET                    = (byte)0x01;
    public static final byte ORDER_OPTION_TYPE_EXPIRE_TIME                       = (byte)0x02;
    public static final byte ORDER_OPTION_TYPE_PEG_DIFFERENCE                    = (byte)0x03;
    public static final byte ORDER_OPTION_TYPE_MAX_FLOOR                         = (byte)0x04;
    public static final byte ORDER_OPTION_TYPE_MIN_QTY                           = (byte)0x05;
    public static final byte ORDER_OPTION_TYPE_ISO_GROUP_ID                      = (byte)0x06;
    public static final byte ORDER_OPTION_TYPE_DISCRETION_OFFSET                 = (byte)0x07;
    public static final byte ORDER_OPTION_TYPE_BATS_ROUTING_INSTRUCTIONS         = (byte)0x08;
    public static final byte ORDER_OPTION_TYPE_INETFIX_ROUTING_INSTRUCTIONS      = (byte)0x09;
    public static final byte ORDER_OPTION_TYPE_MARKET_FLAGS                      = (byte)0x0a;
    public static final byte ORDER_OPTION_TYPE_TARGET_LOCATION_ID                = (byte)0x0b;
    public static final byte ORDER_OPTION_TYPE_LOCKED_CROSSED_ACTION             = (byte)0x0c;
    public static final byte ORDER_OPTION_TYPE_DIRECT_EDGE_ROUTING_INSTRUCTIONS  = (byte)0x0d;
    public static final byte ORDER_OPTION_TYPE_NYSE_PARITY_STRATEGY              = (byte)0x0e;
    public static final byte ORDER_OPTION_TYPE_SUSQUEHANNA_ROUTING_INSTRUCTIONS  = (byte)0x0f;
    public static final byte ORDER_OPTION_TYPE_ISE_EXPOSURE_FLAG                 = (byte)0x10;
    public static final byte ORDER_OPTION_TYPE_ISE_DISPLAY_WHEN                  = (byte)0x11;
    public static final byte ORDER_OPTION_TYPE_ISE_DISPLAY_RANGE                 = (byte)0x12;
    public static final byte ORDER_OPTION_TYPE_SHORT_SALE_AFFIRM_LONG_QTY        = (byte)0x13;
    public static final byte ORDER_OPTION_TYPE_MARKET_DISPLAY_PRICE              = (byte)0x14;
    public static final byte ORDER_OPTION_TYPE_PEG_OFFSETS                       = (byte)0x15;
    public static final byte ORDER_OPTION_TYPE_RETAIL_PRICE_OFFSET               = (byte)0x16;
    public static final byte ORDER_OPTION_TYPE_CUSTOMER_TYPE                     = (byte)0x17;
    public static final byte ORDER_OPTION_TYPE_NYSE_ROUTING_INSTRUCTIONS         = (byte)0x18;
    public static final byte ORDER_OPTION_TYPE_CEILING_FLOOR_PRICE               = (byte)0x19;
    public static final byte ORDER_OPTION_TYPE_ARCA_ROUTING_INSTRUCTIONS         = (byte)0x1a;
    public static final byte ORDER_OPTION_TYPE_KMATCH_ROUTING_INSTRUCTIONS       = (byte)0x1b;
    public static final byte ORDER_OPTION_TYPE_ROUTING_STRATEGY                  = (byte)0x1c;
    /**
     * The numbering jumps from ROUTING_STRATEGY at 0x1c to CLIENT_DATA1 at 0x1e, leaving 0x1d
     * without a constant.
     */
    public static final byte ORDER_OPTION_TYPE_CLIENT_DATA1                      = (byte)0x1e;
    public static final byte ORDER_OPTION_TYPE_CLIENT_DATA2                      = (byte)0x1f;
    public static final byte ORDER_OPTION_TYPE_CLIENT_DATA3                      = (byte)0x20;
    public static final byte ORDER_OPTION_TYPE_ALGO_STRATEGY                     = (byte)0x21;
    public static final byte ORDER_OPTION_TYPE_ALGO_AGGRESSION                   = (byte)0x22;
    public static final byte ORDER_OPTION_TYPE_ALGO_START_TIME                   = (byte)0x23;
    public static final byte ORDER_OPTION_TYPE_ALGO_END_TIME                     = (byte)0x24;
    public static final byte ORDER_OPTION_TYPE_ALGO_I_WOULD_PX                   = (byte)0x25;
    public static final byte ORDER_OPTION_TYPE_GENERIC_ROUTING_INSTRUCTIONS      = (byte)0x26;
    public static final byte ORDER_OPTION_TYPE_LARGE_PRICE                       = (byte)0x27;
    public static final byte ORDER_OPTION_TYPE_MINIMUM_TRIGGER_VOL               = (byte)0x28;
    public static final byte ORDER_OPTION_TYPE_MINIMUM_TRIGGER_PERCENT           = (byte)0x29;
    public static final byte ORDER_OPTION_TYPE_QUICKSTART                        = (byte)0x2a;
    public static final byte ORDER_OPTION_TYPE_MAX_MARKET_ORDER_SLIPPAGE_AMOUNT  = (byte)0x2b;
    public static final byte ORDER_OPTION_TYPE_EXCLUDED_VENUES                   = (byte)0x2c;
    public static final byte ORDER_OPTION_TYPE_SWEEP_TYPE                        = (byte)0x2d;

    // enum: ack_option_type_e
    public static final byte ACK_OPTION_TYPE_ADJUSTED_PRICE      = (byte)0x01;
    /**
     * Ack option tags start at 0x01 and take 0x01 to 0x05 here, then 0x0c to 0x0f further down.
     */
    public static final byte ACK_OPTION_TYPE_MARKET_CLORDID      = (byte)0x02;
    public static final byte ACK_OPTION_TYPE_MARKET_ORDER_ID     = (byte)0x03;
    public static final byte ACK_OPTION_TYPE_DISPLAY_PRICE       = (byte)0x04;
    public static final byte ACK_OPTION_TYPE_DISPLAY_PRICE_ADJUSTED = (byte)0x05;

    // enum: fill_option_type_e
    public static final byte FILL_OPTION_TYPE_CONTRA_BROKER = (byte)0x06;
    /**
     * Fill option tags continue at 0x06 directly after the ack tags, so ack and fill options share
     * one numbering space without collisions.
     */
    public static final byte FILL_OPTION_TYPE_EXEC_ID       = (byte)0x07;
    public static final byte FILL_OPTION_TYPE_LAST_MKT      = (byte)0x08;
    public static final byte FILL_OPTION_TYPE_CLIENT_DATA1  = (byte)0x09;
    public static final byte FILL_OPTION_TYPE_CLIENT_DATA2  = (byte)0x0a;
    public static final byte FILL_OPTION_TYPE_CLIENT_DATA3  = (byte)0x0b;

    /**
     * Ack tags resume at 0x0c after the fill tags end at 0x0b, and fill tags resume at 0x10 after
     * these end at 0x0f, so a new tag of either kind must take the next value unused by both
     * families.
     */
    public static final byte ACK_OPTION_TYPE_POSITION_EFFECT     = (byte)0x0c;
    public static final byte ACK_OPTION_TYPE_SIDE                = (byte)0x0d;
    public static final byte ACK_OPTION_TYPE_LARGE_ADJUSTED_PRICE = (byte)0x0e;
    public static final byte ACK_OPTION_TYPE_LARGE_DISPLAY_PRICE  = (byte)0x0f;
    public static final byte FILL_OPTION_TYPE_LARGE_LAST_PRICE    = (byte)0x10;
    public static final byte FILL_OPTION_TYPE_MARKET_LIQUIDITY    = (byte)0x11;



    /**
     * Upper bounds on the length of text fields; MAX_BASIC_SYMBOL_SIZE at 6 is tighter than
     * MAX_SYMBOL_SIZE at 12, and MAX_GENERIC_STRING_SIZE at 64 is the largest.
     */
    public static final int   MAX_ACCOUNT_SIZE               = 16;
    public static final int   MAX_USERNAME_SIZE              = 16;
    public static final int   MAX_PASSWORD_SIZE              = 16;
    public static final int   MAX_SYMBOL_SIZE                = 12;
    public static final int   MAX_ROUTE_SIZE                 = 12;
    public static final int   MAX_BASIC_SYMBOL_SIZE          = 6;
    public static final int   MAX_GENERIC_STRING_SIZE        = 64;

    /**
     * Fixed-point multipliers: a price of 12.34 times PRICE_SCALE gives 123400, a strike of 45.5
     * times STRIKE_PRICE_SCALE gives 45500, and 12.5 percent times PERCENT_SCALE gives 1250; a
     * scaled price held in an int overflows above 214748.3647.
     */
    public static final int   PRICE_SCALE                    = 10000;
    public static final int   STRIKE_PRICE_SCALE             = 1000;
    public static final int   PERCENT_SCALE                  = 100;

    /**
     * Together with MAX_MISSED_HEARTBEATS this gives 5000 ms times 5, or 25000 ms of silence
     * before that limit is reached.
     */
    public static final int   HEARTBEAT_INTERVAL_MILLISECONDS = 5000;
    public static final int   MAX_MISSED_HEARTBEATS          = 5;

} /* LBTP */
