/*
 * Robolectric test of a fresh install: TestSupport.freshProcess runs before each test, then
 * InitialiseActivity is set up and TestSupport.follow gives the activity it leads to, which must
 * be ActivateActivity showing the server address field, the code field and the activate button.
 */
package com.lorbemex.efamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.gartadex.ujet.efamily.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void freshInstall() throws Exception {
		TestSupport.freshProcess();
	}

	@Test
	public void freshInstallOpensTheActivationForm() throws Exception {
		Activity init = Robolectric.buildActivity(InitialiseActivity.class).setup().get();
		Activity next = TestSupport.follow(init);

		// Checked before getClass, so an absent activity fails with this message rather than a
		// NullPointerException.
		assertNotNull("no activity started", next);
		assertEquals(ActivateActivity.class, next.getClass());
		EditText server = next.findViewById(R.id.servaddr);
		assertTrue(server.isShown());
		assertTrue(next.findViewById(R.id.accode).isShown());
		assertTrue(next.findViewById(R.id.activate).isShown());
	}
}
