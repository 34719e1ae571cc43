package com.renreto.speedrace.car;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

/**
 * A wheel of a Car: its own body at a point of the car body, joined to it. Revolving wheels can
 * turn; the others are welded straight. Its fixture is a sensor, so wheels add no contacts that
 * the game reacts to.
 */
public class Wheel {
    public Body body;
    public boolean revolving;
    public boolean powered;
    private final Car car;

    public Wheel(World world, Car car, float posX, float posY, float width, float length,
                 boolean revolving, boolean powered) {
        this.car = car;
        this.revolving = revolving;
        this.powered = powered;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(car.body.getWorldPoint(new Vector2(posX, posY)));
        bodyDef.angle = car.body.getAngle();
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 1;
        fixtureDef.isSensor = true;
        PolygonShape wheelShape = new PolygonShape();
        wheelShape.setAsBox(width / 2, length / 2);
        fixtureDef.shape = wheelShape;
        body.createFixture(fixtureDef);
        wheelShape.dispose();

        if (revolving) {
            RevoluteJointDef jointDef = new RevoluteJointDef();
            jointDef.initialize(car.body, body, body.getWorldCenter());
            world.createJoint(jointDef);
        } else {
            WeldJointDef jointDef = new WeldJointDef();
            jointDef.initialize(car.body, body, body.getWorldCenter());
            world.createJoint(jointDef);
        }
    }

    /**
     * Turns the wheel to the car's angle plus the given angle, in radians.
     */
    public void setAngle(float angle) {
        body.setTransform(body.getPosition(), car.body.getAngle() + angle);
    }

    /**
     * Removes the velocity along the wheel's axle, so the car does not slide sideways.
     */
    public void killSidewaysVelocity() {
        Vector2 axle = new Vector2(body.getWorldVector(new Vector2(1, 0)));
        Vector2 velocity = new Vector2(body.getLinearVelocity());
        body.setLinearVelocity(velocity.sub(axle.scl(axle.dot(velocity))));
    }
}
