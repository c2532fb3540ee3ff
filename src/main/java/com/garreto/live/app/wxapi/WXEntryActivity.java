/*
 * Receives callbacks from the WeChat SDK: onCreate and onNewIntent pass the launching intent to
 * the SDK, which calls onReq or onResp on this activity. When the response is for a launched mini
 * program, onResp logs the returned message and opens WebActivity with the URL from WebUrlConfig
 * and the recharge title; every response ends with finish().
 */
package com.garreto.live.app.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.garreto.live.app.R;
import com.example.basebean.bean.WebTransportModel;
import com.quararen.lib_multi_share.platform.wx.WXCallbackActivity;
import com.quararen.logger.LogUtil;
import com.galmeto.base.env.WebUrlConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import web.WebActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent instead of the one that
        // first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.log("onPayFinish, errCode = " + resp.errCode);

        // The cast to WXLaunchMiniProgram.Resp is made only after this type check, so other
        // response types never reach it.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            LogUtil.log("onPayFinish, extraData = " + ((WXLaunchMiniProgram.Resp) resp).extMsg);
            finish();
            WebTransportModel webTransportModel = new WebTransportModel();
            webTransportModel.url = WebUrlConfig.INSTANCE.getPAY_PAL();
            webTransportModel.title = getString(R.string.title_recharge);
            WebActivity.start(this, webTransportModel);
        }
        finish();
    }
}
