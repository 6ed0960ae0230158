/*
 * A CardView that ignores the height it is offered and sizes itself from its width alone.
 */
package com.talrezo.blackpinkmusiclyrics_kpop;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class SquareCardView extends CardView {
    public SquareCardView(Context context) {
        super(context);
    }

    public SquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Height is fixed at 37% of the measured width
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are EXACTLY, so the parent's height limit has no effect; the int cast
        // truncates, so a width of 333 px gives a height of 123 px.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (width * 0.37d), MeasureSpec.EXACTLY));
    }
}
