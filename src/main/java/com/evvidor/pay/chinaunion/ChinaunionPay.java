/*
 * Adapts the Utils pay SDK to IPay. init makes no SDK call and reports finished at once, while pay
 * reports true only for result code 1.
 */
package com.evvidor.pay.chinaunion;

import com.evvidor.pay.IPay;
import com.evvidor.pay.IPayListener;
import com.unicom.dcLoader.Utils;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ChinaunionPay implements IPay {

	@Override
	public void init(String payAppId, String payAppKey, IPayListener iPayListener) {
		iPayListener.onInitFinished();
	}

	@Override
	public void pay(final String payCode, final int paytype, final IPayListener listenr) {
		Utils.getInstances().pay(Cocos2dxActivity.getContext(), payCode, new Utils.UnipayPayResultListener() {
			@Override
			public void PayResult(String TransactionID, int resultCode, int remain, String error) {
				// Every resultCode other than 1 counts as a failure; TransactionID, remain and
				// error are ignored.
				if (resultCode == 1) {
					listenr.onPayEnd(payCode,paytype,true);
				} else {
					listenr.onPayEnd(payCode,paytype,false);
				}
			}
		});
	}

	@Override
	public void exit() {
	}

}
