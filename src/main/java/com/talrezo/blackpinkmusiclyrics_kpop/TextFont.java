/*
 * A text view that, when it is constructed with attributes as XML inflation does, replaces its
 * typeface with the Mali-Light font from the app's assets.
 */
package com.talrezo.blackpinkmusiclyrics_kpop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextFont extends AppCompatTextView {

    public TextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public TextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextFont(Context context) {
        super(context);
        init(null);
    }

    /**
     * Instances built in code without attributes keep the default typeface; each instance loads
     * the font file from assets again, and the styled attributes are released with recycle.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            String fontName = "Mali-Light.ttf";
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
            setTypeface(myTypeface);
            a.recycle();
        }
    }

}
