/*
 * Runs the base AdController update, then re-applies the ad container's layout from its layout
 * provider at the container's current width and height. This second step is skipped when no
 * provider is set.
 */
package com.elvovia.ad;

final class AdViewBaseController extends AdController {
    AdViewBase adViewBase;

    protected AdViewBaseController() {
        super(null, null, null, null, null, null, null, false);
    }

    @Override
    public final void update(int currentMs) {
        super.update(currentMs);
        // re-applies the container's current layout at its current size.
        AdLayout container = this.adViewBase.adContainer;
        if (container.layoutProvider != null) {
            container.applyLayout(container.layoutProvider.getLayout(), container.getWidth(), container.getHeight());
        }
    }
}
