/*
 * Calls DBAdapter's static table methods directly, without any screen: cart lines, totals and
 * weights, line edits, shipping slabs, the country list, packings, packing photos and favourites.
 * Each test starts from the empty tables AppTest prepares. A cart line from getOrderitem holds the
 * quantity at index 3, the line price at 4, the unit price at 5, the weight at 6 and the line id
 * at 7.
 */
package com.seltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart, weight and shipping rules the shopping screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest extends AppTest {

	@Test
	public void anEmptyCartCountsNothing() {
		assertEquals("0.0", DBAdapter.getTotalPrice());
		assertEquals(0, DBAdapter.getorderitem_count().intValue());
		assertEquals(0.0, DBAdapter.getTotalweigth(), 0);
	}

	@Test
	public void cartLinesAreKeyedByProductUnitAndWeight() {
		DBAdapter.addorder("101", "Kaju Katli", "gm", "2", "225", "225", "250", "2", "Kaju Katli");
		// CheckOrder answers "1" only when product, unit and weight all match one line.
		assertEquals("1", DBAdapter.CheckOrder("101", "gm", "250"));
		assertEquals("0", DBAdapter.CheckOrder("101", "gm", "500"));
		assertEquals("0", DBAdapter.CheckOrder("101", "kg", "250"));
		assertEquals("0", DBAdapter.CheckOrder("102", "gm", "250"));

		// A second add of the same packing sums the quantity and reprices the line.
		assertEquals(1, DBAdapter.uporder("101", "Kaju Katli", "gm", "3", "225", "225", "250", "2"));
		DBAdapter.addorder("101", "Kaju Katli", "gm", "1", "450", "450", "500", "1", "Kaju Katli");
		ArrayList<String> line = DBAdapter.getOrderitem().get(0);
		// The quantity is 2 + 3 = 5 and the price 5 x 225 = 1125.0; the 500 gm add became a second
		// line.
		assertEquals(Arrays.asList("5", "1125.0", "225"), line.subList(3, 6));
		// Lines are counted, not boxes; the total adds the lines' prices.
		assertEquals(2, DBAdapter.getorderitem_count().intValue());
		// 1125.0 + 450.0 = 1575.0.
		assertEquals("1575.0", DBAdapter.getTotalPrice());
		// Weight in grams: 5 x 250 + 1 x 500.
		assertEquals(1750.0, DBAdapter.getTotalweigth(), 0);

		// Deleting takes only the line of that weight and gives its price.
		assertEquals("450.0", DBAdapter.DeleteOrder("101", "500"));
		assertEquals(1, DBAdapter.getorderitem_count().intValue());
		assertEquals("250", DBAdapter.getOrderitem().get(0).get(6));
		// Without a weight every line of the product goes.
		assertEquals("1125.0", DBAdapter.DeleteOrder("101"));
		assertEquals(0, DBAdapter.getorderitem_count().intValue());
	}

	@Test
	public void editingALineSetsItsPriceAndQuantity() {
		DBAdapter.addorder("101", "Kaju Katli", "gm", "2", "225", "225", "250", "2", "Kaju Katli");
		String id = DBAdapter.getOrderitem().get(0).get(7);
		// UpdateOrderAmount matches the line id, not the product id, so "101" updates no row;
		// 675.0 is 3 x 225.
		assertEquals(0, DBAdapter.UpdateOrderAmount("101", 0.0, "0").intValue());
		assertEquals(1, DBAdapter.UpdateOrderAmount(id, 675.0, "3").intValue());
		assertEquals(Arrays.asList("3", "675.0", "225"), DBAdapter.getOrderitem().get(0).subList(3, 6));
	}

	@Test
	public void shippingIsLookedUpByWholeKiloSlab() {
		DBAdapter.Add_Shipping_Charge("1", "2", "USA", "1", "1500");
		DBAdapter.Add_Shipping_Charge("2", "2", "USA", "2", "2500");
		DBAdapter.Add_Shipping_Charge("3", "3", "UK", "2", "2300");
		// The slab is the fourth argument of Add_Shipping_Charge and the charge the fifth: slab 2
		// for USA gives 2500.
		assertEquals(2500.0, DBAdapter.getShippingcharge(2, "USA"), 0);
		assertEquals(2300.0, DBAdapter.getShippingcharge(2, "UK"), 0);
		// No row for slab 3, or for an unknown country, gives 0.0 rather than an error.
		assertEquals(0.0, DBAdapter.getShippingcharge(3, "USA"), 0);
		assertEquals(0.0, DBAdapter.getShippingcharge(2, "Canada"), 0);

		DBAdapter.Add_Shipping_Charge_india("1", "1", "2", "90", "180");
		// One India row carries both charges, 90 inside Gujarat and 180 outside, and the second
		// parameter picks one; the row answers slab 2 but not slab 1.
		assertEquals(90.0, DBAdapter.getShippingchargeindia(2, "gujarat"), 0);
		assertEquals(180.0, DBAdapter.getShippingchargeindia(2, "outgujarat"), 0);
		assertEquals(0.0, DBAdapter.getShippingchargeindia(1, "gujarat"), 0);
	}

	@Test
	public void countriesForDeliveryComeOncePerCountryAfterAPrompt() {
		// With no shipping rows even the prompt row is left out.
		assertTrue(DBAdapter.Get_country_address().isEmpty());
		DBAdapter.Add_Shipping_Charge("1", "2", "USA", "1", "1500");
		DBAdapter.Add_Shipping_Charge("2", "2", "USA", "2", "2500");
		DBAdapter.Add_Shipping_Charge("3", "3", "UK", "1", "1400");
		ArrayList<ArrayList<String>> countries = DBAdapter.Get_country_address();
		// A prompt row with an empty id comes first; USA's two slabs give one entry, and USA comes
		// before UK.
		assertEquals(Arrays.asList("", "Select Country :"), countries.get(0));
		assertEquals(Arrays.asList("2", "USA"), countries.get(1));
		assertEquals(Arrays.asList("3", "UK"), countries.get(2));
		assertEquals(3, countries.size());
	}

	@Test
	public void packingsComeCheapestFirstByNumber() {
		DBAdapter.Add_Prod_Price("1", "11", "101", "1000", "gm", "100", "40");
		DBAdapter.Add_Prod_Price("2", "11", "101", "250", "gm", "25", "10");
		DBAdapter.Add_Prod_Price("3", "12", "102", "500", "gm", "5", "1");
		ArrayList<ArrayList<String>> packings = DBAdapter.get_item_weight("101");
		assertEquals(2, packings.size());
		// Only product 101's rows come back, without their second column, and 25 sorts before 100,
		// which a text ordering would reverse.
		assertEquals(Arrays.asList("2", "101", "250", "gm", "25", "10"), packings.get(0));
		assertEquals("100", packings.get(1).get(4));
	}

	@Test
	public void packingPhotosAreReadBack() {
		DBAdapter.Add_Pack_gallery_photo("7", "box_7.png");
		assertEquals(Arrays.asList(Arrays.asList("7", "box_7.png")), DBAdapter.Get_Pack_gallery_photo("7"));
	}

	@Test
	public void favouritesCanBeRemovedWhateverTheirCount() {
		DBAdapter.Add_Fav("101");
		DBAdapter.Add_Fav("101");
		DBAdapter.Add_Fav("202");
		// Add_Fav keeps duplicates, and Remove_From_Favourite returns how many rows it deleted:
		// both of 101's rows.
		assertEquals(2, DBAdapter.Remove_From_Favourite("101").intValue());
		assertEquals(1, rows("tbl_product_fav"));
	}
}
