/*
 * Shows an order's price summary and places the order on the server. onCreateView reads the
 * customer details from the fragment arguments. It derives the shipping charge, transaction charge
 * and grand total from the cart in DBAdapter and from settings in the "hjvyas" preferences, then
 * keeps the rupee and dollar totals in fields. Once a payment option is picked and confirmed, the
 * submit button runs ServiceCallTaskOrder. That task recomputes the charges by the same rules,
 * posts the cart and customer fields to Order.php, and on success replaces this fragment with
 * PaymentFragment, handing over the stored totals and the returned order id.
 */
package com.seltenex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class PaymentOptionFragment extends Fragment {

    /**
     * Filled once from the arguments in onCreateView and read later by ServiceCallTaskOrder on its
     * worker thread when it builds the request.
     */
    String email, city, name, delivery_address, note, contactno, pincode, gift;
    /**
     * payment_type is set only by the radio listeners. ruppy and dolar1 hold the grand total as
     * two-decimal text, in rupees and divided by dollarprice. orderno and orderid are filled by
     * the task, and country_type and statename are set only in doInBackground.
     */
    String payment_type, country, country_type, dolar1, ruppy, orderid, orderno, statename, state, state1;
    /**
     * transactioncharge is a percentage of subtotal plus shipping, and dollarprice is the divisor
     * that turns the rupee total into dolar1; both are parsed from preferences.
     */
    Double transactioncharge, dollarprice;
    /**
     * Static, so all instances share the handle opened by the most recent onCreateView.
     */
    public static SharedPreferences sp;
    public static SharedPreferences.Editor ed;
    Button submit;
    TextView txt_subtotal, txt_shippingcharge, txt_transactioncharge, txt_grandtotal;
    RadioButton radio_ccavenue, radio_paypal, radio_bank_transfer, radio_hdfc;
    /**
     * Only the value "no" lets shipping and transaction charges apply to an India order; any other
     * value leaves both at zero.
     */
    String citytype;

    /**
     * Builds the summary once per view creation, so the totals shown and stored reflect the cart
     * at that moment. A cart change made while this fragment is open is not reflected in ruppy or
     * dolar1.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_paymentoption, container, false);
        // DBAdapter must be initialised before any of the cart queries below.
        DBAdapter.init(getActivity());
        sp = getActivity().getSharedPreferences("hjvyas", Context.MODE_PRIVATE);
        ed = sp.edit();

        submit = (Button) rootView.findViewById(R.id.img_payments_submit);

        // Every one of these twelve keys must be present. A missing key yields null, and calling
        // toString on it throws NullPointerException before the view is returned.
        name = getArguments().getString("name").toString();
        email = getArguments().getString("email").toString();
        contactno = getArguments().getString("contactno").toString();
        country = getArguments().getString("country").toString();
        delivery_address = getArguments().getString("address").toString();
        note = getArguments().getString("note").toString();
        state = getArguments().getString("state").toString();
        city = getArguments().getString("city").toString();
        pincode = getArguments().getString("pincode").toString();
        state1 = getArguments().getString("state1").toString();
        citytype = getArguments().getString("citytype").toString();
        gift =  getArguments().getString("gift").toString();

        // Missing preferences fall back to the default strings. A stored value that is not numeric
        // makes parseDouble throw NumberFormatException.
        dollarprice = Double.parseDouble(sp.getString("currency", "64"));

        transactioncharge = Double.parseDouble(sp.getString("Checkout", "4"));

        txt_subtotal = (TextView) rootView.findViewById(R.id.txt_subtotal);
        txt_shippingcharge = (TextView) rootView.findViewById(R.id.txt_shippingcharge);
        txt_transactioncharge = (TextView) rootView.findViewById(R.id.txt_transactioncharge);
        txt_grandtotal = (TextView) rootView.findViewById(R.id.txt_grandtotal);

        radio_ccavenue = (RadioButton) rootView.findViewById(R.id.radio_ccavenue);
        radio_paypal = (RadioButton) rootView.findViewById(R.id.radio_paypal);
        radio_bank_transfer = (RadioButton) rootView.findViewById(R.id.radio_bank_transfer);
        radio_hdfc = (RadioButton) rootView.findViewById(R.id.radio_hdfc);

        // The match is exact and case-sensitive, so "India" takes the else branch and is priced by
        // country like any outside order.
        if (country.equals("india")) {

            double totalweight = DBAdapter.getTotalweigth();
            double shipping_value = sp.getInt("shipping_value", 2);
            // Weight is scaled by shipping_value and rounded up to a whole band. For example, 1200
            // × 2 / 1000 = 2.4 becomes 3, and intValue later passes 3 to the rate lookups.
            totalweight = Math.ceil(totalweight * shipping_value / 1000);

            Double weight = new Double(totalweight);
            Double shippingcharge = 0.0;

            String gujarat_shipping = sp.getString("gujarat_shipping", "on");

            // For Gujarat with gujarat_shipping "off", shipping stays 0.0. The same switch also
            // keeps the transaction charge at zero further down.
            if (state.equalsIgnoreCase("gujarat")) {

                if (gujarat_shipping.equalsIgnoreCase("off")) {

                } else {
                    if (citytype.equals("no")) {

                        // The India-specific rate is tried first. A result of exactly zero counts
                        // as no entry, and the general table is then queried with the state name.
                        shippingcharge = DBAdapter.getShippingchargeindia(weight.intValue(), state);
                        if (shippingcharge == 0) {
                            shippingcharge = DBAdapter.getShippingcharge(weight.intValue(), state);
                        }
                    }
                }
            } else {
                if (citytype.equals("no")) {
                    shippingcharge = DBAdapter.getShippingchargeindia(weight.intValue(), state);
                    if (shippingcharge == 0) {
                        shippingcharge = DBAdapter.getShippingcharge(weight.intValue(), state);
                    }
                }
            }

            // getTotalPrice returns text that is parsed here, so a non-numeric value throws.
            txt_subtotal.setText(String.format("%.2f", Double.valueOf(DBAdapter.getTotalPrice())));
            // This value is shipping alone and is replaced below by shipping plus the transaction
            // charge.
            txt_shippingcharge.setText(String.format("%.2f", shippingcharge));

            Double price = Double.valueOf(DBAdapter.getTotalPrice()) + shippingcharge;
            Double transaction = 0.0;

            // The branches mirror the shipping rules above, so an order that pays no shipping also
            // pays no transaction charge.
            if(state.equalsIgnoreCase("gujarat")) {

                if (gujarat_shipping.equalsIgnoreCase("off")) {

                } else {
                    if (citytype.equals("no")) {
                        // For example, a subtotal plus shipping of 1000.0 at the default 4 gives
                        // 40.0, so the grand total is 1040.00.
                        transaction = (price * transactioncharge) / 100;
                    }
                }
            }
            else{
                if (citytype.equals("no")) {
                    transaction = (price * transactioncharge) / 100;
                }
            }

            ruppy = String.format("%.2f", (price + transaction));

            // With the default divisor 64, 1040.00 rupees becomes 16.25.
            dolar1 = String.format("%.2f", (price + transaction) / dollarprice);

            // The shipping line shows the transaction charge folded in. The grand total still
            // counts the transaction charge only once, because it is price plus transaction.
            txt_shippingcharge.setText(String.format("%.2f", shippingcharge + transaction));
            txt_transactioncharge.setText(String.format("%.2f", transaction));
            txt_grandtotal.setText(String.format("%.2f", price + transaction));
        } else {

            // For other countries the weight band is computed the same way, but the rate is looked
            // up by country name.
            double totalweight = DBAdapter.getTotalweigth();
            double shipping_value = sp.getInt("shipping_value", 2);

            totalweight = Math.ceil(totalweight * shipping_value / 1000);

            Double weight = new Double(totalweight);
            Double shippingcharge = 0.0;

            shippingcharge = DBAdapter.getShippingcharge(weight.intValue(), country);
            if (shippingcharge == 0) {
                shippingcharge = DBAdapter.getShippingcharge(weight.intValue(), country);
            }

            txt_subtotal.setText(String.format("%.2f", Double.valueOf(DBAdapter.getTotalPrice())));

            Double price = Double.valueOf(DBAdapter.getTotalPrice()) + shippingcharge;
            // Outside India the transaction charge always applies, whatever citytype holds.
            Double transaction = (price * transactioncharge) / 100;

            ruppy = String.format("%.2f", (price + transaction));

            dolar1 = String.format("%.2f", (price + transaction) / dollarprice);

            txt_shippingcharge.setText(String.format("%.2f", shippingcharge + transaction));
            txt_transactioncharge.setText(String.format("%.2f", transaction));
            txt_grandtotal.setText(String.format("%.2f", price + transaction));

        }

        // Placing an order needs a checked option, a connection and a positive cart total. The
        // server call only starts from the confirmation dialog's Yes button.
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (radio_ccavenue.isChecked() || radio_paypal.isChecked() || radio_bank_transfer.isChecked() || radio_hdfc.isChecked()) {

                    if (CallServices.isConnectingToInternet(getActivity())) {

                        // The total is parsed again at click time, so an emptied cart is stopped
                        // here even though the summary was built earlier.
                        if (Double.parseDouble(DBAdapter.getTotalPrice()) > 0) {

                            // Bank transfer passes the first check but lands in the else below. As
                            // a result, only the other three options open the confirmation dialog.
                            if(radio_ccavenue.isChecked() || radio_paypal.isChecked()|| radio_hdfc.isChecked()) {

                                AlertDialog aDialog = new AlertDialog.Builder(getActivity())
                                        .create();
                                aDialog.setMessage("Order successfully placed, Do you want to confirm order?");
                                aDialog.setTitle("Reminder");
                                aDialog.setIcon(android.R.drawable.ic_popup_reminder);

                                // Connectivity is checked again because the dialog may sit open
                                // while the connection drops.
                                aDialog.setButton("Yes", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {


                                        if (CallServices.isConnectingToInternet(getActivity())) {

                                            ServiceCallTaskOrder ss = new ServiceCallTaskOrder();
                                            ss.execute();
                                        } else {

                                            Toast.makeText(getActivity(), "Please Check Internet Connection.", Toast.LENGTH_LONG).show();
                                        }

                                    }

                                });

                                // No does nothing beyond closing the dialog, so the user stays on
                                // this screen.
                                aDialog.setButton2("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });

                                aDialog.show();

                            }
                            else{

                                Toast.makeText(getActivity(), "please select any one payment method.", Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            Toast.makeText(getActivity(), "please order some item then after payment is visible.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "please Select Any One Payment Option.", Toast.LENGTH_SHORT).show();
                }

            }

        });

        // The four listeners keep the buttons mutually exclusive by hand and record payment_type.
        // A button checked any other way leaves payment_type as it was.
        radio_ccavenue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                payment_type = "ccavenue";

                radio_ccavenue.setChecked(true);
                radio_paypal.setChecked(false);
                radio_bank_transfer.setChecked(false);
                radio_hdfc.setChecked(false);
            }
        });

        radio_bank_transfer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                payment_type = "bank";

                radio_ccavenue.setChecked(false);
                radio_paypal.setChecked(false);
                radio_bank_transfer.setChecked(true);
                radio_hdfc.setChecked(false);
            }
        });

        radio_paypal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                payment_type = "paypal";

                radio_paypal.setChecked(true);
                radio_ccavenue.setChecked(false);
                radio_bank_transfer.setChecked(false);
                radio_hdfc.setChecked(false);
            }
        });

        radio_hdfc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                payment_type = "hdfc";

                radio_ccavenue.setChecked(false);
                radio_paypal.setChecked(false);
                radio_bank_transfer.setChecked(false);
                radio_hdfc.setChecked(true);
            }
        });

        return rootView;
    }

   /**
    * The inner class reads and writes the fragment's fields, so orderid and orderno set here are
    * visible to onPostExecute. A new instance is created for each confirmation, as an AsyncTask
    * runs only once.
    */
   public class ServiceCallTaskOrder extends AsyncTask<String, String, String> {

        ArrayList<ArrayList<String>> list1 = new ArrayList<ArrayList<String>>();
        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        String resultado = "";

        protected void onPreExecute() {

            // This replaces the dialog made by the field initialiser; onPostExecute cancels this
            // one.
            Dialog = new ProgressDialog(getActivity());
            Dialog.setMessage("Please Wait...");
            Dialog.setCancelable(false);
            Dialog.show();
        }

        /**
         * Returns the server reply on success and "" on any failure. onPostExecute uses that to
         * decide whether to navigate.
         */
        protected String doInBackground(String... urls) {

            try {
                ArrayList<String> pid = new ArrayList<String>();
                ArrayList<String> item_name = new ArrayList<String>();
                ArrayList<String> price = new ArrayList<String>();
                ArrayList<String> gm = new ArrayList<String>();
                ArrayList<String> quantity = new ArrayList<String>();
                ArrayList<String> item_price = new ArrayList<String>();
                ArrayList<String> weight = new ArrayList<String>();
                ArrayList<String> item_id = new ArrayList<String>();

                ArrayList<String> title = new ArrayList<String>();
                ArrayList<String> value = new ArrayList<String>();

                CallServices services = new CallServices();
                // Each row is an ArrayList of column strings for one cart line.
                list1 = DBAdapter.getOrderitem();

                try {
                    Double transaction = 0.0;
                    Double shippingcharge = 0.0;
                    // The charges are recomputed with the same rules as onCreateView, so the
                    // shipping and transaction values sent match the totals shown, as long as the
                    // cart and preferences are unchanged.
                    if (country.equals("india")) {
                        country_type = "india";

                        double totalweight = DBAdapter.getTotalweigth();

                        double shipping_value = sp.getInt("shipping_value", 2);

                        totalweight = Math.ceil(totalweight * shipping_value / 1000);

                        Double weight1 = new Double(totalweight);

                        String gujarat_shipping = sp.getString("gujarat_shipping", "on");

                        if (state.equalsIgnoreCase("gujarat")) {

                            if (gujarat_shipping.equalsIgnoreCase("off")) {

                            } else {
                                if (citytype.equals("no")) {
                                    shippingcharge = DBAdapter.getShippingchargeindia(weight1.intValue(), state);
                                    if (shippingcharge == 0) {
                                        shippingcharge = DBAdapter.getShippingcharge(weight1.intValue(), state);
                                    }
                                }

                                // With gujarat_shipping "off" this block is skipped, and
                                // transaction and shipping are sent as 0.0.
                                Double price1 = Double.valueOf(DBAdapter.getTotalPrice()) + shippingcharge;
                                if (citytype.equals("no")) {
                                    transaction = (price1 * transactioncharge) / 100;
                                }
                            }

                        } else {

                            if (citytype.equals("no")) {
                                shippingcharge = DBAdapter.getShippingchargeindia(weight1.intValue(), state);
                                if (shippingcharge == 0) {
                                    shippingcharge = DBAdapter.getShippingcharge(weight1.intValue(), state);
                                }
                            }

                            Double price2 = Double.valueOf(DBAdapter.getTotalPrice()) + shippingcharge;
                            if (citytype.equals("no")) {
                                transaction = (price2 * transactioncharge) / 100;
                            }
                        }

                    } else {

                        country_type = "outside";
                        // statename is set only on this path and is not sent in the request.
                        statename = state;

                        double totalweight = DBAdapter.getTotalweigth();
                        double shipping_value = sp.getInt("shipping_value", 2);

                        totalweight = Math.ceil(totalweight * shipping_value / 1000);

                        Double weight11 = new Double(totalweight);

                        shippingcharge = DBAdapter.getShippingcharge(weight11.intValue(), country);

                        if (shippingcharge == 0) {
                            shippingcharge = DBAdapter.getShippingcharge(weight11.intValue(), country);
                        }

                        Double price3 = Double.valueOf(DBAdapter.getTotalPrice()) + shippingcharge;
                        transaction = (price3 * transactioncharge) / 100;
                    }


                    // Columns 0, 9, 2, 3, 4, 5, 6 and 8 are copied, so every row needs at least
                    // ten entries or get throws and the order fails. Columns 1 and 7 are not sent.
                    for (int i = 0; i < list1.size(); i++) {

                        ArrayList<String> getarray = list1.get(i);

                        pid.add(getarray.get(0));
                        item_name.add(getarray.get(9));
                        gm.add(getarray.get(2));
                        quantity.add(getarray.get(3));
                        price.add(getarray.get(4));
                        item_price.add(getarray.get(5));
                        weight.add(getarray.get(6));
                        item_id.add(getarray.get(8));

                    }

                    // title and value are parallel lists: position i in title names the field
                    // whose text is at position i in value. Each item column goes as one JSON
                    // array string such as ["a","b"].
                    Gson gson = new Gson();

                    String[] pid1 = pid.toArray(new String[pid.size()]);
                    title.add("pid");
                    value.add(gson.toJson(pid1));

                    String[] item_name1 = item_name.toArray(new String[item_name.size()]);
                    title.add("item_name");
                    value.add(gson.toJson(item_name1));

                    String[] gm1 = gm.toArray(new String[gm.size()]);
                    title.add("gm");
                    value.add(gson.toJson(gm1));

                    String[] quantity1 = quantity.toArray(new String[quantity.size()]);
                    title.add("quantity");
                    value.add(gson.toJson(quantity1));

                    String[] price1 = price.toArray(new String[price.size()]);
                    title.add("price");
                    value.add(gson.toJson(price1));

                    String[] item_price1 = item_price.toArray(new String[item_price.size()]);
                    title.add("item_price");
                    value.add(gson.toJson(item_price1));

                    String[] weight1 = weight.toArray(new String[weight.size()]);
                    title.add("weight");
                    value.add(gson.toJson(weight1));

                    String[] item_id1 = item_id.toArray(new String[item_id.size()]);
                    title.add("item_id");
                    value.add(gson.toJson(item_id1));

                    Date date = Calendar.getInstance().getTime();

                    SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyy");
                    // The order number is eight characters: the day, month and two-digit year as
                    // six digits, followed by two random capital letters from getSaltString.
                    orderno = dateFormat.format(date) + getSaltString();

                    title.add("gift");
                    value.add(gift);

                    title.add("orderno");
                    value.add(orderno);

                    title.add("payment");
                    value.add(payment_type);

                    title.add("customer_name");
                    value.add(name);

                    title.add("customer_email");
                    value.add(email);

                    // order_amount is the cart subtotal only. The transaction and shipping charges
                    // go as separate fields below.
                    title.add("order_amount");
                    value.add(DBAdapter.getTotalPrice());

                    title.add("contact_no");
                    value.add(contactno);

                    title.add("city");
                    value.add(city);

                    title.add("pincode");
                    value.add(pincode);

                    title.add("state");
                    value.add(state1);

                    title.add("transaction");
                    // String.valueOf on a Double gives unrounded text such as "40.0", not the
                    // two-decimal form shown on screen.
                    value.add(String.valueOf(transaction));

                    title.add("shipping");
                    value.add(String.valueOf(shippingcharge));

                    title.add("delivery_address");
                    value.add(delivery_address);

                    title.add("country");
                    value.add(country_type);

                    title.add("order_comment");
                    value.add(note);

                    // The request sends the title/value pairs to Order.php under
                    // GlobleVarables.path.
                    resultado = services.CallServices(getActivity(), GlobleVarables.path + "Order.php", "method", title, value);

                    // "0" from the server, or "" when it could not be reached, means failure.
                    // Otherwise the text before the first '-' becomes orderid, so "57-x" gives "57".
                    if (!resultado.equals("0") && !resultado.equals("")) {

                        String[] getvalue = resultado.split("-");

                        orderid = getvalue[0];

                        toast("Order Successfully Place.." + orderno, Toast.LENGTH_LONG);

                    } else {

                        resultado = "";
                        toast("Order Failed Please Try Again...", Toast.LENGTH_SHORT);
                    }

                } catch (Exception e) {
                    // Any exception in the pricing or request steps is shown to the user.
                    // resultado stays "" unless the server reply was already stored, so
                    // onPostExecute does not navigate in that case.
                    toast(e.getMessage(), Toast.LENGTH_SHORT);
                }

            } catch (Exception e1) {
                Log.e("NEW", "ERROR Dump : " + e1.toString());
            }

            // This is "" on failure and the raw server reply on success.
            return resultado;
        }

        @SuppressLint("NewApi")
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            // The progress dialog is closed before any navigation, whether or not the order
            // succeeded.
            Dialog.cancel();

            // Any non-empty result (an order the server took) opens PaymentFragment with the
            // totals computed in onCreateView.
            if (!value.equals("")) {
                Bundle b = new Bundle();
                b.putString("name", name);
                b.putString("email", email);
                b.putString("contactno", contactno);
                // orderid is the text the server returned before its first '-'.
                b.putString("order", orderid);
                b.putString("country", country);
                b.putString("address", delivery_address);
                b.putString("note", note);
                b.putString("payment_type", payment_type);
                // ruppy and dolar1 come from onCreateView, not from the values recomputed in
                // doInBackground.
                b.putString("ruppy", ruppy);
                b.putString("dolar", dolar1);
                b.putString("city", city);
                b.putString("state", state1);
                // PaymentFragment receives "indirect" as ptype for orders started from this
                // screen.
                b.putString("ptype", "indirect");
                b.putString("orderno", orderno);


                PaymentFragment frg = new PaymentFragment();
                frg.setArguments(b);

                FragmentManager fragmentManager = getFragmentManager();
                // The container's fragment is replaced without adding to the back stack, so Back
                // does not return to this summary.
                fragmentManager.beginTransaction().replace(R.id.frame_container, frg).commit();
            }
        }
    }

    /** Shows a toast on the UI thread, as doInBackground runs on a worker thread. */
    void toast(final String text, final int duration) {
        final Activity activity = getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, text, duration).show();
            }
        });
    }

    /**
     * Builds a two-letter suffix of capital letters for orderno. Each call makes a new Random, and
     * the suffix is not checked against earlier orders.
     */
    protected String getSaltString() {
        String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder salt = new StringBuilder();
        Random rnd = new Random();
        while (salt.length() < 2) { // length of the random string.
            // nextFloat is in [0, 1), so multiplying by 26 and truncating gives an index from 0 to
            // 25. For example, 0.5 gives 13, which is 'N'.
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        String saltStr = salt.toString();
        return saltStr;

    }
}
