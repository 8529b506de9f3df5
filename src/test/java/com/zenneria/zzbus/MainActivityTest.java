/*
 * Runs MainActivity under Robolectric, each test starting from TestSupport.launch, which clears
 * the once-per-process init flag. The tests check that start-up leaves a non-empty bus.db that
 * DatabaseHelper accepts, that each home row starts its own screen, that menu items 1 to 3 switch
 * the autopost preference and open the station map, and that a back press shows a toast.
 */
package com.zenneria.zzbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startCopiesDatabaseAndRowsOpenTheirScreens() throws Exception {
		MainActivity main = TestSupport.launch();
		assertFalse(main.isFinishing());
		assertTrue(main.getDatabasePath("bus.db").length() > 0);
		assertTrue(new DatabaseHelper(main).checkDataBase());
		assertEquals(5, new DatabaseHelper(main).getRoutings().size());

		// rows and screens are parallel: the row at index i must start the activity at index i, so
		// a new row needs its screen at the same position.
		int[] rows = { R.id.layWaiting, R.id.layRouting, R.id.layStop, R.id.layChange, R.id.layHistory, R.id.layAbout, R.id.layBusnews };
		List<Class<? extends android.app.Activity>> screens = List.of(WaitingBusActivity.class, RoutingActivity.class, StopActivity.class, ChangeActivity.class,
				HistoryActivity.class, AboutActivity.class, PlayGameActivity.class);
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
			// Each started screen is also set up from the intent it was sent, so a screen that
			// cannot start from that intent fails here.
			Robolectric.buildActivity(screens.get(i), started).setup();
		}
	}

	@Test
	public void menuSwitchesPushAndOpensTrainStations() throws Exception {
		MainActivity main = TestSupport.launch();
		main.onOptionsItemSelected(new RoboMenuItem(1));
		assertTrue(main.getSharedPreferences("zzbus_push", Context.MODE_PRIVATE).getBoolean("autopost", false));
		main.onOptionsItemSelected(new RoboMenuItem(2));
		// The default of true means this only passes if item 2 actually stored false, not if the
		// key is absent.
		assertFalse(main.getSharedPreferences("zzbus_push", Context.MODE_PRIVATE).getBoolean("autopost", true));
		main.onOptionsItemSelected(new RoboMenuItem(3));
		assertEquals(TrainStationMapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstBackOnlyWarns() throws Exception {
		MainActivity main = TestSupport.launch();
		// A true result means the first back press was consumed instead of closing the activity.
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次返回退出", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
