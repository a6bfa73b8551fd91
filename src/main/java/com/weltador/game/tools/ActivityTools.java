/*
 * Static helpers that an Android game calls for device, package, network, file and dialog work,
 * plus one instance that owns an in-game WebView overlay. init must run first: it stores the
 * activity and the application context in static fields that most helpers dereference, and it
 * creates the UpdateManager that ShowNoticeUpdate uses. Web display starts in OpenUrl, which
 * stores the URL and a layout string in statics and posts to the UI thread. From there openUrl on
 * the GetInstance object attaches a WebView to the frame built by setWebLayout. CloseUrl takes the
 * same path to closeUrl, and WebState reports once the layout string has been consumed.
 */
package com.weltador.game.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltador.slg01.tools.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@SuppressLint("InlinedApi")
public class ActivityTools {
	/**
	 * The starting URL of the open page; the WebViewClient loads only this exact URL inside the
	 * view.
	 */
	public static String s_WebUrl = "";
	/**
	 * Layout string passed to OpenUrl; openUrl replaces it with "Done" after applying it, which is
	 * what WebState checks.
	 */
	public static String s_WebViewParmsString = "";
	
	/**
	 * Created by init; ShowNoticeUpdate uses it to prepare and show the download.
	 */
	public static UpdateManager s_UpdateManager = null;
	/**
	 * Comma-separated dialog text, kept here with the URL and name so the UI-thread runnable in
	 * ShowNoticeUpdate can read them.
	 */
	public static String s_StrText = null;
	public static String s_StrUrl = null;
	public static String s_StrName = null;

	/**
	 * Loading dialog managed by SetWaitingDialog; null while hidden.
	 */
	public static Dialog s_WaitingDialog = null;
	/**
	 * Instance created by GetInstance; CloseUrl and OpenUrl forward to it, so it must exist before
	 * either runs.
	 */
	public static ActivityTools s_MySelf = null;
	/**
	 * Set by init; the network helpers and resource lookups use it, while dialogs and package
	 * lookups use s_MainAct.
	 */
	public static Context s_MainApp = null;
	public static Activity s_MainAct = null;
	
	/**
	 * Root folder set by SetWritePath; InstallApk clears its downRes subfolder.
	 */
	public static String s_WritePath = null;
	
	/**
	 * Splash overlay from CreateSplash, set back to null when the delay ends.
	 */
	protected static LinearLayout m_imgLayout = null;

	/**
	 * Full-screen frame from setWebLayout that hosts the WebView; openUrl adds to it, so it must
	 * be set first.
	 */
	protected FrameLayout m_webLayout = null;
	protected WebView m_webView = null;
	/**
	 * Set by closeUrl so repeated close calls remove the view only once; openUrl resets it.
	 */
	boolean m_IsClosing = false;
	
	
	/**
	 * Posts to the UI thread because the WebView must be handled there; needs s_MySelf and
	 * s_MainAct already set.
	 */
	public static void CloseUrl() {
		s_MainAct.runOnUiThread(new Runnable() {
			public void run() {
				s_MySelf.closeUrl();
			}
		});
	}

	
	public static void CopyFile(File sourceFile, File targetFile) {
		try {
			// 新建文件输入流
			System.out.println("Copy From:" + sourceFile);
			System.out.println("Copy to:" + targetFile);
			
			// Creates missing parent folders and an empty target so the output stream can open it.
			if(false == targetFile.exists())
			{
				targetFile.getParentFile().mkdirs();
				targetFile.createNewFile();
			}
				
			FileInputStream input = new FileInputStream(sourceFile);
	
			// 新建文件输出流
			FileOutputStream output = new FileOutputStream(targetFile);
	
			FileChannel fi = input.getChannel();
			FileChannel fo = output.getChannel();
			// Copies fi.size() bytes starting at position 0 in a single channel transfer.
			fo.transferFrom(fi, 0, fi.size());

			fi.close();
			fo.close();

			// 关闭流
			input.close();
			output.close();
			System.out.println("Copy Done");
		} catch (Exception e) {
			System.out.println("Copy Error:" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Builds a loading dialog from the library layout with a spinning image and the given tip; the
	 * Back key can't cancel it, and the caller must show it.
	 */
	public static Dialog CreateLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.seawarlibs_loading_layout, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView loadingImageView = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

		loadingImageView.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.seawarlibs_loading_anim));
		tipTextView.setText(msg);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;

	}
	
	/**
	 * Covers the activity content with a white full-screen layout holding the image. After
	 * showtime milliseconds it empties that layout and makes it transparent, but the layout stays
	 * attached. new Handler() binds to the calling thread's Looper, so call this from the UI
	 * thread.
	 */
	public static void CreateSplash(Activity activity, int imgid, int showtime) {
		m_imgLayout = (LinearLayout) View.inflate(activity, R.layout.img_layout, null); 
		m_imgLayout.setBackgroundColor(Color.WHITE);
		activity.addContentView(m_imgLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));   
		ImageView startimg = new ImageView(activity);
		startimg.setImageResource(imgid);
		startimg.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		m_imgLayout.addView(startimg);
		
		new Handler().postDelayed(new Runnable() { 
			public void run(){ 
				m_imgLayout.setBackgroundColor(Color.TRANSPARENT);//透明背景
				m_imgLayout.removeAllViews();
				m_imgLayout = null;
			}
	    }, showtime);
	}

	/**
	 * Deletes depth-first, children before their directory, because File.delete fails on a
	 * non-empty directory. A missing path is only logged, and a null listFiles result falls
	 * through to a plain delete.
	 */
	public static void DeleteForAll(File file) {
		if (!file.exists()) {
			System.out.println("DeleteForAll Not Exists :"
					+ file.getAbsolutePath());
		} else {
			if (file.isFile()) {
				file.delete();
				System.out.println("DeleteForAll File :"
						+ file.getAbsolutePath());
				return;
			}
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null && files.length != 0) {
					for (int i = 0; i < files.length; i++) {
						DeleteForAll(files[i]);
					}
					file.delete();
					System.out.println("DeleteForAll Directory :"
							+ file.getAbsolutePath());
				} else {
					file.delete();
				}

			}
		}
	}

	/**
	 * Exit confirmation built on s_MainAct with strings from the application resources: Yes kills
	 * the process at once, No only dismisses.
	 */
	public static void ExitDialog() {
		Resources r = s_MainApp.getResources();
		String content = r.getString(R.string.notice_exit_content);
		String title = r.getString(R.string.notice_exit_title);
		String yes = r.getString(R.string.notice_exit_yes);
		String no = r.getString(R.string.notice_exit_no);

		AlertDialog.Builder builder = new AlertDialog.Builder(s_MainAct);
		builder.setMessage(content);
		builder.setTitle(title);
		builder.setPositiveButton(yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				});

		builder.setNegativeButton(no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	public static String GetAndroidID() {
		ContentResolver cr = s_MainAct.getContentResolver();
		String strID = Settings.System.getString(cr, Settings.Secure.ANDROID_ID);
		System.out.println("GetAndroidID:" + strID);
		return strID;
	}

	public static String GetCountry() {
		String cryStr = s_MainAct.getResources().getConfiguration().locale
				.getCountry();
		System.out.println("GetSysCountry: " + cryStr);
		return cryStr;
	}

	public static String GetDeviceID()
    {
        TelephonyManager tm=(TelephonyManager)s_MainAct.getSystemService(Context.TELEPHONY_SERVICE);
        String device_id;
        device_id = tm.getDeviceId();
		System.out.println("GetDeviceID:" + device_id);
        return device_id;
    }
	
	/**
	 * Returns the file's MD5 as 32 lowercase hex digits, or null for a non-file or a read error;
	 * the file is read in 1024-byte chunks.
	 */
	public static String GetFileMD5(File file) {
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Signum 1 keeps the value positive. %032x puts back the leading zeros BigInteger drops,
		// so a digest starting 0x0a prints as "0a…" and not "a…".
		BigInteger bigInt = new BigInteger(1, digest.digest());
		return String.format("%032x", bigInt);
	}
	
	public static Context GetGameActivity() {
		return s_MainAct;
	}

	public static Context GetGameApplication() {
		return s_MainApp;
	}
	
	public static String GetImei() {
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager) s_MainAct.getSystemService(Context.TELEPHONY_SERVICE);
        imei = telephonyManager.getDeviceId();
		System.out.println("GetDeviceID:" + imei);
        return imei;
	}
	
	/**
	 * Creates the shared instance on first call and keeps it in s_MySelf for the web methods.
	 */
	public static ActivityTools GetInstance() {
		if (s_MySelf == null) {
			s_MySelf = new ActivityTools();
		}
		return s_MySelf;
	}

	@SuppressLint("NewApi")
	public static String GetKeyHash() {
		String rtv = "";
		PackageInfo packageInfo;
		try {
			packageInfo = s_MainAct.getPackageManager().getPackageInfo(
					GetPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : packageInfo.signatures) {
				MessageDigest md;
				md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				rtv += Base64.encodeToString(md.digest(), Base64.DEFAULT);
				Log.d("KeyHash:", rtv);
			}
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rtv;
	}

	/**
	 * Returns the active network's ConnectivityManager type, for example TYPE_MOBILE 0 or
	 * TYPE_WIFI 1, or -2 when no network is active.
	 */
	public static int GetNetType() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) s_MainApp
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		int netType = -2;
		if (mNetworkInfo != null) {
			netType = mNetworkInfo.getType();
		}
		return netType;
	}

	/**
	 * Looks up PackageInfo for the app's own package name; returns "" if the lookup fails.
	 */
	public static String GetPackageName() {
		String rtv = "";
		try {
			PackageInfo info = s_MainAct.getApplication()
					.getPackageManager()
					.getPackageInfo(s_MainAct.getApplication().getPackageName(), 0);
			System.out.println("GetPackageName:" + info.packageName);
			rtv = info.packageName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			System.out.println("Error GetPackageName");
		}
		return rtv;
	}

	public static String GetPackageVersion() {
		return GetPackageVersionName();
	}

	public static int GetPackageVersionCode() {
		return GetPackageVersionCode(null);
	}

	/**
	 * Uses s_MainAct's application when app is null; returns -1 if the lookup fails.
	 */
	public static int GetPackageVersionCode(Application app) {
		int rtv = -1;
		try {
			if (app == null) {
				app = s_MainAct.getApplication();
			}
			PackageInfo info = app.getPackageManager().getPackageInfo(
					app.getPackageName(), 0);
			System.out.println("GetPackageVersionCode:" + info.versionCode);
			rtv = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			System.out.println("Error GetPackageVersionCode");
		}
		return rtv;
	}

	public static String GetPackageVersionName() {
		return GetPackageVersionName(null);
	}

	/**
	 * Uses s_MainAct's application when app is null; returns "" if the lookup fails.
	 */
	public static String GetPackageVersionName(Application app) {
		String rtv = "";
		try {
			if (app == null) {
				app = s_MainAct.getApplication();
			}
			PackageInfo info = app.getPackageManager().getPackageInfo(
					app.getPackageName(), 0);
			System.out.println("GetPackageVersionName:" + info.versionName);
			rtv = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			System.out.println("Error GetPackageVersionName");
		}
		return rtv;
	}

	public static String GetSoName() {
		// For example, version code 42 gives "libgame42.so", and a failed lookup gives
		// "libgame-1.so".
		return "libgame" + GetPackageVersionCode() + ".so";
	}
	
	public static String GetWritePath() {
		return s_WritePath;
	}

	public static String Getlocalization() {
		String langStr = s_MainAct.getResources().getConfiguration().locale
				.getLanguage();
		System.out.println("GetSysLang: " + langStr);
		return langStr;
	}

	/**
	 * Tries the market: URI first; if no activity handles it, the ActivityNotFoundException leads
	 * to the web store page instead.
	 */
	public static void GoGoogle(Activity activity, String id) {
		try {
			activity.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + id)));
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(
					Intent.ACTION_VIEW, Uri.parse(
							"https://play.google.com/store/apps/details?id="
									+ id)));
		}
	}

	/**
	 * Does nothing unless the APK exists. Otherwise it clears s_WritePath/downRes, starts the
	 * package installer on the file, and kills this process. FLAG_ACTIVITY_NEW_TASK is required
	 * when context is not an Activity.
	 */
	public static void InstallApk(Context context, String packDir,
			String packName) {

		File filenew = new File(packDir, packName);
		if (filenew.exists()) {
			DeleteForAll(new File(s_WritePath + "/downRes"));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + filenew.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	/**
	 * True only when an active network reports both isConnected and the CONNECTED state.
	 */
	public static boolean IsNetAvailable() {
		ConnectivityManager conMan = (ConnectivityManager) s_MainApp
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMan != null) {
			NetworkInfo netInfo = conMan.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {
				if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when the active network's type is TYPE_WIFI; false when no network is active.
	 */
	public static boolean IsWifi() {
		
		boolean result = false;		
		ConnectivityManager connectivityManager = (ConnectivityManager) s_MainApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if(networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
			System.out.println("NetWorkTest : Connect Wifi  !!");
			result = true;
		}else{
			System.out.println("NetWorkTest : Connect without Wifi  !!");
		}
		return result;
	}

	/**
	 * Calls the store listener directly on the UI thread with a null dialog, which that listener
	 * never touches, so no dialog appears.
	 */
	public static void NoticeOpenStore() {
		s_MainAct.runOnUiThread(new Runnable(){
	    	public void run(){ new NoticeStoreYesListener().onClick(null, AlertDialog.BUTTON_POSITIVE);  }
		});
	}

	/**
	 * Only http and https URLs pass URLUtil.isNetworkUrl; anything else is ignored and the stored
	 * state stays unchanged.
	 */
	public static void OpenUrl(String url,String parms) {
		if(URLUtil.isNetworkUrl(url)){
			s_WebUrl = url;
			s_WebViewParmsString = parms;
			s_MainAct.runOnUiThread(new Runnable(){
				public void run(){ s_MySelf.openUrl(s_WebUrl,s_WebViewParmsString); }
			});
		}
	}

	/**
	 * Enforces a 200 ms minimum, so 50 becomes 200. It sets an RTC alarm for now plus the delay to
	 * fire the launch intent, then finishes and kills the process, leaving the alarm to start a
	 * new one.
	 */
	public static void RestartGame(long time) {
		if (time < 200) {
			time = 200;
		}
		System.out.println("restart game in :" + time);
		Intent intent = s_MainAct.getPackageManager()
				.getLaunchIntentForPackage(GetPackageName());
		PendingIntent restartIntent = PendingIntent.getActivity(s_MainAct, 0,
				intent, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		AlarmManager mgr = (AlarmManager) s_MainAct
				.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + time,
				restartIntent);
		s_MainAct.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Showing creates the dialog only once. Hiding drops the reference, so the next show builds a
	 * new dialog.
	 */
	public static void SetWaitingDialog(boolean show) {
		if (show) {
			if (s_WaitingDialog == null) {
				s_WaitingDialog = CreateLoadingDialog(s_MainAct, "Waiting...");
			}
			s_WaitingDialog.show();
		} else {
			if (s_WaitingDialog != null) {
				s_WaitingDialog.dismiss();
			}
			s_WaitingDialog = null;
		}
	}
	
	public static void SetWritePath(String path) {
		s_WritePath = path;
		System.out.println("WritePath:" + s_WritePath);
	}
	
	/**
	 * Turns the four string resource ids into text and hands off to the String overload.
	 */
	public static void ShowDialog(Activity aty, int title, int msg, int yes,
			int no, DialogInterface.OnClickListener yesListener,
			DialogInterface.OnClickListener noListener) {
		Resources r = aty.getResources();
		ShowDialog(aty, r.getString(title), r.getString(msg), r.getString(yes),
				r.getString(no), yesListener, noListener);
	}

	/**
	 * A null noListener becomes a dismiss-only listener. AlertDialog buttons also dismiss the
	 * dialog after their listener runs.
	 */
	public static void ShowDialog(Activity aty, String title, String msg,
			String yes, String no, DialogInterface.OnClickListener yesListener,
			DialogInterface.OnClickListener noListener) {
		if (noListener == null) {
			noListener = new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(aty);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(yes, yesListener);
		builder.setNegativeButton(no, noListener);
		builder.create().show();
	}
	
	/**
	 * text must split on commas into at least four parts: title, message, yes label and no label,
	 * e.g. "Update,New version,Get,Quit". Fewer parts throw on the UI thread, and a comma inside
	 * the message shifts the fields.
	 */
	public static void ShowNoticeUpdate(String text, String url, String name){
		s_StrText = text;
		s_StrUrl = url;
		s_StrName = name;
		
		s_MainAct.runOnUiThread(new Runnable(){
	    	public void run(){ 
	    		// The download is set up before the dialog appears; Yes then shows the download
	    		// dialog and No kills the process.
	    		s_UpdateManager.initDownload(s_StrUrl, s_StrName);
	    		String[] strs = s_StrText.split(",");
	    		
	    		AlertDialog.Builder builder = new AlertDialog.Builder(s_MainAct);
	    		builder.setTitle(strs[0]);
	    		builder.setMessage(strs[1]);
	    		builder.setPositiveButton(strs[2], new DialogInterface.OnClickListener() 
	    		{
	    		     public void onClick(DialogInterface dialog, int which) 
	    		     {
	    		    	 s_UpdateManager.showDownloadDialog(s_MainApp.getResources().getString(R.string.notice_download_game));
	    		     }
	    		 }); 
	    		builder.setNegativeButton(strs[3], new DialogInterface.OnClickListener() 
	    		{
	    		     public void onClick(DialogInterface dialog, int which) {
	    		    	 dialog.dismiss();
	    		         android.os.Process.killProcess(android.os.Process
								.myPid());
	    		     }
	    		}); builder.create().show(); 
	    		
	    	}
		});
	}

	public static void ShowTips(int msgId) {
		Toast.makeText(s_MainAct, msgId, Toast.LENGTH_LONG).show();
	}

	public static void ShowTips(String msg) {
		Toast.makeText(s_MainAct, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Returns 11 once openUrl has applied the layout string and marked it "Done"; otherwise
	 * returns 0.
	 */
	public static int WebState() {
		if(s_WebViewParmsString.equals("Done")){
			 return 11;
		}
		return 0;
	}
	
	/**
	 * Extracts each file entry under unziptodir, creating its parent folders as needed. Bytes are
	 * copied one at a time through a buffered stream. Errors are printed and the elapsed
	 * milliseconds are logged.
	 */
	public static void ZipDecompressing(String zipfile, String unziptodir) { 
		long start = System.currentTimeMillis(); 
		try {
			FileInputStream fis = new FileInputStream(zipfile); 
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis)); 
			ZipEntry ze; 
			BufferedOutputStream dest; 
			int b; 
			try 
			{ 
				while ((ze = zis.getNextEntry()) != null) 
				{
					if (ze.isDirectory()) 
					{ /**文件夹跳过，文件的上级目录在解压时创建**/ 
						continue; 
					} 
					else 
					{ File zef = new File(unziptodir, ze.getName()); 
					// Entries whose resolved path falls outside unziptodir are skipped and logged.
					if (!isInsideDir(new File(unziptodir, ""), zef)) 
					{ System.out.println(ze.getName() + " skipped"); 
						continue; 
					} 
					if (!zef.exists()) 
					{ File pathf = new File(zef.getParent()); 
					pathf.mkdirs(); 
						
					} 
					FileOutputStream fos = new FileOutputStream(zef); 
					dest = new BufferedOutputStream(fos); 
					while ((b = zis.read()) != -1) 
					{ dest.write(b); 
					} 
					dest.close(); 
					fos.close(); 
					System.out.println(zef+"zip win"); 
					} 
					}  
					zis.close(); 
					fis.close(); 
				} catch (IOException e) { 
					e.printStackTrace(); 
				} 
		} catch (FileNotFoundException e1) { 
			e1.printStackTrace(); } long end = System.currentTimeMillis();
		System.out.println("zip time\uff1a " + (end - start) + " ms"); 
	}
	
	/**
	 * Compares canonical paths, so ".." parts and symlinks are resolved first. The separator is
	 * appended so that a dir "/data/out" does not accept "/data/outside/a".
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		if (!dirPath.endsWith(File.separator)) {
			dirPath += File.separator;
		}
		return file.getCanonicalPath().startsWith(dirPath);
	}
	
	/**
	 * Decodes the resource into a bitmap and re-encodes it as PNG bytes; PNG is lossless, so the
	 * quality value 100 is ignored.
	 */
	static public byte[] getImageData(Resources res, int resId){
		Bitmap bmp=BitmapFactory.decodeResource(res, resId);  
		ByteArrayOutputStream baos=new ByteArrayOutputStream();  
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);

		return baos.toByteArray();
	}
	
	@SuppressLint("TrulyRandom") 
	static public String getSecurityRandom(){  
		String result = "";  
		byte[] bSecret = new byte[48];  
		try {  
			SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");  
			sr.nextBytes(bSecret);
	  
		} catch (NoSuchAlgorithmException e) {  
			e.printStackTrace();  
		}
		result = Base64.encodeToString(bSecret, Base64.NO_WRAP | Base64.URL_SAFE);
		return result;  
	}

	/**
	 * Reads only the first ';' group as six comma-separated integers: top, bottom, left and right
	 * margins, then width and height. For example, "10,20,0,0,-1,300" sets margins 10/20/0/0,
	 * width -1 (MATCH_PARENT) and height 300. Later groups are ignored. Fewer than six fields, or
	 * a non-number, throws. A null or empty string, or no view, changes nothing.
	 */
	private void setWebViewParams(String string) {
		
		if(string != null && string.length() >= 1 && m_webView != null){
			FrameLayout.LayoutParams params;
			String[] strs = string.split(";");
			for(int i = 0; i < strs.length; i++){
				String[] teStrings = strs[i].split(",");
				if(i == 0){
					// The cast holds because openUrl adds the view to a FrameLayout before calling
					// this.
					params = (LayoutParams) m_webView.getLayoutParams();
					params.topMargin = Integer.parseInt(teStrings[0]);
					params.bottomMargin = Integer.parseInt(teStrings[1]);
					params.leftMargin = Integer.parseInt(teStrings[2]);
					params.rightMargin = Integer.parseInt(teStrings[3]);
					
					params.width = Integer.parseInt(teStrings[4]);
					params.height = Integer.parseInt(teStrings[5]);
					if(i == 0){
						m_webView.setLayoutParams(params);
					}
				}else {
					break;
				}
			}
		}
	}
	
	public void closeUrl() {
		if (m_IsClosing == false){
			m_IsClosing = true;
			if (m_webView != null) {
				System.out.println("Close Once");
				removeWebView();
			}
		}
	}
	
	/**
	 * Stores the activity and its application context, and creates the UpdateManager; the static
	 * helpers depend on these, so call this before them.
	 */
	public void init(Activity activity) {
		s_MainAct = activity;
		s_MainApp = activity.getApplicationContext();
		s_UpdateManager = new UpdateManager();
		Log.println(Log.ASSERT, "", android.os.Process.myPid() + "");
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	protected void openUrl(String url,String string) {

		WebView view = new WebView(s_MainAct);
		// Software layer with a transparent background, so the game stays visible behind the page.
		view.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		view.setBackgroundColor(Color.TRANSPARENT);
		view.getSettings().setJavaScriptEnabled(true); // 支持JavaScript
		view.getSettings().setSupportZoom(true);
		view.getSettings().setBuiltInZoomControls(true);

		view.setWebViewClient(new WebViewClient() { // 回调监听
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.indexOf("tel:") < 0) {
					if (url.equals(s_WebUrl)) {
						view.loadUrl(url);
					} else {
						try {
							view.getContext().startActivity(
									new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
				return true;
			}
		});


		// The new view starts loading before any previous view is removed.
		view.loadUrl(s_WebUrl);
		if (m_webView != null) {
			removeWebView();
		}
		// Requires setWebLayout to have run. Adding the view here gives it FrameLayout params,
		// which setWebViewParams then edits.
		m_webLayout.addView(view);
		m_webView = view;
		// Clearing the flag lets closeUrl remove this new view.
		m_IsClosing = false;
		
		setWebViewParams(s_WebViewParmsString);
		s_WebViewParmsString = "Done";
	}



	/**
	 * While no view is set, polls up to 100 times at 100 ms, about 10 seconds in all. Once a view
	 * is present it unfocuses it, detaches it, destroys it and clears the field.
	 */
	public void removeWebView() {
		// 最多等待约10秒
		for (int i = 0; i < 100; i++) {
			if (m_webView == null) {
				System.out.println("Waiting Remove ... ");
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				m_webView.setFocusable(false);
				m_webLayout.removeView(m_webView);
				m_webView.destroy();
				m_webView = null;
				System.out.println("Destroy WebView");
				break;
			}
		}
	}

	@SuppressLint("InlinedApi")
	public void setWebLayout(Activity activity) {

		m_webLayout = new FrameLayout(activity);
		LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		activity.addContentView(m_webLayout, layoutParams);
	}
}
