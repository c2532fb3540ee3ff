package com.galmeto.base.constants

//直播间私聊开关
const val SMALL_WHISPER = "smallWhisper"
//搜索入口开关
const val HOMESEARCH = "smallSearch"
//主播入口开关
const val REVIEW_ANCHOR= "reviewAnchor"
//底部导航栏商城开关
const val  SHOP_SWITCH="shopSwitch"
//热门Top2开关
const val HOT_TOP_TWO_SWITCH="xbChargeShow"
//是否开启游客登陆开关
const val LOFIN_TOURIST_SWITCH="touristlogin"
//是否开启闪验为默认登陆方式
const val LOGIN_SANYAN_SWITCH="sylogin"
//是否自动打开抓麦
const val GRAB_SOCKET="grabsocket"
//是否开启抓麦的日志
const val LOG_ALIYUN_FLAG ="log_aliyun_flag"

//基础配置小入口总开关
const val SMALL_ENTRANCE = "smallEntrance"
//小入口开关一
const val SMALL_ENTRANCE_ONE="smallEntranceOne"
//小入口开关二
const val SMALL_ENTRANCE_TWO="smallEntranceTwo"
//小入口开关三
const val SMALL_ENTRANCE_THREE="smallEntranceThree"

//是否开启三国2仅龙与卫校
const val SAN_GUO2 = "sanguo2"

//小红
const val LIVING_APPPAY = "apppay"

//是否展示小秘书
const val SHOW_MESSAGE = "imShowLast"

//折扣提示
const val FIRST_RECHARGE_GUIDE = "firstRechargeGuide"
//默认同意三方隐私政策
const val AUTO_AGREE = "privacyPolicy"
//获取电话权限潜窗
const val PHONE_PERMISSION = "phonePermiss"
