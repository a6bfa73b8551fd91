/*
 * Tests the in-game web page and the store link on a started game. static_OpenUrl takes a URL and
 * six comma-separated numbers, and adds a WebView under the content view that static_CloseUrl
 * removes. Link handling and the store each fall back: a link that no app resolves leaves the page
 * as it is, and without a market app the store opens its web page.
 */
package com.weltador.game.tools;

import com.weltador.slg01.ptvc.MainGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WebAndStoreTest extends GameTest {

	@Test
	public void openUrlShowsTheWebViewWithItsMarginsAndCloseUrlRemovesIt() {
		Activity game = startGame();
		// With "10,20,30,40,300,200" the view gets topMargin 10, bottomMargin 20, leftMargin 30,
		// rightMargin 40, width 300 and height 200, as the assertion below rebuilds them.
		MainGame.static_OpenUrl("https://news.example.org/today", "10,20,30,40,300,200");
		View content = game.findViewById(android.R.id.content);
		WebView web = find(content, WebView.class);
		assertEquals("https://news.example.org/today", shadowOf(web).getLastLoadedUrl());
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) web.getLayoutParams();
		assertEquals("10,20,30,40,300,200", p.topMargin + "," + p.bottomMargin + "," + p.leftMargin
				+ "," + p.rightMargin + "," + p.width + "," + p.height);
		// static_IsOpenWebDone must give 11 once the page is open.
		assertEquals(11, MainGame.static_IsOpenWebDone());

		MainGame.static_CloseUrl();
		assertNull(find(content, WebView.class));
	}

	@Test
	public void closeThenOpenFromTheGameThreadShowsOnlyTheNewPage() throws Exception {
		Activity game = startGame();
		MainGame.static_OpenUrl("https://news.example.org/today", "0,0,0,0,300,200");
		// Closing and reopening from another thread must reach the main thread in that order: the
		// idle has to finish within 5 s, and the page's frame must hold one WebView showing the
		// new URL, not the old one beside it.
		Thread gameThread = new Thread(() -> {
			MainGame.static_CloseUrl();
			MainGame.static_OpenUrl("https://news.example.org/tomorrow", "0,0,0,0,300,200");
		});
		gameThread.start();
		gameThread.join();
		long start = System.currentTimeMillis();
		idle();
		assertTrue(System.currentTimeMillis() - start < 5000);
		FrameLayout web = (FrameLayout) find(game.findViewById(android.R.id.content), WebView.class).getParent();
		assertEquals(1, web.getChildCount());
		assertEquals("https://news.example.org/tomorrow", shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void aLinkNoAppOpensLeavesThePageShown() {
		Activity game = startGame();
		MainGame.static_OpenUrl("https://news.example.org/today", "0,0,0,0,300,200");
		WebView web = find(game.findViewById(android.R.id.content), WebView.class);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sea://fleet/7"));
		assertEquals("https://news.example.org/today", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void openUrlOpensNothingForALocalUrl() {
		Activity game = startGame();
		MainGame.static_OpenUrl("file:///sdcard/news.html", "0,0,0,0,10,10");
		idle();
		assertNull(find(game.findViewById(android.R.id.content), WebView.class));
	}

	@Test
	public void openStoreOpensTheMarketPage() {
		Activity game = startGame();
		MainGame.static_OpenStore();
		Intent shown = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shown.getAction());
		// The market URI carries the game's package id.
		assertEquals("market://details?id=com.weltador.slg01.ptvc", shown.getDataString());
	}

	@Test
	public void openStoreOpensTheWebPageWhenNoMarketAppAnswers() {
		Activity game = startGame();
		String web = "https://play.google.com/store/apps/details?id=com.weltador.slg01.ptvc";
		// Only the https page gets a resolver, so with checkActivities on, the market intent fails
		// to resolve and the store must fall back to the web page.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.example.browser";
		browser.activityInfo.name = "org.example.browser.Browser";
		shadowOf(game.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		MainGame.static_OpenStore();
		assertEquals(web, shadowOf(game).getNextStartedActivity().getDataString());
	}
}
