/*
 * Receives WeChat payment results through the WeChat open SDK. The API is created and handed the
 * launching intent when the view is set up, and later intents are passed to the same API. The SDK
 * then calls onResp, which shows a toast for payment responses, broadcasts a recharge-success
 * action on success and closes the screen.
 */
package com.quaranex.android.jiajiao.user.wxapi;

import android.content.Intent;
import android.util.Log;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = WXPayEntryActivity.class.getName();
    private IWXAPI api;

    @Override
    protected void initView() {
        setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Passing the launching intent lets the SDK call back into onResp for the result it
        // carries.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent keeps getIntent current; the intent is handled by the API created in initView,
        // so that method must already have run.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // Only payment responses finish the activity; other response types leave it open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.showShortRes(R.string.pay_cancel_success);
            } else if (resp.errCode == 0) {
                ToastUtil.showShortRes(R.string.pay_success);
                sendBroadcast(new Intent("ACTION_RECHARGE_SUCCESS_JIA_JIAO"));
            } else {
                ToastUtil.showShortRes(R.string.pay_failed);
            }
            finish();
        }
    }
}
