package com.elvovia.ad;

import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * The getters call controller, so it must be set before they are used.
 */
class AdViewBase {
    private static final String TAG = AdViewBase.class.getName();
    protected SizedAd model = null;
    protected AdController controller = null;
    protected AdVideoView videoView;
    protected AdLayout adContainer;

    public final String getAdId() {
        return this.controller.adId;
    }

    /**
     * Call this method to change the layout of the ad container
     * so that its aspect ratio is kept within the given size.
     */
    final void layoutToAspectRatio(int maxWidth, int maxHeight) {
        AdData.AdContent.CreativeList cr = adContainer.creativeList;
        // Without a creative list the container keeps its current layout params.
        if (cr != null) {
            // Cross-multiplying compares ratios without dividing; e.g. a 16:9 ad in 400x400 fails
            // the test and gets 400x225.
            if (cr.width * maxHeight < cr.height * maxWidth) {
                // center layout to left/right
                adContainer.setLayoutParams(new FrameLayout.LayoutParams(cr.width * maxHeight / cr.height, maxHeight, Gravity.CENTER));
            } else {
                // center layout to top/bottom
                adContainer.setLayoutParams(new FrameLayout.LayoutParams(maxWidth, cr.height * maxWidth / cr.width, Gravity.CENTER));
            }
        }
    }

    /**
     * @return A size of height that this ad view should be displayed as,
     * given aspect ratio the ad unit defines and the width passed as a parameter;
     * 0 unless the ad is loaded or showing.
     */
    final int heightForWidth(int width) {
        final int height;
        AdData.AdContent.CreativeList cr = adContainer.creativeList;
        if ((this.controller.getState() == FiveAdState.SHOWING || this.controller.getState() == FiveAdState.LOADED) && cr != null) {
            // Multiplies before dividing; e.g. a 320x50 ad at width 640 gives 100.
            height = cr.height * width / cr.width;
        } else {
            height = 0;
        }
        return height;
    }
    /**
     * @return A size of width that this ad view should be displayed as,
     * given aspect ratio the ad unit defines and the height passed as a parameter;
     * 0 unless the ad is loaded or showing.
     */
    final int widthForHeight(int height) {
        final int width;
        AdData.AdContent.CreativeList cr = adContainer.creativeList;
        if ((this.controller.getState() == FiveAdState.SHOWING || this.controller.getState() == FiveAdState.LOADED) && cr != null) {
            width = cr.width * height / cr.height;
        } else {
            width = 0;
        }
        return width;
    }

    /**
     * Set a callback to be notified of the ad's events.
     * @param adCallback an adCallback instance to call.
     */
    public final void setAdCallback(AdCallback adCallback) {
        this.controller.setAdCallback(adCallback);
    }

    public final FiveAdState getState() {
        return this.controller.getState();
    }
}
