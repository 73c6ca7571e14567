package com.elvovia.ad;

import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that takes its size from the ad's aspect ratio through delegate.
 */
class AdSizedFrameLayout extends FrameLayout {
    protected AdViewBase delegate;
    protected int fallbackWidth = 0;
    /**
     * Set once attached and never cleared here.
     */
    private boolean attached;

    protected AdSizedFrameLayout() {
        super(null);
    }

    /**
     * @return The height of the view once attached; before that, the height that fits
     * fallbackWidth at the ad's aspect ratio.
     */
    public int getLogicalHeight() {
        return this.attached ? this.getHeight() : this.delegate.heightForWidth(this.fallbackWidth);
    }
    public int getLogicalWidth() {
        return this.attached ? this.getWidth() : this.fallbackWidth;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    /**
     * Measures an UNSPECIFIED side from the other one at the ad's aspect ratio;
     * when both are UNSPECIFIED, fallbackWidth is used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED && View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            // Both sides become exact; e.g. fallbackWidth 320 for a 320x50 ad gives 320x50.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(fallbackWidth, View.MeasureSpec.EXACTLY);
            // heightForWidth gives 0 unless the ad is loaded or showing, so the height is 0 before
            // then.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(delegate.heightForWidth(fallbackWidth), View.MeasureSpec.EXACTLY);
        } else if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            int width = delegate.widthForHeight(height);
            // The free side becomes exact; e.g. height 90 for a 16:9 ad gives width 160.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        } else if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = delegate.heightForWidth(width);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        // Fits the ad container into the measured size.
        delegate.layoutToAspectRatio(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
        // Runs after the container's layout params are set, so children measure with them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
