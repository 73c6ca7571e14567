/*
 * Exposes the controller's template id and the ad's HTML for the CUSTOM_LAYOUT ad view.
 */
package com.elvovia.ad;

/** Subclass of AdViewBase for the CUSTOM_LAYOUT ad format. */
class CustomLayoutAdView extends AdViewBase {
    private static final String TAG = CustomLayoutAdView.class.getName();
    private static final FiveAdFormat FORMAT = FiveAdFormat.CUSTOM_LAYOUT;

    public final String getTemplateId() {
        return this.controller.getTemplateId();
    }

    public final String getHtml() {
        final String html;
        // Returns an empty string rather than null when the model, its ad or the ad's HTML is
        // missing.
        if (this.model != null && this.model.ad != null && this.model.ad.html != null) {
            html = this.model.ad.html;
        } else {
            html = "";
        }
        return html;
    }
}
