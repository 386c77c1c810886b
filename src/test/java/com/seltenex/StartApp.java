/*
 * Launches whichever activity the package manager reports as this package's launcher, under
 * Robolectric, then dumps that screen two ways: its visible texts via print() and a PNG of its
 * window. The launch intent decides the class, so the run follows any change to the manifest's
 * launcher without editing this test.
 */
package com.seltenex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would: the stand-in shop server on a free loopback port, then the
 * manifest's launcher activity under Robolectric. Prints the screen's texts and writes its picture
 * to target/start.png. Run it with: mvn -B -q test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.seltenex");
		// The class is loaded by name from the intent's component; asSubclass throws
		// ClassCastException if it is not an Activity. setup() takes it through create, start,
		// resume and visible, so its window has been laid out before the size is read below.
		Activity screen = Robolectric.buildActivity(Activity.class.getClassLoader()
				.loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		idle();
		View root = screen.getWindow().getDecorView();
		System.out.println("Shop server: " + server.url());
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(root);

		// NATIVE graphics mode is what makes draw() put real pixels into the bitmap. createBitmap
		// throws IllegalArgumentException if the decor view has zero width or height.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// folder is not there.
		try (OutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	/**
	 * Walks the tree depth first in child order and prunes any view that is not VISIBLE, together
	 * with its whole subtree. The EditText test must come before the TextView one, since an
	 * EditText is also a TextView. An empty field with hint "Name" prints "[Name: ]". Other
	 * TextViews, buttons included, print only when their text is non-empty.
	 */
	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof EditText) {
			System.out.println("[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
