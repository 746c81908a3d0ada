package com.evvidor.pay;

import com.evvidor.pay.game.GameBasePay;

/**
 * 未知运营商或关闭的运营商走移动计费，游戏收到的类型也是1
 */
public class DefaultPay extends GameBasePay {
}
