/*
 * A text view that, when it is given attributes as XML inflation does, sets its typeface to the
 * Mali-Regular font loaded from the app's assets.
 */
package com.talrezo.blackpinkmusiclyrics_kpop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextFontBold extends AppCompatTextView {

    public TextFontBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public TextFontBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextFontBold(Context context) {
        super(context);
        init(null);
    }

    /**
     * With null attributes, as from the one-argument constructor, nothing happens and the default
     * typeface stays; otherwise the font file is read from assets again for each instance.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            String fontName = "Mali-Regular.ttf";
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
            setTypeface(myTypeface);
            a.recycle();
        }
    }
}
