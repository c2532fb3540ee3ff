/*
 * Attaches to a DialogFragment as a lifecycle observer and drives its window. On create it applies
 * a frameless style, and on each resume it measures the decor view, places the window at computed
 * top-left offsets, and applies dim and animation. Setter calls write into a lazily created
 * DialogProxyParam, so their values only take effect when those lifecycle callbacks next read
 * them. A touch listener on the decor view locks each drag to one axis, then either scrolls the
 * content (match-parent axis) or dismisses at once with a directional exit animation. On release,
 * a scroll past the configured fraction also dismisses. Gesture state lives in shared mutable
 * fields between touch events, and ON_DESTROY unregisters the observer and clears the params.
 */
package com.galmeto.base.widget.message

import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.quararen.logger.LogUtil
import com.quararen.ut.ScreenUtil
import com.galmeto.base.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Registers itself as an observer in init, so the lifecycle callbacks below run without the
 * fragment having to forward them.
 */
class DefaultDialogProxyImpl(val dialogFragment: DialogFragment) : LifecycleObserver, DefaultDialogProxyIce {
    /**
     * Natural size of the decor view, measured with UNSPECIFIED specs in setupWindow and used as
     * the dialog size when computing offsets; a zero here yields a zero offset on that axis.
     */
    var decorViewW: Int = 0
    var decorViewH: Int = 0
    /**
     * The getter creates a default instance on first read, so the safe-call setters always have an
     * object to write to; after onDestory clears it, the next read builds fresh defaults.
     */
    var dialogProxyParam: DialogProxyParam? = null
        get() {
            if (field == null) {
                field = DialogProxyParam()
            }
            return field
        }

    init {
        dialogFragment.lifecycle.addObserver(this)
    }

    /**
     * Anchor of the current drag step: startX is moved to the latest x only after a horizontal
     * step and startY only after a vertical one, so moveX and moveY are deltas from the last
     * anchor, not from the down point.
     */
    var startX = 0f
    var startY = 0f
    var moveX: Float = 0f
    var moveY: Float = 0f
    /**
     * Window offsets computed in setupWindow; updateWindowAttrs reuses them for whichever
     * coordinate it is not changing.
     */
    var offWindowX = 0
    var offWindowY = 0

    /**
     * Down position kept for the whole gesture, so ACTION_UP can pick the dominant axis from the
     * total displacement.
     */
    var firstDownX = 0f
    var firstDownY = 0f

    /**
     * Direction of the latest horizontal drag step; reset to Init on up and on cancel.
     */
    var currentSlideDirect = SlideDirect.Init

    /**
     * Axis locked by the first qualifying move of a gesture; reset on up and on cancel so the next
     * gesture can choose again.
     */
    var lastCustomOperation = CustomOperation.Init

    var nowCustomOperation = CustomOperation.Init

    var isFirst = true
    /**
     * Returns WRAP_CONTENT or MATCH_PARENT for the requested axis by delegating to getDialogParam,
     * and the result goes straight into the window attributes.
     */
    fun getAdaptiveDialogSize(isNeedAdaptive:Boolean, isWidth:Boolean, decorView: View,dialogProxyParam: DialogProxyParam):Int{
        return when(isWidth){
            true -> {
                getDialogParam(true,dialogProxyParam)
            }
            else -> {
                getDialogParam(false,dialogProxyParam)
            }
        }
    }

    /**
     * Callback fired when a press lasts 300 ms without being cancelled by movement.
     */
    interface DownListener{
        fun onDownListener()
    }

    /**
     * Posted on every ACTION_DOWN; it does nothing if no listener has been set.
     */
    var runnable: Runnable = Runnable {
        listener?.onDownListener()
    }

    /**
     * A new Handler is created on each down, on the touch thread's looper. It is nulled once
     * movement passes 20 px, so later moves leave it alone.
     */
    var handler: Handler? = null

    var listener:DownListener?= null

    fun setDownListener(_listener:DownListener){
        this.listener = _listener
    }

    /**
     *设置窗口的背景灰暗程度
     *@param dim 0-1f  数字越大灰暗度越高
     */
    override fun setBgDim(dim:Float){
        // Like the setters below, this only stores the value. The window reads it in setupWindow,
        // which runs on each resume, so a change made while resumed shows from the next resume on.
        dialogProxyParam?.bgDim = dim
    }

    /**
     *动画样式
     *@param animateRes Style.dialogAnim
     */
    override fun setAnimate(@StyleRes animateRes:Int){
        dialogProxyParam?.animateRes = animateRes
    }

    /**
     *设置窗口的样式
     *@param style Style.dialog
     */
    override fun setStyle(@StyleRes style:Int){
        dialogProxyParam?.dialogStyle = style
    }

    /**
     *@param x2Screen window X产生距离的相对于屏幕宽度的比例
     *@param y2Screen window Y产生距离的相对于屏幕高度的比例
     */
    override fun setWindowXYRatio(x2Screen:Float, y2Screen:Float){
        // Used by getAdaptiveOffDistance only on an axis that is not centred, and capped there to
        // the free space beside the dialog.
        dialogProxyParam?.windowX2ScreenWidth = x2Screen
        dialogProxyParam?.windowY2ScreenHeight = y2Screen
    }

    /**
     *@param isAble 是否能向左滑动关闭
     */
    override fun setCanLeftSlideDismiss(isAble:Boolean){
        dialogProxyParam?.isCanLeftSlideDismiss = isAble
    }
    /**
     *@param isAble 是否能向上滑动关闭
     */
    override fun setCanTopSlideDismiss(isAble:Boolean){
        dialogProxyParam?.isCanTopSlideDismiss = isAble
    }
    /**
     *@param isAble 是否能向右滑动关闭
     */
    override fun setCanRightSlideDismiss(isAble:Boolean){
        dialogProxyParam?.isCanRightSlideDismiss = isAble
    }
    /**
     *@param isAble 是否能向下滑动关闭
     */
    override fun setCanBottomSlideDismiss(isAble:Boolean){
        dialogProxyParam?.isCanBottomSlideDismiss = isAble
    }

    /**
     *@param isMatchParent 宽度是否填满父布局
     */
    override fun setWidthIsMatchParent(isMatchParent:Boolean){
        dialogProxyParam?.isWidthMatchParent = isMatchParent
    }
    /**
     *@param isMatchParent 高度是否填满父布局
     */
    override fun setHeightIsMatchParent(isMatchParent:Boolean){
        dialogProxyParam?.isHeightMatchParent = isMatchParent
    }
    /**
     *@param maxGap2DialogW 最大距离与Dialog宽的比例
     *@param maxGap2DialogH 最大距离与Dialog高的比例
     */
    override fun setDismissMaxGap2Dialog(maxGap2DialogW:Float, maxGap2DialogH:Float){
        // Read on ACTION_UP, for example a width of 800 and a ratio of 0.3 dismiss once the
        // content is scrolled more than 240 px sideways.
        dialogProxyParam?.dismissMaxGap2DialogW = maxGap2DialogW
        dialogProxyParam?.dismissMaxGap2DialogH = maxGap2DialogH
    }

    /**
     *@param isCenterInHorizontal 是否水平居中
     *@param isCenterInVertical 是否垂直居中
     */
    override fun setIsCenter(isCenterInHorizontal:Boolean, isCenterInVertical:Boolean){
        dialogProxyParam?.isCenterInHorizontal = isCenterInHorizontal
        dialogProxyParam?.isCenterInVertical = isCenterInVertical
   }

    /**
     *最后起作用的方法
     *首先用X Y 反应出window设置进去后 的window大小
     *用这个window 和dialog的比例关系
     */
    override fun setupWindow(dialogProxyParam: DialogProxyParam) {
        // Needs the dialog and its window to exist, which holds at ON_RESUME. Measuring with
        // UNSPECIFIED gives the content's natural size regardless of the screen, and clearing the
        // padding lets the content reach the window edge.
        val dialog = dialogFragment.dialog!!
        val window = dialog.window!!
        val decorView = window.decorView
        decorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        decorViewW = decorView.measuredWidth
        decorViewH = decorView.measuredHeight
        LogUtil.debug("decorViewW + decorViewH", decorView.measuredWidth + decorView.measuredHeight)
        decorView.setPadding(0,0,0,0)

        initDecorView(decorView, dialogProxyParam)

        // Offsets are computed and stored before updateWindowAttrs, because it writes them into
        // attributes.x and attributes.y and later reuses the stored fields.
        offWindowX = getAdaptiveOffDistance(true, decorViewW, decorViewH, dialogProxyParam)
        offWindowY = getAdaptiveOffDistance(false, decorViewW, decorViewH, dialogProxyParam)
        updateWindowAttrs(CustomOperation.Init, offWindowX, offWindowY, dialogProxyParam)
        val currentDialog = dialogFragment.dialog!!
        // Dim is expected in 0 to 1. The animation is set only when a style was supplied;
        // otherwise the window keeps its current one.
        currentDialog.window?.apply {
            setDimAmount(dialogProxyParam.bgDim)
            dialogProxyParam.animateRes?.let {
                setWindowAnimations(it)
            }
        }
    }

    private fun initDecorView(decorView: View, dialogProxyParam: DialogProxyParam) {
        // The lazy value is read at once, so each setupWindow call installs a new listener that
        // replaces the previous one.
        decorView.setOnTouchListener(lazy {
            object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // The start anchor will move during the drag, while the first-down
                            // position stays fixed until up or cancel.
                            startX = event.x
                            startY = event.y

                            firstDownX = event.x
                            firstDownY = event.y

                            // Schedules the long-press callback 300 ms after the press.
                            handler = Handler()
                            handler?.postDelayed(runnable, 300)
                        }
                        MotionEvent.ACTION_MOVE -> {
                            moveX = event.x - startX
                            moveY = event.y - startY
                            // The long press is cancelled only when a single step's delta from the
                            // current anchor passes 20 px.
                            if (abs(moveX) > 20 || abs(moveY) > 20){
                                handler?.removeCallbacks(runnable)
                                handler = null
                            }
                            // Drag logic runs only once a delta passes 10 px. Because the anchor
                            // is not moved below that, small moves add up: three moves of 4 px
                            // give a delta of 12 and trigger it.
                            checkMove {
                                // The larger magnitude wins and a tie goes to Vertical: moveX=15
                                // with moveY=-15 picks Vertical.
                                nowCustomOperation = if (abs(moveX) > abs(moveY)) {
                                    CustomOperation.Horizontal
                                } else {
                                    CustomOperation.Vertical
                                }
                                // The first chosen axis is kept for the rest of the gesture; a
                                // step leaning the other way is still treated as the locked axis.
                                if (lastCustomOperation == CustomOperation.Init){
                                    lastCustomOperation = nowCustomOperation
                                }else{
                                    if (lastCustomOperation != nowCustomOperation){
                                        //恢复到原来的操作 不允许转换
                                        nowCustomOperation = lastCustomOperation
                                    }
                                }
                                if (nowCustomOperation == CustomOperation.Horizontal) {
                                    currentSlideDirect = if (moveX < 0) {
                                        SlideDirect.Left
                                    } else {
                                        SlideDirect.Right
                                    }
                                    // When both sides may dismiss, a match-parent width lets the
                                    // content follow the finger by scrolling the decor view by
                                    // -moveX. Otherwise the first qualifying step dismisses at
                                    // once with the matching exit animation.
                                    if (dialogProxyParam.isCanLeftSlideDismiss && dialogProxyParam.isCanRightSlideDismiss) {
                                        if (dialogProxyParam.isWidthMatchParent) {
                                            decorView.scrollBy(-moveX.toInt(), 0)
                                        } else {
                                            if (moveX < 0) {
                                                dialogFragment.dialog?.window?.setWindowAnimations(R.style.dialog_topInAndLeftOut)
                                                // isAdded keeps later move events of the same
                                                // gesture from dismissing a fragment that is already
                                                // removed.
                                                if (dialogFragment.isAdded) {
                                                    dialogFragment.dismiss()
                                                }
                                            } else {
                                                dialogFragment.dialog?.window?.setWindowAnimations(R.style.dialog_topInAndRightOut)
                                                if (dialogFragment.isAdded) {
                                                    dialogFragment.dismiss()
                                                }
                                            }
                                        }
                                    } else if (moveX < 0 && dialogProxyParam.isCanLeftSlideDismiss) {
                                        // Only left is allowed. Dragging left by 30 scrolls to
                                        // scrollX=30, and a drag back right past the origin would
                                        // make scrollX negative, so it is reset to 0.
                                        if (dialogProxyParam.isWidthMatchParent) {
                                            decorView.scrollBy(-moveX.toInt(), 0)
                                            if (decorView.scrollX < 0)
                                                decorView.scrollTo(0, 0)
                                        } else {
                                            dialogFragment.dialog?.window?.setWindowAnimations(R.style.dialog_topInAndLeftOut)
                                            if (dialogFragment.isAdded) {
                                                dialogFragment.dismiss()
                                            }
                                        }
                                    } else if (moveX > 0 && dialogProxyParam.isCanRightSlideDismiss) {
                                        // Only right is allowed, so scrollX is held at or below 0
                                        // by the same reset.
                                        if (dialogProxyParam.isWidthMatchParent) {
                                            decorView.scrollBy(-moveX.toInt(), 0)
                                            if (decorView.scrollX > 0)
                                                decorView.scrollTo(0, 0)
                                        } else {
                                            dialogFragment.dialog?.window?.setWindowAnimations(R.style.dialog_topInAndRightOut)
                                            if (dialogFragment.isAdded) {
                                                dialogFragment.dismiss()
                                            }
                                        }
                                    }
                                    // Moving the x anchor makes the next moveX incremental; startY
                                    // is untouched, so moveY keeps counting from the last vertical
                                    // anchor.
                                    startX = event.x
                                } else if (nowCustomOperation == CustomOperation.Vertical) {
                                    // Mirrors the horizontal branch, using the match-parent height
                                    // flag and scrollY.
                                    if (dialogProxyParam.isCanTopSlideDismiss && dialogProxyParam.isCanBottomSlideDismiss) {
                                        if (dialogProxyParam.isHeightMatchParent) {
                                            decorView.scrollBy(0, -moveY.toInt())
                                        } else {
                                            if (moveY < 0) {
                                                dialogFragment.dialog?.window?.setWindowAnimations(R.style.dialog_topInAndTopOut)
                                                if (dialogFragment.isAdded) {
                                                    dialogFragment.dismiss()
                                                }
                                            } else {
                                                dialogFragment.dialog?.window?.setWindowAnimations(R.style.dialog_topInAndBottomOut)
                                                if (dialogFragment.isAdded) {
                                                    dialogFragment.dismiss()
                                                }
                                            }
                                        }
                                    } else if (moveY < 0 && dialogProxyParam.isCanTopSlideDismiss) {
                                        // Only top is allowed, so scrollY is kept at or above 0.
                                        if (dialogProxyParam.isHeightMatchParent) {
                                            decorView.scrollBy(0, -moveY.toInt())
                                            if (decorView.scrollY < 0)
                                                decorView.scrollTo(0, 0)
                                        } else {
                                            dialogFragment.dialog?.window?.setWindowAnimations(R.style.dialog_topInAndTopOut)
                                            if (dialogFragment.isAdded) {
                                                dialogFragment.dismiss()
                                            }
                                        }
                                    } else if (moveY > 0 && dialogProxyParam.isCanBottomSlideDismiss) {
                                        // Only bottom is allowed, so scrollY is kept at or below
                                        // 0.
                                        if (dialogProxyParam.isHeightMatchParent) {
                                            decorView.scrollBy(0, -moveY.toInt())
                                            if (decorView.scrollY > 0)
                                                decorView.scrollTo(0, 0)
                                        } else {
                                            dialogFragment.dialog?.window?.setWindowAnimations(R.style.dialog_topInAndBottomOut)
                                            if (dialogFragment.isAdded) {
                                                dialogFragment.dismiss()
                                            }
                                        }
                                    }
                                    // Moves the y anchor so the next vertical delta is
                                    // incremental.
                                    startY = event.y
                                }
                                isFirst = false
                            }
                        }
                        // Clears every gesture field, including the axis lock, so the next down
                        // starts fresh.
                        MotionEvent.ACTION_CANCEL->{
                            LogUtil.debug("TAG-->>cacel come in...")
                            firstDownX = 0f
                            firstDownY = 0f

                            startX = 0f
                            startY = 0f

                            moveX = 0f
                            moveY = 0f

                            nowCustomOperation = CustomOperation.Init

                            currentSlideDirect = SlideDirect.Init
                            lastCustomOperation = CustomOperation.Init
                        }
                        // The axis is chosen from the total displacement since down, then the
                        // absolute scroll is compared with the fraction of the decor size. For
                        // example, a width of 1000 with 0.25 and a scrollX of -300 dismisses,
                        // since 300 > 250. Axes that never scrolled stay at 0 and cannot dismiss
                        // here.
                        MotionEvent.ACTION_UP -> {
                            lastCustomOperation = CustomOperation.Init
                            val upMoveX = event.x -  firstDownX
                            val upMoveY = event.y - firstDownY
                            if (abs(upMoveX) > abs(upMoveY)){
                                if (abs(decorView.scrollX) > decorView.width * dialogProxyParam.dismissMaxGap2DialogW)
                                    dialogFragment.dismiss()
                            }else{
                                if (abs(decorView.scrollY) > decorView.height * dialogProxyParam.dismissMaxGap2DialogH)
                                    dialogFragment.dismiss()
                            }
                            // Always snaps the content back, so a drag that fell short of the
                            // threshold returns to its place.
                            decorView.scrollTo(0,0)
                            currentSlideDirect = SlideDirect.Init
                        }
                    }

                    // Returns the decor view's own onTouchEvent result, which Android uses to
                    // decide whether this view keeps getting the rest of the gesture.
                    return decorView.onTouchEvent(event)
                }
            }
        }.value)
    }

    /**
     * The 10 px threshold is below the 20 px long-press threshold, so a step between 10 and 20 px
     * can start a drag while the long press is still pending.
     */
    fun checkMove(block:()->Unit){
       if (abs(moveX) > 10 || abs(moveY) > 10)
            block()
    }
    /**
     *最后一步执行的部分 上一步已经制作好了符合条件Window Attribute
     *@param customOperation Init的意思是初始化的时候进行的显示 默认剧中左上角开始显示
     */
    private fun updateWindowAttrs(customOperation: CustomOperation = CustomOperation.Init, windowX:Int, windowY:Int, dialogProxyParam: DialogProxyParam) {
        // Init does the full layout. Top-left gravity makes x and y plain offsets from the
        // screen's top-left, and the size becomes wrap or match per axis. Horizontal and Vertical
        // change one coordinate and restore the other from the stored offsets, while setupWindow
        // passes Init.
        val dialog = dialogFragment.dialog!!
        val window = dialog.window!!
        if (customOperation == CustomOperation.Init) {
            val attributes = window.attributes
            attributes.gravity = Gravity.LEFT or Gravity.TOP
            val decorView = window.decorView
            attributes.width = getAdaptiveDialogSize(false,true,decorView,dialogProxyParam)
            attributes.height= getAdaptiveDialogSize(false,false,decorView,dialogProxyParam)
            attributes.x = windowX
            attributes.y = windowY
            try {
                // Added to the existing flags, so dim-behind stays. FLAG_NOT_TOUCH_MODAL lets
                // touches outside the window reach windows behind it.
                attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Assigning the attributes back is what makes the window apply the changed values.
            window.attributes = attributes
            window.setDimAmount(dialogProxyParam.bgDim)
            dialogProxyParam.animateRes?.let {
                window.setWindowAnimations(it)
            }
        } else if (customOperation == CustomOperation.Horizontal) {
            val attributes = window.attributes
            attributes.x = windowX
            attributes.y = offWindowY
            window.attributes = attributes
        } else if (customOperation == CustomOperation.Vertical) {
            val attributes = window.attributes
            attributes.x = offWindowX
            attributes.y = windowY
            window.attributes = attributes
        }
    }

    /**
     * Maps the match-parent flag for the requested axis to MATCH_PARENT, and otherwise to
     * WRAP_CONTENT.
     */
    private fun getDialogParam(isWidth: Boolean,dialogProxyParam: DialogProxyParam): Int {
        if (isWidth) return if (!dialogProxyParam.isWidthMatchParent) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT

        return if (!dialogProxyParam.isHeightMatchParent) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Returns a pixel offset for one axis. When not centred, it is the smaller of ratio times
     * screen and the free space: with a screen of 1080, a dialog of 600 and a ratio of 0.5, the
     * free ratio is about 0.444, so 480 is returned and the dialog touches the far edge. A ratio
     * of 0.2 gives 216. A dialog wider than the screen makes the free ratio negative and the
     * offset negative.
     */
    private fun getAdaptiveOffDistance(isWidth: Boolean, dialogW: Int, dialogH: Int,dialogProxyParam: DialogProxyParam): Int {
        val screenW = ScreenUtil.getScreenWidth()  //屏幕宽
        LogUtil.debug("TAG--ScreenW:\t" + screenW)
        val screenH = ScreenUtil.getScreenHeight()//屏幕高
        when (isWidth) {
            true -> {
                if (0 == dialogW) return 0
                if (!dialogProxyParam.isCenterInHorizontal){
                    val screenWF = screenW.toFloat()
                    val diffW2ScreenRatio = (screenW - dialogW) / screenWF//差距占屏幕的比例
                    dialogProxyParam.windowX2ScreenWidth
                    return if (dialogProxyParam.windowX2ScreenWidth < diffW2ScreenRatio){
                        (dialogProxyParam.windowX2ScreenWidth * screenWF).roundToInt()
                    }else{
                        (diffW2ScreenRatio * screenWF).roundToInt()
                    }
                }else{
                    // Centred places the dialog at half the free space, for example 1080-600=480
                    // gives 240; free space of 10 px or less falls through to 0.
                    val dw = screenW - dialogW
                    if (dw > 10)
                        return (dw / 2.0).roundToInt()
                }
            }
            false -> {
                // Same rule for the vertical axis, using screen height, dialog height and the Y
                // ratio.
                if (0 == dialogH) return 0
                if (!dialogProxyParam.isCenterInVertical){
                    val screenHF = screenH.toFloat()
                    val diffH2ScreenRatio = (screenH - dialogH) / screenHF//差距占屏幕的比例
                    dialogProxyParam.windowY2ScreenHeight
                    return if (dialogProxyParam.windowY2ScreenHeight < diffH2ScreenRatio){
                        (dialogProxyParam.windowY2ScreenHeight * screenHF).roundToInt()
                    }else{
                        (diffH2ScreenRatio * screenHF).roundToInt()
                    }
                }else{
                    val dh = screenH - dialogH
                    if (dh > 10)
                        return (dh / 2.0).roundToInt()
                }
            }
        }
        // Reached when a centred axis has 10 px or less to spare.
        return 0
    }

    /**
     * ON_CREATE comes before the dialog is built, which DialogFragment.setStyle requires; it uses
     * the configured style, or the full-screen default when none was set.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        dialogProxyParam!!.apply {
            dialogStyle?.let {
                dialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, it)
            }?:kotlin.run {
                dialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialogFullScreen)
            }
        }
    }

    /**
     * Runs on ON_RESUME, so each resume re-applies the window setup and reinstalls the touch
     * listener. The transparent background leaves only the content visible, and outside-touch
     * cancelling follows isCancelAble.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onStart() {
        LogUtil.debug("-->dialog null"+dialogFragment+"\t"+dialogFragment.dialog + "\t" + dialogFragment.dialog?.window?.toString())
        val window = dialogFragment.dialog!!.window!!
        //给window设置一个 bgColor
        window.setBackgroundDrawable(ColorDrawable(0x00000000))
        setupWindow(dialogProxyParam!!)
        dialogFragment.dialog!!.setCanceledOnTouchOutside(false)
        dialogFragment.dialog!!.setCanceledOnTouchOutside(dialogProxyParam!!.isCancelAble)
    }

    /**
     * Unregisters so no further events reach this object, and drops the params.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        dialogFragment.lifecycle.removeObserver(this)
        dialogProxyParam = null
    }

    /**
     * Direction of a drag step, kept in currentSlideDirect.
     */
    enum class SlideDirect {
        Init,
        Left,
        Right,
        Top,
        Bottom
    }

    /**
     * Drag axis lock states; the same values also select which coordinates updateWindowAttrs
     * writes.
     */
    enum class CustomOperation {
        Init,
        Horizontal,
        Vertical
    }
}
