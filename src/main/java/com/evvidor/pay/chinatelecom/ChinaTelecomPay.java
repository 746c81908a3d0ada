/*
 * Adapts the EgamePay SDK to IPay. The pay code is sent as the "toolsAlias" entry, and each SDK
 * outcome becomes one onPayEnd call with the original payCode and paytype.
 */
package com.evvidor.pay.chinatelecom;

import android.app.Activity;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.evvidor.pay.IPay;
import com.evvidor.pay.IPayListener;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ChinaTelecomPay implements IPay{

    public static String TAG = "JavaHelper";
	
	@Override
	public void init(String payAppId, String payAppKey, IPayListener iPayListener) {
		// The Cocos2dx context is cast to Activity. Initialization is reported finished as soon as
		// EgamePay.init returns, and payAppId and payAppKey are not used.
		EgamePay.init((Activity) Cocos2dxActivity.getContext());
		iPayListener.onInitFinished();
	}

	@Override
	public void pay(final String payCode,final int paytype,final IPayListener listenr) {
		HashMap<String, String> payInfo = new HashMap<String, String>();
        payInfo.put("toolsAlias", payCode);
        EgamePay.pay((Activity) Cocos2dxActivity.getContext(), payInfo, new EgamePayListener() {
                @Override
                public void paySuccess(Map<String, String> params) {
                    Log.d(TAG, "支付返回内容：" + params);
                    // Success maps to true. Failure and cancel both map to false, so the listener
                    // cannot tell them apart, and the error code appears only in the log.
                    listenr.onPayEnd(payCode, paytype, true);
                }

                @Override
                public void payFailed(Map<String, String> params, int errorInt) {
                    Log.d(TAG, "支付返回内容：" + params + " 错误码：" + errorInt);
                    listenr.onPayEnd(payCode, paytype, false);
                }
                @Override
                public void payCancel(Map<String, String> params) {
                    listenr.onPayEnd(payCode, paytype, false);
                }
        });
	}

	@Override
	public void exit() {
	}

}
