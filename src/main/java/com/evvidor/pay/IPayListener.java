/*
 * Callbacks for when billing init finishes, and for each payment's code, type and result.
 */
package com.evvidor.pay;

/**
 * 计费初始化和支付结果回调
 */
public interface IPayListener {

	public void onInitFinished();

	public void onPayEnd(String payCode, int payType, boolean isSuccess);
}
