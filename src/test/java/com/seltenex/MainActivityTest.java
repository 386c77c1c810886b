/*
 * Tests MainActivity's frame: which activity the launcher starts, the Home list and header on
 * first open, the screen kept across a rebuild, each menu item's fragment, the header's cart and
 * call buttons, and the language switch. Tables are filled through DBAdapter before openMain, so
 * the first screen and the header read them.
 */
package com.seltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.seltenex.custom.GeneralCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

	@Test
	public void launcherShowsTheRegistrationForm() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.seltenex");
		// The launcher entry is Registration, not MainActivity, so a first start shows the
		// registration form.
		assertEquals(Registration.class.getName(), launch.getComponent().getClassName());
		Registration screen = Robolectric.buildActivity(Registration.class, launch).setup().get();
		assertNotNull(screen.findViewById(R.id.txt_name));
		assertNotNull(screen.findViewById(R.id.conact_no));
		assertNotNull(screen.findViewById(R.id.txt_city));
		assertNotNull(screen.findViewById(R.id.btn_submit));
	}

	@Test
	public void homeListsCategoriesByRankUnderTheCartHeader() {
		DBAdapter.Add_Cat("2", "10", "Farsan", "ફરસાણ", "फरसाण", "", "farsan.png");
		DBAdapter.Add_Cat("1", "9", "Sweets", "મીઠાઈ", "मिठाई", "", "sweets.png");
		DBAdapter.addorder("7", "Peda", "gm", "2", "120", "120", "500", "3", "Peda");
		openMain();

		assertTrue(shown(main) instanceof HomeFragment);
		ListView list = (ListView) main.findViewById(R.id.l_category);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Sweets", rowText(list, 0, R.id.txt_categoryname));
		// Sweets, rank 9, comes before Farsan, rank 10, an order that a text comparison of the
		// ranks would reverse.
		assertEquals("Farsan", rowText(list, 1, R.id.txt_categoryname));
		assertEquals("1", ((TextView) main.findViewById(R.id.actionbar_total_item)).getText().toString());
		// One Peda line of 2 x 120 gives a count of 1 and a total of 240.0, formatted as "Rs.
		// 240.00".
		assertEquals("Rs. 240.00", ((TextView) main.findViewById(R.id.actionbar_total_rs)).getText().toString());
	}

	@Test
	public void theCartIsShownAgainWhenTheScreenIsRebuilt() {
		DBAdapter.addorder("7", "Peda", "gm", "2", "120", "120", "500", "3", "Peda");
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		main = screen.get();
		menu(R.id.menu_cart);
		// recreate passes saved state, so onCreate skips adding Home and the restored cart
		// fragment rebuilds its list from the table.
		screen.recreate();
		main = screen.get();
		assertTrue(shown(main) instanceof GoToCartFragment);
		assertEquals(1, ((ListView) main.findViewById(R.id.check_listview)).getAdapter().getCount());
	}

	@Test
	public void everyMenuItemShowsItsScreen() {
		openMain();
		int[] items = { R.id.menu_gallery, R.id.menu_favourite, R.id.menu_cart, R.id.menu_inquery,
				R.id.menu_direct_payment, R.id.menu_aboutus, R.id.menu_terms, R.id.menu_home };
		Class<?>[] screens = { GalleryFragment.class, FaviouriteFragment.class, GoToCartFragment.class,
				InqueryFragment.class, PaymentDirectFragment.class, AboutUsFragment.class,
				AboutUsFragment.class, HomeFragment.class };
		for (int i = 0; i < items.length; i++) {
			menu(items[i]);
			assertEquals(screens[i], shown(main).getClass());
		}
		// Terms was the later of the two pages chosen, so pagename still holds its value.
		assertEquals("terms", GlobleVarables.pagename);
	}

	@Test
	public void cartAndCallButtonsOfTheHeader() {
		openMain();
		GeneralCode.gotocart.performClick();
		assertTrue(shown(main) instanceof GoToCartFragment);
		GeneralCode.img_call_for_order.performClick();
		// ACTION_DIAL only opens the dialer with the number filled in; no call is placed by the
		// activity.
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+915550100000", dial.getDataString());
	}

	@Test
	public void hindiShowsTheHindiNames() {
		DBAdapter.Add_Cat("1", "1", "Sweets", "મીઠાઈ", "मिठाई", "", "sweets.png");
		openMain();
		menu(R.id.menu_hindi);
		assertTrue(shown(main) instanceof HomeFragment);
		// The choice is committed to the same preferences file before Home is shown.
		assertEquals("hindi", main.getSharedPreferences("hjvyas", 0).getString("language", ""));
		ListView list = (ListView) main.findViewById(R.id.l_category);
		// The row shows Add_Cat's Hindi column instead of the English name.
		assertEquals("मिठाई", rowText(list, 0, R.id.txt_categoryname));
	}
}
