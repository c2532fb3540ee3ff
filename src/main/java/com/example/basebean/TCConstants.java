/*
 * Collects shared integer codes, string keys, tab keys and user-facing message texts as static
 * fields, so separate classes can exchange the same values by name instead of repeating literals.
 * Nothing here computes or checks anything; it only declares values. Several names share one
 * value, such as CODE_1 and CODE_1_ALT, or CODE_260 and EVENT_CODE_260, so a receiver comparing
 * values cannot tell which name the sender used. All fields are final except FLAG_DEFAULT_TRUE.
 */
package com.example.basebean;

/**
 * Module:   TCConstants
 * <p>
 * 常量类
 */
public class TCConstants {

    /**
     * Each static final int or String set from a literal is a compile-time constant that the
     * compiler copies into every class using it, so changing a value here takes effect only after
     * those classes are recompiled.
     */
    public static final int CODE_0 = 0;
    /**
     * Equals CODE_1 (value 1) declared further down; CODE_2_ALT likewise equals CODE_2.
     */
    public static final int CODE_1_ALT = 1;
    public static final int CODE_2_ALT = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    /**
     * These codes are Strings, not ints, so compare them with equals, and the text "1000" never
     * matches the int 1000 without parsing.
     */
    public static final String CODE_1000 = "1000";
    public static final String CODE_1001 = "1001";
    public static final int CODE_260 = 260;
    public static final int CODE_261 = 261;
    public static final int CODE_262 = 262;
    public static final int CODE_263 = 263;
    public static final int CODE_264 = 264;
    public static final int CODE_265 = 265;
    public static final int CODE_266 = 266;
    public static final int CODE_267 = 267;
    public static final int CODE_268 = 268;
    public static final int CODE_269 = 269;
    public static final int CODE_270 = 270;
    public static final int CODE_271 = 271;
    /**
     * CODE_275 through CODE_283 have the same values as EVENT_CODE_275 through EVENT_CODE_283
     * below, so a switch cannot list both names of a pair as separate case labels; the compiler
     * rejects a duplicate case value.
     */
    public static final int CODE_275 = 275;
    public static final int CODE_276 = 276;
    public static final int CODE_277 = 277;
    public static final int CODE_278 = 278;

    public static final int CODE_279 = 279;
    /**
     * CODE_60004 and CODE_60005 sit between the 27x and 28x codes in the file but far outside that
     * range; position in this file says nothing about value.
     */
    public static final int CODE_60004 = 60004;
    public static final int CODE_60005 = 60005;

    public static final int CODE_280 = 280;
    public static final int CODE_281 = 281;
    public static final int CODE_282 = 282;
    public static final int CODE_500001 = 500001;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    /**
     * Short lowercase tab keys; lookups by these strings are case-sensitive and must match
     * exactly.
     */
    public static final String TAB_SC = "sc";
    public static final String TAB_LWL = "lwl";
    public static final String TAB_GRZX = "grzx";
    public static final String TAB_GZSJ = "gzsj";
    public static final String TAB_SH = "sh";
    public static final String TAB_RYTX = "rytx";
    public static final String TAB_LWLYEBZ = "lwlyebz";
    public static final String TAB_ZWW = "zww";
    public static final String TAB_XB = "xb";
    public static final String TAB_SG = "sg";
    public static final String TAB_FSHB = "fshb";
    /**
     * A final true literal, so the compiler treats a branch on it as always taken;
     * FLAG_DEFAULT_TRUE further down is not final and is read at runtime instead.
     */
    public static final boolean FLAG_ENABLED = true;

    /**
     * CODE_10001 through CODE_10006 run consecutively; CODE_10007 appears much further down and
     * continues the run.
     */
    public static final int CODE_10001 = 10001;

    public static final int CODE_10002 = 10002;

    public static final int CODE_10003 = 10003;

    public static final int CODE_10004 = 10004;

    public static final int CODE_10005 = 10005;

    public static final int CODE_10006 = 10006;

    public static final int CODE_20000 = 20000;
    public static final int CODE_283 = 283;
    public static final int CODE_5100 = 5100;
    public static final int CODE_5101 = 5101;
    public static final int CODE_5103 = 5103;
    public static final int CODE_5107 = 5107;
    public static final int CODE_5109 = 5109;
    public static final int CODE_5106 = 5106;
    public static final int CODE_5108 = 5108;
    public static final int CODE_5111 = 5111;
    public static final int CODE_5300 = 5300;

    public static final int CODE_5301 = 5301;
    public static final int CODE_5303 = 5303;
    public static final int CODE_5306 = 5306;
    public static final int CODE_5311 = 5311;
    public static final int CODE_5313 = 5313;


    public static final int CODE_5309 = 5309;

    public static final int CODE_5312 = 5312;

    public static final int CODE_5401 = 5401;

    public static final int CODE_5402 = 5402;

    /**
     * CODE_257 and CODE_257_ALT are both 257, and CODE_256 with CODE_256_ALT are both 256;
     * EVENT_CODE_257 and EVENT_CODE_258 repeat 257 and 258 as well.
     */
    public static final int CODE_257 = 257;

    public static final int CODE_258 = 258;

    public static final int CODE_255 = 255;

    public static final int CODE_256 = 256;

    public static final int CODE_257_ALT = 257;

    public static final int CODE_256_ALT = 256;

    public static final int CODE_6 = 6;
    /**
     * Keys mix cases and styles, for example KEY_FROM_FRAGMENT_NAME holds From_FRAGMENT_NAME while
     * KEY_USERINFO is all lowercase, so use the constant rather than retyping the text, since a
     * lookup by string key matches only the exact same characters.
     */
    public static final String KEY_ACTIVITY_RESULT = "activity_result";
    public static final String KEY_USERINFO = "userinfo";
    public static final String KEY_MSG_BANNER = "msgBanner";
    public static final String KEY_USER_AVATAR = "USER_AVATAR";
    public static final String KEY_NICK_NAME = "NICK_NAME";
    public static final String KEY_FROM_FRAGMENT_NAME = "From_FRAGMENT_NAME";
    public static final String KEY_IS_LIVER = "IS_LIVER";
    public static final String KEY_IS_SHOW_BACKPACK = "IS_SHOW_BACKPACK";
    public static final String KEY_ORDER_NUM = "order_num";
    public static final String KEY_GIFT_MEMBERS = "gift_members";
    public static final String KEY_ROOM_TYPE = "ROOM_TYPE";
    public static final String KEY_BACK_GIFT_ID = "BACK_GIFTID";
    public static final String KEY_GIFT_GIFT_ID = "GIFT_GIFT_ID";
    public static final String KEY_GIFT_INIT_TAB = "GIFT_INIT_TAB";
    public static final String KEY_GIFT_RECEIVE_ID = "GIFT_RECEIVE_ID";
    public static final String KEY_FRAGMENT_DATA = "fragmentData";

    public static final String KEY_FRAGMENT_TYPE = "fragmentType";

    public static final String KEY_LIVER_ID = "LIVER_ID";

    public static final String KEY_FIRST_CHARGE_URL = "FIRST_CHARGE_URL";

    public static final String KEY_AUID = "auid";

    public static final String KEY_LOGIN_DATA = "loginData";

    public static final String KEY_QIYU = "qiyu";

    public static final String KEY_CHAT_ROOM_MSG = "chatRoomMsg";
    public static final String KEY_ENTEN_MODEL = "entenModel";

    public static final String KEY_ROOM_LIST = "roomList";

    public static final int CODE_10007 = 10007;
    public static final int CODE_100012 = 100012;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;

    /**
     * The 9000x codes are declared out of order (90003, 90004, 90017, 90005, then 90006 after
     * 90011); sorted by value they cover 90003 to 90011 plus 90017 to 90019.
     */
    public static final int CODE_90003 = 90003;

    public static final int CODE_90004 = 90004;

    public static final int CODE_90017 = 90017;

    public static final int CODE_90005 = 90005;
    public static final String KEY_CHAT_AV_ROOM_ID = "chatAvRoomId";
    public static final String KEY_CAMERA = "camera";

    public static final int CODE_90007 = 90007;

    public static final int CODE_90008 = 90008;

    public static final int CODE_90009 = 90009;

    public static final int CODE_90010 = 90010;

    public static final int CODE_90011 = 90011;

    public static final int CODE_90006 = 90006;

    public static final int CODE_90018 = 90018;

    public static final int CODE_90019 = 90019;

    public static final int CODE_10010 = 10010;


    public static final int CODE_6013 = 6013;

    public static final int CODE_10015 = 10015;

    public static final int CODE_1002 = 1002;

    public static final int CODE_1265 = 1265;

    /**
     * Decimal digit strings for 0 to 3, separate from the int codes CODE_0 through CODE_3, so a
     * String here cannot be compared with those ints directly.
     */
    public static final String VALUE_0 = "0";
    public static final String VALUE_1 = "1";
    public static final String VALUE_2 = "2";
    public static final String VALUE_3 = "3";


    /**
     * The one non-final field: any class can reassign it at runtime and every reader then sees the
     * new value, and it is not inlined into other classes the way the final constants are.
     */
    public static boolean FLAG_DEFAULT_TRUE = true;

    public static final String KEY_IS_SHOW = "isShow";


    public static final int CODE_274 = 274;

    public static final int EVENT_CODE_275 = 275;
    public static final int EVENT_CODE_276 = 276;
    public static final int EVENT_CODE_277 = 277;
    public static final int EVENT_CODE_278 = 278;
    public static final int EVENT_CODE_279 = 279;
    public static final int EVENT_CODE_280 = 280;
    public static final int EVENT_CODE_281 = 281;
    public static final int EVENT_CODE_282 = 282;
    public static final int EVENT_CODE_283 = 283;
    /**
     * CODE_284 to CODE_300 skip 295, so no constant in this run holds that value.
     */
    public static final int CODE_284 = 284;
    public static final int CODE_285 = 285;
    public static final int CODE_286 = 286;
    public static final int CODE_287 = 287;
    public static final int CODE_288 = 288;
    public static final int CODE_289 = 289;
    public static final int CODE_290 = 290;
    public static final int CODE_291 = 291;
    public static final int CODE_292 = 292;
    public static final int CODE_293 = 293;
    public static final int CODE_294 = 294;
    public static final int CODE_296 = 296;
    public static final int CODE_297 = 297;
    public static final int CODE_298 = 298;
    public static final int CODE_299 = 299;
    public static final int CODE_300 = 300;
    public static final String KEY_UPAPK = "upapk";
    public static final String KEY_QIYU_HTTP = "qiyuhttp";
    public static final String KEY_SYSTEM_MSG = "systemMsg";
    public static final String KEY_CHAT_LIST = "chatlist";

    public static final String KEY_GIFT_SHOW_MEMBERS = "giftShowMembers";

    public static final String KEY_SELECT_BACKPACK = "selectBackpack";

    public static final String KEY_MULTI_CLICK = "MULTI_CLICK";
    public static final String KEY_GIFT_DATA = "GIFT_DATA";

    /**
     * EVENT_CODE_257 through EVENT_CODE_271 run 257 to 271 with no gap; from 260 up they match
     * CODE_260 through CODE_271, and 259 matches the private CODE_259.
     */
    public static final int EVENT_CODE_257 = 257;
    public static final int EVENT_CODE_258 = 258;

    public static final int EVENT_CODE_259 = 259;
    public static final int EVENT_CODE_260 = 260;
    public static final int EVENT_CODE_261 = 261;
    public static final int EVENT_CODE_262 = 262;
    public static final int EVENT_CODE_263 = 263;
    public static final int EVENT_CODE_264 = 264;
    public static final int EVENT_CODE_265 = 265;
    public static final int EVENT_CODE_266 = 266;
    public static final int EVENT_CODE_267 = 267;
    public static final int EVENT_CODE_268 = 268;
    public static final int EVENT_CODE_269 = 269;
    public static final int EVENT_CODE_270 = 270;
    public static final int EVENT_CODE_271 = 271;

    public static final int CODE_272 = 272;
    public static final int CODE_273 = 273;
    public static final String KEY_SHOW_DIALOG = "showDialog";
    public static final int CODE_301 = 301;
    public static final int CODE_302 = 302;
    public static final int CODE_303 = 303;
    public static final int CODE_304 = 304;
    public static final int CODE_305 = 305;
    public static final int CODE_306 = 306;
    public static final int CODE_307 = 307;
    public static final int CODE_308 = 308;
    public static final int CODE_309 = 309;
    public static final int CODE_310 = 310;
    public static final int CODE_311 = 311;
    public static final int CODE_312 = 312;
    public static final int CODE_313 = 313;
    public static final int CODE_314 = 314;
    public static final int CODE_315 = 315;
    private static final int CODE_259 = 259;
    public static final String KEY_FILE_WORD_MASK = "file_word_mask";
    public static final String KEY_WORD_MASK = "word_mask";
    public static final String URI_EXIT_APP = "qiyu://cezb/exitApp";
    public static final String MESSAGE_TEXT_LIVE_ENDED_JOIN_FAILED = "直播已结束，加入失败";

    /**
     * Ends with Error and a colon, so it reads as a prefix for an appended error value;
     * MESSAGE_TEXT_STREAM_PLAY_FAILED has the same shape.
     */
    public static final String MESSAGE_TEXT_JOIN_ROOM_FAILED = "加入房间失败，Error:";


    public static final String MESSAGE_TEXT_LIVE_ENDED = "直播已结束";

    public static final String MESSAGE_TEXT_NOT_TENCENT_CLOUD_URL = "非腾讯云链接，若要放开限制请联系腾讯云商务团队";
    public static final String MESSAGE_TEXT_STREAM_PLAY_FAILED = "视频流播放失败，Error:";
    public static final String MESSAGE_TEXT_CONFIRM_EXIT_LIVE = "当前正在直播，是否退出直播？";
    public static final String MESSAGE_TEXT_LEFT = "离开了";
    public static final String MESSAGE_TEXT_LIT_ROOM = "点亮了直播间";

    public static final String MESSAGE_TEXT_ENTERED_ROOM = "进入了直播间";

    /**
     * The three trailing emoji lie outside the Basic Multilingual Plane, so each takes two Java
     * chars and length() counts 6 for them; cutting this text by char index can split a pair.
     */
    public static final String MESSAGE_TEXT_ENTERED_ROOM_ROSES = "进入了直播间🌹🌹🌹";

    public static final String MESSAGE_TEXT_FOLLOWED_ANCHOR = "关注了主播";

    public static final String MESSAGE_TEXT_SHARED_ANCHOR = "分享了主播，助力主播攒人气";

    public static final String MESSAGE_TEXT_ROOM = "房间";
    public static final String MESSAGE_TEXT_DANMAKU = "弹幕";
    public static final String MESSAGE_TEXT_WORLD = "世界";
    public static final String MESSAGE_TEXT_PORTAL = "传送门";

}
