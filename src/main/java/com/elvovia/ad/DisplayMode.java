/*
 * Two display modes, each carrying an int code in value.
 */
package com.elvovia.ad;

enum DisplayMode {
    NORMAL(0), // 通常画面
    FULL_SCREEN(1);

    final int value;

    DisplayMode(int value) {
        this.value = value;
    }
}
