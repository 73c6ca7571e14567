/*
 * Maps each ad layout event to an action on the controller of adViewBase, passing along the event
 * time in milliseconds where the controller takes it. adViewBase must be set before the first
 * event arrives. Actions without a case are ignored.
 */
package com.elvovia.ad;

final class AdViewBaseEventListener implements AdLayout.AdEventListener {
    AdViewBase adViewBase;

    @Override
    public final void onEvent(AdData.AdContent.AdEvent event, int currentMs) {
        switch (event.action) {
            case REDIRECT: {
                this.adViewBase.controller.redirect(currentMs);
                break;
            }
            case PAUSE_RESUME: {
                // Without a video view a pause or resume event does nothing; otherwise the current
                // playing state picks the opposite action.
                if (this.adViewBase.videoView != null) {
                    if (this.adViewBase.videoView.isPlaying()) {
                        this.adViewBase.controller.pause();
                    } else {
                        this.adViewBase.controller.resume();
                    }
                }
                break;
            }
            case PLAY_IN_FULLSCREEN: {
                this.adViewBase.controller.playInFullscreen(currentMs);
                break;
            }
            case TOGGLE_SOUND: {
                // Mute is toggled by reading the controller's current value and writing its
                // negation.
                boolean isMuted = this.adViewBase.controller.muted.get();
                this.adViewBase.controller.setMuted(!isMuted);
                break;
            }
            case REPLAY: {
                this.adViewBase.controller.replay();
                break;
            }
            case CLOSE: {
                this.adViewBase.controller.close(currentMs);
                break;
            }
            case OPEN_URL: {
                if (event.url != null) {
                    this.adViewBase.controller.openUrl(currentMs, event.url);
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
