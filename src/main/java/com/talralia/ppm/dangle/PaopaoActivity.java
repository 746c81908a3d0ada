/*
 * The game's Java-side activity. onCreate sets up the shared preferences helper, reads the
 * carrier, and starts PaopaoService. onResume records when the player was last seen. The handler
 * turns numeric codes, sent through the sendMessage overloads, into billing calls, toasts, the
 * more-games page or finish() on the main thread. phone and sendWxTxt hand off to the dialer and
 * to WeChat.
 */
package com.talralia.ppm.dangle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.evvidor.paopao.JavaHelper;
import com.talralia.ppm.dangle.service.PaopaoService;
import com.talralia.ppm.dangle.service.SharedPreferencesUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PaopaoActivity extends Cocos2dxActivity {
	private final static String TAG = "PaopaoActivity";

	/**
	 * JavaHelper的消息在主线程处理: 20初始化计费 21支付 22支付失败 23更多游戏 24退出 25正在支付
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Log.d(TAG, "handleMessage:" + msg.what);
			// Codes other than 20 to 25 fall through and are ignored.
			switch (msg.what) {
			case 20:
				JavaHelper.initPayUi();
				break;
			case 21:
				// payType travels in arg1 and payCode in obj, exactly as the three-argument
				// sendMessage packs them.
				JavaHelper.startPayUI((String) msg.obj, msg.arg1);
				break;
			case 22:
				Toast.makeText(PaopaoActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				break;
			case 23:
				GameInterface.viewMoreGames(PaopaoActivity.this);
				break;
			case 24:
				finish();
				break;
			case 25:
				Toast.makeText(PaopaoActivity.this, "正在支付中，请稍候", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Comes first so the preferences store has this context before onResume writes the play
		// time.
		SharedPreferencesUtils.init(this);
		// Reads the carrier from the SIM's IMSI; JavaHelper.getOperatorType returns the result.
		JavaHelper.iniChinaUnion(this);
		startService(new Intent(this, PaopaoService.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 记录玩的时间，服务从这里计算几天没玩
		SharedPreferencesUtils.setValue(PaopaoService.PLAY_LAST_TIME, System.currentTimeMillis());
	}

	public void sendMessage(int what) {
		// Only queues the code; the case runs when the main looper next processes messages.
		handler.sendEmptyMessage(what);
	}

	public void sendMessage(int what, String payCode, int payType) {
		// arg2 is unused and left 0.
		handler.obtainMessage(what, payType, 0, payCode).sendToTarget();
	}

	/**
	 * 打开拨号界面
	 */
	public void phone(String phones) {
		// ACTION_DIAL only fills the dialer, it places no call; "4001234567" becomes
		// "tel:4001234567".
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones)));
	}

	/**
	 * 分享文字到微信
	 */
	public void sendWxTxt(String content, String title, String url, int id) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Restricts the share to WeChat's package; if that app is absent, startActivity throws
		// ActivityNotFoundException.
		intent.setPackage("com.tencent.mm");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + url);
		startActivity(intent);
	}
}
