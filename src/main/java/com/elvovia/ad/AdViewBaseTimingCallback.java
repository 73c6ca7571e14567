/*
 * Forwards timing tracker callbacks to the controller of adViewBase, stamping clicks, closes and
 * answers with the video view's current playback position. When there is no video view, these
 * three report an INTERNAL_ERROR that names the callback instead of acting. onError always reports
 * INTERNAL_ERROR, with the position when a video view exists or null otherwise, and with the
 * throwable's stack trace as the message.
 */
package com.elvovia.ad;

import android.util.Log;

final class AdViewBaseTimingCallback implements TimingTracker.TimingCallback {
    AdViewBase adViewBase;

    @Override
    public final void onClick() {
        if (this.adViewBase.videoView != null) {
            this.adViewBase.controller.redirect(this.adViewBase.videoView.getCurrentPosition());
        } else {
            this.adViewBase.controller.reportError(FiveAdListener.ErrorCode.INTERNAL_ERROR, null, "AdVideoView is null on click timing.");
        }
    }

    @Override
    public final void onClose() {
        if (this.adViewBase.videoView != null) {
            this.adViewBase.controller.close(this.adViewBase.videoView.getCurrentPosition());
        } else {
            this.adViewBase.controller.reportError(FiveAdListener.ErrorCode.INTERNAL_ERROR, null, "AdVideoView is null on close timing.");
        }
    }

    @Override
    public final void onAnswer(int duration) {
        if (this.adViewBase.videoView != null) {
            this.adViewBase.controller.answer(this.adViewBase.videoView.getCurrentPosition(), duration);
        } else {
            this.adViewBase.controller.reportError(FiveAdListener.ErrorCode.INTERNAL_ERROR, null, "AdVideoView is null on answer timing.");
        }
    }

    @Override
    public final void onError(Throwable th) {
        this.adViewBase.controller.reportError(FiveAdListener.ErrorCode.INTERNAL_ERROR, this.adViewBase.videoView != null ? this.adViewBase.videoView.getCurrentPosition() : null, Log.getStackTraceString(th));
    }
}
