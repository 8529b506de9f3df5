/*
 * Walks the database-backed screens the way a user does: each test clicks a tile on MainActivity,
 * takes the intent the shadow recorded and builds that activity from it, feeding results back with
 * receiveResult where screens return data. Covered are route filtering with the route detail and
 * map, the paged and searchable stop list and its picker mode, saved waiting points, history, and
 * the query rules of DatabaseHelper and MyDataHelper.
 */
package com.zenneria.zzbus;

import static com.zenneria.zzbus.TestSupport.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenneria.entity.WaitingBusInfo;
import com.zenneria.zzbus.DatabaseHelper.Direction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DatabaseScreensTest {
	private MainActivity main;

	@Before
	public void start() throws Exception {
		main = TestSupport.launch();
	}

	/**
	 * Rows are built straight from adapters, so an id that is not a TextView throws
	 * ClassCastException here.
	 */
	private static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void routesFilterAndOpenStopPosition() throws Exception {
		main.findViewById(R.id.layRouting).performClick();
		RoutingActivity routing = Robolectric.buildActivity(RoutingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		drain();
		ListView list = routing.findViewById(R.id.lvRouting);
		// Five routes unfiltered; row 3 is built directly through getView with no layout pass.
		assertEquals(5, list.getAdapter().getCount());
		android.view.View loop = list.getAdapter().getView(3, null, list);
		assertEquals("66路", text(loop, R.id.Name));
		assertEquals("运营区间:紫荆山--紫荆山环线", text(loop, R.id.RunningRange));

		((TextView) routing.findViewById(R.id.edtKeyword)).setText("1");
		// Typing alone does not change the list: the count is unchanged right after the edit and
		// after background work, and only drain delivers the filtered rows.
		assertEquals(list.getAdapter().getCount(), list.getCount());
		TestSupport.awaitBackground();
		assertEquals(list.getAdapter().getCount(), list.getCount());
		drain();
		// Keyword 1 matches only 1路 and 101路, in that order.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("1路", text(list.getAdapter().getView(0, null, list), R.id.Name));
		assertEquals("101路", text(list.getAdapter().getView(1, null, list), R.id.Name));
		((TextView) routing.findViewById(R.id.edtKeyword)).setText("无此线路");
		drain();
		// A keyword with no match shows the read-error toast and empties the list.
		assertEquals("读取数据错误，请重试！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getCount());

		((TextView) routing.findViewById(R.id.edtKeyword)).setText("1");
		drain();
		// Restores the 1 filter so row 0 is 1路 again.
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		RoutingDetailActivity detail = Robolectric.buildActivity(RoutingDetailActivity.class, shadowOf(routing).getNextStartedActivity()).setup().get();
		assertEquals("1路", ((TextView) detail.findViewById(R.id.txtCaption)).getText().toString());
		ListView stops = detail.findViewById(R.id.lvStop);
		assertEquals("郑州火车站", text(stops.getAdapter().getView(0, null, stops), R.id.Name));
		detail.findViewById(R.id.btnDown).performClick();
		// The first direction starts at 郑州火车站; btnDown switches the same list to the other
		// direction, which starts at 会展中心.
		assertEquals("会展中心", text(stops.getAdapter().getView(0, null, stops), R.id.Name));
		// Row 1 of that direction is 东明路; the extra must record direction 1 and 郑州火车站 as end stop.
		stops.performItemClick(null, 1, 0);
		Intent position = shadowOf(detail).getNextStartedActivity();
		assertEquals(WaitingBusDetailActivity.class.getName(), position.getComponent().getClassName());
		WaitingBusInfo info = (WaitingBusInfo) position.getSerializableExtra("WaitingBusInfo");
		assertEquals("1路", info.getRoutingName());
		assertEquals(1, info.getDirection());
		assertEquals("东明路", info.getStopName());
		assertEquals("郑州火车站", info.getEndStopName());

		detail.findViewById(R.id.map_view).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		// The map gets the bare name 1; the route map still finds 1路 and lists its stops in the
		// first direction's order.
		assertEquals("1", map.getStringExtra("routingname"));
		RoutingDetailActivityMap routeMap = Robolectric.buildActivity(RoutingDetailActivityMap.class, map).setup().get();
		drain();
		assertEquals("1路：郑州火车站→二七广场→人民路→紫荆山→金水路→未来路→东明路→会展中心",
				((TextView) routeMap.findViewById(R.id.description)).getText().toString());
		// btnCwfk1 must open a dialog that is showing.
		detail.findViewById(R.id.btnCwfk1).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void routeMapWithoutResultSaysSo() throws Exception {
		// 999 matches no line, so the route map ends in the not-found toast.
		Robolectric.buildActivity(RoutingDetailActivityMap.class, new Intent().putExtra("routingname", "999")).setup();
		drain();
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stopsPageExpandSearchAndPick() throws Exception {
		main.findViewById(R.id.layStop).performClick();
		StopActivity stop = Robolectric.buildActivity(StopActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		drain();
		ExpandableListView list = stop.findViewById(R.id.lvStop);
		assertEquals(20, list.getExpandableListAdapter().getGroupCount());
		AbsListView.OnScrollListener scrolling = shadowOf(list).getOnScrollListener();
		// Reports rows 10 to 19 of 20 visible, the end of the list, then goes idle; that loads the
		// next page, taking the groups from 20 to 28.
		scrolling.onScroll(list, 10, 10, 20);
		scrolling.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		drain();
		assertEquals(28, list.getExpandableListAdapter().getGroupCount());

		((TextView) stop.findViewById(R.id.edtKeyword)).setText("二七");
		// Filtering is applied at once, with no drain, leaving one group.
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		scrolling.onScroll(list, 0, 1, 1);
		scrolling.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		drain();
		// Scrolling to the end of a filtered list must not add pages.
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		list.expandGroup(0);
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		// Flat position 2 is the second child of group 0 (header 0, children 1 and 2); its route
		// opens with RoutingId 2.
		list.performItemClick(null, 2, list.getExpandableListAdapter().getChildId(0, 1));
		Intent route = shadowOf(stop).getNextStartedActivity();
		assertEquals(RoutingDetailActivity.class.getName(), route.getComponent().getClassName());
		assertEquals(2L, route.getLongExtra("RoutingId", 0));

		stop.findViewById(R.id.map_view).performClick();
		StopActivityMap near = Robolectric.buildActivity(StopActivityMap.class, shadowOf(stop).getNextStartedActivity()).setup().get();
		drain();
		// One stop is returned near the map's centre, so the text holds a single name.
		assertEquals("附近的站点：嵩山路", ((TextView) near.findViewById(R.id.description)).getText().toString());

		// Work '2' is a char extra that switches StopActivity to picking an arrival stop.
		Intent pick = new Intent().putExtra("Work", '2');
		StopActivity picker = Robolectric.buildActivity(StopActivity.class, pick).setup().get();
		drain();
		assertEquals("选择到达站点", ((TextView) picker.findViewById(R.id.txtCaption)).getText().toString());
		ExpandableListView pickList = picker.findViewById(R.id.lvStop);
		pickList.performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		// Expected values come from the first entry of getStops(0), so the test follows the data
		// instead of fixed names.
		assertEquals(new DatabaseHelper(main).getStops(0).get(0).Name, result.getStringExtra("StopName"));
		assertEquals(new DatabaseHelper(main).getStops(0).get(0).Id, result.getLongExtra("StopId", 0));
	}

	@Test
	public void waitingPointsAddDuplicateDeleteAndOpen() throws Exception {
		main.findViewById(R.id.layWaiting).performClick();
		WaitingBusActivity waiting = Robolectric.buildActivity(WaitingBusActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		GridView grid = waiting.findViewById(R.id.gvRouting);
		// Nine tiles before saving, and again after saving below.
		assertEquals(9, grid.getAdapter().getCount());
		// Menu item id 1 opens the help dialog.
		waiting.onOptionsItemSelected(new RoboMenuItem(1));
		assertEquals("使用帮助", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// Two rounds save the same route and stop from tiles 0 and 1; the second is a duplicate,
		// so the last toast is the already-saved message and the count stays 9.
		for (int round = 0; round < 2; round++) {
			grid.performItemClick(null, round, 0);
			Intent toRouting = shadowOf(waiting).getNextStartedActivityForResult().intent;
			RoutingActivity routing = Robolectric.buildActivity(RoutingActivity.class, toRouting).setup().get();
			drain();
			ListView routes = routing.findViewById(R.id.lvRouting);
			routes.performItemClick(null, 0, routes.getAdapter().getItemId(0));
			Intent toDetail = shadowOf(routing).getNextStartedActivityForResult().intent;
			RoutingDetailActivity detail = Robolectric.buildActivity(RoutingDetailActivity.class, toDetail).setup().get();
			ListView stops = detail.findViewById(R.id.lvStop);
			stops.performItemClick(null, 1, 0);
			// Results travel back one screen at a time: detail's result to routing, which
			// finishes, then routing's result to the waiting screen.
			shadowOf(routing).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
			assertTrue(routing.isFinishing());
			shadowOf(waiting).receiveResult(toRouting, Activity.RESULT_OK, shadowOf(routing).getResultIntent());
		}
		assertEquals("线路已收藏！", ShadowToast.getTextOfLatestToast());
		assertEquals(9, grid.getAdapter().getCount());
		android.view.View tile = grid.getAdapter().getView(0, null, grid);
		assertEquals("1路", text(tile, R.id.Name));
		// The saved stop is row 1 of route 1's first-shown direction, 二七广场.
		assertEquals("候于:二七广场", text(tile, R.id.Stop));

		grid.performItemClick(null, 0, grid.getAdapter().getItemId(0));
		Intent open = shadowOf(waiting).getNextStartedActivity();
		assertEquals("二七广场", ((WaitingBusInfo) open.getSerializableExtra("WaitingBusInfo")).getStopName());

		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, grid.getAdapter().getItemId(0));
		// Long-click asks first; confirming deletes, after which tile 0 reports id 0.
		TestSupport.confirm(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, grid.getAdapter().getItemId(0));
	}

	@Test
	public void historyNewestFirstDeleteOneAndAll() throws Exception {
		MyDataHelper data = new MyDataHelper(main);
		data.appendHistoryBus(1, "1路", (short) 0, "会展中心", 2, "二七广场", "6:00-22:00");
		data.appendHistoryBus(2, "2路", (short) 1, "碧沙岗", 3, "德化街", "6:30-21:30");
		main.findViewById(R.id.layHistory).performClick();
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = history.findViewById(R.id.lvhistory);
		// History lists newest first: 2路, added second, is row 0.
		assertEquals("2路", text(list.getAdapter().getView(0, null, list), R.id.Name));
		list.performItemClick(null, 0, 0);
		assertEquals("德化街", ((WaitingBusInfo) shadowOf(history).getNextStartedActivity().getSerializableExtra("WaitingBusInfo")).getStopName());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getAdapter().getItemId(0));
		TestSupport.confirm(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1路", text(list.getAdapter().getView(0, null, list), R.id.Name));
		// text_view clears the whole history once confirmed.
		history.findViewById(R.id.text_view).performClick();
		TestSupport.confirm(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void databaseRules() {
		DatabaseHelper db = new DatabaseHelper(main);
		assertEquals(8, db.getStops(1).size());
		// Route 1's up direction has all eight stops; route 5's up direction starts at 紫荆山 and its
		// down direction is empty.
		assertEquals(8, db.getRoutingStops(1, Direction.UP).size());
		assertEquals("紫荆山", db.getRoutingStops(5, Direction.UP).get(0).Name);
		assertTrue(db.getRoutingStops(5, Direction.DOWN).isEmpty());
		assertEquals("1路", db.getStop2Stop1(1, 2));
		// Stops 1 and 2 share 1路 directly; stops 18 and 23 need one transfer, given as a sentence
		// ending with a newline.
		assertEquals("从建设路乘坐2路到二七广场换乘1路至目的地未来路\n", db.getStop2Stop2(18, 23));

		MyDataHelper data = new MyDataHelper(main);
		assertTrue(data.appendWaitingBus(1, "1路", (short) 0, "会展中心", 2, "二七广场", "6:00-22:00"));
		// Appending the same waiting point again returns false, leaving nine.
		assertFalse(data.appendWaitingBus(1, "1路", (short) 0, "会展中心", 2, "二七广场", "6:00-22:00"));
		assertEquals(9, data.getWaitingBus().size());
	}
}
