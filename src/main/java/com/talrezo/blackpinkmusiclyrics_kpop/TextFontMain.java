/*
 * A text view that uses the entsani font from the app's assets whenever it is constructed with
 * attributes, as it is when inflated from a layout.
 */
package com.talrezo.blackpinkmusiclyrics_kpop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextFontMain extends AppCompatTextView {

    public TextFontMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public TextFontMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextFontMain(Context context) {
        super(context);
        init(null);
    }

    /**
     * The font is applied only when attributes are present, so a view made with the context-only
     * constructor keeps the default typeface; each instance loads its own copy of the font.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            String fontName = "entsani.ttf";
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
            setTypeface(myTypeface);
            a.recycle();
        }
    }

}
