/*
 * Detaches a TextureView from its parent when run; SurfaceListener posts it to the main-thread
 * handler after that view's surface is destroyed.
 */
package com.elvovia.ad;

import android.view.TextureView;

final class TextureReleaser implements Runnable {
    final SurfaceListener surfaceListener;
    final TextureView view;

    TextureReleaser(SurfaceListener surfaceListener, TextureView view) {
        this.surfaceListener = surfaceListener;
        this.view = view;
    }

    @Override
    public final void run() {
        ViewUtil.removeFromParent(view);
    }
}
