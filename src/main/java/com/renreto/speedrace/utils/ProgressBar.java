package com.renreto.speedrace.utils;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * A bar filled up to its progress (0..100). Horizontal, it is width long and thickness tall and
 * fills from the left; vertical, it is width wide and thickness tall and fills from the bottom.
 */
public class ProgressBar {
    private final ShapeRenderer renderer = new ShapeRenderer();
    private Color foregroundColor = Color.WHITE;
    private boolean vertical;
    private float x, y, width, thickness, progress;

    public void setForegroundColor(Color foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Caller must be inside batch.begin/end. The batch is ended while the shape renderer draws,
     * then begun again.
     */
    public void draw(Batch batch, Camera camera) {
        batch.end();
        renderer.setProjectionMatrix(camera.combined);
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(foregroundColor);
        if (vertical) {
            renderer.rect(x, y, width, thickness * progress / 100f);
        } else {
            renderer.rect(x, y, width * progress / 100f, thickness);
        }
        renderer.end();
        batch.begin();
    }

    public void dispose() {
        renderer.dispose();
    }
}
