/*
 * Exercises the secondary screens: about, the game page, news, push detail, train station maps and
 * image download. Before each test, @Before launches a fresh MainActivity and points the app at
 * the local HTTP server through TestSupport.startServer. Where a screen works in the background,
 * drain() runs the queued AsyncTasks and the main looper before anything is asserted.
 */
package com.zenneria.zzbus;

import static com.zenneria.zzbus.TestSupport.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenneria.util.DownloadImg;
import com.zenneria.util.ImageUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
	private MainActivity main;

	@Before
	public void start() throws Exception {
		main = TestSupport.launch();
		// startServer sets ZzBusMapApp.SERVICE_HOST, the news URL property and the HTTP proxy, so
		// tests that redirect these later are reset by this call before the next test.
		TestSupport.startServer();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutShowsNameAndVersion() throws Exception {
		main.findViewById(R.id.layAbout).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("郑州公交查询", text(about, R.id.app));
		assertEquals("版本：1.0", text(about, R.id.txtVersion));
	}

	@Test
	public void gameLoadsSavedPageThenTheAdLink() throws Exception {
		main.getSharedPreferences("wuliu", Context.MODE_PRIVATE).edit().putString("url", "http://saved.example/").commit();
		main.findViewById(R.id.layBusnews).performClick();
		Intent toGame = shadowOf(main).getNextStartedActivity();
		// Only create() runs, so the saved URL can be seen as the first page loaded, before
		// drain() lets the background fetch replace it.
		PlayGameActivity game = Robolectric.buildActivity(PlayGameActivity.class, toGame).create().get();
		WebView web = game.findViewById(R.id.webview);
		assertEquals("http://saved.example/", shadowOf(web).getLastLoadedUrl());
		// After drain the page from the server is loaded and also written back to the wuliu
		// preference, so the next start begins from it.
		drain();
		assertEquals("http://game.example/bus-game.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("http://game.example/bus-game.html", main.getSharedPreferences("wuliu", Context.MODE_PRIVATE).getString("url", ""));

		// Port 1 on loopback is expected to refuse connections, so this second start, reusing the
		// same intent, checks that a failed fetch leaves the saved page showing.
		ZzBusMapApp.SERVICE_HOST = "http://127.0.0.1:1";
		main.getSharedPreferences("wuliu", Context.MODE_PRIVATE).edit().putString("url", "http://saved.example/").commit();
		PlayGameActivity offline = Robolectric.buildActivity(PlayGameActivity.class, toGame).create().get();
		drain();
		assertEquals("http://saved.example/", shadowOf((WebView) offline.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void newsStoresOnlyUnseenItemsAndOpensOne() throws Exception {
		// One item is stored before the screen opens; two rows after the first open and still two
		// stored after a second open show that fetched items already stored are not added again.
		new MyDataHelper(main).appendBusNews("公交卡优惠延期", "http://news.example/2026/2.html", "公交卡八折优惠延续至年底。");
		BusNewsActivity news = Robolectric.buildActivity(BusNewsActivity.class).setup().get();
		drain();
		ListView list = news.findViewById(R.id.lvRouting);
		assertEquals(2, list.getAdapter().getCount());
		Robolectric.buildActivity(BusNewsActivity.class).setup();
		drain();
		assertEquals(2, new MyDataHelper(main).getBusNews().size());

		// Position 1 is the second row; the detail screen is built from the intent that click
		// started.
		list.performItemClick(null, 1, 0);
		BusNewsDetailActivity detail = Robolectric.buildActivity(BusNewsDetailActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
		assertEquals("部分线路调整通知", text(detail, R.id.title));
		assertEquals("因道路施工，2路临时绕行建设路。(转自公交公司网站)", text(detail, R.id.conment));

		// Only the news URL is redirected to an unreachable port; the expected toast is the
		// screen's connection-failure message.
		System.setProperty("zzbus.news.url", "http://127.0.0.1:1/api/bus/notification/");
		Robolectric.buildActivity(BusNewsActivity.class).setup();
		drain();
		assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushShowsAlertOrNothing() {
		// The com.parse.Data extra is read as JSON and its alert field becomes the message; text
		// that is not JSON leaves the message empty and the title at the app name.
		PushDetailActivity push = Robolectric.buildActivity(PushDetailActivity.class,
				new Intent().putExtra("com.parse.Data", "{\"alert\":\"2路恢复原线路\"}")).setup().get();
		assertEquals("2路恢复原线路", text(push, R.id.message));
		PushDetailActivity bad = Robolectric.buildActivity(PushDetailActivity.class,
				new Intent().putExtra("com.parse.Data", "not json")).setup().get();
		assertEquals("", text(bad, R.id.message));
		assertEquals("郑州公交查询", text(bad, R.id.title));
	}

	@Test
	public void trainStationsShowTheirOwnMaps() {
		TrainStationMapActivity stations = Robolectric.buildActivity(TrainStationMapActivity.class).setup().get();
		// buttons and maps are parallel: the button at index i must open a detail whose image was
		// created from the drawable at index i.
		int[] buttons = { R.id.btnxgc, R.id.btnyml, R.id.btndtl, R.id.btnxlj, R.id.btnshiyi };
		int[] maps = { R.drawable.map_xiguangchang, R.drawable.map_yimalu, R.drawable.map_datonglu, R.drawable.map_xinglongjie, R.drawable.map_shiyi };
		for (int i = 0; i < buttons.length; i++) {
			stations.findViewById(buttons[i]).performClick();
			TrainStationMapDetailActivity detail = Robolectric.buildActivity(TrainStationMapDetailActivity.class,
					shadowOf(stations).getNextStartedActivity()).setup().get();
			Drawable map = ((ImageView) detail.findViewById(R.id.map_pic)).getDrawable();
			assertEquals(maps[i], shadowOf(map).getCreatedFromResId());
			long now = SystemClock.uptimeMillis();
			// A single ACTION_DOWN touch is expected to close the detail screen.
			detail.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
			assertTrue(detail.isFinishing());
		}
		stations.findViewById(R.id.text_view).performClick();
		assertEquals(RoutingActivity.class.getName(), shadowOf(stations).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void imagesComeFromTheLocalCopyElseTheNetwork() throws Exception {
		DownloadImg download = new DownloadImg();
		// doInBackground is called reflectively, with setAccessible lifting access checks, so the
		// download runs synchronously on the test thread.
		java.lang.reflect.Method fetch = DownloadImg.class.getDeclaredMethod("doInBackground", String[].class);
		fetch.setAccessible(true);
		assertNotNull(fetch.invoke(download, (Object) new String[] { "http://ad.example/img/card.png" }));
		// A null result means the server has no local.png; after a file of that name is copied
		// into the download directory, the same URL returns a drawable, so a saved file is used
		// for its URL.
		assertNull(fetch.invoke(download, (Object) new String[] { "http://ad.example/img/local.png" }));

		new File(ImageUtil.getDownloadImagePath()).mkdirs();
		Files.copy(Paths.get("src/main/res/drawable/map_shiyi.png"), Paths.get(ImageUtil.getDownloadImagePath() + "local.png"));
		Drawable local = (Drawable) fetch.invoke(download, (Object) new String[] { "http://ad.example/img/local.png" });
		// 320 is the expected intrinsic width of the copied map_shiyi.png, showing the drawable
		// came from that file.
		assertEquals(320, local.getIntrinsicWidth());
	}
}
