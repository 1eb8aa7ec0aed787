/*
 * Drives the activation form as a fresh install sees it, against a local service stub that refuses
 * the code. Each test starts from a fresh process, points the app at the stub and follows
 * InitialiseActivity to the form it opens; the stub is closed afterwards. One test checks the
 * order of the empty-field checks and the refusal dialog, the other the offline import with no
 * account folder.
 */
package com.lorbemex.efamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Button;

import com.gartadex.ujet.efamily.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.service.ServiceStub;

/** From a fresh install, InitialiseActivity opens the activation form. */
@RunWith(RobolectricTestRunner.class)
public class ActivateActivityTest {
	ServiceStub service;
	ActivateActivity form;

	@Before
	public void freshInstall() throws Exception {
		TestSupport.freshProcess();
		service = new ServiceStub(0, 1);
		TestSupport.serverAt(service.start());
		// follow returns the activity that InitialiseActivity started; the cast fails if that is
		// not the activation form.
		form = (ActivateActivity) TestSupport.follow(Robolectric.buildActivity(InitialiseActivity.class).setup().get());
	}

	@After
	public void stop() {
		service.close();
	}

	@Test
	public void anEmptyFieldIsRefusedAndTheServiceRefusalShowsItsDialog() throws Exception {
		Button activate = form.findViewById(R.id.activate);
		activate.performClick();
		assertEquals("激活码不能为空！", ShadowToast.getTextOfLatestToast());
		form.accessCodeField.setText("1234-5678");
		activate.performClick();
		assertEquals("序列号不能为空！", ShadowToast.getTextOfLatestToast());
		// The empty-field refusals show only as toasts; no dialog has opened yet.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		form.snField.setText("SN-TEST");
		activate.performClick();
		// The reply comes back asynchronously, so the test polls for up to 10 seconds until the
		// dialog titled 激活失败 shows.
		TestSupport.waitFor("the refusal", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "激活失败".equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		// The progress dialog is cleared once the reply has been handled, and a refusal starts no
		// further activity.
		assertNull(form.progressDialog);
		assertEquals("激活失败:激活码无效", Shadows.shadowOf(d).getMessage().toString());
		assertNull(Shadows.shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void offlineImportWithoutAnAccountFolderShowsTheLoadersError() {
		Button login = form.findViewById(R.id.login);
		assertEquals("手动导入数据", login.getText().toString());
		form.accessCodeField.setText("1234-5678");
		form.snField.setText("SN-TEST");
		login.performClick();
		assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(form).getNextStartedActivity());
	}
}
