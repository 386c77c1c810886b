/*
 * Drives Registration, GetProductData and SplashActivity through Robolectric against the server
 * from AppTest. Each test checks three kinds of result: what reached the server, what ended up in
 * the database tables and SharedPreferences, and which screen was started next. Connectivity is
 * switched with online(), and dialogs and toasts are read back through Robolectric's shadows.
 * Several tests flip online() between steps, so the order of calls inside a test matters.
 */
package com.seltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration, the catalogue download and the splash. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest extends AppTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so each call gives the next screen
	 * started since the last call, or null when none is queued.
	 */
	static String nextScreen() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	static void fill(Registration form, String name, String contact, String city) {
		((EditText) form.findViewById(R.id.txt_name)).setText(name);
		((EditText) form.findViewById(R.id.conact_no)).setText(contact);
		((EditText) form.findViewById(R.id.txt_city)).setText(city);
		// Every check after fill relies on idle() having let the work started by the click finish
		// first.
		form.findViewById(R.id.btn_submit).performClick();
		idle();
	}

	@Test
	public void registersOnceThenDownloadsTheCatalogue() {
		Registration form = Robolectric.buildActivity(Registration.class).setup().get();
		String welcome = ((TextView) form.findViewById(R.id.j_msgtext)).getText().toString();
		// The failure message is the actual welcome text, so a mismatch shows what was on screen.
		assertTrue(welcome, welcome.startsWith("Welcome to the sweet shop."));

		fill(form, "Asha Patel", "9876543210", "રાજકોટ");
		// get(0) throws if nothing was posted, so this line also proves a request was sent. The
		// Gujarati city checks that non-ASCII text survives the form encoding on its way to the
		// server.
		Map<String, String> sent = server.registrations.get(0);
		assertEquals("Asha Patel", sent.get("name"));
		assertEquals("9876543210", sent.get("contact_no"));
		assertEquals("રાજકોટ", sent.get("city"));
		assertEquals(GetProductData.class.getName(), nextScreen());
		assertTrue(form.isFinishing());

		// The next launch goes straight on.
		Registration again = Robolectric.buildActivity(Registration.class).setup().get();
		// The call at 125 already consumed the first intent, so this one comes from the second
		// launch, which skips the form because of the earlier registration.
		assertEquals(GetProductData.class.getName(), nextScreen());
		assertTrue(again.isFinishing());
	}

	@Test
	public void aShortFieldOnlyToasts() {
		Registration form = Robolectric.buildActivity(Registration.class).setup().get();
		// Each fill makes exactly one field short ("Al", "98765", "Ra") and checks that its own
		// toast appears.
		fill(form, "Al", "9876543210", "Rajkot");
		assertEquals("Enter valid name", ShadowToast.getTextOfLatestToast());
		fill(form, "Asha", "98765", "Rajkot");
		assertEquals("Enter valid mobile number", ShadowToast.getTextOfLatestToast());
		fill(form, "Asha", "9876543210", "Ra");
		assertEquals("Enter valid city name", ShadowToast.getTextOfLatestToast());
		// None of the three attempts sent a request or started a screen.
		assertTrue(server.received("Registration.php").isEmpty());
		assertNull(nextScreen());
	}

	@Test
	public void offlineRegistrationAsksToRetry() {
		Registration form = Robolectric.buildActivity(Registration.class).setup().get();
		// The form is already set up when the connection drops, so the offline case is met at
		// submit time.
		online(false);
		fill(form, "Asha Patel", "9876543210", "Rajkot");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Internet Connection", shadowOf(dialog).getTitle().toString());
		Button retry = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Retry", retry.getText().toString());
		assertTrue(server.received("Registration.php").isEmpty());
	}

	@Test
	public void catalogueDownloadFillsTablesAndSettings() {
		Robolectric.buildActivity(GetProductData.class).setup();
		// These counts follow the catalogue the server serves; changing that data changes the
		// expected numbers.
		assertEquals(2, rows("tbl_cat"));
		assertEquals(5, rows("tbl_product"));
		assertEquals(9, rows("tbl_prod_price"));
		assertEquals(2, rows("tbl_products_flavours"));
		assertEquals(2, rows("tbl_products_flavours_gallery"));
		assertEquals(2, rows("tbl_product_gallery"));
		Cursor sweets = DBAdapter.getData("select cat_name_hindi, cat_name_guj from tbl_cat where cat_id='1'");
		sweets.moveToFirst();
		assertEquals("मिठाई", sweets.getString(0));
		assertEquals("મીઠાઈ", sweets.getString(1));
		// Mode 0 is MODE_PRIVATE. The settings are those from the catalogue download.
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("hjvyas", 0);
		assertEquals("on", settings.getString("gujarat_shipping", ""));
		assertEquals("Order sweets from the shop app.", settings.getString("appsharemsg", ""));
		assertEquals(MainActivity.class.getName(), nextScreen());
	}

	@Test
	public void offlineDownloadWaitsForRetry() {
		online(false);
		Robolectric.buildActivity(GetProductData.class).setup();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Internet Connection", shadowOf(dialog).getTitle().toString());
		// The test goes back online before pressing Retry, so the retried download succeeds and
		// fills the tables.
		online(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(5, rows("tbl_product"));
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("hjvyas", 0);
		assertEquals("on", settings.getString("gujarat_shipping", ""));
		assertEquals(MainActivity.class.getName(), nextScreen());
	}

	@Test
	public void anUnreachableServerOffersRetry() {
		// With the listener stopped the request fails, and the app shows the same "Internet
		// Connection" dialog it shows when offline.
		server.stop();
		Robolectric.buildActivity(GetProductData.class).setup();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Internet Connection", shadowOf(dialog).getTitle().toString());
		assertNull(nextScreen());
	}

	@Test
	public void splashOpensMainAfterASecond() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Nothing starts before the delay. idleFor advances the main looper's clock by one second
		// and runs whatever was posted for that time.
		assertNull(nextScreen());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MainActivity.class.getName(), nextScreen());
	}

	@Test
	public void offlineSplashRetryDownloadsTheCatalogue() {
		online(false);
		Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// This dialog is checked by its message, not by its title.
		assertEquals("Please check your internet connection", shadowOf(dialog).getMessage().toString());
		online(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// After a retry the splash sends the user to GetProductData, not straight to MainActivity.
		assertEquals(GetProductData.class.getName(), nextScreen());
	}
}
