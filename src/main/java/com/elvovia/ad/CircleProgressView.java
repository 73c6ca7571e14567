/*
 * Draws a countdown ring made of a filled circle, a progress arc and a remaining arc, inset 5
 * pixels on each side. The ring is redrawn whenever update stores a new position and duration.
 */
package com.elvovia.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

final class CircleProgressView extends View implements AdViewComponent {
    private final Paint remainingPaint;
    private final Paint progressPaint;
    private final Paint fillPaint;
    private RectF rect;
    /**
     * Starting both values at 1 draws a full progress ring until the first update.
     */
    private int progress = 1;
    private int max = 1;

    public CircleProgressView(Context context, AdData.AdContent.ColorTheme colorTheme) {
        super(context);
        this.remainingPaint = new Paint();
        this.remainingPaint.setColor(ViewUtil.toColor(colorTheme.remainingColor));
        this.remainingPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint = new Paint();
        this.progressPaint.setColor(ViewUtil.toColor(colorTheme.progressColor));
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth(5.0f);
        this.fillPaint = new Paint();
        this.fillPaint.setColor(ViewUtil.toColor(colorTheme.backgroundColor));
        this.rect = new RectF(5.0f, 5.0f, this.getWidth()-5.0f, this.getHeight()-5.0f);

    }

    @Override
    public final void update(int currentMs, int durationMs) {
        this.progress = currentMs;
        this.max = durationMs;
        this.invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(this.rect, this.fillPaint);
        // Both arcs start at the top: with progress 2500 and max 10000 the progress arc sweeps 90
        // degrees clockwise from -90, and this arc sweeps -270 from 270, so together they close
        // the ring.
        canvas.drawArc(this.rect, 270, -(360 - (this.progress*360)/this.max), false, this.remainingPaint);
        // Multiplying by 360 before dividing keeps the integer angle from truncating to 0 whenever
        // progress is smaller than max.
        canvas.drawArc(this.rect, -90, (this.progress*360)/this.max, false, this.progressPaint);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.rect = new RectF(5.0f, 5.0f, w-5.0f, h-5.0f);
        this.invalidate();
    }
}
