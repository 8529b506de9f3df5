/*
 * Expects that after ak.a with SUCCESS, a_3 is cleared, host.a.refreshes is 1 and on stays true;
 * after FAIL, a_3 is cleared, on turns false and refreshes stays 1.
 */
package com.umeng.socialize.view.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.umeng.socialize.view.wigets.SwitchButton;
import com.umeng.socom.net.o;

import org.junit.Test;

public class akTest {
	@Test
	public void resetsSwitchRefreshesOnSuccessRestoresOtherwise() {
		aj host = new aj();
		SwitchButton button = new SwitchButton();
		button.a_3 = true;
		button.on = true;
		new ak(host, button).a(o.a.SUCCESS);
		assertFalse(button.a_3);
		assertEquals(1, host.a.refreshes);
		assertTrue(button.on);

		button.a_3 = true;
		new ak(host, button).a(o.a.FAIL);
		assertFalse(button.a_3);
		assertFalse(button.on);
		assertEquals(1, host.a.refreshes);
	}
}
