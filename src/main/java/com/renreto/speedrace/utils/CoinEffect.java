package com.renreto.speedrace.utils;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A collected coin flying from the car to the score in the top bar. A new start sends it off
 * again from the new place.
 */
public class CoinEffect {
    private final TweenManager manager;
    private final Sprite coin;
    private boolean flying;

    public CoinEffect(TweenManager manager, Sprite coin) {
        this.manager = manager;
        this.coin = coin;
    }

    public void startEffect(float fromX, float fromY, float toX, float toY) {
        manager.killTarget(coin);
        coin.setPosition(fromX, fromY);
        flying = true;
        Tween.to(coin, SpriteAccessor.POSITION_XY, 0.5f).target(toX, toY)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        flying = false;
                    }
                })
                .start(manager);
    }

    public void draw(Batch batch) {
        if (flying) {
            coin.draw(batch);
        }
    }
}
