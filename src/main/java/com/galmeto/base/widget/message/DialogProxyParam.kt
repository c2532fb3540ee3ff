package com.galmeto.base.widget.message

import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * 包含一些Dialog的显示条件属性
 */
data class DialogProxyParam(
    var dialogType: GravityEnum = GravityEnum.TOP,

    var isCancelAble: Boolean = true, // 背景触摸事件点击时是否取消dialog

    var animateRes: Int? = null, // 动画

    var dialogStyle: Int? = null, // dialog使用的style

    var bgDim: Float = 0F, // 背景透明度占比

    // ################# window Point 相对屏幕 #################
    var windowX2ScreenWidth: Float = 0F,  // window 的x值占用与屏幕宽度的比值

    var windowY2ScreenHeight: Float = 0F,   // window 的y值占用与屏幕高度的比值

    // ################# dialog dismiss condat ##################
    var isCanLeftSlideDismiss: Boolean = false ,  // dialog 能不能向左滑动dismiss

    var isCanTopSlideDismiss: Boolean = false,  // dialog 能不能向Up滑动dismiss

    var isCanRightSlideDismiss: Boolean = false,  // dialog 能不能向右滑动dismiss

    var isCanBottomSlideDismiss: Boolean = false,  // dialog 能不能向Down滑动dismiss

    var isWidthMatchParent: Boolean = false,

    var isHeightMatchParent: Boolean = false,

    /**
     * 滑动dismiss时相对dialog宽/高的距离比值
     */
    var dismissMaxGap2DialogW: Float = 0.3F,

    var dismissMaxGap2DialogH: Float = 0.3F,

    /**
     * 窗口的位置是以屏幕中心（视图）为基准
     */
    var isCenterInHorizontal: Boolean = false,

    var isCenterInVertical: Boolean = false

)
