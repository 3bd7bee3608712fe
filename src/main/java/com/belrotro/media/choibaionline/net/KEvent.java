/*
 * Defines the integer type codes that identify events, and a holder that carries one such code
 * together with an optional payload. A producer picks a code from the constants and builds a
 * KEvent with the constructor that matches its payload: nothing, a single object, an argument
 * array or a text message. A consumer reads the code with getType and then calls the matching
 * getter. The type is fixed once constructed, while the message and argument array can still be
 * replaced through their setters. Payload slots that the chosen constructor does not fill stay
 * null.
 */
package com.belrotro.media.choibaionline.net;

/**
 * KEvent container
 * 
 */
public class KEvent {
	
	/**
	 * Codes are plain int values with no enum behind them, so a receiver tells events apart only
	 * by comparing numbers. A new code should be checked against the ones below so it does not
	 * collide with an existing value.
	 */
	public static final int CHAN_XEM_NOC = 237;
	public static final int CHAN_FEED_CHICKEN_KOIN = 238;
	
	public static final int CHAN_XUONG_U = 230;
	public static final int CHAN_BO_CHIU = 232;
	public static final int CHAN_BI_BAO = 234;
	
	public static final int CHAN_DUOI_BAI = 233;
	public static final int CHAN_CHIU_BAI = 235;
	public static final int CHAN_SET_LAW = 236;
	
    public static final int REGISTER = -1;
    public static final int CONNECTION_LOST = 1;
    public static final int LOGIN_ERROR = 2;
    public static final int LOGIN_OK = 3;
    public static final int ERROR = 64000;
    public static final int UPDATE_BALANCE = 66666666;
    public static final int LOGIN_DUPLICATE = 91;
    public static final int CONNECTION_MAKED = 123654;
    public static final int RELOGIN = 10000;
    public static final int UNKOWN_ERROR = 65535;

    /**
     * MSG_POPUP and SERVICE_MSG_POPUP share 63994, so a receiver cannot tell them apart. Both also
     * cannot appear as labels in one switch, because Java rejects duplicate case labels.
     */
    public static final int MSG_POPUP = 63994;
    public static final int SERVICE_MSG_POPUP = 63994;
    public static final int MSG_SLIDER = 63995;
    public static final int NAP_THE_CAO_RESULT_RECEIVED = 92;
    public static final int BUY_AVATAR_INFO_RECEIVED = 21;
    public static final int BUY_NEW_AVATAR_RECEIVED = 251;
    public static final int BUY_ITEM_RECEIVED = 262;
    public static final int INIT_CONFIG_RECEIVED = 25;
    public static final int USER_INFO_RECEIVED = 20;
    public static final int TOP_LEVEL_RECEIVED = 22;
    public static final int TOP_RICH_RECEIVED = 23;
    public static final int LIST_AVATAR_RECEIVED = 211;
    /**
     * Several codes are derived from LOGIN_DUPLICATE (91) rather than written out: this one is 91
     * + 70 = 161. Changing LOGIN_DUPLICATE shifts every such code together, including the search,
     * XOCDIA, item-list and new-deposit codes further down.
     */
    public static final int PHOM_DEPOSIT_RECEIVED = LOGIN_DUPLICATE + 70;
    public static final int CHAT_RECEIVED = 6;
    public static final int SEND_FB_RESULT_RECEIVED = 26;
    public static final int EXCHANGE_RATE = 20001;

    public static final int TRANSFER_MONEY_RATE = 3008;

    /**
     * 91 - 8 = 83.
     */
    public static final int SEARCH_FRIEND_RECEIVED = LOGIN_DUPLICATE - 8;
    public static final int XOCDIA_REQ_DAT_CUA_1 = LOGIN_DUPLICATE + 110; // 201
    public static final int XOCDIA_DAT_CUA_1 = LOGIN_DUPLICATE + 111; // 202
    public static final int XOCDIA_DAT_CUA_2 = LOGIN_DUPLICATE + 113; // 204
    public static final int XOCDIA_REQ_CAI_HO = LOGIN_DUPLICATE + 114; // 205
    public static final int XOCDIA_CAI_HO = LOGIN_DUPLICATE + 115; // 206
    public static final int XOCDIA_LANG_THUA_THIEU = LOGIN_DUPLICATE + 116; // 207


    public static final int EVENT_REGISTER = 37;
    public static final int GET_CAPTRA = 20000;
    public static final int MB_COMPARE_CARD = 1802;

    /**
     * CASH_OUT and ACTION_CHUYENXU both equal 3007, so the same limits on shared values apply to
     * them as to the popup pair.
     */
    public static final int CASH_OUT = 3007;
    public static final int UPDATE_GENDER_RECEIVED = 404;
    public static final int CHECK_USERNAME_RECEIVED = 402;

    public static final int ACTION_POP_YEU_CAU_DANG_KY = 63998;
    public static final int ACTION_POP_YEU_CAU_NHAN_TIN = 63999;
    public static final int ACTION_CHUYENXU = 3007;
    public static final int ACTION_DUPLICATE_LOGIN = 64001;

    public static final int FACEBOOK_MONEY = 3009;
    public static final int MISSION_RECEIVED = 3500;
    public static final int MISSION_NEW_STYLE = 3505;
    public static final int MORE_GAME = 3508;
    public static final int MORE_GAME_MONEY = 3509;

    public static final int GAME_TINH_DIEM = 14;
    public static final int BACAY_DEPOSIT_RECEIVED = 1701;
    public static final int BACAY_FLIP_RECEIVED = 1702;
    public static final int LIENG_TO = 1851;
    public static final int LIENG_UP_BO = 1852;
    public static final int MB_SORT_CARD_DONE = 1801;
    public static final int MB_SUPER_WIN = 1803;
    /**
     * 91 - 21 = 70, well below the 1700-1902 values used by most other BACAY codes.
     */
    public static final int BACAY_NEW_DEPOSIT_RECEIVED = LOGIN_DUPLICATE - 21;
    public static final int BACAY_CHANGE_RULER = 1900;
    public static final int BACAY_SHOW_ALL = 1901;
    public static final int BACAY_START_NEW_GAME = 1902;
    public static final int BEM_QUICK_PLAY = 910;
    public static final int BEM_RESUME_GAME = 222;
    public static final int QUIZ_DEPOSIT_RECEIVED = 1703;
    public static final int QUIZ_ANSWER_RECEIVED = 1704;
    public static final int QUIZ_NUM_QUESTION_RECEIVED = 1705;
    public static final int TLMB_DEPOSIT_RECEIVED = 1706;
    public static final int TLMB_SKIP_TURN_RECEIVED = 1707;
    public static final int SEND_MESSAGE_RESULT_RECEIVED = 34;
    public static final int STICKER = 96;

    public static final int PHOM_CARD_DRAWED = 10;
    public static final int PHOM_CARD_CATCHED = 11;
    public static final int PHOM_HA_PHOM_REQUESTED = 12;
    public static final int PHOM_HA_PHOM_DONE = 13;
    public static final int PHOM_GUI_REQUESTED = 15;
    public static final int PHOM_GUI_DONE = 16;
    public static final int QUAY_LOGIN_RESULT_RECEIVED = 43;
    public static final int QUAY_LOGOUT_RESULT_RECEIVED = 44;

    public static final int SILENT_ERROR_RECEIVED = 302;
    public static final int LOGOUT_OK = 301;
    public static final int PRIVATE_CHAT_RECEIVED = 48;
    public static final int GET_5_MESSAGES = 46;
    public static final int CHAN_BAO_U = 63;
    public static final int REMOVE_ALL_MESSAGE_RECEIVED = 47;
    public static final int REQUEST_MAKE_FRIEND_RECEIVED = 30;
    public static final int RESPONSE_MAKE_FRIEND_RECEIVED = 311;
    public static final int DELETE_FRIEND_STATUS_RECEIVED = 32;
    public static final int LIST_FRIEND_RECEIVED = 31;
    /**
     * Derived from DELETE_FRIEND_STATUS_RECEIVED (32): DELETE_MESSAGE is 32 + 3 = 35 and
     * READ_MESSAGE is 32 + 1 = 33, so both move if that base changes.
     */
    public static final int DELETE_MESSAGE = DELETE_FRIEND_STATUS_RECEIVED + 3;
    public static final int READ_MESSAGE = DELETE_FRIEND_STATUS_RECEIVED + 1;
    public static final int MESSAGE_LIST = 19;
    public static final int EVENT_LIST = 36;
    public static final int EVENT_CHANGE_PASS = 38;
    public static final int EVENT_MAIL_SET = 39;
    public static final int TABLE_RANDOM_RECEIVED = 24;
    public static final int ROOM_JOIN = 4;
    public static final int TABLE_JOIN = 5;
    public static final int ROOM_LEAVE = 401;
    public static final int TABLE_LEAVE = 17;
    public static final int TABLE_LIST = 18;
    public static final int LIST_ROOM_RECEIVED = 42;
    /**
     * 91 + 170 = 261, one below BUY_ITEM_RECEIVED (262).
     */
    public static final int GET_LIST_ITEM_RECEIVED = LOGIN_DUPLICATE + 170;
    public static final int LEAVE_BAR_RECEIVED = 260;
    public static final int GET_MY_ITEM_RECEIVED = 263;
    public static final int LIST_BLINDS = 152;
    public static final int GAME_SET_MAX_PLAYER_RECEIVED = 141;
    public static final int GAME_SET_TBL_PWD_RECEIVED = 142;

    public static final int READY_STATUS_RECEIVED = 7;

    /**
     * Offsets from READY_STATUS_RECEIVED (7): game start is 8 and a dropped card is 9.
     */
    public static final int GAME_STARTED_RECEIVED = READY_STATUS_RECEIVED + 1;
    public static final int CARD_DROPED = READY_STATUS_RECEIVED + 2;

    public static final int GAME_LIST_INVITE_RECEIVED = 801;

    public static final int GAME_INVITE_RESULT_RECEIVED = 802;
    public static final int GAME_INVITE_RECEIVED = 803;
    public static final int PLAYER_MOVE_RECEIVED = 264;
    public static final int PLAYER_ACTION_RECEIVED = 266;
    public static final int PLAYER_EMO_RECEIVED = 267;

    public static final int PLAYER_BECOME_ZOMBIE_RECEIVED = 268;
    public static final int PLAYER_CATCH_ZOMBIE_RECEIVED = 269;
    public static final int PLAYER_ZOMBIE_ALIVE_RECEIVED = 270;
    public static final int THROW_ITEM_RECEIVED = 271;
    public static final int PICKUP_ITEM_RECEIVED = 272;
    public static final int SURF_PLAY_RECEIVED = 213;
    public static final int SURF_FINISH_RECEIVED = 214;
    public static final int JUMP_CHANGE_TEAM_RECEIVED = 215;
    public static final int JUMP_PASS_RECEIVED = 216;
    public static final int JUMP_PLAY_RECEIVED = 217;
    public static final int JUMP_USE_ITEM_RECEIVED = 218;
    public static final int SURF_SPEED_TYPE_RECEIVED = 219;


    public static final int POKER_BUYIN = 500;
    public static final int POKER_STAND_UP = 501;
    public static final int POKER_SMALL_BLIND = 502;
    public static final int POKER_BIG_BLIND = POKER_SMALL_BLIND + 1; //503
    /**
     * Poker codes are offsets from POKER_SMALL_BLIND (502). Deal is 504 and check is 506, leaving
     * 505 unassigned here; call through show-down then run from 507 to 514.
     */
    public static final int POKER_DEAL = POKER_SMALL_BLIND + 2;
    public static final int POKER_CHECK = POKER_SMALL_BLIND + 4;
    public static final int POKER_CALL = POKER_SMALL_BLIND + 5;
    public static final int POKER_BET = POKER_SMALL_BLIND + 6;
    public static final int POKER_RAISE = POKER_SMALL_BLIND + 7;
    public static final int POKER_FOLD = POKER_SMALL_BLIND + 8;
    public static final int POKER_TURN = POKER_SMALL_BLIND + 9;
    public static final int POKER_DEAL_COMMON_CARDS = POKER_SMALL_BLIND + 10;
    public static final int POKER_END_GAME = POKER_SMALL_BLIND + 11;
    public static final int POKER_DO_SHOW_DOWN = POKER_SMALL_BLIND + 12;
    public static final int BACAY_CHUONG_ROUND_BET = 86;

    public static final int BACAY_CHUONG_START_BET = 88;

    public static final int BACAY_CHUONG_CONFIRM_ROUND_BET = 89;

    public static final int GOI_XAM = 85;
    /**
     * Event code chosen at construction; there is no setter, so it cannot change afterwards.
     */
    private int type;
    /**
     * Text payload, set by the String constructor or setMessage; it stays null for events built
     * with another constructor unless set later.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    /**
     * Replaces the argument array wholesale. The array is stored as given, so later changes the
     * caller makes to its elements are seen through getArgs.
     */
    public void setArg(final Object[] args) {
        this.args = args;
    }

    /**
     * Returns the stored array itself, not a copy. It is null when the event was built without
     * arguments and setArg was never called.
     */
    public Object[] getArgs() {
        return args;
    }

    /**
     * Positional payload for events that need several values; its layout depends on the event type
     * and is not checked here.
     */
    private Object[] args;


    public void setMessage(final String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    /**
     * Builds an event that carries only its code; message, args and object all stay null.
     */
    public KEvent(final int type) {
        this.type = type;
    }


    /**
     * Single-object payload. A String argument selects the String constructor instead, since that
     * overload is more specific. A bare null literal does not compile, because the String and
     * Object[] overloads are equally specific.
     */
    public KEvent(final int type, final Object object) {
        this.type = type;
        this.object = object;
    }

    /**
     * Field initializers run before any constructor body, so this null is overwritten by the
     * assignment in the Object constructor rather than the other way round.
     */
    private Object object = null;

    /**
     * Returns whatever the Object constructor received; there is no setter, so it is null for
     * events built by every other constructor.
     */
    public Object getObject() {
        return object;
    }

    /**
     * An Object[] argument binds here rather than to the Object overload, so its elements end up
     * in getArgs and not in getObject.
     */
    public KEvent(final int type, final Object[] args) {
        this.type = type;
        this.args = args;
    }

    /**
     * Routes the text through setMessage, so any logic added to that setter also applies to events
     * built this way.
     */
    public KEvent(final int type, final String content) {
        this.type = type;
        this.setMessage(content);
    }


}
