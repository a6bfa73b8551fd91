/*
 * Runs the Cocos2d-x game activity and links it to Java services: native methods carry results
 * into the game, and the public static_* methods wrap SDK, web, update, notification and device
 * calls. SDK work is posted to the UI thread through the shared SdkTools instance, and results
 * bound for native code are queued on the GL thread. Lifecycle callbacks are passed to
 * GalvolinPlatform before the superclass runs, and JPushInterface is also told of pause and
 * resume.
 */
package com.weltador.slg01.ptvc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.weltador.game.tools.ActivityTools;
import com.weltador.game.tools.NotificationMessage;
import com.weltador.game.tools.NotificationService;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.event.handler.ExitHandler;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi", "NewApi" })
public class MainGame extends Cocos2dxActivity {

	// Set in onCreate, so every static_* method that uses s_Game or s_AppContext needs onCreate to
	// have run first.
	public static MainGame s_Game = null;
	public static Context s_AppContext = null;

	// XM-SDK
	public static SdkTools s_SdkXmTools = null;
	public static String s_GameSDKUID = "";
	public static String s_GameSessionID = "";
	// Becomes true only after a login success has reached the GL thread, and is read by
	// static_SdkGetString.
	public static boolean s_IsLoginWin = false;

	static {
		// 游戏主库
		if (!MainApp.s_IsLoadSoNew) {
			// Skipped when MainApp already loaded the updated library, so only that copy is
			// loaded.
			System.loadLibrary("game");
		}
	}

	public native static String J2CGetStringByType(int type, String info);

	public native static void J2CLoginBack(String info);

	public native static void J2CPayBack(String info);

	public static String s_PayItemStr = null;
	public static String s_PayStr = null;
	public static int s_SomethingType = -1;
	public static String s_SomethingParam = null;
	// Guards static_DoSomething: it is set when a task is posted and cleared at the end of that
	// task on the UI thread.
	public static boolean s_SomethingLock = false;
	public static long s_SomethingTime = 0;

	public static String s_PayBackString = null;

	public static void J2CPayBackJava(final String ret) {

		// Each task sends its own value, even when a second call comes before the first runs.
		s_PayBackString = ret;
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				J2CPayBack(ret);
			}
		});
	}

	public static byte[] static_GetSomething(int type, String param) {
		byte[] ret = null;
		switch (type) {
		case -1: {
		}
			break;

		}
		return ret;
	}

	public static void static_DoSomething(int type, String param) {

		// Skip repeated key events within 500 ms
		if (type == 0 || type == 1) {
			// Example: if the last accepted call was at 1000 ms, a call at 1400 gives 400, which
			// is not over 500, so it returns without updating the time. A call at 1600 gives 600
			// and is accepted.
			long nowTime = System.currentTimeMillis();
			long dis_time = nowTime - s_SomethingTime;
			if (dis_time > 500) {
			} else {
				System.out.println("Key Wait");
				return;
			}
			s_SomethingTime = nowTime;
		}

		// While a posted task is pending, later calls are dropped, not queued.
		if (s_SomethingLock) {
			// Lock
			System.out.println("Waiting for Something Lock !");

		} else {
			s_SomethingLock = true;
			// These are stored in static fields because the posted task reads them when it runs.
			s_SomethingType = type;
			s_SomethingParam = param;
			s_Game.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Do Something
					switch (s_SomethingType) {
					case -1:
						break;

					}
					s_SomethingLock = false;
				}
			});
			return;
		}

	}

	// static_SdkGetString
	public static byte[] static_SdkGetString() {
		String ret = "";
		// Returns the bytes of "uid|session" after a successful login, or an empty array
		// otherwise; getBytes uses the platform default charset.
		if (s_IsLoginWin) {
			ret = s_GameSDKUID + "|" + s_GameSessionID;
		}
		return ret.getBytes();
	}

	// static_SdkBind
	public static void static_SdkBind() {
	}

	// static_SdkLogin
	public static void static_SdkLogin() {
	}

	// static_SdkLoginXM
	public static void static_SdkLoginXM() {
		s_Game.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_SdkXmTools.SdkLogin(s_Game);
			}
		});
	}

	// static_SdkLogout
	public static void static_SdkLogout() {
		s_Game.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_SdkXmTools.logOut();
			}
		});
	}

	// static_SdkPayItemXM
	public static void static_SdkPayItemXM(String str) {
		// The task reads the field when it runs, so it uses whatever string was stored last by
		// then.
		s_PayItemStr = str;
		s_Game.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_SdkXmTools.SdkPaymentItem(s_Game, s_PayItemStr);
			}
		});
	}

	// static_SdkPayXM
	public static void static_SdkPayXM(String str) {
		// Same pattern as static_SdkPayItemXM, with s_PayStr holding the comma-separated payment
		// fields.
		s_PayStr = str;
		s_Game.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_SdkXmTools.SdkPayment(s_Game, s_PayStr);
			}
		});
	}

	// static_SdkPayment
	public static void static_SdkPayment(String goodsID, String info) {
	}

	// static_SdkRecharge
	public static void static_SdkRecharge(String str1, String str2) {
	}

	public static void static_OpenUrl(String title, String url) {
		ActivityTools.OpenUrl(title, url);
	}

	public static void static_CloseUrl() {
		ActivityTools.CloseUrl();
	}

	public static int static_IsOpenWebDone() {
		return ActivityTools.WebState();
	}

	public static void static_AndroidInit() {
	}

	public static boolean static_IsWifi() {
		return ActivityTools.IsWifi();
	}

	public static void static_InstallApk(String file, String name) {
		ActivityTools.InstallApk(s_Game, file, name);
	}

	public static void static_OpenStore() {
		ActivityTools.NoticeOpenStore();
	}

	public static void static_ShowNoticeUpdate(String version, String fn,
			String content) {
		ActivityTools.ShowNoticeUpdate(version, fn, content);
	}

	public static byte[] static_GetVersionCode() {
		int ver = ActivityTools.GetPackageVersionCode();
		// The version code is sent as decimal text, so 12 becomes the bytes of "12".
		return (ver + "").getBytes();
	}

	public static byte[] static_GetVersionName() {
		String ver = ActivityTools.GetPackageVersionName();
		return ver.getBytes();
	}

	public static void static_DeleteForAll(String path) {
		File f = new File(path);
		ActivityTools.DeleteForAll(f);
	}

	public static void static_NotifyAdd(int id, String text, String seconds,
			long showtime) {

		// The message is built from id, the app name, the seconds string, a target time and the
		// app icon.
		String title = s_AppContext.getResources().getString(R.string.app_name);

		// showtime is added to the current time in milliseconds, so 60000 puts the target one
		// minute ahead.
		long now = System.currentTimeMillis();

		Intent intent = new Intent(s_Game, MainGame.class);
		NotificationMessage message = new NotificationMessage(id, title, seconds,
				now + showtime, R.drawable.icon);

		NotificationService.SendNotificationService(s_Game, message);
	}

	public static void static_NotifyRemove(int id) {
		// An id of -1 is sent as a null message; any other id goes as a message built from the id
		// alone.
		if (id == -1) {
			NotificationService.SendNotificationService(s_Game, null);
		} else {
			NotificationMessage message2 = new NotificationMessage(id);
			NotificationService.SendNotificationService(s_Game, message2);
		}
	}

	// View

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		GalvolinPlatform.getInstance().onActivityResult(requestCode,
				resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_Game = this;
		s_AppContext = getApplicationContext();

		// Full Screen
		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ActivityTools.GetInstance().init(this);
		ActivityTools.GetInstance().setWebLayout(this);
		ActivityTools.SetWritePath(Cocos2dxHelper.getCocos2dxWritablePath());

		// SDK
		s_SdkXmTools = new SdkTools();
		// Creates the shared SdkTools instance that the static_Sdk* methods use; it registers
		// GalvolinPlatform callbacks with this activity.
		s_SdkXmTools.init(s_Game, null, null);

		// Push
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// The config asks for 5-6-5 bits of red, green and blue, no alpha, a 16-bit depth buffer
		// and an 8-bit stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	protected void onDestroy() {
		GalvolinPlatform.release();

		super.onDestroy();
		// Ends the process after teardown, so all static fields here and in MainApp start fresh on
		// the next launch.
		Process.killProcess(Process.myPid());
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean flag = false;

		// Only the first event of a held back key is handled. The platform's exit prompt finishes
		// the activity on confirm and does nothing on cancel, and the key is reported as consumed
		// either way.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			GalvolinPlatform.getInstance().exit(s_Game, new ExitHandler() {
				protected void onExit() {
					MainGame.this.finish();
				}

				@Override
				protected void onCancel() {
					// do nothing
				}
			});

			flag = true;
		} else {
			flag = super.onKeyUp(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		GalvolinPlatform.getInstance().onActivityNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		GalvolinPlatform.getInstance().onActivityPause();
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		GalvolinPlatform.getInstance().onActivityRestart();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		GalvolinPlatform.getInstance().onActivityResume();
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onStart() {
		GalvolinPlatform.getInstance().onActivityStart();
		super.onStart();
	}

	@Override
	protected void onStop() {
		GalvolinPlatform.getInstance().onActivityStop();
		super.onStop();
	}
}
