/*
 * Full-height dialog that asks FirstChangeVM for package details and fills its images and text
 * from the LiveData result. It also starts an Alipay or WeChat payment through the same view
 * model. The outcome comes back as a BuyMaoTaiCallBackBean on EventBus and is handled in
 * messageCallBack. That handler records the outcome in ConstantCacha.countL and, on success, swaps
 * this dialog for a follow-up dialog picked by enterType. The EventBus subscription opens in
 * onCreate and closes in onDestroyView.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.text.Html
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProviders
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.BuyMaoTaiCallBackBean
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.ViewUtil
import com.galmeto.base.R
import com.galmeto.base.comvm.FirstChangeVM
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.pay.PayBottomDialogFragment
import com.quararen.ut.ScreenUtil
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.dialog_buymaotai.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuyMaoTaiDialog : BaseDialogFragment {


    /**
     * Created only on first use, which is a successful payment when enterType is not 0.
     */
    internal val againBuyMaoTaiDialog: CommonDialog3 by lazy { CommonDialog3() }
    //是否是充值启动的
    var enterType: Int? = 0
    var auid=""
    //type 0 从个人中心启动 1 死亡天魂启动
    constructor(enterType:Int?=0,auid:String=""){
        // Constructor parameters also fix the dialog as cancelable and full height before it is
        // shown.
        this.enterType =enterType
        this.auid=auid
        applyCancelable(true)
        applyGravityStyle(GravityEnum.HeightFullScreen)
    }



    override fun getViewLayoutId(): Int {
        return R.layout.dialog_buymaotai
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribing here lets a result posted while the view exists reach messageCallBack.
        registEventBus(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus(this)
    }




    fun registEventBus(any: Any) {
        // The isRegistered check keeps a repeated call from registering the same object twice,
        // which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(any)) {
            EventBus.getDefault().register(any)
        }
    }

    fun unregisterEventBus(any: Any) {
        if (EventBus.getDefault().isRegistered(any)) {
            EventBus.getDefault().unregister(any)
        }
    }
    override fun init() {
        val window = dialog!!.window!!
        val attributes = window.attributes
        window.setWindowAnimations(R.style.dialogAnimBottom)
        window.attributes = attributes
        val vm=ViewModelProviders.of(this).get(FirstChangeVM::class.java)
        // The request is sent before the observer is attached; the views are filled whenever the
        // LiveData emits.
        vm.getMaoTaiBagInformation()
        vm.maoTaiBagInformationLiveData.observe(this, Observer {
            // Width is (screen width - ViewUtil.dp2px(40f)) / 2, e.g. 1080 and 120 give 480.
            Glide.with(requireContext()).load(it.vipImageUrl).override((ScreenUtil.getScreenWidth()-ViewUtil.dp2px(40f))/2,ViewUtil.dp2px(60f)).into(img1)
            Glide.with(requireContext()).load(it.ticketImageUrl).override((ScreenUtil.getScreenWidth()-ViewUtil.dp2px(40f))/2,ViewUtil.dp2px(60f)).into(img2)
            tvTitle.text=it.title
            tvTitle2.text=it.descTitle
            // desc is treated as HTML markup, not plain text.
            tvInformation.text = Html.fromHtml(it.desc); //富文本


        })
        imCloseBuy.setOnClickListener {
            dismiss()
        }


        imgZhiFuBao.setOnClickListener {

            //判断是否安装支付宝
            if (!PayBottomDialogFragment.isAliPayInstalled(context)) {
                ToastUtil.show(AppCache.getContext(), "当前手机未安装支付宝！")
                return@setOnClickListener
            }
            // The callback receives the server response; its mdata is the order string handed to
            // Alipay.
            vm.aliPay(auid) {
                val mData = it.mdata

                // PayTask is tied to the activity, and payV2 blocks until the user finishes, hence
                // the IO coroutine below.
                val alipay = PayTask(requireActivity())
                //调起支付宝
                lifecycleScope.launch(Dispatchers.IO){
                    // Alipay's "9000" is paid; the result reaches messageCallBack as WeChat's does
                    EventBus.getDefault().post(BuyMaoTaiCallBackBean(if (alipay.payV2(mData, true)["resultStatus"] == "9000") 0 else -1))
                }
            }
        }
        // Created without an app id, then registered on the next line; the same instance is passed
        // to weiPay.
        val api = WXAPIFactory.createWXAPI(getContext(), null)
        // 将该appId 注册到微信
        api.registerApp("WX_APP_ID_PLACEHOLDER")
        imgWeChat.setOnClickListener {
            vm.weiPay(auid,api)
        }
    }

    /**
     * MAIN delivery moves the Alipay result, posted from an IO thread, onto the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageCallBack(messageEvent: BuyMaoTaiCallBackBean) {

        // A code of 0 is success; any other code sets countL to 0.
        if (messageEvent.code==0){
            ConstantCacha.countL=1
            // WeChat's pay screen may still cover the app (its state saved): the dialogs change once it is back.
            lifecycleScope.launchWhenResumed {
                dismiss()
                // A null enterType fails this check, so it takes the else branch like 1.
                if(enterType==0){

                    //购买成功
                    //enterType ==0 个人中心点击 显示弹窗 1直播间点击 不显示
                    BuyMaoTaiSuccessDailog().show(parentFragmentManager,"s")
                }else{
                    againBuyMaoTaiDialog.show(parentFragmentManager,"s")
                }
            }

        }else{
            ConstantCacha.countL=0
        }
    }



}
