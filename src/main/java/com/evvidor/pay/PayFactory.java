/*
 * Picks the IPay implementation for the operator stored in JavaHelper and returns a new instance
 * on each call. MM always gets GameBasePay. UNICOM and TELECOM get their own classes only while
 * their flags are true, and every other case falls back to DefaultPay.
 */
package com.evvidor.pay;

import android.content.Context;

import com.evvidor.paopao.JavaHelper;
import com.evvidor.pay.chinatelecom.ChinaTelecomPay;
import com.evvidor.pay.chinaunion.ChinaunionPay;
import com.evvidor.pay.game.GameBasePay;

public class PayFactory {

	/**
	 * Both flags start true and can be changed through the setters or directly, since they are
	 * public.
	 */
	public static boolean isCanPayTel = true;
	public static boolean isCanPayUnicom = true;
	
	public static IPay getPay(Context cxt){
		JavaHelper.OperatorType payType = JavaHelper.getOperatorType();
		if (payType == JavaHelper.OperatorType.MM) {
			return new GameBasePay();
		}else if (payType == JavaHelper.OperatorType.UNICOM && isCanPayUnicom()) {
			return new ChinaunionPay();
		}else if (payType == JavaHelper.OperatorType.TELECOM && isCanPayTel()) {
			return new ChinaTelecomPay();
		}else {
			return new DefaultPay();
		}
	}

	public static boolean isCanPayTel() {
		return isCanPayTel;
	}

	public static boolean isCanPayUnicom() {
		return isCanPayUnicom;
	}

	public static void setCanPayTel(boolean isCanPayTel) {
		PayFactory.isCanPayTel = isCanPayTel;
	}

	public static void setCanPayUnicom(boolean isCanPayUnicom) {
		PayFactory.isCanPayUnicom = isCanPayUnicom;
	}
}
