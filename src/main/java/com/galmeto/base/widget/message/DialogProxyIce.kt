/*
 * Declares the settings a dialog proxy accepts: style, which edges allow swipe-to-dismiss,
 * match-parent sizing, background dim, centering, position as a screen ratio and dismiss gaps.
 * Only setAnimate has a default body, and that body is empty.
 */
package com.galmeto.base.widget.message

interface DialogProxyIce {

    fun setStyle(style: Int)

    fun setCanRightSlideDismiss(isAble: Boolean)

    fun setCanLeftSlideDismiss(isAble: Boolean)

    fun setCanTopSlideDismiss(isAble: Boolean)

    fun setCanBottomSlideDismiss(isAble: Boolean)

    fun setWidthIsMatchParent(isMatchParent: Boolean)

    fun setHeightIsMatchParent(isMatchParent: Boolean)

    fun setBgDim(dim: Float)

    fun setIsCenter(isCenterInHorizontal: Boolean, isCenterInVertical: Boolean)

    fun setWindowXYRatio(x2Screen: Float, y2Screen: Float)

    fun setDismissMaxGap2Dialog(maxGap2DialogW: Float, maxGap2DialogH: Float)

    fun setAnimate(animateRes: Int) {}
}
