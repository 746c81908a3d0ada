/*
 * Runs a background polling loop that reads game state from SharedPreferencesUtils every 30
 * seconds and posts status-bar reminders when hearts have fully regenerated or the player has been
 * away a set number of days. onStartCommand starts the loop thread once, guarded by isRunning.
 * Each pass calls checkTimer, which calls postMessage. postMessage skips anything already sent
 * today, then hands the text to the Handler built in onCreate, whose handleMessage calls
 * sendNotifMessage. onCreate must run before the loop so the preferences, date format, handler and
 * notification manager exist, and onDestroy clears isRunning to end the loop.
 */
package com.talralia.ppm.dangle.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.talralia.ppm.dangle.PaopaoActivity;
import com.talralia.ppm.dangle.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PaopaoService extends Service {

    public static final String HEART_NUM = "HEART_NUM";
    public static final String HEART_MAX = "HEART_MAX";
    public static final String HEART_LAST_TIME = "HEART_LAST_TIME";
    public static final String PLAY_LAST_TIME = "PLAY_LAST_TIME";
    /**
     * Regeneration period per heart: 1*1000*60*30 = 1,800,000 ms, which is 30 minutes.
     */
    public static final int HEART_EVETY_TIME = 1 * 1000 * 60 * 30;

    private static final String TAG = "PaopaoService";
    /**
     * Pause between checkTimer passes; at 30 s a given clock minute is usually seen twice, and
     * postMessage's per-day key absorbs the repeat.
     */
    private static final int DELAYER_TIME = 30 * 1000;

    /**
     * Written by lifecycle callbacks and read by the loop thread, hence volatile; it also stops
     * onStartCommand from starting a second loop.
     */
    private volatile boolean isRunning = false;
    private NotificationManager messageNotificatioManager = null;
    private SimpleDateFormat simpleDateFormat;//日期格式
    private Handler handler;


    public void checkTimer() {
        Date curDate = new Date();
        String time = "";
        String msg = "";

        SharedPreferencesUtils.init(getApplicationContext());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // 获取分钟
        int minute = Calendar.getInstance().get(Calendar.MINUTE);

        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        long time1 = SharedPreferencesUtils.getLong(PLAY_LAST_TIME,0);
        // Whole days since PLAY_LAST_TIME, truncated, so 2 days 23 hours gives 2.
        int day = (int) ((curDate.getTime() - time1)/(1000*60*60*24));

        Log.i(TAG,hour+":"+minute+" 几天没玩:"+day);

        //恢复体力
        int heartMax = SharedPreferencesUtils.getInt(HEART_MAX);
        int heartNum = SharedPreferencesUtils.getInt(HEART_NUM);
        long time2 = SharedPreferencesUtils.getLong(HEART_LAST_TIME,0);
        Log.i(TAG,heartNum+":"+heartMax+" hearts");

        // Posts when elapsed periods plus stored hearts reach the max: with 3 of 5 hearts and 65
        // minutes since HEART_LAST_TIME, 65/30 = 2 and 2 + 3 = 5, so it fires.
        if(heartNum<heartMax&&((int)((curDate.getTime() - time2)/HEART_EVETY_TIME)+heartNum)>=heartMax){
            // The id joins the heart count and the timestamp, so each regeneration cycle gets its
            // own dedup key.
            time = String.valueOf(heartNum) + time2;
            msg = "主人，生命全部恢复了，快来和松鼠继续冒险之旅吧！";
            postMessage(time, msg);
        }

        if(time1!=0) {
            int index = 0;
            msg = "";

            // Only these exact day counts trigger; any day in between leaves msg empty and nothing
            // is posted.
            if (day == 2) {
                index = 1;
                msg = "主银，你都两天没来陪人家玩啦";
            } else if (day == 4) {
                index = 2;
                msg = "主银，其他的小伙伴要超越您啦，快回来继续冒险";
            } else if (day == 8) {
                index = 3;
                msg = "主银，您忘了大明湖畔的小松鼠了么";
            } else if (day == 16) {
                index = 4;
                msg = "主银，新的冒险即将开始，快和我们一起出发吧！";
            } else if (day == 31) {
                index = 5;
                msg = "主银，小松鼠洗白白了在等你呦~";
            }

            if(!TextUtils.isEmpty(msg)) {
                // 周末上午10点提醒，工作日18:10提醒
                if(dayOfWeek==Calendar.SUNDAY||dayOfWeek==Calendar.SATURDAY){
                    // Needs an exact minute match, so if no pass falls inside 10:00 on that day,
                    // the reminder is not sent.
                    if (hour == 10 && minute == 0) {
                        // Index 1 to 5 is the dedup id, so each absence stage posts at most once
                        // per calendar day.
                        time = index + "";
                        postMessage(time, msg);
                    }
                }else{
                    if (hour == 18 && minute == 10) {
                        time = index + "";
                        postMessage(time, msg);
                    }
                }
            }
        }else{
            // With no stored play time, this stamps now, so absence counting starts from this pass
            // and no day reminder fires yet.
            SharedPreferencesUtils.setValue(PLAY_LAST_TIME, System.currentTimeMillis());
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "消息服务被创建===============================");
        SharedPreferencesUtils.init(this);
        messageNotificatioManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // A Handler created in onCreate is bound to the main thread's looper, so sendNotifMessage
        // runs there rather than on the polling thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String messageInfo = msg.obj == null ? "" : msg.obj.toString();
                sendNotifMessage(messageInfo);
            }
        };
        isRunning = false;
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // The loop thread sees this only when its current sleep ends, so it exits up to 30 s
        // later.
        isRunning = false;
        super.onDestroy();
    }


    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later starts only log, because the loop is already running.
        if (!isRunning) {
            isRunning = true;

            // 消息定时监听线程
            Thread messageRunnable = new Thread() {
                public void run() {
                    Log.i(TAG, "消息定时监听开启===============================");
                    while (isRunning) {
                        // Any exception, an interrupted sleep included, is printed and the loop
                        // goes on while isRunning holds.
                        try {
                            checkTimer();
                            // 每隔30秒检测一次定时
                            Thread.sleep(DELAYER_TIME);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Log.i(TAG, "消息定时监听关闭===============================");
                }
            };

            messageRunnable.start();
        } else {
            Log.e(TAG, "消息服务已经创建===============================");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 发送一条通知，同一天内同一id只发送一次
     *
     * @param timer   消息id
     * @param message 展示信息
     */
    public void postMessage(String timer, String message) {
        String curDate = simpleDateFormat.format(new Date());

        // The key is the yyyy-MM-dd date followed by the id; a stored 1 means this id was already
        // sent today.
        String key = curDate + timer;
        int num = SharedPreferencesUtils.getInt(key, 0);
        // 记录已发送，避免当天重复通知
        if (num == 0) {
            SharedPreferencesUtils.setValue(key, 1);
            // obtainMessage carries the text in obj, which handleMessage turns back into a string.
            Message msg = handler.obtainMessage(0, message);
            msg.sendToTarget();
        }
    }


    public void sendNotifMessage(String txt) {
        Notification notification = new Notification();
        notification.icon = R.drawable.icon;
        notification.tickerText = getString(R.string.app_name) + "的新消息";

        notification.defaults = Notification.DEFAULT_SOUND;
        // Auto-cancel removes the notification when it is tapped, and the tap opens PaopaoActivity
        // through the PendingIntent.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent intent = new Intent(this, PaopaoActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        // Every notification uses id 2, so a new one replaces any that is still shown.
        notification.setLatestEventInfo(this, notification.tickerText, txt, pendingIntent);
        // 发送通知
        messageNotificatioManager.notify(2, notification);
    }
}
