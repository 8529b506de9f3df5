/*
 * Runs the ad tasks and their storage against the local test server started before each test: the
 * ad list task's result and parsed ads, a store round trip through MyDataHelper, the count task
 * and link lookups, and HTTP and JSON failures surfacing as exceptions.
 */
package com.zenneria.api;

import static com.zenneria.zzbus.TestSupport.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.zenneria.entity.TEStbusAdInfo;
import com.zenneria.exception.APIException;
import com.zenneria.exception.HttpException;
import com.zenneria.task.AddATESTdLookOrClickNumTask;
import com.zenneria.task.GetATSTdListTask;
import com.zenneria.task.framework.GenericTask;
import com.zenneria.task.framework.TaskAdapter;
import com.zenneria.task.framework.TaskParams;
import com.zenneria.task.framework.TaskResult;
import com.zenneria.zzbus.MainActivity;
import com.zenneria.zzbus.MyDataHelper;
import com.zenneria.zzbus.TestSupport;
import com.zenneria.zzbus.ZzBusMapApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
	private MainActivity main;

	@Before
	public void start() throws Exception {
		main = TestSupport.launch();
		TestSupport.startServer();
	}

	@Test
	public void adListParsesStoresAndReadsBack() throws Exception {
		GetATSTdListTask task = new GetATSTdListTask(main);
		final List<TaskResult> results = new ArrayList<TaskResult>();
		// The listener collects onPostExecute's result; results.get(0) below relies on drain
		// having let that callback run.
		task.setListener(new TaskAdapter() {
			@Override
			public void onPostExecute(GenericTask t, TaskResult result) {
				results.add(result);
			}
		});
		TaskParams params = new TaskParams();
		params.put("adsno", 3);
		task.execute(params);
		drain();
		assertEquals(TaskResult.OK, results.get(0));
		List<TEStbusAdInfo> ads = task.getData();
		assertEquals(2, ads.size());
		assertEquals("公交卡充值优惠", ads.get(0).getContent());
		// The second ad has no end time, which must come back as null.
		assertNull(ads.get(1).getEndtime());

		MyDataHelper data = new MyDataHelper(main);
		data.appendAd(ads.get(0));
		// Read back by ad number 3: open content and end time must survive storage unchanged.
		TEStbusAdInfo stored = data.getAllAd(3).get(0);
		assertEquals("http://ad.example/bus-card.html", stored.getOpenContent());
		assertEquals(ads.get(0).getEndtime(), stored.getEndtime());
		data.deleteAds(3);
		// After deleteAds(3), the lookup by id 11 finds nothing.
		assertNull(data.getAd(11L));
		data.appendAd(12, 3, 1, "http://ad.example/open.html", "open.png", "长期有效", 1, 5, 10, null, null);
		// A null start time given to appendAd reads back as null.
		assertNull(data.getAd(12L).getStarttime());
	}

	@Test
	public void countsAndLinks() throws Exception {
		AddATESTdLookOrClickNumTask count = new AddATESTdLookOrClickNumTask(main);
		TaskParams params = new TaskParams();
		params.put("adid", 3);
		params.put("urlparam", "addclicknum");
		// get() blocks until the task finishes, so no drain is needed here.
		assertSame(TaskResult.OK, count.execute(params).get());
		zzbusxuanchuan api = new zzbusxuanchuan();
		assertEquals("http://ad.example/bus-card.html", api.LinkClick(3, "addclicknum", 1));
		assertEquals("http://game.example/bus-game.html", api.getAdLink(4, "addlooknum", 2));
		// Id 9 has no link, so the lookup returns null.
		assertNull(api.getAdLink(9, "addlooknum", 1));
	}

	@Test(expected = HttpException.class)
	public void statusOtherThanOkFails() throws Exception {
		// The missing page's status must raise HttpException.
		new Base().getRequest(ZzBusMapApp.SERVICE_HOST + "/api/missing.asp");
	}

	@Test(expected = APIException.class)
	public void bodyWithoutJsonFails() throws Exception {
		// A reply body with no JSON must raise APIException.
		new Base().getRequest(ZzBusMapApp.SERVICE_HOST + "/gps.asp?xl=1路&ud=0&sno=1");
	}
}
