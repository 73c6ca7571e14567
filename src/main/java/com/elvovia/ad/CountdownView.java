/*
 * Lays a remaining-seconds label over a CircleProgressView and forwards each update to both. The
 * label's text size is scaled to the view's height.
 */
package com.elvovia.ad;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

final class CountdownView extends FrameLayout implements AdViewComponent {
    private final CircleProgressView cv;
    private final TextView tv;
    private final float textSizeFactor;

    public CountdownView(Context context, AdData.AdContent.ColorTheme colorTheme, int videoDurationMs) {
        super(context);
        this.cv = new CircleProgressView(context, colorTheme);
        this.addView(this.cv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.tv = new TextView(context);
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        this.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getHeight() * 0.8f);
        this.tv.setTextColor(ViewUtil.toColor(colorTheme.textColor));
        this.tv.setSingleLine();
        this.addView(this.tv, tvParams);
        // smaller text for longer durations, which need more digits.
        if (videoDurationMs >= 100000) {
            // At 100000 ms or more the count can reach three digits, so the text shrinks to half
            // the height.
            this.textSizeFactor = 0.5f;
        } else if (videoDurationMs >= 10000) {
            this.textSizeFactor = 0.65f;
        } else {
            this.textSizeFactor = 0.8f;
        }
    }

    @Override
    public final void update(int currentMs, int durationMs) {
        // Integer division truncates: 9500 ms left shows 9, and anything under 1000 ms shows 0.
        // Locale.ENGLISH keeps the digits ASCII.
        this.tv.setText(String.format(Locale.ENGLISH, "%d", (durationMs - currentMs)/1000));
        this.cv.update(currentMs, durationMs);
        this.invalidate();
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a height of 40 with a 15000 ms video gives 0.65 × 40 = 26 pixel text.
        this.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getHeight() * this.textSizeFactor);
    }
}
