/*
 * Tests of the game's own behaviour on the shared desktop game from GameHarness: loading, driving
 * and steering, coins and best scores, the play count, the AI cars' side checks, damage, the sound
 * toggle, and stored preferences. Each test calls game() first, starts a race with race() when it
 * needs one, and reads or changes state only on the render thread through call, run and waitFor.
 * Some tests move physics bodies with setTransform to force a coin pickup or a crash, instead of
 * waiting for one to happen. The preferences test writes its own file to prefsDir and then reads
 * the raw bytes back.
 */
package com.renreto.speedrace;

import static com.renreto.speedrace.GameHarness.call;
import static com.renreto.speedrace.GameHarness.game;
import static com.renreto.speedrace.GameHarness.press;
import static com.renreto.speedrace.GameHarness.race;
import static com.renreto.speedrace.GameHarness.release;
import static com.renreto.speedrace.GameHarness.run;
import static com.renreto.speedrace.GameHarness.tap;
import static com.renreto.speedrace.GameHarness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.utils.Array;
import com.renreto.speedrace.Screen.GameScreen;
import com.renreto.speedrace.Screen.HomeScreen;
import com.renreto.speedrace.car.Car;
import com.renreto.speedrace.utils.SecurePreferences;
import com.renreto.speedrace.utils.UserData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/** The game's own jobs, run on the desktop backend as DesktopLauncher starts it. */
public class GameTest {

    @Test
    public void loadingEndsOnTheHomeMenu() throws Exception {
        MySpeedRaceGame game = game();
        assertTrue(game.getScreen() instanceof HomeScreen);
        // The loading screen must have set up this font by the time the home menu shows.
        assertNotNull(game.font120);
    }

    @Test
    public void playStartsARaceWhereTheCarDrivesAndSteersLeft() throws Exception {
        game();
        final GameScreen race = race();
        // The starting y; the car must gain more than 1 unit on it before steering is tried.
        final float y = call(carY(race));
        waitFor("the car to drive ahead", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return race.car.body.getPosition().y > y + 1;
            }
        });
        float x = call(carX(race));
        // x = 150 lies in the left part of the 720-wide view. A 150 ms hold must move the car left
        // by more than 0.2 units.
        press(150, 600);
        Thread.sleep(150);
        release();
        assertTrue(call(carX(race)) < x - 0.2f);
    }

    @Test
    public void aCollectedCoinRaisesScoreCoinsAndBest() throws Exception {
        final MySpeedRaceGame game = game();
        // Coins are read before the race, so the pickup must add exactly one.
        final long coins = game.getCollectedCoins();
        run(new Runnable() {
            @Override
            public void run() {
                // Both bests are set to zero, so a single coin makes each of them 1.
                game.pref.putLong("best_score", 0);
                game.pref.putLong("best_play", 0);
            }
        });
        final GameScreen race = race();
        final Body coin = waitForBody(race, "COIN");
        run(new Runnable() {
            @Override
            public void run() {
                // the coin is put in the car's way
                coin.setTransform(race.car.body.getPosition().x, race.car.body.getPosition().y + 1.5f, 0);
            }
        });
        waitFor("the coin to be collected", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // A collected coin raises the race score; one coin takes it to 1.
                return race.score == 1;
            }
        });
        assertEquals(coins + 1, game.getCollectedCoins());
        assertArrayEquals(new long[] {1, 1}, call(new Callable<long[]>() {
            @Override
            public long[] call() {
                return new long[] {game.pref.getLong("best_score", 0), game.pref.getLong("best_play", 0)};
            }
        }));
    }

    @Test
    public void thePlayCountOutlivesTheMenu() throws Exception {
        final MySpeedRaceGame game = game();
        run(new Runnable() {
            @Override
            public void run() {
                // a new menu, as the loading screen builds one when the app starts again
                game.pref.putInteger("speedrace_played", 9);
                // The count is set to 9 before a new menu is built. race() must raise it to 10,
                // which shows the count is taken from the preferences when the menu is rebuilt.
                game.homeScreen = new HomeScreen(game);
                game.setScreen(game.homeScreen);
            }
        });
        race();
        assertEquals(10, (int) call(new Callable<Integer>() {
            @Override
            public Integer call() {
                return game.pref.getInteger("speedrace_played", 0);
            }
        }));
    }

    @Test
    public void anAiCarSeesOnlyCarsBesideItOnThatSideAndLeavesNoBodyBehind() throws Exception {
        game();
        final GameScreen race = race();
        run(new Runnable() {
            @Override
            public void run() {
                // The body count before the test, to check that destroy leaves nothing behind.
                int bodies = race.world.getBodyCount();
                // Both test cars sit side by side, 1 unit apart at x 1.5 and 2.5, 60 units ahead
                // of the player's car.
                float y = race.car.body.getPosition().y + 60;
                Car left = new Car(race.world, (short) 1, (short) 2, 0.5f, 0.9f, new Vector2(1.5f, y), MathUtils.PI, 60, 0.5f, 1.0f, 60);
                Car right = new Car(race.world, (short) 1, (short) 2, 0.5f, 0.9f, new Vector2(2.5f, y), MathUtils.PI, 60, 0.5f, 1.0f, 60);
                // They get the same type names that the race's enemy bodies carry (see
                // waitForBody).
                left.body.setUserData(new UserData("RED_ENEMY_CAR"));
                right.body.setUserData(new UserData("BLUE_ENEMY_CAR"));
                // Each car must see the other only on the side where it really is.
                assertTrue(left.enemyCarInRight());
                assertFalse(left.enemyCarInLeft());
                assertTrue(right.enemyCarInLeft());
                assertFalse(right.enemyCarInRight());
                // Moved to x = 6, 4.5 units away, so it no longer counts as beside the left car.
                right.body.setTransform(6f, y, MathUtils.PI);
                assertFalse(left.enemyCarInRight());
                left.destroy(race.world);
                right.destroy(race.world);
                // The count must be back to where it was, so both cars and everything they made
                // are gone.
                assertEquals(bodies, race.world.getBodyCount());
            }
        });
    }

    @Test
    public void theWallAndAnEnemyCostHealth() throws Exception {
        game();
        final GameScreen race = race();
        // Holding left drives the car into the wall; health starts at 8.
        press(150, 600);
        waitFor("a wall hit", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return race.health < 8;
            }
        });
        release();
        final int health = race.health;
        // Any one of the three enemy types will do.
        final Body enemy = waitForBody(race, "RED_ENEMY_CAR", "GREEN_ENEMY_CAR", "BLUE_ENEMY_CAR");
        run(new Runnable() {
            @Override
            public void run() {
                // the enemy car, with the wheels joined to it, is put in the car's way
                Vector2 shift = new Vector2(race.car.body.getPosition()).add(0, 0.6f).sub(enemy.getPosition());
                // The joined wheels are moved by the same shift as the body, so the joints are not
                // stretched apart.
                for (JointEdge edge : enemy.getJointList()) {
                    edge.other.setTransform(new Vector2(edge.other.getPosition()).add(shift), edge.other.getAngle());
                }
                enemy.setTransform(new Vector2(enemy.getPosition()).add(shift), enemy.getAngle());
            }
        });
        waitFor("an enemy hit", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return race.health < health;
            }
        });
    }

    @Test
    public void theSoundIconTogglesTheSetting() throws Exception {
        final MySpeedRaceGame game = game();
        final boolean on = game.isSoundOn();
        // The sound icon sits at (240, 155). It is tapped twice, so the setting ends where it
        // began.
        tap(240, 155);
        waitFor("the sound setting to change", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return game.isSoundOn() != on;
            }
        });
        tap(240, 155);
        waitFor("the sound setting to change back", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return game.isSoundOn() == on;
            }
        });
    }

    @Test
    public void preferencesReadBackAndStoreNoPlainValue() throws Exception {
        game();
        SecurePreferences stored = call(new Callable<SecurePreferences>() {
            @Override
            public SecurePreferences call() {
                // A separate file, "rules", written in prefsDir so the test can read its raw
                // contents.
                SecurePreferences prefs = new SecurePreferences("rules");
                prefs.putString("name", "plainname").putLong("coins", 1234567L).putInteger("plays", 42)
                        .putFloat("speed", 85.5f).putBoolean("flag", true).flush();
                return prefs;
            }
        });
        assertEquals("plainname", stored.getString("name"));
        assertEquals(1234567L, stored.getLong("coins", 0));
        assertEquals(42, stored.getInteger("plays", 0));
        assertEquals(85.5f, stored.getFloat("speed", 0), 0);
        assertTrue(stored.getBoolean("flag", false));
        assertTrue(stored.contains("coins"));
        assertFalse(stored.contains("missing"));
        // A key that is absent gives back the default, here 7.
        assertEquals(7, stored.getLong("missing", 7));
        // The stored file is read as UTF-8 text. None of the keys or values written above may
        // appear in it as plain text.
        String file = new String(Files.readAllBytes(new File(GameHarness.prefsDir, "rules").toPath()),
                StandardCharsets.UTF_8);
        for (String plain : new String[] {"name", "plainname", "coins", "1234567", "speed", "85.5", "true"}) {
            assertFalse(plain + " stored in plain", file.contains(plain));
        }
    }

    /**
     * Returns a task for call, so the position is read on the render thread.
     */
    private static Callable<Float> carX(final GameScreen race) {
        return new Callable<Float>() {
            @Override
            public Float call() {
                return race.car.body.getPosition().x;
            }
        };
    }

    private static Callable<Float> carY(final GameScreen race) {
        return new Callable<Float>() {
            @Override
            public Float call() {
                return race.car.body.getPosition().y;
            }
        };
    }

    /** Waits until the race has spawned a body of one of these types, and returns it. */
    private static Body waitForBody(final GameScreen race, final String... types) throws Exception {
        // A one-element array lets the anonymous check hand the body it found back out.
        final Body[] found = new Body[1];
        // The first type is only used to name the wait in a timeout message.
        waitFor(types[0], new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // A fresh array each time, filled with every body currently in the world.
                Array<Body> bodies = new Array<Body>();
                race.world.getBodies(bodies);
                for (Body body : bodies) {
                    for (String type : types) {
                        // A body matches when UserData.equals finds the given type in its user
                        // data.
                        if (UserData.equals(type, body.getUserData())) {
                            found[0] = body;
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        return found[0];
    }
}
