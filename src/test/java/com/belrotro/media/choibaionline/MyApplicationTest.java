/*
 * Checks under Robolectric that the running MyApplication is reachable through getInstance and has
 * filled both of its character maps with 14 entries, one of them under the key 'k'.
 */
package com.belrotro.media.choibaionline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MyApplicationTest {

	@Test
	public void startsWithItsMoneyGlyphs() {
		MyApplication app = MyApplication.getInstance();
		assertNotNull(app);
		assertEquals(14, app.htbCharMap.size());
		assertEquals(14, app.htbCharMap2.size());
		assertNotNull(app.htbCharMap.get((int) 'k'));
	}
}
