/*
 * Posts form data to server endpoints, returns the whole reply as a string, and checks whether a
 * network is connected. CallServices builds a UTF-8 form from a method field plus pairs taken
 * index by index from two lists, executes it with the Apache HTTP client, and returns the body, or
 * "" if any step throws. The client's connection manager is shut down in finally on every path.
 */
package com.seltenex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CallServices {

	/**
	 * This list is held on the instance and is not cleared between calls, so each request needs a
	 * new CallServices; every caller shown creates one per request.
	 */
	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	HttpClient httpclient;
	HttpPost httppost;
	HttpResponse response;
	InputStream inputStream;
	byte[] data;

	@SuppressLint("NewApi")
	public String CallServices(Context context, String WebSite, String TagName,
			ArrayList<String> Parameter, ArrayList<String> ParameterValue) {
		String result="";
		// permitAll allows network access on the calling thread, including the main thread, and
		// the policy stays set on that thread afterwards.
		try { StrictMode.ThreadPolicy    policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
		StrictMode.setThreadPolicy(policy); 
		       httpclient = new DefaultHttpClient();
			httppost = new HttpPost(WebSite);
			nameValuePairs.add(new BasicNameValuePair("method", TagName));
			// ParameterValue must be at least as long as Parameter; a shorter list throws, and the
			// catch turns that into an empty result.
			for (int i = 0; i < Parameter.size(); i++) {
				nameValuePairs.add(new BasicNameValuePair(
						Parameter.get(i), ParameterValue.get(i)));
			}
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			response = httpclient.execute(httppost);
			inputStream = response.getEntity().getContent();
			data = new byte[256];
			// The bytes are decoded once at the end, so a character split between two reads stays whole.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int len = 0;
			while (-1 != (len = inputStream.read(data))) {
				bytes.write(data, 0, len);
			}
			inputStream.close();
			// Uses the platform default charset, which is UTF-8 on Android.
			result = bytes.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the connection and its stream, whether or not the read finished.
			if (httpclient != null) httpclient.getConnectionManager().shutdown();
		}
		return result;
	}
	/**
	 * True only when an active network exists and reports itself connected; the query needs the
	 * ACCESS_NETWORK_STATE permission.
	 */
	public static boolean isConnectingToInternet(Context _context) {
		
		ConnectivityManager connectivityManager = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
