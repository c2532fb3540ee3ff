/*
 * Holds process-wide mutable state as public static fields: cached live-room model lists, screen
 * and dialog flags, counters, selected ids, and fixed text lists for report reasons, mute
 * durations and promotion copy. Any class can read or overwrite any field directly, and no field
 * is guarded by a lock, so every caller shares the same values for the life of the loaded class.
 * The text lists are filled once by the static block at the end, which runs after all field
 * initializers when the class is first loaded.
 */
package com.example.basebean;

import com.example.basebean.bean.LiveModel;

import java.util.ArrayList;

/**
 * 常量
 */
public class ConstantCacha {

    /**
     * Both model lists have no initializer and stay null until some caller assigns them, so
     * readers must null-check before iterating.
     */
    public static ArrayList<LiveModel> liveModelCache;
    public static ArrayList<LiveModel> liveModelList;
    /**
     * These three are final compile-time constants that get inlined into callers; defaultCode126
     * and defaultCode131 below hold the same text but are plain mutable fields.
     */
    public static final String code126 = "126";
    public static final String code235 = "235";
    public static final String code131 = "131";
    //直播间举报原因
    public static ArrayList<String> liveReportReasons = new ArrayList<>();
    //举报原因
    public static ArrayList<String> userReportReasons = new ArrayList<>();
    //公会推广标题
    public static ArrayList<String> guildPromoTitles = new ArrayList<>();
    //公会推广文案
    public static ArrayList<String> guildPromoTexts = new ArrayList<>();
    //推广标题
    public static ArrayList<String> promoTitles = new ArrayList<>();
    //推广文案
    public static ArrayList<String> promoTexts = new ArrayList<>();
    //禁言时长
    public static ArrayList<String> muteDurations = new ArrayList<>();

    //默认打开直播间显示的tab id
    public static String defaultTabId = "12";
    //是否在直播间
    public static boolean isInLiveRoom = false;
    public static boolean isLiveRoomForeground = false;
    //是否点开了个人主页
    public static boolean isUserPageOpened = false;
    //上一页首页页面第几页，用于list末尾下拉继续加载其他line的list
    public static int lastHomePageIndex = 0;
    //连麦结果弹窗每半小时弹一次
    public static int linkMicResultDialogCount = 1;
    //红点控制
    public static int redDotState = 1;
    public static boolean isGiftPanelShowing = false;
    public static boolean isChatPanelShowing = false;
    public static boolean isFloatWindowShowing = false;
    public static boolean isLinkMicShowing = false;
    //是否上麦中
    public static boolean isOnMic = false;
    //红包雨规则
    public static int redPacketRainRule = 0;
    /**
     * Starts at -1, which is not a valid index into any list, so code that indexes with it must
     * check for a non-negative value first.
     */
    public static int selectedGiftIndex = -1;
    //判断初始点击进入直播间，首次请求礼物列表
    public static boolean isFirstGiftListRequest = false;
    //点击换一批
    public static int changeBatchPage = 1;
    public static boolean hasShownLinkMicTip = false;

    /**
     * Not final, so any caller can change the limit at runtime; 3 is only the starting value.
     */
    public static int linkMicTipMaxTimes = 3;
    //直播间内唯一引导注册toast-id控制
    public static String registerGuideToastId = "";
    public static boolean hasShownRegisterDialog = false;
    public static boolean hasShownRechargeDialog = false;

    public static boolean hasShownVipDialog = false;
    public static boolean hasShownSignInDialog = false;
    public static boolean hasShownTaskDialog = false;
    public static boolean hasShownActivityDialog = false;
    public static boolean hasShownGuideDialog = false;
    //弹写日记
    public static boolean showWriteDiary = false;
    //是否在VIP弹框展示的时候跳首次充值页面再切回来的用户
    public static boolean isBackFromFirstRecharge = false;
    //控制用户点击赠送离开直播间返回直播间toast弹窗次数
    public static boolean giftLeaveRoomToastShown = false;
    //控制是否退出非主播登录的帐户 扫码登录成功
    public static boolean scanLoginSucceeded = false;
    //控制用户点击赠送 注册弹窗内 领取红包 跳转首次充值次数
    public static boolean registerRedPacketToRecharge = false;

    public static boolean isAnchorPortraitLive = false;
    //控制用户点击赠送 填写宝箱邀请码 领取宝箱次数
    public static boolean treasureBoxClaimed = false;

    public static String treasureBoxInviteCode = "";
    public static String rewardDetailTarget = "";

    public static String selectedTypeId = "0";
    public static String defaultTypeId = "0";

    public static String defaultCode126 = "126";
    public static String defaultCode131 = "131";
    public static String shareInviteCode = "";
    public static boolean isGroupChatTabPending = false;
    /**
     * Starts at -1, outside the valid index range of any list.
     */
    public static int guideDialogPosition = -1;
    //关注主播成功 插入系统消息
    public static boolean insertFollowSystemMessage = false;
    //主播端设置全屏横屏
    public static boolean anchorFullScreenLandscape = false;
    public static boolean clearOnPageSwitch = false;
    public static int paidColumnOrder = 0;
    //控制提示注册弹窗关注主播
    public static boolean registerDialogOnFollow = false;
    public static boolean isListScrolled = false;
    //广告开关
    public static boolean flagAA = false;
    //审核渠道的列表接口
    public static boolean flagR = false;
    //直播卡片与首页房间替换的开关
    public static boolean flagC = false;
    public static boolean flagD = false;
    public static boolean flagF = false;
    //热门金色布局
    public static boolean isFirstHot = false;
    public static boolean isSecondHot = false;
    //是否充值过
    public static boolean isRecharge = false;
    //首充弹窗开关
    public static boolean canShowFirstCharge = false;
    public static boolean canShowDialog = true;
    //新用户房间过渡页
    public static boolean isControlTransition = false;
    public static boolean transitionSwitch = false;
    public static boolean isTransition = false;
    public static boolean showTransition = false;
    public static boolean isFirstRoom = false;
    //百度渠道动态列表只显示前10条
    public static boolean limitBaiduFeed = false;
    public static boolean showFullBaiduFeed = false;
    //举报理由
    public static ArrayList<String> chatList = userReportReasons;
    //未充值时轮询充值状态
    public static boolean flagI = false;
    //茅台新手引导开关与购买次数
    public static boolean flagK = false;
    public static int countL = 0;
    //长连接开关
    public static int flagY = 0;
    //退出登录计数
    public static int logoutCount = 0;
    public static int logoutIndex = -1;
    public static boolean logoutFlag = false;
    public static int logoutPage = 1;

    static {

        // Runs once when the class is loaded, after every field initializer above, so the lists
        // are already non-empty on first read; they stay mutable ArrayLists, so entries added
        // elsewhere persist for the rest of the process.
        liveReportReasons.add("不喜欢这个直播");
        liveReportReasons.add("色情违规直播");
        liveReportReasons.add("政治敏感直播");
        liveReportReasons.add("直播诈骗垃圾信息");

        userReportReasons.add("广告营销");
        userReportReasons.add("色情违规");
        userReportReasons.add("政治敏感");
        userReportReasons.add("诈骗垃圾信息");

        // Entries run from permanent down to 10 minutes, so anything that maps a chosen position
        // back to a duration depends on this exact order.
        muteDurations.add("永久禁言");
        muteDurations.add("24小时禁言");
        muteDurations.add("120分钟禁言");
        muteDurations.add("60分钟禁言");
        muteDurations.add("30分钟禁言");
        muteDurations.add("10分钟禁言");

        // Each title and text list of a group gets three entries, so a single index from 0 to 2 is
        // valid in both lists of a group.
        guildPromoTitles.add("想要成就属于自己的辉煌吗？加入公会一起领奖励");
        guildPromoTitles.add("玩好奇遇公会，过上富裕生活");
        guildPromoTitles.add("公会加得早，收入超上班");

        guildPromoTexts.add("一起来搬砖吧！");
        guildPromoTexts.add("你还在对明天感到迷茫吗？加入公会共同走向康庄大道");
        guildPromoTexts.add("你还在为每个月的贷款而烦恼吗？加入公会轻松赚钱");


        promoTitles.add("御姐萌妹在线互动，期待与你“奇”妙相“遇”");
        promoTitles.add("这里有一个风花雪月的故事等你");
        promoTitles.add("谈天说地，邂逅美女，尽在奇遇");

        promoTexts.add("想要知道小姐姐的私人小秘密吗？来到奇遇，与你详谈");
        promoTexts.add("我有故事你有酒吗？来到奇遇，听听你从来不知道的那些事~");
        promoTexts.add("一碟花生，一壶小酒。天青色在等雨而我在等你");
    }

}
