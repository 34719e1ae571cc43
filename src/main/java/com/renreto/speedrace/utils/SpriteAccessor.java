/*
 * Maps the tween engine's type codes to Sprite properties. getValues copies the current values
 * into the engine's array and returns how many it filled. setValues writes the interpolated values
 * back on each engine update.
 */
package com.renreto.speedrace.utils;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Lets the tween engine animate a Sprite: its position (CoinEffect), its alpha (button presses)
 * and its y (the home menu sliding in and out).
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {
    /**
     * Two values, x then y, in the order that CoinEffect passes them to target.
     */
    public static final int POSITION_XY = 1;
    public static final int ALPHA = 5;
    public static final int POSITION_Y = 7;

    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case POSITION_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                // The count returned tells the engine how many values this type tweens.
                return 2;
            case ALPHA:
                // Alpha is taken from the sprite's color; setAlpha below changes only that
                // component.
                returnValues[0] = target.getColor().a;
                return 1;
            case POSITION_Y:
                returnValues[0] = target.getY();
                return 1;
            default:
                // Unknown types report -1, and setValues leaves the sprite unchanged for them.
                return -1;
        }
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POSITION_XY:
                target.setPosition(newValues[0], newValues[1]);
                break;
            case ALPHA:
                target.setAlpha(newValues[0]);
                break;
            case POSITION_Y:
                target.setY(newValues[0]);
                break;
            default:
                break;
        }
    }
}
