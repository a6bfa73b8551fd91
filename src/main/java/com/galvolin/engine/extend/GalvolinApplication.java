/*
 * Initializes the Xiaomi game SDK when the process starts. It loads the run config from XML and
 * passes that config's app id, app key and screen orientation to MiCommplatform.Init before the
 * base Application setup runs.
 */
package com.galvolin.engine.extend;

import android.app.Application;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.utils.NotProguard;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

/**
 * 自定义Application，使用sdk请继承于此Application
 */
public class GalvolinApplication extends Application implements NotProguard {

	@Override
	public void onCreate() {
		GalvolinRunConfig config = GalvolinRunConfig.initFromXML(this);
		MiAppInfo info = new MiAppInfo();
		info.setAppId(config.getExtraAttribute("miAppId"));
		info.setAppKey(config.getExtraAttribute("miAppKey"));
		info.setAppType(MiAppType.online);
		// Only an orientation value of 2 selects horizontal; any other value, including 0 or 1,
		// falls to vertical.
		info.setOrientation(config.getScreenOrientation()==2?ScreenOrientation.horizontal:ScreenOrientation.vertical);
		MiCommplatform.Init(config.getContext(), info);
		// The base onCreate runs only after the SDK Init call has returned.
		super.onCreate();
	}
}
