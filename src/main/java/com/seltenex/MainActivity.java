/*
 * Builds the shared header from the cart, then swaps one fragment at a time into frame_container
 * when the header's cart button or the options menu asks for it. onCreate must open the database
 * and assign GeneralCode's view statics before SetHeader and before the first fragment, because
 * both read them. About us and Terms share AboutUsFragment and differ only in
 * GlobleVarables.pagename, which is set just before the swap. The language items store the choice
 * in the "hjvyas" preferences and then show Home again.
 */
package com.seltenex;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltenex.custom.GeneralCode;

/**
 * Hosts every screen in frame_container under the header, and reaches them from the options menu.
 */
public class MainActivity extends Activity {

	/**
	 * Static so code outside this activity can reach the same preferences and editor; both are
	 * reassigned on every onCreate.
	 */
	public static SharedPreferences sp;
	public static SharedPreferences.Editor ed;
	GeneralCode gcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		DBAdapter.init(this);
		sp = getSharedPreferences("hjvyas", MODE_PRIVATE);
		ed = sp.edit();

		// The fragments read these statics, so they are set before the first fragment is added.
		GeneralCode.l_actionbar = (LinearLayout) findViewById(R.id.l_actionbar);
		GeneralCode.mycartLayout = (LinearLayout) findViewById(R.id.mycartLayout);
		GeneralCode.gotocart = (ImageView) findViewById(R.id.gotocart);
		GeneralCode.img_call_for_order = (ImageView) findViewById(R.id.img_call_for_order);
		GeneralCode.actionbar_total_item = (TextView) findViewById(R.id.actionbar_total_item);
		GeneralCode.actionbar_total_rs = (TextView) findViewById(R.id.actionbar_total_rs);
		gcode = new GeneralCode(this, this);
		gcode.SetHeader();

		GeneralCode.gotocart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				displayView(new GoToCartFragment());
			}
		});
		GeneralCode.img_call_for_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shop number the product notes give.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+915550100000")));
			}
		});

		// On a rebuild the fragment manager restores the last screen, so Home is added only on a
		// first start; adding it again would cover the restored cart, for example.
		if (savedInstanceState == null) {
			displayView(new HomeFragment());
		}
	}

	/**
	 * replace drops whatever fragment was shown, and nothing is added to the back stack.
	 */
	void displayView(Fragment fragment) {
		getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_home:
			displayView(new HomeFragment());
			return true;
		case R.id.menu_gallery:
			displayView(new GalleryFragment());
			return true;
		case R.id.menu_favourite:
			displayView(new FaviouriteFragment());
			return true;
		case R.id.menu_cart:
			displayView(new GoToCartFragment());
			return true;
		case R.id.menu_inquery:
			displayView(new InqueryFragment());
			return true;
		case R.id.menu_direct_payment:
			displayView(new PaymentDirectFragment());
			return true;
		case R.id.menu_aboutus:
			// pagename must be set before the swap, since both pages use the same fragment class.
			GlobleVarables.pagename = "aboutus";
			displayView(new AboutUsFragment());
			return true;
		case R.id.menu_terms:
			GlobleVarables.pagename = "terms";
			displayView(new AboutUsFragment());
			return true;
		case R.id.menu_english:
			setLanguage("english");
			return true;
		case R.id.menu_hindi:
			setLanguage("hindi");
			return true;
		case R.id.menu_gujarati:
			setLanguage("gujarati");
			return true;
		}
		// Items not handled above fall through to the platform's handling.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The screens read "language" when they fill their views, so Home is shown again in it.
	 */
	void setLanguage(String language) {
		ed.putString("language", language);
		ed.commit();
		displayView(new HomeFragment());
	}
}
