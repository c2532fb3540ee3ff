/*
 * Abstract dialog fragment that forwards its DialogProxyIce setters to a lazily created
 * DefaultDialogProxyImpl and turns the proxy's down-listener callback into a subclass click hook.
 * In onCreate it registers that listener, turns off cancelable, then passes the proxy to
 * setupDialogFragment so the subclass can configure it. The proxy reference is dropped in
 * onDestroy.
 */
package com.galmeto.base.widget.message

import android.os.Bundle
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/**
 * 初始化配置需要重新实现的抽象类
 */
abstract class FinalTouchOutSizeDialogFragment: BaseDialogFragment() , DialogProxyIce{

    /**
     * Created on demand by get_DialogProxyImpl and cleared in onDestroy; any later access through
     * mDialogProxyImpl builds a fresh instance bound to this fragment.
     */
    private var _DialogProxyImpl:DefaultDialogProxyImpl? = null

    fun set_DialogProxyImpl(mDialogProxyImpl: DefaultDialogProxyImpl?) {
        this._DialogProxyImpl = mDialogProxyImpl
    }

    fun get_DialogProxyImpl(): DefaultDialogProxyImpl? {
        if (_DialogProxyImpl==null){
            _DialogProxyImpl = DefaultDialogProxyImpl(this)
        }
        return _DialogProxyImpl
    }
    /**
     * Non-null view of the proxy; the !! cannot throw because get_DialogProxyImpl creates the
     * instance whenever the field is null.
     */
    val mDialogProxyImpl: DefaultDialogProxyImpl
        get() = get_DialogProxyImpl()!!

    override fun onDestroy() {
        super.onDestroy()
        _DialogProxyImpl = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDialogProxyImpl.setDownListener(object :DefaultDialogProxyImpl.DownListener{
            override fun onDownListener() {
                // 点击事件回调
                onRootViewOnClick()
            }

        })
        // 点击外部区域不直接关闭弹窗，交由onRootViewOnClick处理
        applyCancelable(false)

        // Called last, so subclass configuration runs after the down listener is registered and
        // after cancelable has been set to false.
        setupDialogFragment(mDialogProxyImpl)
    }

    /**
     * Receives every down event reported by the proxy, including touches outside the dialog that
     * no longer dismiss it by themselves.
     */
    abstract fun onRootViewOnClick()

    abstract fun setupDialogFragment(proxy: DialogProxyIce)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    /**
     * This and each override below only delegate to the proxy, so calling one before onCreate
     * creates the proxy early and onCreate then reuses that same instance.
     */
    override fun setBgDim(dim: Float) {
        mDialogProxyImpl.setBgDim(dim)
    }

    override fun setAnimate(animateRes: Int) {
        mDialogProxyImpl.setAnimate(animateRes)
    }

    override fun setStyle(style: Int) {
        mDialogProxyImpl.setStyle(style)
    }

    override fun setWindowXYRatio(x2Screen: Float, y2Screen: Float) {
        mDialogProxyImpl.setWindowXYRatio(x2Screen, y2Screen)
    }

    override fun setCanLeftSlideDismiss(isAble: Boolean) {
        mDialogProxyImpl.setCanLeftSlideDismiss(isAble)
    }

    override fun setCanTopSlideDismiss(isAble: Boolean) {
        mDialogProxyImpl.setCanTopSlideDismiss(isAble)
    }

    override fun setCanRightSlideDismiss(isAble: Boolean) {
        mDialogProxyImpl.setCanRightSlideDismiss(isAble)
    }

    override fun setCanBottomSlideDismiss(isAble: Boolean) {
        mDialogProxyImpl.setCanBottomSlideDismiss(isAble)
    }

    override fun setWidthIsMatchParent(isMatchParent: Boolean) {
        mDialogProxyImpl.setWidthIsMatchParent(isMatchParent)
    }

    override fun setHeightIsMatchParent(isMatchParent: Boolean) {
        mDialogProxyImpl.setHeightIsMatchParent(isMatchParent)
    }

    override fun setDismissMaxGap2Dialog(maxGap2DialogW: Float, maxGap2DialogH: Float) {
        mDialogProxyImpl.setDismissMaxGap2Dialog(maxGap2DialogW, maxGap2DialogH)
    }

    override fun setIsCenter(isCenterInHorizontal: Boolean, isCenterInVertical: Boolean) {
        mDialogProxyImpl.setIsCenter(isCenterInHorizontal, isCenterInVertical)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
