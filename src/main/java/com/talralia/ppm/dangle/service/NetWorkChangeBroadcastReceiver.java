/*
 * Reacts to every broadcast it receives by starting the service whose action is
 * Constants.SERVICE_NAME, limited to this app's own package.
 */
package com.talralia.ppm.dangle.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talralia.ppm.dangle.Constants;

public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(Constants.SERVICE_NAME);
		service.setPackage(context.getPackageName());
		context.startService(service);
	}
}
