/*
 * Builds WaitingBusDetailActivity from a WaitingBusInfo extra and checks its labels, the
 * bus-position text fetched from the local server, and the history record it writes. It also
 * drives the favourite, share, history and route buttons and checks the failure text when the page
 * cannot be reached. Each open() drains background work so the position text is final before any
 * assertion.
 */
package com.zenneria.zzbus;

import static com.zenneria.zzbus.TestSupport.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zenneria.entity.WaitingBusInfo;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WaitingBusDetailActivityTest {
	private MainActivity main;

	@Before
	public void start() throws Exception {
		main = TestSupport.launch();
		TestSupport.startServer();
	}

	/**
	 * Fills the extra from the given route, direction, end stop, stop position and stop name with
	 * a fixed running time, then drains so the fetched position is already shown.
	 */
	private WaitingBusDetailActivity open(long routingId, String name, int direction, String end, int position, String stop)
			throws Exception {
		WaitingBusInfo info = new WaitingBusInfo();
		info.setRoutingId(routingId);
		info.setRoutingName(name);
		info.setDirection((short) direction);
		info.setEndStopName(end);
		info.setStopPositione(position);
		info.setStopName(stop);
		info.setRunningTime("6:00-22:00");
		Intent intent = new Intent(main, WaitingBusDetailActivity.class).putExtra("WaitingBusInfo", info);
		WaitingBusDetailActivity detail = Robolectric.buildActivity(WaitingBusDetailActivity.class, intent).setup().get();
		drain();
		return detail;
	}

	private static String text(WaitingBusDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void showsPositionRecordsAddsSharesAndOpens() throws Exception {
		WaitingBusDetailActivity detail = open(1, "1路", 0, "会展中心", 3, "人民路");
		assertEquals("1路", text(detail, R.id.Name));
		assertEquals("开往：会展中心方向", text(detail, R.id.Direction));
		assertEquals("候车站：人民路", text(detail, R.id.Stop));
		assertEquals("运营时间：6:00-22:00", text(detail, R.id.RunningTime));
		// For route 1 waiting at stop position 3 the expected distance is 2 stops; the same text
		// must survive a refresh and is quoted inside the shared message.
		String position = "候车信息：开往会展中心方向；最近一辆车距人民路还有2站\n\n注：车辆位置仅供参考";
		assertEquals(position, text(detail, R.id.BusPosition));
		// Opening the screen once is expected to store exactly one history entry.
		assertEquals(1, new MyDataHelper(main).getHistoryBus().size());

		detail.findViewById(R.id.btnAction).performClick();
		drain();
		assertEquals(position, text(detail, R.id.BusPosition));

		detail.findViewById(R.id.btnaddwaitbus).performClick();
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.btnaddwaitbus).performClick();
		// A second add of the same route shows the already-saved toast instead of the success one.
		assertEquals("线路已收藏！", ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.btnshare).performClick();
		// The share button starts a chooser, so the share intent is read from the chooser's
		// EXTRA_INTENT.
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我在<人民路>等开往<会展中心>方向的<1路>车的" + position + ".使用《郑州公交查询》分享。",
				share.getStringExtra(Intent.EXTRA_TEXT));
		detail.findViewById(R.id.btnhistory).performClick();
		assertEquals(HistoryActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		detail.findViewById(R.id.Name).performClick();
		// Tapping the route name starts a screen carrying the info's route id as the RoutingId
		// extra.
		assertEquals(1L, shadowOf(detail).getNextStartedActivity().getLongExtra("RoutingId", 0));
	}

	@Test
	public void pageAddressFollowsRouteNameRules() throws Exception {
		// The stand-in knows these routes only as "101" and "Y807"; Chinese text is sent encoded.
		assertEquals("候车信息：开往国基路方向；最近一辆车距陇海路还有1站\n\n注：车辆位置仅供参考",
				text(open(3, "101路", 0, "国基路", 3, "陇海路"), R.id.BusPosition));
		assertEquals("候车信息：开往西流湖方向；最近一辆车距龙湖还有1站\n\n注：车辆位置仅供参考",
				text(open(4, "Y807路", 1, "西流湖", 2, "龙湖"), R.id.BusPosition));
		// For this route at stop position 1, the expected text is the no-bus-ahead message instead
		// of a stop count.
		assertEquals("候车信息：开往紫荆山方向；前方暂无车辆，请耐心等候\n\n注：车辆位置仅供参考",
				text(open(5, "66路", 0, "紫荆山", 1, "紫荆山"), R.id.BusPosition));
	}

	@Test
	public void unreachablePageShowsFailure() throws Exception {
		// A ServerSocket on port 0 gets a free port, and closing it leaves nothing listening
		// there, so the HTTP proxy points at an unreachable port; the next test's startServer
		// restores the proxy port.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		WaitingBusDetailActivity detail = open(1, "1路", 0, "会展中心", 3, "人民路");
		assertTrue(text(detail, R.id.BusPosition).startsWith("抱歉，获取车辆运行位置信息失败！"));
	}
}
