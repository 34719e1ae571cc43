package com.renreto.speedrace.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;

/**
 * The in-game toast, used when no platform shows one: the shown text is drawn in the default
 * font near the bottom of the 720x1280 view until its time is up. A new toast replaces the one
 * showing.
 */
public class Toast {
    private static BitmapFont defaultFont;
    private static Toast showing;

    private final String text;
    private final int millis;
    private long shownAt;

    private Toast(String text, int millis) {
        this.text = text;
        this.millis = millis;
    }

    public static Toast makeText(String text, int millis) {
        return new Toast(text, millis);
    }

    public static void setDefaultFont(BitmapFont font) {
        defaultFont = font;
    }

    public void show() {
        shownAt = System.currentTimeMillis();
        showing = this;
    }

    /**
     * Called every frame inside batch.begin/end.
     */
    public static void update(Batch batch) {
        if (showing == null || defaultFont == null) {
            return;
        }
        if (System.currentTimeMillis() - showing.shownAt > showing.millis) {
            showing = null;
            return;
        }
        defaultFont.draw(batch, showing.text, 20, 260, 680, Align.center, true);
    }
}
