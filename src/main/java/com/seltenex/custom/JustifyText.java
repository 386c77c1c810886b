/*
 * Turns on inter-word justification when the view is built from a layout on API 26 or later.
 */
package com.seltenex.custom;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose lines are justified where the platform supports it (API 26 and later).
 */
public class JustifyText extends TextView {

	public JustifyText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Older versions lack this setter, so they keep the default alignment.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
		}
	}
}
