/*
 * Base class of the Robolectric tests. Before each test it resets the database, makes AsyncTasks
 * run inline and points every app URL at a freshly started local ShopServer, which is stopped
 * after the test. Its helpers drive MainActivity the way a user would. They then idle the main
 * looper so posted work and fragment commits finish before a test reads screens, dialogs or
 * tables.
 */
package com.seltenex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.ShopServer;

/**
 * What every test shares: a fresh database, AsyncTasks that run their background part at once, and
 * the stand-in shop server on this machine, which the app's URLs point at.
 */
public abstract class AppTest {

	ShopServer server;
	NetworkInfo network;
	MainActivity main;

	@Before
	public void resetApp() throws Exception {
		// DBAdapter keeps its helper in a static, which would outlive this test's application.
		Field helper = DBAdapter.class.getDeclaredField("DBHelper");
		helper.setAccessible(true);
		helper.set(null, null);
		// Calling init after the reset builds the helper on the current application, so each test
		// starts from empty tables.
		DBAdapter.init(RuntimeEnvironment.getApplication());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = ShopServer.start();
		pointServerAt(server.url());
		// Kept so that online(true) can restore the connection that online(false) removes by
		// setting none.
		network = connectivity().getActiveNetworkInfo();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	void online(boolean online) {
		shadowOf(connectivity()).setActiveNetworkInfo(online ? network : null);
	}

	static void pointServerAt(String root) {
		GlobleVarables.base_path = root;
		GlobleVarables.path = root + "shopnew/";
		GlobleVarables.p_gallery = root + "p_gallery/";
		GlobleVarables.showroom_img = root + "photo_gallery/";
		GlobleVarables.category_img = root + "category_box_img/";
		GlobleVarables.product_boximg = root + "box_img/";
		GlobleVarables.product_gallery = root + "product_gallery/";
		GlobleVarables.corner = root + "shopnew_demo/";
	}

	void openMain() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	void menu(int item) {
		// clickMenuItem returns the activity's answer, so an item the menu does not handle fails
		// the test here.
		assertTrue(shadowOf(main).clickMenuItem(item));
		idle();
	}

	void click(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	void type(int id, String value) {
		((TextView) main.findViewById(id)).setText(value);
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static String loadedUrl(WebView view) {
		return shadowOf(view).getLastLoadedUrl();
	}

	/** The gateway address the payment page loaded. */
	String paymentPage() {
		assertTrue(shown(main) instanceof PaymentFragment);
		return loadedUrl((WebView) main.findViewById(R.id.webview_paypal));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Fragment shown(Activity activity) {
		// Fragment commits are posted to the main looper, so idling first makes the latest replace
		// visible.
		idle();
		return activity.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	static int rows(String table) {
		return DBAdapter.getData("select * from " + table).getCount();
	}

	/** The text of view id in row position of an adapter view, as its adapter draws it. */
	static String rowText(AdapterView<?> list, int position, int id) {
		Adapter adapter = list.getAdapter();
		// A null convertView makes the adapter build a new row, so this works even when the list
		// has not laid out its children.
		View row = adapter.getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
