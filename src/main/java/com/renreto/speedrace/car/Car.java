/*
 * Builds a Box2D car out of one dynamic box body and two sets of four wheels, then drives it each
 * frame from a steering code and an acceleration code set from outside. A caller sets these
 * through setSteer and setAccelerate or the aiMove methods, then calls update, which works on the
 * wheels list, or updateBack, which works on backwheels. Each call cancels sideways wheel
 * velocity, picks a wheel angle, may move the body directly, and pushes the powered wheels along
 * their local y axis. Both update methods share steer, accelerate and wheelAngle. Timed AI side
 * moves ask enemyCarInLeft or enemyCarInRight, which scan the current GameScreen's world for
 * nearby bodies.
 */
package com.renreto.speedrace.car;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.renreto.speedrace.MySpeedRaceGame;
import com.renreto.speedrace.Screen.GameScreen;
import com.renreto.speedrace.utils.UserData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * a car can steer and accelerate. the car itself is a box (aka your car's 'white metal').
 * on top of that there are wheels, which can revolve, steer, are powered and apply forces
 * to the car.
 * since wheels are physical entities, you are actually controlling your car by applying
 * forces to its wheels.
 */
public class Car {

    /**
     * Steering codes stored in steer. Each update method turns them into a wheel angle and
     * sometimes a direct body shift; updateBack reacts only to the two HARD codes.
     */
    public static final int STEER_NONE = 0;
    public static final int STEER_LEFT = 1;
    public static final int STEER_RIGHT = 2;
    public static final int STEER_HARD_LEFT = 3;
    public static final int STEER_HARD_RIGHT = 4;

    /**
     * Acceleration codes stored in accelerate. They choose the base force vector in update and
     * updateBack.
     */
    public static final int ACC_NONE = 0;
    public static final int ACC_ACCELERATE = 1;
    public static final int ACC_BRAKE = 2;
    public static final int ACC_ACCELERATE_BACK= 3;

    /**
     * format gives the covered distance with up to three decimals; speedformat gives the displayed
     * speed with up to two.
     */
    private DecimalFormat format = new DecimalFormat("#.###");
    private DecimalFormat speedformat = new DecimalFormat("###.##");
    MySpeedRaceGame game;
    Array<Body> worldBodies;
    private int steer;
    private int accelerate;
    /**
     * Geometry and tuning passed to the constructor. In update, maxSteerAngle is both the step
     * added to the wheel angle and the hard-steer cap, while minSteerAngle caps the normal and AI
     * turns.
     */
    float width, length, angle, maxSteerAngle,minSteerAngle, maxSpeed, power;
    float wheelAngle;
    public Body body;
    /**
     * Front-powered set, used by update: the first pair of wheels gets true, true and the second
     * pair false, false.
     */
    public List<Wheel> wheels;

    /**
     * Same four wheel positions as wheels with the two flags swapped between the pairs, so
     * updateBack pushes and turns the other pair.
     */
    public List<Wheel> backwheels;
    /**
     * Start time in milliseconds of the current AI side move; 0 means no AI move is running.
     * update goes back to 0 once more than AI_TIME has passed.
     */
    private long aiMoveStartTime;
    private static final long AI_TIME=50;

    public Car(World world, short PHYSICS_ENTITY, short WORLD_ENTITY,
               float width, float length, Vector2 position, float angle, float power,float minsteerangle,
               float maxsteerangle, float maxSpeed) {
        // The application listener is kept so that enemyCarInLeft and enemyCarInRight can reach
        // the current screen's world.
        game = (MySpeedRaceGame)Gdx.app.getApplicationListener();
        worldBodies = new Array<Body>();
        steer = STEER_NONE;
        accelerate = ACC_NONE;

        this.width = width;
        this.length = length;
        this.angle = angle;
        this.maxSteerAngle = maxsteerangle;
        this.minSteerAngle=minsteerangle;
        this.maxSpeed = maxSpeed;
        this.power = power;
        wheelAngle = 0;

        // create car body
        BodyDef bodyDef = new BodyDef();
        // The car is a dynamic body placed at the given position and angle, so forces from the
        // wheels and direct setTransform calls both move it.
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(position);
        bodyDef.angle = angle;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 1;
        fixtureDef.filter.categoryBits = PHYSICS_ENTITY;
        // The mask lets the car collide with both world entities and other physics entities, which
        // includes other cars.
        fixtureDef.filter.maskBits = (short) (WORLD_ENTITY | PHYSICS_ENTITY);

        PolygonShape carShape = new PolygonShape();
        // setAsBox takes half extents. Example: width 2 and length 4 give a 2 by 4 box.
        carShape.setAsBox(this.width/2, this.length/2);
        fixtureDef.shape = carShape;
        body.createFixture(fixtureDef);
        // The fixture keeps its own copy of the shape, so the shape can be disposed right after
        // createFixture.
        carShape.dispose();

        // add wheels
        wheels = new ArrayList<Wheel>();
        // Wheels sit on the box sides at 30% of the length ahead of and behind the centre.
        // Example: width 2 and length 4 give x = ±1 and y = ±1.2, with the size arguments 0.4 and
        // 0.8.
        wheels.add(new Wheel(world, this, -width/2, -length*0.3f, width*0.2f, length*0.2f, true, true));
        wheels.add(new Wheel(world, this, width/2, -length*0.3f, width*0.2f, length*0.2f, true, true));
        wheels.add(new Wheel(world, this, -width/2, length*0.3f, width*0.2f, length*0.2f, false, false));
        wheels.add(new Wheel(world, this, width/2, length*0.3f, width*0.2f, length*0.2f, false, false));

        backwheels = new ArrayList<Wheel>();
        backwheels.add(new Wheel(world, this, -width/2, -length*0.3f, width*0.2f, length*0.2f, false, false));
        backwheels.add(new Wheel(world, this, width/2, -length*0.3f, width*0.2f, length*0.2f, false, false));
        backwheels.add(new Wheel(world, this, -width/2, length*0.3f, width*0.2f, length*0.2f, true, true));
        backwheels.add(new Wheel(world, this, width/2, length*0.3f, width*0.2f, length*0.2f, true, true));

    }

    /**
     * get the wheels that apply engine force
     */
    public List<Wheel> getPoweredWheels() {
        List<Wheel> poweredWheels = new ArrayList<Wheel>();
        for(Wheel wheel : wheels) {
            // Returns a new list on each call, so changing it does not change wheels.
            if(wheel.powered)
                poweredWheels.add(wheel);
        }
        return poweredWheels;
    }

    public List<Wheel> getBackPoweredWheels() {
        List<Wheel> backpoweredWheels = new ArrayList<Wheel>();
        for(Wheel backwheel : backwheels) {
            if(backwheel.powered)
                backpoweredWheels.add(backwheel);
        }
        return backpoweredWheels;
    }

    public Vector2 getLocalVelocity() {
        // Velocity of the body's local origin, rotated into the body frame so that y runs along
        // the car's length.
        return body.getLocalVector(body.getLinearVelocityFromLocalPoint(new Vector2(0,0)));
    }

    public List<Wheel> getRevolvingWheels() {
        List<Wheel> revolvingWheels = new ArrayList<Wheel>();
        for(Wheel wheel : wheels) {
            if(wheel.revolving)
                revolvingWheels.add(wheel);
        }
        return revolvingWheels;
    }
    public List<Wheel> getBackRevolvingWheels() {
        List<Wheel> backrevolvingWheels = new ArrayList<Wheel>();
        for(Wheel backwheel : backwheels) {
            if(backwheel.revolving)
                backrevolvingWheels.add(backwheel);
        }
        return backrevolvingWheels;
    }
    public float getSpeedKMH() {
        Vector2 velocity = body.getLinearVelocity();
        float len = velocity.len();
        // Treats the velocity length as metres per second. Example: a length of 10 gives 10 / 1000
        // * 3600 = 36 km/h.
        return (len/1000)*3600;
    }

    public String getFormattedSpeedKMH() {
        // The shown value is six times getSpeedKMH. Example: 36 km/h displays "216".
        return speedformat.format(getSpeedKMH() *6);
    }

    public void setSpeed(float speed) {
        Vector2 velocity = body.getLinearVelocity();
        // The current direction is kept and only the magnitude is replaced. A zero velocity stays
        // zero after nor, so the body stays still.
        velocity = velocity.nor();
        // Converts km/h back to units per second. Example: speed 36 gives a factor of 10 on each
        // axis.
        Vector2 scaledVelocity = new Vector2(velocity.x*((speed*1000)/3600), velocity.y*((speed*1000)/3600));
        body.setLinearVelocity(scaledVelocity);
    }

    public void setSteer(int value) {
        steer = value;
    }

    public void setAccelerate(int value) {
        accelerate = value;
    }

    public int getAccelerate() {
        return accelerate;
    }

    public void update(float deltaTime) {
        // Only the front-powered set is handled here; updateBack does the same for backwheels.
        for(Wheel wheel : wheels) {
            wheel.killSidewaysVelocity();
        }

        float incr = maxSteerAngle;
        // While an AI move runs, a side turn is skipped if a body is found on that side. That
        // check also sets steer to STEER_NONE.
        if (aiMoveStartTime != 0) {
            if (steer == STEER_LEFT && !enemyCarInLeft()) {
                // The angle starts from at least 0 and steps by maxSteerAngle, capped at
                // minSteerAngle. Example: -5 with max 20 and min 10 gives min(0 + 20, 10) = 10.
                wheelAngle = Math.min(Math.max(wheelAngle, 0) + incr, minSteerAngle);
            } else if (steer == STEER_RIGHT && !enemyCarInRight()) {
                wheelAngle = Math.max(Math.min(wheelAngle, 0) - incr, -minSteerAngle);
            }

            // When the window ends, steer is not reset. If it is still LEFT or RIGHT, the next
            // update takes the manual branch below until aiMoveNone is called.
            if (System.currentTimeMillis() - aiMoveStartTime > AI_TIME) {
                aiMoveStartTime = 0;
            }
        } else if (steer == STEER_LEFT) {
            wheelAngle = Math.min(Math.max(wheelAngle, 0) + incr, minSteerAngle+1.8f);
            // Normal left or right moves the body sideways by 0.13 per call and locks its angle at
            // π radians. The wheel cap here is minSteerAngle + 1.8.
            body.setTransform(body.getPosition().x - 0.13f, body.getPosition().y, (float) Math.toRadians(180));
        } else if (steer == STEER_RIGHT) {
            wheelAngle = Math.max(Math.min(wheelAngle, 0) - incr, -minSteerAngle-1.8f);
            body.setTransform(body.getPosition().x + 0.13f, body.getPosition().y, (float) Math.toRadians(180));
        } else if (steer == STEER_HARD_LEFT) {
            wheelAngle = Math.max(Math.min(wheelAngle, 0) - incr, -maxSteerAngle);
        } else if (steer == STEER_HARD_RIGHT) {
            wheelAngle = Math.max(Math.min(wheelAngle, 0) + incr, maxSteerAngle);
        } else {
            // With no steering, the wheels straighten and the body angle goes back to π, undoing
            // any rotation from collisions.
            wheelAngle = 0;
            body.setTransform(body.getPosition(), (float) Math.toRadians(180));
        }

        for(Wheel wheel : getRevolvingWheels()) {
            wheel.setAngle(wheelAngle);
        }

        Vector2 baseVector = null;
        if(accelerate == ACC_ACCELERATE && getSpeedKMH() < maxSpeed) {
            // Forward thrust runs only below maxSpeed. At or above it, ACC_ACCELERATE falls
            // through to the final else and gives a zero force.
            baseVector = new Vector2(0, -0.04f);
        }else if(accelerate == ACC_BRAKE || accelerate == ACC_ACCELERATE_BACK) {
            // Braking or reversing pushes along +y with 0.1 until the speed drops below 7 km/h,
            // then stops pushing without zeroing the velocity.
            if(getSpeedKMH() < 7) {
                baseVector = new Vector2(0, 0);

            }else {
                baseVector = new Vector2(0, 0.1f);
            }
        } else if (accelerate == ACC_NONE) {
            // Coasting applies a 0.1 drag force. Below 7 km/h the car is set to zero speed and the
            // force is removed, so it comes to a full stop.
            baseVector = new Vector2(0, 0.1f);
            if(getSpeedKMH() < 7) {
                setSpeed(0);
                baseVector.y = 0;
            }
        } else {
            baseVector = new Vector2(0,0);
        }
        // Example: power 100 gives -4 when accelerating and 10 when braking or coasting, in
        // wheel-local coordinates.
        Vector2 forceVector = new Vector2(power*baseVector.x, power*baseVector.y);

        for(Wheel wheel : getPoweredWheels()) {
            Vector2 position = wheel.body.getWorldCenter();
            // getWorldVector turns the local force to match the wheel's rotation, and applying it
            // at the centre of mass avoids extra torque.
            wheel.body.applyForce(wheel.body.getWorldVector(new Vector2(forceVector.x, forceVector.y)), position, true);
        }
    }
    public void updateBack(float deltaTime) {
        for(Wheel wheel : backwheels) {
            wheel.killSidewaysVelocity();
        }

        float incr = maxSteerAngle;
        // Only the HARD codes steer here. They shift the body 0.15 sideways and set its angle to
        // 160° or 200°; any other code resets it to 180°.
        if(steer == STEER_HARD_LEFT) {
            wheelAngle = Math.max(Math.min(wheelAngle, 0) - incr, -maxSteerAngle);
            body.setTransform(body.getPosition().x - 0.15f, body.getPosition().y, (float) Math.toRadians(160));
        } else if(steer == STEER_HARD_RIGHT) {
            wheelAngle = Math.max(Math.min(wheelAngle, 0) + incr, maxSteerAngle);
            body.setTransform(body.getPosition().x + 0.15f, body.getPosition().y, (float) Math.toRadians(200));
        } else {
            wheelAngle = 0;
            body.setTransform(body.getPosition(), (float) Math.toRadians(180));
        }

        for(Wheel wheel : getBackRevolvingWheels()) {
            wheel.setAngle(wheelAngle);
        }

        Vector2 baseVector = null;
        if(accelerate == ACC_ACCELERATE && getSpeedKMH() < maxSpeed) {
            // Forward thrust is -0.1, stronger than update's -0.04. The braking and coasting rules
            // match update.
            baseVector = new Vector2(0, -0.1f);
        }else if(accelerate == ACC_BRAKE || accelerate == ACC_ACCELERATE_BACK) {
            if(getSpeedKMH() < 7) {
                baseVector = new Vector2(0, 0);

            }else {
                baseVector = new Vector2(0, 0.1f);
            }
        } else if(accelerate == ACC_NONE) {
            baseVector = new Vector2(0, 0.1f);
            if(getSpeedKMH() < 7) {
                setSpeed(0);
                baseVector.y = 0;
            }
        } else {
            baseVector = new Vector2(0,0);
        }
        Vector2 forceVector = new Vector2(power*baseVector.x, power*baseVector.y);

        for(Wheel wheel : getBackPoweredWheels()) {
            Vector2 position = wheel.body.getWorldCenter();
            wheel.body.applyForce(wheel.body.getWorldVector(new Vector2(forceVector.x, forceVector.y)), position, true);
        }
    }


    public boolean enemyCarInRight() {
        GameScreen screen = (GameScreen)game.getScreen();

        // The shared worldBodies array is emptied and refilled on each call, so results never
        // depend on an earlier scan.
        worldBodies.clear();
        screen.world.getBodies(worldBodies);
        for(int i = 0; i < worldBodies.size; i++) {
            Body carbody = worldBodies.get(i);

            if(carbody.getUserData() != null) {
                // Any non-null user data is cast to UserData; other types would throw
                // ClassCastException.
                UserData carType = (UserData) carbody.getUserData();

                if(!carType.getType().equals("mycar")) {

                    if(carbody != this.body) {
                        // A body counts as level with this car when the difference between their y
                        // values is at most 1.
                        float yy = Math.abs(carbody.getPosition().y - body.getPosition().y)*100;


                        if (yy <= 100) {
                            float xx = (carbody.getPosition().x - body.getPosition().x)*100;
                            // Passes when the other body's x is at most 4 units greater than this
                            // car's.
                            if (xx >= 0 && xx <= 4f*100) {
                                // A match also clears steer, so a caller finds STEER_NONE after a
                                // true result.
                                System.out.println("enemy car in right....");
                                setSteer(STEER_NONE);
                                return true;
                            }
                        }
                    }
                }

            }
        }
        return false;
    }

    public boolean enemyCarInLeft() {
        GameScreen screen = (GameScreen)game.getScreen();
        worldBodies.clear();
        screen.world.getBodies(worldBodies);
        for(int i = 0; i < worldBodies.size; i++) {
            Body carbody = worldBodies.get(i);
            if(carbody.getUserData() != null) {
                UserData carType = (UserData) carbody.getUserData();

                if(!carType.getType().equals("mycar")) {

                    if (carbody != this.body) {
                        float yy = Math.abs(carbody.getPosition().y - body.getPosition().y) * 100;
                        if (yy <= 100) {
                            // Mirror of enemyCarInRight: passes when the other body lies between 0
                            // and 4 units to the left, with a y difference of at most 1.
                            float xx = (body.getPosition().x - carbody.getPosition().x) * 100;
                            if (xx >= 0 && xx <= 4f * 100) {
                                System.out.println("enemy car in left....");
                                setSteer(STEER_NONE);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return length;
    }

    public String getCoveredDistance() {
        // Only the y of the position counts, whatever the body's angle. Example: |y| 13.4 gives
        // (1340 - 340) / 1000 = "1".
        Vector2 vec = body.getPosition();
        float coveredDistance = Math.abs(vec.y)*100;
        coveredDistance = (coveredDistance - 340)/1000;
         return  format.format(coveredDistance);
    }

    //This method returns angle of a car
    public float getAngle() {
        // Converts radians to degrees and adds 180. Example: the π set by update gives 360.
        return (float) (180 + body.getAngle()*180/Math.PI);
    }

    public void destroy(World world) {
        // All eight wheel bodies from both sets are destroyed before the car body, and none of
        // them may be used afterward.
        for(Wheel wheel : wheels) {
            world.destroyBody(wheel.body);
        }
        for(Wheel wheel : backwheels) {
            world.destroyBody(wheel.body);
        }
        world.destroyBody(body);
    }

    public void aiMoveLeft() {
        // A new AI move starts only when none is running, so repeated calls inside the 50 ms
        // window do not restart the timer.
        if (aiMoveStartTime == 0) {
            aiMoveStartTime = System.currentTimeMillis();
            setSteer(STEER_LEFT);
        }
    }

    public void aiMoveRight() {
        if (aiMoveStartTime == 0) {
            aiMoveStartTime = System.currentTimeMillis();
            setSteer(STEER_RIGHT);
        }
    }

    public void aiMoveNone() {
        // Ends any running AI move at once and clears steer, so the next update straightens the
        // wheels and resets the body angle.
        this.aiMoveStartTime = 0;
        setSteer(STEER_NONE);
    }
}
