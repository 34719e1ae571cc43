package com.renreto.speedrace.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * A looping animation over the frames of a split region, row by row: the smoke behind the car,
 * and the spinning coins.
 */
public class CarBackSmoke {
    private final Animation<TextureRegion> animation;
    private float stateTime, x, y;

    public CarBackSmoke(TextureRegion[][] frames) {
        Array<TextureRegion> keyFrames = new Array<TextureRegion>();
        for (TextureRegion[] row : frames) {
            keyFrames.addAll(row);
        }
        animation = new Animation<TextureRegion>(0.1f, keyFrames, Animation.PlayMode.LOOP);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void draw(Batch batch, float width, float height) {
        stateTime += Gdx.graphics.getDeltaTime();
        batch.draw(animation.getKeyFrame(stateTime), x, y, width, height);
    }
}
