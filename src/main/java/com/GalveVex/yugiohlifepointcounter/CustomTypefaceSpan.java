package com.GalveVex.yugiohlifepointcounter;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * TypefaceSpan that draws and measures its text in the given font, such as the app font loaded
 * from the assets, which a family name alone cannot reach.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

	private final Typeface newType;

	public CustomTypefaceSpan(String family, Typeface type) {
		super(family);
		newType = type;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Drawing and measuring both set the same typeface, so the text is laid out with the same
		// widths it is drawn with.
		ds.setTypeface(newType);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		paint.setTypeface(newType);
	}
}
