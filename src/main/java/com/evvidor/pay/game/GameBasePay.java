/*
 * Wraps GameInterface.doBilling as an IPay; init makes no SDK call and only reports completion.
 */
package com.evvidor.pay.game;

import cn.cmgame.billing.api.GameInterface;

import com.evvidor.pay.IPay;
import com.evvidor.pay.IPayListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameBasePay implements IPay{

	@Override
	public void init(String payAppId, String payAppKey,IPayListener iPayListener) {
		iPayListener.onInitFinished();
	}

	@Override
	public void pay(final String payCode, final int paytype, final IPayListener listenr) {
		GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
            @Override
            public void onResult(int resultCode, String billingIndex, Object obj) {
                // Only resultCode 1 counts as success. Code 2 and every other code report false,
                // so case 2 behaves the same as the default.
                switch (resultCode) {
                    case 1:
                        listenr.onPayEnd(payCode, paytype, true);
                        break;

                    case 2:
                        listenr.onPayEnd(payCode, paytype, false);
                        break;

                    default:
                    	listenr.onPayEnd(payCode, paytype, false);
                        break;
                }
            }
        };
        // billingIndex and obj from the callback are ignored; the listener gets back the payCode
        // and paytype captured by pay.
        GameInterface.doBilling(Cocos2dxActivity.getContext(), true, true,
                payCode, null, payCallback);

	}

	@Override
	public void exit() {
	}

}
