package jp.co.bririnix.android.connect.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jp.co.bririnix.android.connect.R;
import jp.co.bririnix.android.connect.TestPortal;
import portalserver.PortalServer;

/** Google account linking, as a caller starts AccountActivity for result. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

	private PortalServer portal;
	private AccountManager accounts;

	@Before
	public void setUp() throws Exception {
		portal = TestPortal.server();
		accounts = AccountManager.get(RuntimeEnvironment.getApplication());
	}

	private void addAccount(String name, String token) {
		Account account = new Account(name, "com.google");
		shadowOf(accounts).addAccount(account);
		accounts.setAuthToken(account, "cp", token);
	}

	private static AccountActivity start() {
		return Robolectric.buildActivity(AccountActivity.class).setup().get();
	}

	private static Intent resultOf(AccountActivity activity) throws InterruptedException {
		TestPortal.waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertTrue(result.getBooleanExtra("AAFinished", false));
		return result;
	}

	@Test
	public void oneAccountIsLinkedThroughThePortal() throws Exception {
		addAccount("one@example.com", "tok1");
		Intent result = resultOf(start());
		assertEquals("tok1", result.getStringExtra("token"));
		assertNotNull(portal.getAccountId("tok1"));
		assertEquals(portal.getAccountId("tok1"), result.getStringExtra("id"));
		assertTrue(result.getStringExtra("pass").length() > 0);
	}

	@Test
	public void severalAccountsAskOnceThenTheChoiceIsRemembered() throws Exception {
		addAccount("a@example.com", "tokA");
		addAccount("b@example.com", "tokB");
		AccountActivity activity = start();
		TestPortal.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.dialog_select_account_msg),
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		ListView list = activity.findViewById(R.id.ListView01);
		TestPortal.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		shadowOf(list).performItemClick(1);
		Intent result = resultOf(activity);
		assertEquals("tokB", result.getStringExtra("token"));
		assertEquals(portal.getAccountId("tokB"), result.getStringExtra("id"));

		// the second start reads useAccount.bin and asks nothing
		ShadowDialog.reset();
		result = resultOf(start());
		assertEquals("tokB", result.getStringExtra("token"));
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertTrue(shown instanceof ProgressDialog);
		}
	}

	@Test
	public void tokenIsRequestedAgainAfterTheAccessRequestScreen() throws Exception {
		shadowOf(accounts).addAuthenticator("com.google");
		Account account = new Account("new@example.com", "com.google");
		shadowOf(accounts).addAccount(account);
		ActivityController<AccountActivity> controller =
				Robolectric.buildActivity(AccountActivity.class).setup();
		AccountActivity activity = controller.get();
		TestPortal.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;

		// the access request screen covers the activity; the user grants access and comes back
		controller.pause().stop();
		accounts.setAuthToken(account, "cp", "tokG");
		controller.restart();
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		controller.resume();
		assertEquals("tokG", resultOf(activity).getStringExtra("token"));
	}

	@Test
	public void recreatingTheActivityEndsTheOldWorker() throws Exception {
		addAccount("a@example.com", "tokA");
		addAccount("b@example.com", "tokB");
		ActivityController<AccountActivity> controller =
				Robolectric.buildActivity(AccountActivity.class).setup();
		AccountActivity old = controller.get();
		TestPortal.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		Field worker = AccountActivity.class.getDeclaredField("mThread");
		worker.setAccessible(true);
		Thread oldWorker = (Thread) worker.get(old);

		controller.recreate();
		oldWorker.join(2000);
		assertFalse(oldWorker.isAlive());
		assertTrue(((Thread) worker.get(controller.get())).isAlive());
		controller.pause().stop().destroy();
	}

	@Test
	public void noAccountEndsAtOnceWithEmptyIdAndPass() throws Exception {
		Intent result = resultOf(start());
		assertEquals("", result.getStringExtra("id"));
		assertEquals("", result.getStringExtra("pass"));
		assertNull(result.getStringExtra("token"));
	}

	@Test
	public void unreachablePortalStillEndsWithEmptyIdAndPass() throws Exception {
		addAccount("one@example.com", "tokX");
		TestPortal.unreachable(() -> {
			Intent result = resultOf(start());
			assertEquals("", result.getStringExtra("id"));
			assertEquals("", result.getStringExtra("pass"));
		});
		assertNull(portal.getAccountId("tokX"));
	}
}
