package com.elvovia.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/// This FrameLayout displays two images. The second image is laid over the first one,
/// and its width follows the progress to make a "wipe" visual effect.
final class ImageWipeView extends FrameLayout implements AdViewComponent {
    private final AdData.AdContent.ImagePair imageConfig;
    private final ImageView baseImage;
    private final ImageView overlayImage;

    public ImageWipeView(Context context, AdData.AdContent.ImagePair imageConfig) {
        super(context);
        this.imageConfig = imageConfig;
        this.baseImage = ViewUtil.createImageView(context, imageConfig.baseImage);
        this.overlayImage = ViewUtil.createImageView(context, imageConfig.overlayImage);
        if (this.baseImage != null && this.overlayImage != null) {
            // this is to set the size of image views to respect the LayoutParams we give.
            this.baseImage.setScaleType(ImageView.ScaleType.FIT_XY);
            this.overlayImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Base image is added first so the overlay draws over it.
            this.addView(this.baseImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Overlay starts at zero width, so only the base image shows until the first update.
            this.addView(this.overlayImage, new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public final void update(int currentMs, int durationMs) {
        if (this.baseImage == null || this.overlayImage == null) {
            return;
        }
        ViewGroup.LayoutParams lp = this.overlayImage.getLayoutParams();
        // Multiplying before dividing keeps integer precision; e.g. 400 px wide at 2500 of 10000
        // ms gives 100 px.
        lp.width = (this.getWidth()*currentMs)/durationMs;
        this.overlayImage.setLayoutParams(lp);
    }
}
