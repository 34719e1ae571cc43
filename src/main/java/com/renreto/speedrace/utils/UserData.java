package com.renreto.speedrace.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * A body's user data: its type ("mycar", "WALL", "COIN", the enemy car types) and, for coins,
 * their animation. A collected coin is flagged dead, and GameScreen then destroys its body.
 */
public class UserData {
    private final String type;
    private CarBackSmoke animation;
    private boolean dead;

    public UserData(String type) {
        this.type = type;
    }

    public UserData(String type, TextureRegion[][] frames) {
        this(type);
        animation = new CarBackSmoke(frames);
    }

    public String getType() {
        return type;
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }

    public boolean isDead() {
        return dead;
    }

    /**
     * True when userData is a UserData of that type.
     */
    public static boolean equals(String type, Object userData) {
        return userData instanceof UserData && ((UserData) userData).type.equals(type);
    }

    /**
     * Draws the animation centred on the body, width by height.
     */
    public void draw(Batch batch, Body body, float width, float height) {
        Vector2 position = body.getPosition();
        animation.setPosition(position.x - width / 2, position.y - height / 2);
        animation.draw(batch, width, height);
    }

    /**
     * Draws the sprite centred on the body and turned with it, the same way GameScreen turns the
     * player's car (Car.getAngle).
     */
    public void draw(Sprite sprite, Batch batch, Body body) {
        Vector2 position = body.getPosition();
        sprite.setOriginCenter();
        sprite.setPosition(position.x - sprite.getWidth() / 2, position.y - sprite.getHeight() / 2);
        sprite.setRotation(180 + body.getAngle() * MathUtils.radiansToDegrees);
        sprite.draw(batch);
    }
}
