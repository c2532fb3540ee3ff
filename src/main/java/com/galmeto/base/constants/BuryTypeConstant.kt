package com.galmeto.base.constants

/**
 *埋点类型常量
 * */
object BuryTypeConstant {
    /** 微信注册 */
    const val WEIXIN_REGISTER = 2
    /** QQ注册 */
    const val QQ_REGISTER = 3
    /** 闪验注册 */
    const val SHANYAN_REGISTER = 4
    /** 验证码注册 */
    const val CODE_REGISTER = 5
    /** 游客注册 */
    const val TOURIST_REGISTER = 6
    /** 取消用户协议 */
    const val LOGIN_PRO_CANCEL = 9
    /** 同意用户协议 */
    const val LOGIN_PRO_AGREE = 8
    /** 微信登陆 */
    const val LOGIN_WX_LOGIN = 12
    /** QQ登陆 */
    const val LOGIN_QQ_LOGIN = 13
    /** 闪验登陆 */
    const val LOGIN_SY_LOGIN = 14
    /** 验证码登陆 */
    const val LOGIN_CODE_LOGIN = 15
    /** 游客登陆 */
    const val LOGIN_TOURIST_LOGIN = 16
    /** 验证码成功 */
    const val CODE_SUCC = 57
    /** 游客成功 */
    const val TOURIST_SUCC = 58
    /** 闪验登陆成功 */
    const val SHANYAN_SUCC = 56
    /** 微信成功 */
    const val WEIXIN_SUCC = 54
    /** QQ成功 */
    const val QQ_SUCC = 55
    /** 推荐接口登陆 */
    const val  HOME_RECOM_LIVEROOM = 17
    /** 每日签到 */
    const val HOME_DAILY_GIFT = 18
    /** 登陆Im */
    const val LOGIN_ACCOUNT = 60
    /** 登陆Im 成功 */
    const val LOGIN_ACCOUNT_SUCC = 61
    /**直播间上麦状态*/
    const val LIVE_ROOM = 23
    /**主播状态*/
    const val LIVE_FOLLOW_LIVER = 24
    /**更多*/
    const val LIVE_FANSGROUP = 25
    /**立即加入成功*/
    const val LIVE_FANSGROUP_JOIN_SUCCESS = 26
    /**每日签到*/
    const val LIVE_DAILY_GIFT = 19
    /**转盘*/
    const val LIVE_TURNTABLE = 27
    /**草稿*/
    const val LIVE_DRAFT = 28
    /**成长基金*/
    const val LIVE_GROWTH_FUND = 29
    /**成长基金 */
    const val LIVE_GROWTH_FUND_PAY_SUCCESS = 30
    /** 直播间充值 */
    const val LIVE_GIFT = 31
    /** 发送礼物 */
    const val LIVE_GIFT_SEND_GIFT = 32
    /** 直播间成长基金礼物*/
    const val LIVE_GIFT_GROWTH_FUND = 33
    /** 直播间成长基金礼物支付成功*/
    const val LIVE_GIFT_GROWTH_FUND_PAY_SUCCESS = 34
    /** 会员打开记录*/
    const val LIVE_GIFT_MEMBER_OPEN = 35
    /** 开通会员支付成功 */
    const val LIVE_GIFT_MEMBER_PAY_SUCCESS = 36
    /**开通会员*/
    const val LIVE_GIFT_OPEN_MEMBER=37
    /**开通会员支付成功*/
    const val LIVE_GIT_OPEN_MEMBER_PAYSUCCESS=38
    /** 直播间充值 草稿*/
    const val LIVE_GIFT_DRAFT = 39
    /**直播间购买金币*/
    const val LIVE_GIFT_COIN = 40
    /**购买金币支付成功 */
    const val LIVE_GIFT_COIN_PAY_SUCCESS = 41
   /**更多红包 */
    const val LIVE_MORE_REDPACKET = 42
   /**上麦数量 */
    const val LIVE_UP_MIC = 43
    /**动态点击 */
    const val MAIN_DYNAMIC = 44
    /**动态页-礼物免费送3个 */
    const val DYNAMIC_HOT_GIFT = 46
    /**动态页-短视频免费送3个礼物 */
    const val DYNAMIC_SHORT_VIDRO_GIFT = 47
    /**动态-点击新人礼包 */
    const val DYNAMIC_NEW_GIFT = 48
    /** 我的贵族 */
    const val MINE_NOBLE = 49
    /**会员礼物 */
    const val MINE_NOBLE_PAY_MEMBER = 50
    /**会员支付 */
    const val MINE_NOBLE_PAY_NOBLE = 51
    /**我的点击余额 */
    const val MINE_BALANCE = 52
    /**点击余额购买支付*/
    const val MINE_BALANCE_PAY = 53
    /**悬浮球点击 */
    const val FIRST_CLICK = 88
    /**悬浮球充值 */
    const val FIRST_CHARGE = 89
    /**房间 Banner 点击*/
    const val BANNER_LIANG_CLICK = 62
    /**房间 Banner 充值*/
    const val BANNER_LIANG_CHARGE = 63


    /**直播间-点击礼物后余额不足 */
    const val GIFT_CHARGE_LESS = 64
    /**直播间礼物充值成功 */
    const val GIFT_CHARFE_SUCC = 65
    /** 轮播贵族 */
    const val LUNBO_GUIZ = 66
    /** 轮播贵族充值 */
    const val LUNBO_CHARGE = 67
    /** 插屏礼物未付*/
    const val VIDEO_GIFT_LEFF = 68
    /** 插屏礼物充值 */
    const val VIDEO_GIFT_SUCC = 69
    /** 任务完成*/
    const val TASK_COMPLETE = 70
    /** 任务充值成功*/
    const val TASK_CHARGE_SUCC = 71
     /** 任务点击-普通任务*/
    const val TASK_NORMAL = 72
    /** 任务充值成功-普通任务*/
    const val TASK_NORMAL_SUCC = 73
    /**点击个人信息*/
    const val USETINFO_CLICK = 74
    /**个人主页充值*/
    const val USERINFO_CHARGE = 75
    /** 房间幸运礼物点击*/
    const val ROOM_LUCK_CLICK = 76
    /** 房间幸运礼物充值*/
    const val ROOM_LUCK_CHARGE = 77
    /** 房间幸运礼物余额不足点击 */
    const val ROOM_LUCK_LESS_CLICK = 78
    /** 房间幸运礼物余额不足充值 */
    const val ROOM_LUCK_LESS_CHARGE = 79

    /** 房间幸运礼物秒点击 */
    const val ROOM_LUCK_FOC_CLICK = 80
    /** 房间幸运礼物秒充值 */
    const val ROOM_LUCK_FOC_CHARGE = 81

    /** 修改昵称点击 */
    const val NICKNAME_CLICK = 82
    /** 修改昵称充值 */
    const val NICKNAME_CHARGE = 83

    /**选秀悬浮球 */
    const val XUANXIU_LESS = 84
    /** 选秀悬浮球充值 */
    const val XUANXIU_CHARGE = 85
    /**选秀悬浮球未打赏 */
    const val XUANXIU_GIFT_LESS = 86
    /** 选秀悬浮球打赏充值*/
    const val XUANXIU_GIFT_CHARGE = 87
    /** 房间幸运礼物秒余额不足点击 */
    const val ROOM_LUCK_FOC_LESS = 92
    /** 房间幸运礼物秒余额不足充值 */
    const val  ROOM_LUCK_FOC_LESS_CHARGE = 93

    /** 弹幕毛台 */
    const val DANMU_MAOTAI = 102

    /** 直播间-弹幕抢魔盒-打开抢魔盒（拉起抢魔盒弹窗） */
    const val DANMU_OPEN_OPEN_MAGIC_BOX =103

    /** 直播间-弹幕抢魔盒-点击获得奖励 */
    const val DANMU_GET_MAGIC_BOX = 104

    /** 直播间-弹幕抢魔盒-点击发送魔盒礼物 */
    const val DANMU_SEND_MAGIC_GIFT = 105
    /** 充值成功 **/
    const val RECHARGE_SUCC = 99

    /**点击喜币按钮*/
    const val BIXIN_CLICK = 90
    /**喜币充值*/
    const val BIXIN_CHARGE  = 91

    /**
     * Codes here are listed out of numeric order and with gaps, so search the whole object before
     * picking a number for a new event. Each code is a plain Int, so two names with the same value
     * could not be told apart once recorded.
     */
    const val SEND_DOUBLE_CLICK = 94
    //点击倍数
    /**
     * 聊天场景购买星卡
     */
    const val CHAT_BUY_STARCARD = 111
    //    重出
    const val AUTO_SUCC = 59

    /**
     * 弹窗点击与充值
     */
    const val DIALOG_LIVE_ROOM_SHOW = 152
    /** 弹窗-充值 */
    const val DIALOG_LIVE_ROOM_SHOW_RECHARGE = 153
    /** 错过记录悬浮窗-点击礼物后余额不足*/
    const val LIVE_ROOM_SHOW = 154
    /** 错过记录悬浮窗-余额不足充值成功*/
    const val LIVE_ROOM_SHOW_RECHARGE = 155

    /** 直播间底部弹窗点击 */
    const val LIVE_ROOM_SHOW_BOTTOM = 156
    /** 直播间底部弹窗点击充值成功 */
    const val LIVE_ROOM_SHOW_BOTTOM_RECHARGE = 157
    /** 直播间底部充值倒计时后点击*/
    const val LIVE_ROOM_BOTTOM_BTN_RECHARGE = 161
    //三国2点击礼物后余额不足
    const val CLICKSANGUO_INGIFT = 165
    //三国2仓储为空点击余额不足
    const val CLICKSANGUO_INROOM = 164
    /**
     * 毛台引导弹框
     */
    const val Maotai_Guide_Pop_Window = 173
    /**
     * 关闭茅台指引弹出框
     */
    const val Close_Maotai_Guidance_Pop_Window = 175
    /**
     * 充值免费送金砖
     */
    const val FreeofCharge = 174
    /**
     * 充值送免费送金砖数量
     */
    const val Number_Cheers_Delivered = 176
    /**
     * 充值送免费送金砖弹框引导弹窗
     */
    const val MENU_TOP_DIALOG = 178
    /**
     * 充值送免费送金砖弹框引导弹窗->点击充值按钮
     */
    const val MENU_TOP_DIALOG_BTN = 179

    /**
     * 三国2红色动画点击
     */
    const val MENU_TRANCE_BTN = 180
}
