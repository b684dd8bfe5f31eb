package com.dortanex.qts.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dortanex.qts.student.model.Messent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay's result screen. WeChat finds it by this exact name (package + ".wxapi.WXPayEntryActivity")
 * and opens it with the result of a payment the app asked for through IWXAPI.sendReq; the screen
 * hands that intent to the SDK, which calls onResp. The result is posted as a sticky EventBus
 * {@link Messent}: message "1" when paid, the WeChat error code otherwise. PayMethodActivity (a paid
 * class, which extends this screen) reads it in onEvent; opened on its own, for example after the
 * enterprise points recharge, the screen shows the result and closes. Without the WeChat app no
 * result ever arrives, so a payment stays unpaid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // An intent that does not come from WeChat is left alone by the SDK.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent() returns this result rather than the first
        // one.
        setIntent(intent);
        // A reused instance receives later results here instead of in onCreate.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types, such as login or share, post nothing and leave the screen open.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        boolean paid = resp.errCode == BaseResp.ErrCode.ERR_OK;
        // Sticky, so a subscriber that registers after the post still receives it. A failure posts
        // its code as text, e.g. ERR_USER_CANCEL gives String.valueOf of that code.
        EventBus.getDefault().postSticky(new Messent(paid ? "1" : String.valueOf(resp.errCode), "", ""));
        // Exact class match: a subclass such as PayMethodActivity neither toasts nor finishes
        // here.
        if (getClass() == WXPayEntryActivity.class) {
            Toast.makeText(this, paid ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
