/*
 * Starts one MySpeedRaceGame with DesktopLauncher's configuration on a daemon thread and gives the
 * tests helpers to drive it. call, run and waitFor post work to the render thread with
 * Gdx.app.postRunnable and block until it is done, so tests never touch game state from their own
 * threads. point, tap, press, release and key turn points of the 720x1280 view into screen pixels
 * and run xdotool. find and click locate visible labels by their text. home() and race() put the
 * game in a known state between tests.
 */
package com.renreto.speedrace;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.renreto.speedrace.Screen.GameScreen;
import com.renreto.speedrace.Screen.HomeScreen;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the game once for all tests, as DesktopLauncher starts it (its preferences in a temporary
 * folder), in a real window on the X display (Xvfb). Pointer and keys go through the X server
 * with xdotool, so they reach the game the way a player's do.
 */
public final class GameHarness {
    /**
     * Public so GameTest can open the raw preference files written there.
     */
    public static File prefsDir;
    /**
     * Null until the first game() call; from then on every test shares this one instance.
     */
    private static MySpeedRaceGame game;

    public static synchronized MySpeedRaceGame game() throws Exception {
        if (game == null) {
            // A new temporary preferences folder, made only once for the whole test run.
            prefsDir = Files.createTempDirectory("speedrace-prefs").toFile();
            final Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
            config.setPreferencesConfig(prefsDir.getAbsolutePath(), com.badlogic.gdx.Files.FileType.Absolute);
            game = new MySpeedRaceGame(null);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // This constructor runs the game loop and does not return while the game runs,
                    // so it needs a thread of its own. The thread is a daemon, so it does not keep
                    // the JVM alive after the tests.
                    new Lwjgl3Application(game, config);
                }
            }, "game");
            thread.setDaemon(true);
            thread.start();
            // Polls every 50 ms for up to 30 s until loading has switched to the home screen.
            long end = System.currentTimeMillis() + 30000;
            while (!(game.getScreen() instanceof HomeScreen)) {
                if (System.currentTimeMillis() > end) {
                    fail("the loading screen did not end on the home menu");
                }
                Thread.sleep(50);
            }
        }
        // Runs on every call, including the first, so each test starts at the home menu.
        home();
        return game;
    }

    public static <T> T call(Callable<T> task) throws Exception {
        // The FutureTask is posted as a Runnable. get waits up to 20 s and rethrows anything the
        // task threw, assertion errors included, wrapped in an ExecutionException.
        FutureTask<T> future = new FutureTask<T>(task);
        Gdx.app.postRunnable(future);
        return future.get(20, TimeUnit.SECONDS);
    }

    public static void run(final Runnable task) throws Exception {
        // run reuses call, so an exception inside the Runnable still fails the caller.
        call(new Callable<Object>() {
            @Override
            public Object call() {
                task.run();
                return null;
            }
        });
    }

    public static void waitFor(String what, final BooleanSupplier condition) throws Exception {
        // Up to 15 s. Each check is evaluated on the render thread through call, with 20 ms
        // between checks.
        long end = System.currentTimeMillis() + 15000;
        while (!call(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return condition.getAsBoolean();
            }
        })) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Moves the pointer to a point of the 720x1280 view. */
    public static void point(float x, float y) throws Exception {
        // Window position and size in screen pixels, read on the render thread.
        int[] at = call(new Callable<int[]>() {
            @Override
            public int[] call() {
                Lwjgl3Window window = ((Lwjgl3Graphics) Gdx.graphics).getWindow();
                return new int[] {window.getPositionX(), window.getPositionY(),
                        Gdx.graphics.getWidth(), Gdx.graphics.getHeight()};
            }
        });
        // x scales by width/720. y is flipped because view y points up and screen y points down.
        // For example, a window at (100, 50) sized 360x640, given the point (360, 510): 100 +
        // round(360·360/720) = 280 and 50 + round(770·640/1280) = 435. --sync waits until the
        // pointer has arrived.
        xdotool("mousemove", "--sync", String.valueOf(at[0] + Math.round(x * at[2] / MySpeedRaceGame.WIDTH)),
                String.valueOf(at[1] + Math.round((MySpeedRaceGame.HEIGHT - y) * at[3] / MySpeedRaceGame.HEIGHT)));
    }

    public static void tap(float x, float y) throws Exception {
        point(x, y);
        // Presses and releases button 1 where the pointer now is.
        xdotool("click", "1");
    }

    /** Puts the pointer down at a point, until release(). */
    public static void press(float x, float y) throws Exception {
        point(x, y);
        // Button 1 stays down until release(), so the game sees the touch held.
        xdotool("mousedown", "1");
    }

    public static void release() throws Exception {
        xdotool("mouseup", "1");
    }

    public static void key(int keycode) throws Exception {
        // libGDX's name for the key is passed straight to xdotool, so it has to be a name xdotool
        // knows.
        xdotool("key", Input.Keys.toString(keycode));
    }

    /** A visible label on game.stage showing exactly that text, or null. */
    public static Actor find(final String text) throws Exception {
        return call(new Callable<Actor>() {
            @Override
            public Actor call() {
                // The tree is searched on the render thread, starting at the stage root.
                return find(game.stage.getRoot(), text);
            }
        });
    }

    private static Actor find(Actor actor, String text) {
        // A hidden actor cuts off its whole subtree, so labels inside a hidden group are never
        // found.
        if (!actor.isVisible()) {
            return null;
        }
        // Only an exact match on the whole text counts.
        if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) {
            return actor;
        }
        if (actor instanceof Group) {
            // Depth-first in child order; the first match found is returned.
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the centre of the label showing that text. */
    public static void click(final String text) throws Exception {
        waitFor("\"" + text + "\" on the screen", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // This already runs on the render thread inside waitFor, so the private search is
                // called directly.
                return find(game.stage.getRoot(), text) != null;
            }
        });
        final Actor actor = find(text);
        Vector2 centre = call(new Callable<Vector2>() {
            @Override
            public Vector2 call() {
                // The label's centre is turned into stage coordinates, which tap then treats as a
                // point of the view.
                return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            }
        });
        tap(centre.x, centre.y);
    }

    /** Back to the home menu, no dialog open, its buttons at rest. */
    public static void home() throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                // Removes every actor, dialogs included. The screen is set only when it differs,
                // so the home screen is not shown again on top of itself.
                game.stage.clear();
                if (game.getScreen() != game.homeScreen) {
                    game.setScreen(game.homeScreen);
                }
            }
        });
        waitFor("the home menu at rest", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The menu counts as at rest once its tween manager has no running tweens.
                return game.manager.getRunningTweensCount() == 0;
            }
        });
    }

    /** Taps play and waits until the race's countdown is over. */
    public static GameScreen race() throws Exception {
        // The point of the view where the play button is expected.
        tap(360, 510);
        waitFor("the race to start", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // time below zero marks the end of the countdown.
                return game.getScreen() instanceof GameScreen && ((GameScreen) game.getScreen()).time < 0;
            }
        });
        GameScreen screen = (GameScreen) game.getScreen();
        assertNotNull(screen);
        return screen;
    }

    private static void xdotool(String... args) throws Exception {
        // The command is "xdotool" followed by the arguments. inheritIO sends its output to the
        // test log, and a non-zero exit fails the test.
        String[] command = new String[args.length + 1];
        command[0] = "xdotool";
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            fail("xdotool " + String.join(" ", args) + " failed");
        }
    }
}
