/*
 * Checks the game's device and package helpers in MainGame and ActivityTools against Robolectric's
 * shadows. The helpers cover version values as bytes, network type from the active network,
 * locale, ids, package and so name, and the signing key hash. They also cover the restart alarm,
 * PNG image data and the random token. Each test starts the game with startGame before calling a
 * helper.
 */
package com.weltador.game.tools;

import com.weltador.slg01.ptvc.MainGame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.weltador.slg01.tools.R;

import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

public class DeviceTest extends GameTest {

	@Test
	public void versionIsTheManifestsAsText() {
		startGame();
		// Version code and name come back as the bytes of their text, so they are compared with
		// getBytes.
		assertArrayEquals("1".getBytes(), MainGame.static_GetVersionCode());
		assertArrayEquals("1.0".getBytes(), MainGame.static_GetVersionName());
	}

	@Test
	public void networkAnswersFromTheActiveNetwork() {
		Activity game = startGame();
		ConnectivityManager cm = game.getSystemService(ConnectivityManager.class);
		// A change of active network shows on the next call, so the same helper is asked again
		// after switching to mobile.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(MainGame.static_IsWifi());
		assertTrue(ActivityTools.IsNetAvailable());
		assertEquals(ConnectivityManager.TYPE_WIFI, ActivityTools.GetNetType());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertFalse(MainGame.static_IsWifi());
	}

	@Test
	public void noNetwork() {
		Activity game = startGame();
		shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(MainGame.static_IsWifi());
		assertFalse(ActivityTools.IsNetAvailable());
		// With no active network, GetNetType answers -2, which is not a ConnectivityManager type.
		assertEquals(-2, ActivityTools.GetNetType());
	}

	@Test
	public void deviceAndPackage() throws Exception {
		// The qualifiers set French in Canada, which reads back as country CA and language fr.
		RuntimeEnvironment.setQualifiers("fr-rCA");
		Activity game = startGame();
		// a device's Settings.System hands android_id on to Secure; Robolectric's shadow keeps its own table
		Settings.System.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", ActivityTools.GetAndroidID());
		assertEquals("CA", ActivityTools.GetCountry());
		assertEquals("fr", ActivityTools.Getlocalization());
		// The phone-state permission is granted before the id is read, and the same id answers as
		// both device id and IMEI.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		assertEquals("356938035643809", ActivityTools.GetDeviceID());
		assertEquals("356938035643809", ActivityTools.GetImei());
		assertEquals("com.weltador.slg01.ptvc", ActivityTools.GetPackageName());
		assertEquals("libgame1.so", ActivityTools.GetSoName());

		PackageInfo info = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo("com.weltador.slg01.ptvc");
		// Signature takes hex text, so its bytes are 01 02 03 04 05, the same five bytes hashed
		// below.
		info.signatures = new Signature[] { new Signature("0102030405") };
		// GetKeyHash must equal the Base64 of the SHA digest of the signature bytes, with the line
		// break Base64.DEFAULT adds.
		byte[] sha = MessageDigest.getInstance("SHA").digest(new byte[] { 1, 2, 3, 4, 5 });
		assertEquals(Base64.encodeToString(sha, Base64.DEFAULT), ActivityTools.GetKeyHash());
	}

	@Test
	public void restartGameSetsARelaunchAlarmAtLeast200msAheadThenFinishes() {
		Activity game = startGame();
		long before = System.currentTimeMillis();
		// Asked for 50 ms, the alarm is still expected no sooner than 200 ms after before.
		ActivityTools.RestartGame(50);
		ScheduledAlarm alarm = shadowOf(game.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.type);
		assertTrue(alarm.triggerAtTime >= before + 200);
		// The saved intent must relaunch MainGame as a launcher activity; after that the activity
		// is finishing and the process has been killed.
		Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
		assertTrue(relaunch.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals("com.weltador.slg01.ptvc.MainGame", relaunch.getComponent().getClassName());
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void imageDataIsPngAndSecurityRandomIs48UrlSafeBytes() {
		Activity game = startGame();
		byte[] png = ActivityTools.getImageData(game.getResources(), R.drawable.icon);
		// A PNG starts with 0x89 followed by "PNG", so four bytes are enough to tell the format.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(png, 4));

		String random = ActivityTools.getSecurityRandom();
		// 48 bytes make exactly 64 Base64 characters with no padding, and the URL-safe alphabet
		// uses - and _. The pattern allows no line break, so the value must not be wrapped.
		assertTrue(random.matches("[A-Za-z0-9_-]{64}"));
		assertEquals(48, Base64.decode(random, Base64.URL_SAFE).length);
		// Two calls must give different values.
		assertNotEquals(random, ActivityTools.getSecurityRandom());
	}
}
