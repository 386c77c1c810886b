/*
 * Opens MainActivity before each test and checks the screens that download their data from
 * ShopServer when they are shown: gallery, inquiry, About us and Terms, and the checkout's
 * shipping data. AppTest runs AsyncTasks inline, so each download and its table refill have
 * finished once the menu click and idle return. server.received and the server's recorded lists
 * show what the app posted. The last test stops the server to show that each screen keeps the data
 * it already has.
 */
package com.seltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens that fetch their data from the shop server: the address form's data, gallery, inquiry, About us and Terms. */
@RunWith(RobolectricTestRunner.class)
public class ServerScreensTest extends AppTest {

	@Before
	public void start() {
		openMain();
	}

	@Test
	public void galleryRefillsItsTablesAndShowsEachGallery() {
		menu(R.id.menu_gallery);
		assertEquals(2, DBAdapter.Get_Gallery().size());
		// The download replaced both tables with two galleries and three product gallery images.
		assertEquals(3, rows("tbl_pgallery"));

		main.findViewById(R.id.img_gallery_product).performClick();
		assertTrue(shown(main) instanceof SubGalleryFragment);
		assertEquals("PRODUCT GALLERY", text(R.id.textView_subgallery));
		GridView grid = (GridView) main.findViewById(R.id.g_subgallery);
		assertEquals(3, grid.getAdapter().getCount());
		// A tap opens the popup gallery at the tapped image.
		grid.getAdapter().getView(1, null, grid).performClick();
		Gallery popup = (Gallery) ShadowDialog.getLatestDialog().findViewById(R.id.p_gallery);
		assertEquals(3, popup.getAdapter().getCount());
		// Tapping image 1 opens the popup already positioned at image 1.
		assertEquals(1, popup.getSelectedItemPosition());

		menu(R.id.menu_gallery);
		main.findViewById(R.id.img_gallery_showroom).performClick();
		// performClick does not idle, so the fragment commit is flushed here before the title is
		// read.
		idle();
		assertEquals("SHOWROOM GALLERY", text(R.id.textView_subgallery));
		assertEquals(2, ((GridView) main.findViewById(R.id.g_subgallery)).getAdapter().getCount());
	}

	@Test
	public void inquiryListsCountriesRefusesABadEmailAndSends() {
		menu(R.id.menu_inquery);
		Spinner country = (Spinner) main.findViewById(R.id.spi_country);
		// A "Country :" prompt plus four countries from the server.
		assertEquals(5, country.getAdapter().getCount());
		assertEquals("Country :", country.getAdapter().getItem(0));

		type(R.id.txti_name, "Asha Patel");
		type(R.id.txti_email, "asha-at-example");
		main.findViewById(R.id.btni_submit).performClick();
		idle();
		assertEquals("Enter valid email id", ((EditText) main.findViewById(R.id.txti_email)).getError().toString());
		// The bad email is refused before anything reaches Inquery.php.
		assertTrue(server.received("Inquery.php").isEmpty());

		type(R.id.txti_email, "asha@mail.example");
		type(R.id.txti_contactno, "9876543210");
		country.setSelection(2);
		type(R.id.txti_state, "Ohio");
		type(R.id.txti_city, "Dayton");
		type(R.id.txti_inquery, "Do you ship Kaju Katli to Ohio?");
		main.findViewById(R.id.btni_submit).performClick();
		idle();
		Map<String, String> sent = server.inquiries.get(0);
		assertEquals("Product Inquiry", sent.get("inquerytype"));
		// Spinner position 2 is sent as the country's name.
		assertEquals("USA", sent.get("country"));
		assertEquals("Do you ship Kaju Katli to Ohio?", sent.get("inquery"));
		assertEquals("Inquiry sent successfully.", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(R.id.txti_name));
		// A sent inquiry clears the form's fields.
		assertEquals("", text(R.id.txti_inquery));
	}

	@Test
	public void aboutUsAndTermsShowTheirPages() {
		menu(R.id.menu_aboutus);
		assertEquals("ABOUT US", text(R.id.textView_terms));
		assertTrue(text(R.id.txt_about).contains("A family sweet shop since 1950"));
		assertTrue(text(R.id.txt_about).contains("રોજ સવારે હાથે તાજાં બનાવેલાં."));
		menu(R.id.menu_terms);
		assertEquals("TERMS", text(R.id.textView_terms));
		assertTrue(text(R.id.txt_about).contains("Prices do not include shipping."));
		assertEquals("About Us", server.received("GetStaticpage.php").get(0).get("pagename"));
		// The pages are requested by their titles, in the order the menu opened them.
		assertEquals("Terms & Conditions", server.received("GetStaticpage.php").get(1).get("pagename"));
	}

	@Test
	public void deliveryAddressRefillsShippingTablesAndSettings() {
		DBAdapter.addorder("101", "Kaju Katli", "gm", "2", "450", "450", "500", "1", "Kaju Katli");
		menu(R.id.menu_cart);
		main.findViewById(R.id.button_check_out).performClick();
		assertTrue(shown(main) instanceof AddressInformationFragment);
		// Checking out downloads six abroad and three India shipping rows and stores the currency,
		// Checkout and shipping_value settings.
		assertEquals(6, rows("tbl_shipping_charge"));
		assertEquals(3, rows("tbl_shipping_charge_india"));
		SharedPreferences settings = main.getSharedPreferences("hjvyas", 0);
		assertEquals("80", settings.getString("currency", null));
		assertEquals("3", settings.getString("Checkout", null));
		assertEquals(1, settings.getInt("shipping_value", 0));
		Spinner countries = (Spinner) main.findViewById(R.id.sp_othercountry);
		// The country spinner holds the prompt and the distinct countries of those rows.
		assertEquals(3, countries.getAdapter().getCount());
	}

	@Test
	public void withTheServerDownScreensStayOpenWithWhatTheyHave() {
		DBAdapter.Add_Gallery("1", "Front", "showroom_1.png");
		server.stop();
		menu(R.id.menu_gallery);
		assertTrue(shown(main) instanceof GalleryFragment);
		// The failed download left the locally added gallery row in place.
		assertEquals(1, DBAdapter.Get_Gallery().size());
		menu(R.id.menu_aboutus);
		// About us shows empty text when its page cannot be fetched.
		assertEquals("", text(R.id.txt_about));
		// No country list yet: the inquiry asks for one.
		menu(R.id.menu_inquery);
		type(R.id.txti_name, "Asha Patel");
		type(R.id.txti_email, "asha@mail.example");
		type(R.id.txti_contactno, "9876543210");
		click(R.id.btni_submit);
		assertEquals("Please Select Country", ShadowToast.getTextOfLatestToast());
	}
}
