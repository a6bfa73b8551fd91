/*
 * Picks which native game library to load when the process starts. A saved library path is used
 * only if the build code saved with it equals the current version code. Otherwise the packaged
 * "game" library is loaded. The other lifecycle overrides only pass through to
 * GalvolinApplication.
 */
package com.weltador.slg01.ptvc;

import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.weltador.game.tools.ActivityTools;
import com.galvolin.engine.extend.GalvolinApplication;

import java.io.File;

public class MainApp extends GalvolinApplication {

	// Set once the updated library is loaded, so MainGame doesn't load the packaged one as well
	public static boolean s_IsLoadSoNew = false;

	public String GetUserData(String key) {
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"Cocos2dxPrefsFile", android.app.Activity.MODE_PRIVATE);
		// A missing key returns "Nothing", which never equals a numeric version code, so the
		// packaged library is used.
		return mSharedPreferences.getString(key, "Nothing");
	}

	public void LoadGameSOFile() {
		// Load the updated library if it was saved for the current version
		String ver = GetUserData("GameLibFileBulidCode");
		String nowver = ActivityTools.GetPackageVersionCode(this) + "";
		System.out.println("ver has saved:" + ver + " and Now:" + nowver);
		boolean isLoadLib = true;

		if (ver.equals(nowver)) {
			String str = GetUserData("GameLibFilePath");
			System.out.println("So Path:" + str);
			File f = new File(str);

			if (f != null && f.exists()) {
				isLoadLib = false;
				System.out.println("Load So New");
				System.load(str);
				s_IsLoadSoNew = true;
			}
		}
		if (isLoadLib) {
			System.out.println("Load So Old");
			System.loadLibrary("game");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		// This runs before super.onCreate, so s_IsLoadSoNew is set before MainGame's static block
		// reads it.
		LoadGameSOFile();
		super.onCreate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
}
