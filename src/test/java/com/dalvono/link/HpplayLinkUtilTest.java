/*
 * Checks isContainsApp against an app list filled by hand, without any network fetch.
 */
package com.dalvono.link;

import static org.junit.Assert.assertEquals;

import com.dalvono.link.bean.LeboAppInfo;
import com.dalvono.link.util.HpplayLinkUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** isContainsApp: 1 pushes the app to the TV, 2 leaves it, 0 when the TV listed no app. */
@RunWith(RobolectricTestRunner.class)
public class HpplayLinkUtilTest {

	/**
	 * The returned list is cast so the test can add an entry to it directly.
	 */
	@SuppressWarnings("unchecked")
	static HpplayLinkUtil tvHolding(String pkg, int version) {
		HpplayLinkUtil util = new HpplayLinkUtil(RuntimeEnvironment.getApplication());
		LeboAppInfo app = new LeboAppInfo();
		app.setPackageName(pkg);
		app.setVersionCode(version);
		((List<LeboAppInfo>) util.getLeBoAppsList()).add(app);
		return util;
	}

	@Test
	public void pushesOnlyAnAppTheTvLacksOrHoldsInAnOlderVersion() {
		assertEquals(0, new HpplayLinkUtil(RuntimeEnvironment.getApplication()).isContainsApp("com.a", 500300000));
		// The TV lists only another package, so the app is lacking: 1.
		assertEquals(1, tvHolding("com.b", 500300000).isContainsApp("com.a", 500300000));
		// 500250000 is below the wanted 500300000, so the app is pushed: 1.
		assertEquals(1, tvHolding("com.a", 500250000).isContainsApp("com.a", 500300000));
		assertEquals(2, tvHolding("com.a", 500300000).isContainsApp("com.a", 500300000));
		// A version at or above the wanted one, equal or lower wanted here, yields 2.
		assertEquals(2, tvHolding("com.a", 500100000).isContainsApp("com.a", 500300000));
	}
}
