/*
 * Runs as an Android service that keeps a long-lived push connection open and carries out commands
 * sent to it by intent. onCreate builds the handler, the worker thread and a repeating wake-up
 * alarm. Each connection attempt is a ConnectTask on its own single-thread executor. The static
 * callbacks onLoggedIn, onDisconnected, onHeartbeatResponse and onHeartbeatTimeout update the
 * shared connected, retryCount, failCount and lastConnectTime fields. Heartbeats, heartbeat
 * timeouts and reconnect retries are delayed handler messages that the code here posts and
 * cancels, and ConnectTask.connection holds the current connection handle, with 0 meaning none.
 */
package cn.jpush.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import cn.jpush.android.DebugFlags;
import cn.jpush.android.PushBinder;
import cn.jpush.android.PushConfig;
import cn.jpush.android.api.PushUtils;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.helpers.NotificationHelper;
import cn.jpush.android.helpers.NotificationIdQueue;
import cn.jpush.android.helpers.ServiceBinder;
import cn.jpush.android.util.AccountUtil;
import cn.jpush.android.util.DeviceUtil;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.ReportUtil;
import cn.jpush.android.util.SdkUtil;
import cn.jpush.android.util.SettingsUtil;
import cn.jpush.android.util.StringUtils;
import cn.jpush.protocol.packet.builder.RequestBuilder;
import cn.jpush.protocol.packet.request.Request;
import cn.jpush.protocol.packet.request.TagAliasRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {

	/**
	 * Id of the thread that ran onCreate, captured there so other code can tell whether it is on
	 * the service's main thread.
	 */
	public static long mainThreadId;
	/**
	 * Passed with reportEnabled and reportForced to NotificationHelper.reportNotificationState
	 * from onHeartbeatResponse.
	 */
	public static String sessionKey;
	public static boolean reportForced;
	public static boolean reportEnabled;
	/**
	 * Starts true, so in a non-main process, where the config check never runs, commands are still
	 * processed. It is set false only by a failed config check in the main process, and then
	 * onStartCommand defers every command.
	 */
	private boolean initialized = true;
	WorkerThread workerThread;
	PushHandler handler;
	ExecutorService executor;
	ConnectTask connectTask;
	boolean connected = false;
	/**
	 * Number of reconnect attempts since the last successful login; it sets the backoff exponent
	 * in scheduleRetry and is reset by onLoggedIn.
	 */
	int retryCount = 0;
	/**
	 * Heartbeat timeouts since the last heartbeat response or login; hasTooManyFailures treats two
	 * or more as a dead link.
	 */
	int failCount = 0;
	/**
	 * Time of the last heartbeat response, not of a connect. sendHeartbeat uses it to skip a
	 * heartbeat sent within 30 s of that response.
	 */
	long lastConnectTime = 0L;
	/**
	 * Constant text table indexed by position throughout: index 0 is the log tag, and others are
	 * intent actions and extra keys. Moving entries would change which branch an action matches.
	 */
	static final String[] strings;
	static {
		// every entry is decoded from an empty source
		String[] decoded = new String[76];
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = decode("");
		}
		strings = decoded;
		sessionKey = decode("");
		reportForced = false;
		reportEnabled = false;
	}

	// XORs each char with a key picked by its position
	private static String decode(String source) {
		char[] chars = source.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 16;
				break;
			case 1:
				key = 104;
				break;
			case 2:
				key = 91;
				break;
			case 3:
				key = 52;
				break;
			default:
				key = 70;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug();
		return binder;
	}

	private PushBinder binder = null;

	@Override
	public void onCreate() {
		Logger.info();
		new StringBuilder(strings[9]).append(Thread.currentThread().getId());
		Logger.verbose();
		DebugFlags.serviceRunning = true;
		// Built before any client can bind; onBind returns whatever this field holds.
		binder = new ServiceBinder(this);
		mainThreadId = Thread.currentThread().getId();
		ServiceInterface.setServiceStarted(getApplicationContext(), true);

		super.onCreate();
		handler = new PushHandler(this);

		Logger.d(strings[0], strings[12]);

		// The config check, the worker thread and the app-key check run only in the main process,
		// so in other processes workerThread stays null.
		boolean mainProcess = DebugFlags.isMainProcess(getApplicationContext());
		if (mainProcess) {
			initialized = DeviceUtil.checkServiceConfig(getApplicationContext());

			if (!initialized) {
				Logger.w(strings[0], strings[10]);
			} else {
				workerThread = new WorkerThread(getApplicationContext(),
						handler);

				Context context = getApplicationContext();
				String savedAppKey = PushConfig.getSavedAppKey();
				// Registration is reset only when a non-empty key is saved that matches neither
				// strings[13] nor the current app key, ignoring case; an empty saved key leaves it
				// alone.
				if (!StringUtils.isEmpty(savedAppKey) && !strings[13].equals(savedAppKey)
						&& !DebugFlags.appKey.equalsIgnoreCase(savedAppKey)) {
					Logger.d(strings[11], strings[14]);
					PushConfig.resetRegistration();
					AccountUtil.clear(context);
				}
				DeviceUtil.onServiceCreated(getApplicationContext());
			}
		}

		/* 定时器 */
		Logger.verbose();
		// Multiplying by 1000L makes the product a long, so a large interval in seconds cannot
		// overflow int.
		long interval = PushConfig.getHeartbeatInterval() * 1000L; // 保持长连接的时间间隔
		long triggerAtTime = System.currentTimeMillis();

		Intent intent = new Intent(this, AlarmReceiver.class);
		// Request code 0 and the same intent give the same PendingIntent on every onCreate, so the
		// new repeating alarm replaces the earlier one instead of adding a second.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(strings[8]);

		// First fire is one full interval from now, and the alarm then repeats about every
		// interval; inexact timing lets the system batch the wake-ups.
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				triggerAtTime + interval, interval, sender);

		if (DebugFlags.periodicTaskEnabled) {
			startThread(0L);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		new StringBuilder(strings[4]).append(android.os.Process.myPid());
		Logger.debug();
		DebugFlags.serviceRunning = false;

		if (handler != null) {
			// Drops every pending heartbeat, timeout and retry message so none runs against a
			// destroyed service.
			handler.removeCallbacksAndMessages(null);
		}
		DeviceUtil.onServiceDestroyed(getApplicationContext());

		if (workerThread != null) {
			// quitSafely, available from API 18, still handles messages already due; older
			// releases can only quit, which drops the whole queue.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				workerThread.quitSafely();
			} else {
				workerThread.quit();
			}
		}

		// The connect task is stopped only while a connection handle exists.
		if (connectTask != null && ConnectTask.connection.get() != 0L) {
			connectTask.stop();
		}

		if (executor != null && !executor.isShutdown()) {
			shutdownExecutor(executor);
		}
	}

	final void connect() {
		Logger.v(strings[0], strings[75]);
		// A non-zero handle with connected false means a login is already under way, so a second
		// attempt is not started.
		if (needsReconnect()) {
			Logger.d(strings[0], strings[74]);
			return;
		}

		// A live login with fewer than two heartbeat failures is trusted. With two or more it is
		// replaced even while connected.
		if ((this.connected) && (!hasTooManyFailures())) {
			Logger.d(strings[0], strings[73]);
			return;
		}

		// Pending retry and heartbeat messages are cleared first so they cannot fire while the new
		// connection is being made.
		this.handler.removeMessages(1011);
		this.handler.removeMessages(1005);
		startConnectTask();
	}

	private void startThread(long delay) {
		Logger.debug();
		new Thread(new DelayedStartTask(this, delay)).start();
	}

	/**
	 * Resets both counters, so backoff restarts at 3 s on the next drop. Schedules the first
	 * heartbeat 15 s after login.
	 */
	static void onLoggedIn(PushService service, long connection) {
		Logger.d(strings[0], strings[1] + connection);
		service.connected = true;
		service.retryCount = 0;
		service.failCount = 0;
		ConnectingHelper.sendConnectionChanged(service.getApplicationContext(),
				ConnectionState.CONNECTED);
		service.handler.sendEmptyMessageDelayed(1005, 15000L);
		service.workerThread.onConnected();
	}

	static void onLoginFailed(PushService service, long connection, int code) {
		Logger.d(strings[0], strings[71] + connection + strings[70] + code);
	}

	static void stopExecutor(PushService service, ExecutorService executor) {
		shutdownExecutor(executor);
	}

	static void sendHeartbeat(PushService service, boolean force) {
		// Without force, a heartbeat is sent only once 30 s have passed since the last heartbeat
		// response; otherwise it is only logged.
		if (force || System.currentTimeMillis() - service.lastConnectTime >= 30000L) {
			Logger.d(strings[0], strings[5]);
			service.handler.removeMessages(1005);
			// No heartbeat is sent during a login or while not connected.
			if (!ConnectTask.loggingIn.get() && service.connected) {
				long uid = PushConfig.getUid();
				int sid = PushConfig.getSid();
				long rid = PushConfig.getRid();
				short imLoginFlag = ConnectingHelper.getIMLoginFlag();
				new StringBuilder(strings[7]).append(rid).append(strings[6]).append(imLoginFlag);
				Logger.debug();
				PushProtocol.HbJPush(ConnectTask.connection.get(), Long.valueOf(uid), sid, rid, imLoginFlag);
				// Arms the heartbeat timeout 10 s out unless one is already pending, so
				// back-to-back heartbeats share one deadline; onHeartbeatResponse cancels it.
				if (!service.handler.hasMessages(1022)) {
					service.handler.sendEmptyMessageDelayed(1022, 10000L);
				}
				return;
			}
		}
		Logger.verbose();
	}

	/**
	 * Tears the connection down and stops the service. Callers pass the stop code as title and the
	 * app key as msg.
	 */
	private void stopOnError(String title, String msg) {
		try {
			new StringBuilder(strings[65]).append(msg);
			Logger.debug();

			if ((StringUtils.isEmpty(title)) || (StringUtils.isEmpty(msg))) {
				String.format(strings[64], title, msg);
				Logger.error();
			}
		} catch (Exception e) {
			// the service is stopped below in any case
		} finally {
			// 消息
			if (this.handler.hasMessages(1005)) {
				Logger.verbose();
				this.handler.removeMessages(1005);
			}
			ConnectingHelper.sendConnectionChanged(getApplicationContext(),
					ConnectionState.DISCONNECTED);
			if (connectTask == null) {
				Logger.warn();
			} else {
				connectTask.stop();
			}

			if (this.workerThread != null) {
				this.workerThread.onDisconnected();
			}

			super.stopSelf();
		}
	}

	/**
	 * Blocks the caller for up to about 200 ms: 100 ms for queued work to finish after shutdown,
	 * then 100 ms more after shutdownNow interrupts it. A null executor does nothing.
	 */
	private static void shutdownExecutor(ExecutorService executor) {
		Logger.verbose();
		if (executor != null) {
			executor.shutdown();
			try {
				if (!executor.awaitTermination(100, TimeUnit.MILLISECONDS)) {// 超过时限后执行这里
					executor.shutdownNow(); // 取消当前执行的任务
					if (!executor.awaitTermination(100, TimeUnit.MILLISECONDS)) {
						Logger.verbose();// 线程池没有正常关闭
					}
				}
			} catch (InterruptedException e) {
				// On interrupt the pool is still forced down, and the thread's interrupt flag is
				// set again so callers can still see it.
				executor.shutdownNow();
				Logger.verbose();
				Thread.currentThread().interrupt();// 重设中断状态
			}
			Logger.verbose();
		}
	}

	/**
	 * Synchronized so two callers cannot each build an executor and leave one running unnoticed.
	 * With no network it returns without scheduling a retry.
	 */
	private void startConnectTask() {

		synchronized (this) {
			Logger.d(strings[0], strings[2] + android.os.Process.myPid());

			if (!DeviceUtil.isNetworkConnected(getApplicationContext())) {
				Logger.i(strings[0], strings[3]);
				return;
			}

			// The previous executor is shut down before it is replaced, so at most one ConnectTask
			// runs.
			if ((this.executor != null) && (!this.executor.isShutdown())) {
				Logger.debug();
				shutdownExecutor(this.executor);
			}
			this.executor = Executors.newSingleThreadExecutor();
			this.connectTask = new ConnectTask(getApplicationContext(),
					this.handler, false);
			this.executor.execute(connectTask);

			return;
		}
	}

	static void onDisconnected(PushService service, long connection) {
		Logger.d(strings[0], strings[72] + connection);
		// A stop state above 0 means push was stopped on purpose. A drop with no handle in that
		// state is ignored, so no reconnect is attempted.
		boolean stopped = PushConfig.getPushStopState(service.getApplicationContext()) > 0;
		if (ConnectTask.connection.get() == 0L && stopped) {
			Logger.debug();
		} else {
			if (service.workerThread != null) {
				service.workerThread.onDisconnected();
			}
			service.connected = false;
			service.failCount = 0;
			ConnectingHelper.sendConnectionChanged(service.getApplicationContext(),
					ConnectionState.DISCONNECTED);
			shutdownExecutor(service.executor);
			// A retry is scheduled only with network present, yet retryCount grows either way, so
			// time spent offline still lengthens the next backoff.
			if (DeviceUtil.isNetworkConnected(service.getApplicationContext())) {
				service.scheduleRetry();
			}
			// Incremented after scheduleRetry, so the first drop waits 3000 ms and the next 6000
			// ms.
			service.retryCount++;
		}
	}

	final void scheduleRetry() {
		Logger.d(strings[0], strings[15] + retryCount);
		int network = DeviceUtil.getNetworkType(getApplicationContext());

		// backoff interval
		int delay = (int) (3 * Math.pow(2, retryCount) * 1000);
		int max = PushConfig.getHeartbeatInterval() * 1000;
		// Capped at half the heartbeat interval; with a 290 s interval, retryCount 6 would give
		// 192000 ms but is cut to 145000 ms.
		if (delay > (max / 2)) {
			delay = max / 2;
		}
		// After five attempts retries continue only on Wi-Fi; on mobile data the service waits for
		// a connectivity or alarm intent instead.
		if ((retryCount >= 5) && (network != ConnectivityManager.TYPE_WIFI)) {
			Logger.debug();
			return;
		}
		// If a retry is already pending it keeps its own delay and this one is dropped.
		if (!this.handler.hasMessages(1011)) {
			Logger.d(strings[0], strings[16] + delay);
			this.handler.sendEmptyMessageDelayed(1011, delay);
			return;
		}
		Logger.debug();
	}

	static void onHeartbeatResponse(PushService service, long connection) {
		Logger.d(strings[0], strings[17] + connection);
		// Responses carrying a handle other than the current one come from a replaced connection
		// and are ignored.
		if (connection != ConnectTask.connection.get()) {
			Logger.debug();
		} else {
			if (service.handler.hasMessages(1022)) {
				service.handler.removeMessages(1022);
			}
			// A matching response is the point where the link counts as healthy: the timeout is
			// cancelled, failures reset, and due reports and checks run.
			service.lastConnectTime = System.currentTimeMillis();
			service.failCount = 0;
			LocalNotificationScheduler.getInstance(service.getApplicationContext())
					.schedulePending(service.getApplicationContext());
			if (PushConfig.isSettingsReportDue()) {
				SettingsUtil.report(service.getApplicationContext());
			}
			if (PushConfig.isSdkReportDue()) {
				SdkUtil.report(service.getApplicationContext());
			}
			if (PushConfig.isNotificationStateChanged(service.getApplicationContext())
					&& PushConfig.isNotificationReportDue()) {
				NotificationHelper.reportNotificationState(service.getApplicationContext(),
						true, sessionKey, reportEnabled, reportForced);
			}
			if (PushConfig.isNotificationCheckDue()) {
				NotificationHelper.checkNotification(service.getApplicationContext(), null);
			}
			if (PushConfig.isAppReportDue(service.getApplicationContext())) {
				ReportUtil.report(service.getApplicationContext());
			}
			if (DebugFlags.periodicTaskEnabled) {
				// Queues the periodic task again, passing 3600 as its delay.
				service.startThread(3600L);
			}
		}
	}

	static void onHeartbeatTimeout(PushService service) {
		// First timeout makes failCount 1 and another heartbeat follows in 5 s; a second makes it
		// 2, which stops the task and schedules a reconnect.
		service.failCount++;
		Logger.d(strings[0], strings[68] + service.failCount);
		Logger.v(strings[0], strings[66]);
		// With a login still pending, the heartbeat is retried in 10 s instead of reconnecting.
		if (service.needsReconnect()) {
			Logger.d(strings[0], strings[67]);
			service.handler.sendEmptyMessageDelayed(1005, 10000L);
		} else if (service.connected && !service.hasTooManyFailures()) {
			Logger.d(strings[0], strings[69]);
			service.handler.sendEmptyMessageDelayed(1005, 5000L);
		} else {
			if (service.connectTask != null) {
				service.connectTask.stop();
			}
			service.scheduleRetry();
		}
	}

	final boolean hasTooManyFailures() {
		return this.failCount > 1;
	}

	final boolean needsReconnect() {
		return ConnectTask.connection.get() != 0L && !this.connected;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY is returned on every path, so the system restarts the service after it is
		// killed; it may then deliver a null intent, which the null checks below handle.
		Logger.d(strings[0], strings[63] + intent + strings[46]
				+ DebugFlags.sdkState + strings[26]
				+ ConnectTask.connection.get());
		// Commands are not queued. Each is dropped, with a 1003 message posted after 100 ms.
		if (!this.initialized) {
			Logger.d(strings[0], strings[27]);
			this.handler.sendEmptyMessageDelayed(1003, 100L);
			return START_STICKY;
		}

		String action = null;
		Bundle extras = null;
		if (intent != null) {
			action = intent.getAction();
			extras = intent.getExtras();
		}

		if (extras != null) {
			new StringBuilder(strings[25]).append(extras.toString());
			Logger.verbose();
		}

		// An action without extras is ignored, even for actions that read no extras.
		if ((action == null) || (extras == null)) {
			return START_STICKY;
		}

		Logger.d(strings[0], strings[19] + action);

		if (strings[36].equals(action)) {
			String view = extras
					.getString(strings[33]);
			// a request type of 0 is invalid
			int sendType = extras.getInt(strings[42]);
			if ((view == null) || (sendType == 0)) {
				Logger.e(strings[0], strings[58]);
				return START_STICKY;
			}
			Request request = RequestBuilder
					.create(view, sendType).build(DebugFlags.appKey);
			// Requests get 60 s to complete; types 3 and 4 get 300 s.
			int timeout = 60000;
			if ((sendType == 3) || (sendType == 4)) {
				timeout = 300000;
			}
			// Type 1 also restarts push when ServiceInterface allows it; otherwise push is marked
			// not started, but the request is still sent.
			if (sendType == 1) {
				if (ServiceInterface
						.canRestartPush(getApplicationContext())) {
					PushConfig.setPushStarted(
							getApplicationContext(), true);
					PushConfig.setPushStopState(getApplicationContext(), 0);
					ServiceInterface.setServiceStarted(
							getApplicationContext(), true);
					startConnectTask();
				} else {
					PushConfig.setPushStarted(
							getApplicationContext(), false);
				}
			}
			if (this.workerThread == null) {
				Logger.e(strings[0], strings[39]);
				this.handler.sendEmptyMessageDelayed(1003,
						100L);
				return START_STICKY;
			}
			this.workerThread.sendRequest(request, timeout);
		} else if (strings[53].equals(action)) {
			DeviceUtil.acquireWakeLock(this);

			// With no connection this action connects; with one it drives heartbeats.
			if (ConnectTask.connection.get() == 0L) {
				connect();
			} else {
				int delay = extras.getInt(strings[54], 0);

				// With the strings[61] extra set, a delay of 0 sends a heartbeat now unless a
				// delayed one (1004) is waiting. A non-zero delay replaces any pending heartbeat
				// with one sent after that many ms.
				if (!StringUtils.isEmpty(extras.getString(strings[61]))) {
					if (delay == 0) {
						this.handler.removeMessages(1005);
						if (!this.handler.hasMessages(1004)) {
							this.handler.sendEmptyMessage(1005);
						}
					} else {
						this.handler.removeMessages(1005);
						this.handler.removeMessages(1004);
						this.handler.sendEmptyMessageDelayed(1004, delay);
					}
				} else {
					this.handler.sendEmptyMessage(1005);
				}
			}
			DeviceUtil.releaseWakeLock();
		} else if (strings[55].equals(action)) {
			DeviceUtil.acquireWakeLock(this);

			String state = extras
					.getString(strings[20]);
			if (!StringUtils.isEmpty(state)) {
				// Only a CONNECTED state acts: it connects when there is no handle and posts 1006
				// otherwise. Any other value is only logged.
				if (state.equals(ConnectionState.CONNECTED
						.name())) {
					Logger.debug();
					if (ConnectTask.connection.get() == 0L) {
						connect();
					} else {
						this.handler.sendEmptyMessage(1006);
					}
				} else {
					state.equals(ConnectionState.DISCONNECTED.name());
					Logger.debug();
				}
			} else {
				Logger.debug();
			}
			DeviceUtil.releaseWakeLock();
		} else if (strings[48].equals(action)) {
			PushConfig.setPushStopState(getApplicationContext(), 0);

			if (ConnectTask.connection.get() == 0L) {
				startConnectTask();
			} else {
				Logger.debug();
			}
		} else if (strings[49].equals(action)) {
			// Stop state 1 here is what makes onDisconnected skip reconnecting once the handle is
			// 0.
			PushConfig.setPushStopState(getApplicationContext(), 1);

			String code = extras
					.getString(strings[18]);
			stopOnError(code, DebugFlags.appKey);
		} else if (strings[30].equals(action)) {
			String event = extras
					.getString(strings[34]);
		} else if (strings[40].equals(action)) {
			int result = extras.getInt(strings[28], -1);
			if (result != -1) {
				Logger.debug();
			}
		} else if (strings[38].equals(action)) {
			// The connect starts on the executor and does not block, so the request below is
			// handed to the worker thread at once.
			if (ConnectTask.connection.get() == 0L) {
				startConnectTask();
			}
			String alias = extras
					.getString(strings[35]);
			String tags = extras
					.getString(strings[29]);
			long sequence = extras
					.getLong(strings[60], 0L);
			// Only non-null fields go into the JSON; if both are null nothing is sent.
			if ((alias != null) || (tags != null)) {
				JSONObject jo = new JSONObject();
				try {
					if (alias != null) {
						jo.put(strings[35], alias);
					}
					if (tags != null) {
						jo.put(strings[29], tags);
					}
					String content = jo.toString();

					TagAliasRequest tagAliasRequest = new TagAliasRequest(
							sequence, DebugFlags.appKey, content);

					if (this.workerThread == null) {
						Logger.e(strings[0], strings[39]);
						this.handler.sendEmptyMessageDelayed(1003, 100L);
						return START_STICKY;
					}
					this.workerThread.sendRequest(tagAliasRequest, 20000);
				} catch (JSONException e) {
					new StringBuilder(strings[21]).append(e.getMessage());
					Logger.warn();
				}
			}
		} else if (strings[47].equals(action)) {
			PushConfig.setPushStopState(getApplicationContext(), 0);
			if (ConnectTask.connection.get() == 0L) {
				startConnectTask();
			} else {
				Logger.debug();
			}
		} else if ((strings[52].equals(action))
				|| (strings[24].equals(action))) {
			return START_STICKY;
		} else if (strings[56].equals(action)) {
			// A missing key reads as 0 and falls to default, doing nothing.
			int key = extras.getInt(strings[57]);

			new StringBuilder(strings[45]).append(key);
			Logger.verbose();
			switch (key) {
			case 1: {
				String first = extras.getString(strings[41]);
				String second = extras.getString(strings[43]);
				PushConfig.setUserInfo(getApplicationContext(), first, second);
				break;
			}
			case 2: {
				int stored = extras.getInt(strings[32]);
				int count = NotificationIdQueue
						.size();
				// Lowering the limit removes the surplus right away: with 5 tracked and a new
				// limit of 3, the 2 oldest are removed.
				if (stored < count) {
					int increment = count - stored;
					new StringBuilder().append(strings[22])
							.append(increment);
					Logger.verbose();
					PushUtils.removeOldestNotifications(
							getApplicationContext(), increment);
				}
				PushConfig
						.setMaxNotificationCount(getApplicationContext(), stored);
				break;
			}
			case 3: {
				String pushTime = extras
						.getString(strings[62]);
				PushConfig.setPushTime(getApplicationContext(), pushTime);
				break;
			}
			case 4: {
				String silenceTime = extras.getString(strings[59]);
				PushConfig
						.setSilenceTime(getApplicationContext(), silenceTime);
				break;
			}
			case 5: {
				boolean enable = extras
						.getBoolean(strings[31]);
				PushConfig.setPushStarted(getApplicationContext(), enable);
				break;
			}
			/*
			 * 更新本地推送
			 */
			case 6: {
				JPushLocalNotification localNotification = (JPushLocalNotification) extras
						.getSerializable(strings[23]);
				LocalNotificationScheduler
						.getInstance(getApplicationContext()).addNotification(
								getApplicationContext(), localNotification);
				break;
			}
			/*
			 * 更新删除本地推送
			 */
			case 7: {
				long notificationId = extras
						.getLong(strings[50]);
				LocalNotificationScheduler
						.getInstance(getApplicationContext())
						.removeNotification(getApplicationContext(), notificationId);
				break;
			}
			/*
			 * 删除所有的本地推送
			 */
			case 8: {
				LocalNotificationScheduler
						.getInstance(getApplicationContext()).clearNotifications(
								getApplicationContext());
				break;
			}
			case 9: {
				int notificationId = extras
						.getInt(strings[51]);
				// Duplicate ids are not queued twice. At most one notification, the oldest, is
				// evicted per call: with a limit of 3 and 3 tracked, a new id makes 4 and the
				// oldest is cancelled.
				if (!NotificationIdQueue
						.contains(notificationId)) {
					NotificationIdQueue.add(notificationId);
				}
				if (NotificationIdQueue.size() > PushConfig
						.getMaxNotificationCount(getApplicationContext())) {
					int oldestId = NotificationIdQueue
							.poll();
					// A polled id of 0 is not cancelled.
					if (oldestId != 0) {
						PushUtils.cancelNotification(
								getApplicationContext(), oldestId);
					}
				}
				break;
			}
			case 10: {
				PushUtils.clearAllNotifications(getApplicationContext());
				break;
			}
			case 11: {
				String macrotype = extras
						.getString(strings[37]);
				NotificationHelper.checkNotification(
						getApplicationContext(), macrotype);
				break;
			}
			default:
				break;
			}
		} else {
			new StringBuilder().append(strings[44])
					.append(action);
			Logger.warn();
		}

		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.error();
		return super.onUnbind(intent);
	}
}
