/*
 * Bridges the native game code and the Android side for billing, device info, sharing, sound and
 * heart counts. iniChinaUnion reads the SIM's IMSI into the static chinaType, which
 * PayFactory.getPay reads to choose an IPay, so it must run before billing starts. initPay and
 * startPay only store data and post a numbered message to PaopaoActivity. initPayUi and startPayUI
 * drive the chosen IPay and report back through the native callbacks callbackInitFinished and
 * callbackBillingFinished. All state is static and shared by every caller.
 */
package com.evvidor.paopao;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.evvidor.pay.IPay;
import com.evvidor.pay.IPayListener;
import com.evvidor.pay.PayFactory;
import com.talralia.ppm.dangle.Constants;
import com.talralia.ppm.dangle.PaopaoActivity;
import com.talralia.ppm.dangle.service.PaopaoService;
import com.talralia.ppm.dangle.service.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

public class JavaHelper {
    private final static String TAG = "JavaHelper";
    /**
     * Operator detected from the IMSI; it stays UNKOWN until iniChinaUnion matches a known network
     * code, and it is read by getPay, getOperaterType and getOperatorType.
     */
    private static OperatorType chinaType = OperatorType.UNKOWN;
    public static void initPay(String appId,String appkey){
    	// When Constants.IS_PAY is false nothing is stored or sent. Otherwise the id and key are
    	// kept in static fields for initPayUi, and message 20 is handed to PaopaoActivity; any
    	// exception from the cast or the send is only printed.
    	if(Constants.IS_PAY){
	    	Log.d(TAG, "appId:"+appId);
	    	mmAppId = appId;
	    	mmAppkey = appkey;
	    	try {
				((PaopaoActivity) Cocos2dxActivity.getContext())
						.sendMessage(20);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    public static void initPayUi(){
    	// A new IPay is built on each call from the current chinaType; getPay as shown never
    	// returns null, so the else branch is not reached.
    	IPay pay = PayFactory.getPay(Cocos2dxActivity.getContext());
    	if (pay != null) {
    		 Log.d("JavaHelper","开始初始化================");
    		 pay.init(mmAppId, mmAppkey , new IPayListener(){
					@Override
					public void onInitFinished() {
						Log.d("JavaHelper","初始化完成＝＝＝＝＝＝＝"+String.valueOf(chinaType));
						// If either flag is true, the detected operator is sent as 1, 2, 3 or 0;
						// if both are false, the game is told 1 whatever the SIM. Example: a
						// TELECOM SIM with isCanPayTel true sends 2.
						if (PayFactory.isCanPayTel() || PayFactory.isCanPayUnicom()) {
							callbackInitFinished(true, getOperaterType());
						} else {
							callbackInitFinished(true, 1);
						}
					}
					@Override
					public void onPayEnd(String payCode, int payType, boolean isSuccess) {
					}
				});
		} else {
			Log.d("JavaHelper","初始化失败================");
		}
    }
    
    /**
     * 通知主线程发起支付
     * 
     * @param payCode
     */	
    public static void startPay(String payCode,int payType) {
    	// The payment is not started here; only message 21 with payCode and payType is handed to
    	// PaopaoActivity.
    	if(Constants.IS_PAY){
	    	Log.i(TAG, "payCode:"+payCode+" type:"+chinaType+" paytype:"+payType);
	    	try {
					((PaopaoActivity) Cocos2dxActivity.getContext())
							.sendMessage(21, payCode, payType);
				} catch (Exception e) {
					e.printStackTrace();
				}
    	}
    }
    /**
     * Pay codes with a purchase in progress. An entry is added before pay() and removed in
     * onPayEnd, so a code stays blocked until its result arrives.
     */
    private static Map<String, String> PAY_CACHE = new HashMap<String, String >();
    public static void startPayUI(final String payCode,final int payType){
    	IPay pay = PayFactory.getPay(Cocos2dxActivity.getContext());
    	if (pay != null) {
    		 // 同一计费点正在支付时不重复发起
    		 if (PAY_CACHE.get(payCode) == null) {
    			 PAY_CACHE.put(payCode, "1");
    			 pay.pay(payCode,payType,new IPayListener(){
						@Override
						public void onInitFinished() {
						}
						@Override
						public void onPayEnd(final String payCode, final int type, final boolean isSucess) {
							// A failure or cancel only posts message 22. A success runs the native
							// callback through runOnGLThread, so it executes on the Cocos2d-x GL
							// thread rather than on the SDK's callback thread.
							if (!isSucess) {
								try {
									((PaopaoActivity) Cocos2dxActivity
											.getContext()).sendMessage(
											22, "", 0);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								PaopaoActivity context = (PaopaoActivity)Cocos2dxActivity.getContext();
								if(context!=null){
									context.runOnGLThread(new Runnable(){
										@Override
										public void run() {
											Log.i(TAG,"callbackBillingFinished＝＝＝＝＝＝＝！");
											// Sends the payType captured by startPayUI, not the
											// type reported back, and always passes false for
											// isSMSBilling.
											callbackBillingFinished(isSucess, payCode, payType, false);
										}
									});
								}
							}
							// The code is removed on every outcome, including a success with a
							// null context, so the same pay code can be bought again.
							PAY_CACHE.remove(payCode);
						}
		    	});
    		 }else {
					// A second request for a code still in PAY_CACHE starts no payment and only
					// posts message 25.
					try{
						((PaopaoActivity)Cocos2dxActivity.getContext()).sendMessage(25, "", 0);
					} catch(Exception e) {
						e.printStackTrace();
					}
			 }
		}
    }
	/** 
	*关闭游戏 
	*/ 
    public static void exitGame(){
		try{
			((PaopaoActivity) Cocos2dxActivity.getContext()).sendMessage(24);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
    /**
     * The type argument is not used; every call posts message 23.
     */
    public static void moreGame(int type) {
    	try{
			((PaopaoActivity) Cocos2dxActivity.getContext()).sendMessage(23);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
    
    public static void showCallDailog(String phones) {
		try {
			((PaopaoActivity) Cocos2dxActivity.getContext()).phone(phones);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * When the device id is empty, a fresh random UUID is returned, so such callers get a
     * different value on each call. If the lookup throws, for example a SecurityException without
     * phone permission, the empty string is returned.
     */
    public static String getDeviceId() {
    	String result = "";
    	try{
    		TelephonyManager telephonyManager = (TelephonyManager) Cocos2dxActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			result = telephonyManager.getDeviceId();
			if (TextUtils.isEmpty(result )) {
				result = UUID.randomUUID().toString();
			}
			Log.d(TAG, "deivceId:" + result);
    	} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
    }
    
    /**
     * Takes the 4th and 5th IMSI characters, the network code after the 3-digit country code, and
     * maps them to an operator. Example: an IMSI beginning 12301 gives "01", which sets UNICOM.
     */
    public static void iniChinaUnion(Context context) {
    	String mIMSI=null; 
    	String operatorType = null;
    	try {
    		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// 取出IMSI 
			mIMSI = telephonyManager.getSubscriberId();
			if (null != mIMSI) {
				// A null IMSI, one shorter than five characters, or a code outside the lists below
				// leaves chinaType as it was.
				if (mIMSI.length() >= 5) {
					operatorType = mIMSI.substring(3, 5);
					if(operatorType == null){
						chinaType = OperatorType.UNKOWN;
					} else{
						if (operatorType.equals("00") || operatorType.equals("02") || operatorType.equals("07")||operatorType.equals("20")) {
							//移动
							chinaType = OperatorType.MM;
						} else if (operatorType.equals("01") || operatorType.equals("06")) {
							//联通
							chinaType = OperatorType.UNICOM;
						} else if (operatorType.equals("03") || operatorType.equals("05")) {
							//电信
							chinaType = OperatorType.TELECOM;
						}
					}
				}
				Log.d(TAG, "init chinaType:"+chinaType);
			}
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Maps chinaType to the int the native side receives: MM gives 1, TELECOM 2, UNICOM 3, and
     * UNKOWN 0.
     */
    private static int getOperaterType() {
		if (chinaType != OperatorType.UNKOWN) {
			if (chinaType == OperatorType.MM) {
				return 1;
			} else if (chinaType == OperatorType.TELECOM) {
				return 2;
			} else if (chinaType == OperatorType.UNICOM) {
				return 3;
			}
		}
		return 0;
	}
    
    /**
     * Written only by initPay and read by initPayUi; they stay null until initPay runs with IS_PAY
     * true.
     */
    private static String mmAppId ;
    private static String mmAppkey;
    
    public static OperatorType getOperatorType() {
    	return chinaType;
    }
    
    public enum OperatorType{
    	UNKOWN,MM,TELECOM,UNICOM;
    }
    
    /**   
     * 通知游戏支付初始化完成
     * 
     * @param type 运营商类型 (电信 联通 移动)
     */ 
    public static native void callbackInitFinished(boolean isInit,int type);
    /**
     * 将支付结果告诉游戏 
     * 
     * @param paycode
     *            支付编码
     */
    public static native void callbackBillingFinished(boolean isSuccess,String paycode,int payType,boolean isSMSBilling);
    /**
     * 退出游戏
     */  
    public static native void gameExit();
    
    /**
	*一键分享
	*/ 
    public static void sendWeixin(String content,String title,String url,int id){
    	try{
	    	((PaopaoActivity) Cocos2dxActivity
					.getContext()).sendWxTxt(content,title,url,id);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
 	/**
    *获取声音开关
    */ 	
    public static int isOpenSound(){
    	// Converts the billing SDK's music flag to 1 or 0 for the native caller; the flag is
    	// queried twice, once for the log and once for the result.
    	Log.d(TAG, "isOpenSound:"+(GameInterface.isMusicEnabled()?1:0));
		return GameInterface.isMusicEnabled()?1:0;
    }
    
    /**
     * 更新爱心数量
     */
    public static void updateHearts(int maxnum,int num,boolean issetTime){
    	// Values go to shared preferences under PaopaoService keys. The time, in milliseconds
    	// since the epoch, is written only when issetTime is true; otherwise the stored last time
    	// is left unchanged.
    	SharedPreferencesUtils.setValue(PaopaoService.HEART_MAX, maxnum);
    	SharedPreferencesUtils.setValue(PaopaoService.HEART_NUM, num);
    	if(issetTime){
    		SharedPreferencesUtils.setValue(PaopaoService.HEART_LAST_TIME, System.currentTimeMillis());
    	}
    }
}
