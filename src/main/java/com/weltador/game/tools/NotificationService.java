/*
 * Background service that queues notification messages and posts each one once its time has
 * passed. SendNotificationService puts a message in an Intent extra keyed by
 * ActivityTools.GetPackageName() and starts the service, whose onStart appends it to the static
 * queue or empties the queue for ID -1; a null message stops the service instead. onCreate starts
 * a daemon timer that each second calls GetNextMsg and shows the picked message. The static fields
 * link the calling activity to this service, and showNotification relies on s_Act having been set
 * by SendNotificationService.
 */
package com.weltador.game.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class NotificationService extends Service {

	/**
	 * Pending messages in arrival order; static, so they outlive any one service instance.
	 */
	static List<NotificationMessage> m_MessageAdd = new ArrayList<NotificationMessage>();
	/**
	 * Extra key; it is set before startService so onStart reads the message back with the same
	 * key.
	 */
	static String s_SerKey = null;
	static Intent s_Intent = null;
	static Activity s_Act = null;
	static int s_IconID = 0;
	/**
	 * Countdown for the heartbeat line: with one tick per second, "alive.." prints about once
	 * every 50 seconds.
	 */
	static int s_LogCount = 0;
	
	/**
	 * Message chosen by the latest GetNextMsg that returned true; the timer task reads it right
	 * after.
	 */
	NotificationMessage m_Message = null;
	Timer m_Timer = null;

	public NotificationService() {
	}

	public NotificationService(Context context) {
	}

	public static void SendNotificationService(Activity actPtr,NotificationMessage _notificationMessage) {
		s_Act = actPtr;
		Intent intent = new Intent();
		intent.setClass(s_Act, NotificationService.class);
		try {
			if (_notificationMessage == null) {
				s_Act.stopService(intent);
			} else {
				s_SerKey = ActivityTools.GetPackageName();
				Bundle bundle = new Bundle();
				bundle.putSerializable(s_SerKey, _notificationMessage);
				intent.putExtras(bundle);
				s_Act.startService(intent);
			}
		} catch (Exception ex) {
			System.out.println("------------- Error: " + ex.toString());
		}
	}

	/**
	 * Ignores indexes at or past the end of the queue and logs any exception instead of throwing
	 * it.
	 */
	private void removeMsgSafely(int _index) {
		try {
			if (_index < m_MessageAdd.size()) {
				m_MessageAdd.remove(_index);
			}
		} catch (Exception e) {
			System.out.println("removeMsg:" + e.toString());
		}
	}

	/**
	 * Walks the queue in order and acts only on the first message whose time is already past. A
	 * removal request deletes itself and earlier entries sharing its ID and yields false; any
	 * other message is stored in m_Message, removed and yields true. Example: with a due message
	 * of ID 3 queued before a removal for ID 3, the message is shown on this tick and the removal
	 * only runs on a later one.
	 */
	public synchronized boolean GetNextMsg() {
		boolean retVal = false;
		long now = System.currentTimeMillis();

		for (int i = 0; i < m_MessageAdd.size(); i++) {
			NotificationMessage msg = m_MessageAdd.get(i);
			// get one notification message to be showed
			long msgTime = msg.getTime();
			if (msgTime < now){
				if( msg.isRemoveOnly() ){
					// also drops the messages sent before it with its id
					for (int j = i; j >= 0; j--) {
						if (m_MessageAdd.get(j).getSpecialID() == msg.getSpecialID()) {
							removeMsgSafely(j);
						}
					}
				}else{
					m_Message = msg;
					removeMsgSafely(i);
					retVal = true;
				}
				// Leaving after the first due entry means at most one message is handled per timer
				// tick.
				break;
			}else{
				continue;
			}
		}
		return (retVal);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try{
			// A daemon timer does not keep the process alive by itself; the first run is
			// immediate, then one every 1000 ms.
			m_Timer = new Timer(true);
			m_Timer.schedule(new TimerTask() {  
				@Override  
				public void run() {
					// GetNextMsg sets m_Message before returning true, so the message shown is the
					// one just taken off the queue.
					if( GetNextMsg()==true ){
						showNotification(m_Message);
					}
					if( s_LogCount==0 ){
	                    System.out.println("alive..");
	                    s_LogCount = 50;
					}
					s_LogCount--;
				}
			}, 0L, 1000L);
		}catch( Exception ex){
			System.out.println("onCreate:" + ex.toString());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling ends further ticks; queued messages stay in the static list.
		if (m_Timer != null) {
			m_Timer.cancel();
		}
	}

	/**
	 * Called for each startService; messages are appended unsorted, so among those due GetNextMsg
	 * picks them in arrival order.
	 */
	@Override
	public synchronized void onStart(Intent intent, int startId) {

		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// Reads with the static key, so it depends on SendNotificationService having set
			// s_SerKey earlier in this process.
			NotificationMessage msg = (NotificationMessage) bundle.getSerializable(s_SerKey);
			if( msg==null ){
				System.out.println("msgNull");
				return;
			}
			// Treated as a command, not a message: the ID -1 entry itself is never queued.
			if (msg.getSpecialID() == -1) { // clear all message
				m_MessageAdd.clear();
			} else {
				m_MessageAdd.add(msg);
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * The tap intent reopens the class of s_Act. Every notification uses the ID 0x400, so each new
	 * one replaces the one before rather than stacking.
	 */
	public void showNotification(NotificationMessage messageNotification) {
		// 创建PendingIntent object 
		Intent tzIntent = new Intent();
		tzIntent.setClass(getApplicationContext(), s_Act.getClass());
		PendingIntent pi = PendingIntent.getActivity(this, 0,
				tzIntent, 0);
		NotificationManager nm = (NotificationManager) s_Act   
                .getSystemService(Activity.NOTIFICATION_SERVICE);
		Notification notification = null;
		// 高于SDK 16以上
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			notification = new Notification.Builder(
					s_Act).setAutoCancel(true)
					.setContentTitle(messageNotification.getTitle())
					.setContentText(messageNotification.getMsg())
					.setContentIntent(pi)
					.setSmallIcon(messageNotification.getIconID())
					.setWhen(messageNotification.getTime())
					.build();
			nm.notify(0x400, notification);
		}

		// below SDK 16
		else {
			notification = new Notification();
			notification.icon = messageNotification.getIconID();
			notification.when = messageNotification.getTime();
			notification.defaults = Notification.DEFAULT_SOUND;
			// The two flags are separate bits, so adding them gives the same value as OR-ing them.
			notification.flags = Notification.FLAG_ONLY_ALERT_ONCE
					+ Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(this,
					messageNotification.getTitle(),
					messageNotification.getMsg(), pi);

			nm.notify(0x400, notification);
		}
		System.out.println( "msg:" + messageNotification.getMsg() );
	}
}
