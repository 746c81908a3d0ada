/*
 * Contract for one carrier's billing: init with the app id, key and listener, then pay per code,
 * then exit.
 */
package com.evvidor.pay;

/**
 * 运营商计费接口，由PayFactory按运营商选出
 */
public interface IPay {

	public void init(String payAppId, String payAppKey, IPayListener iPayListener);

	public void pay(String payCode, int paytype, IPayListener listenr);

	public void exit();
}
