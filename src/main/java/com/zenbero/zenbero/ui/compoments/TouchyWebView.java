/*
 * A WebView that claims touch gestures from its scrolling parents and can cap its measured height.
 * The cap comes from the maxHeight attribute or setMaxHeight, and -1 means no cap.
 */
package com.zenbero.zenbero.ui.compoments;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.zenbero.zenbero.R;

public class TouchyWebView extends WebView {
    private int maxHeightPixels = -1;

    public TouchyWebView(Context context) {
        super(context);
    }

    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TouchyWebView, 0, 0);
        // The value is read as a raw integer and treated as pixels; -1 is used when the attribute
        // is absent.
        maxHeightPixels = styledAttrs.getInteger(R.styleable.TouchyWebView_maxHeight, -1);
    }

    public TouchyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TouchyWebView, 0, 0);
        maxHeightPixels = styledAttrs.getInteger(R.styleable.TouchyWebView_maxHeight, -1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops parents such as a ScrollView from intercepting the rest of the gesture, so the
        // page itself scrolls.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    /**
     * Applies from the next measure pass; the method does not request a new layout itself.
     */
    public void setMaxHeight(int px){
        maxHeightPixels = px;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d("TouchyWebView", "MaxHeight : " + maxHeightPixels + " measuredheight: " + getMeasuredHeight());
        // Only shrinks the view: with a cap of 400, a measured 650 becomes 400 and a measured 300
        // stays 300. A cap of 0 collapses the height.
        if(maxHeightPixels > -1 && getMeasuredHeight() > maxHeightPixels){
            setMeasuredDimension(getMeasuredWidth(), maxHeightPixels);
        }
    }
}
