package com.fenlarex.happynewyearphotoframe;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that always uses the bundled LobsterTwo bold italic font from assets.
 */
public class MyFontcaption extends TextView {

	public MyFontcaption(Context context, AttributeSet attrs) {
		super(context, attrs);
		setType(context);
	}

	public MyFontcaption(Context context) {
		super(context);
		setType(context);
	}

	public MyFontcaption(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setType(context);
	}

	private void setType(Context context) {
		// Loads the typeface from assets on every construction; the NORMAL style keeps the
		// font's own look.
		setTypeface(Typeface.createFromAsset(context.getAssets(),
				"LobsterTwo-BoldItalic.otf"), Typeface.NORMAL);
	}
}
