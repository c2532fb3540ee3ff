/*
 * Receives WeChat Pay results: the launching or new intent goes to the SDK, which calls onResp
 * here. For pay responses it posts events on the default EventBus and then closes the activity.
 */
package com.garreto.live.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garreto.live.app.R;
import com.example.basebean.bean.BuyMaoTaiCallBackBean;
import com.example.basebean.bean.event.MessageEvent;
import com.quararen.logger.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private static final String LOG_TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay);

        //如微信App ID
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent delivered to this activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.log("onPayFinish, errCode = " + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp instanceof PayResp) {
                PayResp payResp = (PayResp) resp;
                // Calling equals on the literal gives false rather than throwing when extData is
                // null.
                if ("maotai".equals(payResp.extData)) {
                    // Posts the raw errCode, so subscribers also hear about failed or cancelled
                    // payments, not only success.
                    EventBus.getDefault().post(new BuyMaoTaiCallBackBean(resp.errCode));
                }
                if (payResp.errCode == BaseResp.ErrCode.ERR_OK) { // 支付成功
                    EventBus.getDefault().post(new MessageEvent("SHOW_GETMAGICBOX"));
                }
            }

            // finish runs only inside the pay branch, so responses of any other type leave this
            // activity open.
            finish();
        }
    }
}
