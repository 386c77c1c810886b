/*
 * Drives the direct payment screen that MainActivity opens from its menu, one gateway per test.
 * Each gateway section opens from its txtview. The amount and any form fields are typed, and the
 * gateway's button shows a totals dialog whose submit loads the gateway URL into the payment
 * WebView, which paymentPage reads. The bank section instead picks or captures a receipt image and
 * passes it to a send chooser. Both steps are checked through the intents the activity started for
 * result.
 */
package com.seltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Direct payments through a gateway at the charges the server gives, and the bank payment's receipt. */
@RunWith(RobolectricTestRunner.class)
public class DirectPaymentTest extends AppTest {

	@Before
	public void openDirectPayment() {
		openMain();
		menu(R.id.menu_direct_payment);
	}

	/** Where the MediaStore keeps an image's file. */
	String fileOf(Uri image) {
		// The DATA column holds the image's file path; the first row exists here because each test
		// inserted that image.
		Cursor row = main.getContentResolver().query(image, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		row.moveToFirst();
		return row.getString(0);
	}

	@Test
	public void hdfcRefusesABadFieldThenPaysAmountPlusCharge() {
		click(R.id.txtview1);
		type(R.id.ed_hdfc_name, "Asha Patel");
		type(R.id.ed_hdfc_address, "12 Station Road");
		type(R.id.ed_hdfc_city, "Rajkot");
		type(R.id.ed_hdfc_state, "Gujarat");
		// Only five digits, so the postal code is refused.
		type(R.id.ed_hdfc_postalcode, "36000");
		type(R.id.ed_hdfc_email, "asha@mail.example");
		type(R.id.ed_hdfc_contactno, "9876543210");
		type(R.id.ed_hdfc_payment, "1000");
		Dialog before = ShadowDialog.getLatestDialog();
		click(R.id.btn_hdfc);
		assertEquals("Enter valid postal code", ((TextView) main.findViewById(R.id.ed_hdfc_postalcode)).getError().toString());
		// The latest dialog is the same one as before the click, so no totals dialog opened for
		// the bad form.
		assertEquals(before, ShadowDialog.getLatestDialog());

		type(R.id.ed_hdfc_postalcode, "360001");
		click(R.id.btn_hdfc);
		Dialog totals = ShadowDialog.getLatestDialog();
		// HDFC's 2.5 % from the server.
		assertEquals("1000.00", text(totals, R.id.txt_subtotal_d));
		assertEquals("25.00", text(totals, R.id.txt_transactioncharge_d));
		assertEquals("1025.00", text(totals, R.id.txt_grandtotal_d));
		totals.findViewById(R.id.img_payments_submit_d).performClick();
		String url = paymentPage();
		assertTrue(url, url.startsWith(GlobleVarables.base_path + "hdfc_post.php?"));
		// The query is form-encoded: "@" becomes %40 and spaces become +.
		assertTrue(url, url.contains("&amount=1025.00&currency=INR&email=asha%40mail.example&name=Asha+Patel"
				+ "&address=12+Station+Road&city=Rajkot&state=Gujarat&postal_code=360001&phone=9876543210"));
	}

	@Test
	public void paypalAndCcavenuePayTheAmountPlusTheirCharge() {
		click(R.id.txtview2);
		click(R.id.btn_paypal);
		// An empty amount is refused with a toast before any dialog opens.
		assertEquals("Please enter amount.", ShadowToast.getTextOfLatestToast());
		type(R.id.ed_paypal, "100");
		click(R.id.btn_paypal);
		ShadowDialog.getLatestDialog().findViewById(R.id.img_payments_submit_d_paypal).performClick();
		String url = paymentPage();
		assertTrue(url, url.startsWith("https://www.paypal.com/cgi-bin/webscr?cmd=_xclick"));
		// 100 plus a 4.50 charge, sent in USD.
		assertTrue(url, url.contains("&amount=104.50&currency_code=USD"));

		// The payment page replaced the screen, so the menu opens the direct payment screen again
		// for CCAvenue.
		menu(R.id.menu_direct_payment);
		click(R.id.txtview3);
		type(R.id.ed_ccavenue, "200");
		click(R.id.btn_ccaveune);
		Dialog totals = ShadowDialog.getLatestDialog();
		// CCAvenue's 3.5 % from the server.
		assertEquals("7.00", text(totals, R.id.txt_transactioncharge_d));
		totals.findViewById(R.id.img_payments_submit_d).performClick();
		url = paymentPage();
		assertTrue(url, url.startsWith(GlobleVarables.base_path + "ccavRequestHandler.php?"));
		// 200 + 7 is sent with one decimal, while the dialog shows two.
		assertTrue(url, url.contains("&amount=207.0&currency=INR"));
		// Six date digits and six letters: enough ids for a day's payments.
		assertTrue(url, url.matches(".*&order_id=\\d{6}[A-Z]{6}&.*"));
	}

	@Test
	public void bankPaymentSendsThePickedReceipt() {
		click(R.id.txtview4);
		click(R.id.btn_bankpayment);
		assertEquals("Please select image first..", ShadowToast.getTextOfLatestToast());

		ShadowActivity screen = shadowOf(main);
		click(R.id.btn_uploadimage);
		// The upload button starts a chooser whose EXTRA_INTENT carries the actual image request.
		Intent pick = screen.getNextStartedActivityForResult().intent;
		Intent getContent = pick.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
		assertEquals("image/*", getContent.getType());

		// The gallery answers with an image of the MediaStore.
		Uri picked = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		String file = fileOf(picked);
		// The result reaches the activity with the picked URI as its data, and the screen then
		// shows that image's file path.
		screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		idle();
		assertEquals(file, text(R.id.ed_uploadimage));

		type(R.id.ed_nameimage, "Asha Patel");
		// With an image and a name, the button starts a send chooser for result instead of the
		// toast.
		click(R.id.btn_bankpayment);
		Intent chooser = screen.getNextStartedActivityForResult().intent;
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The file is sent as a file URI built from the path shown in ed_uploadimage.
		assertEquals(Uri.fromFile(new File(file)), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Payment Recipe", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Asha Patel = Payment Recipe", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("image/jpeg", send.getType());
	}

	@Test
	public void aCapturedPhotoIsTheReceiptToo() {
		click(R.id.txtview4);
		ShadowActivity screen = shadowOf(main);
		click(R.id.btn_camera);
		Intent capture = screen.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture intent names where to write the photo; that URI's MediaStore row gives the
		// path the screen should show.
		String file = fileOf(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The camera writes to the given URI and returns no data.
		screen.receiveResult(capture, Activity.RESULT_OK, null);
		idle();
		assertTrue(file, file.endsWith(".jpg"));
		assertEquals(file, text(R.id.ed_uploadimage));
		// No error toast appears: null result data is accepted because the output URI was given
		// beforehand.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
