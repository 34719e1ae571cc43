/*
 * Tests for the exit, pause, game-over and car-shop dialogs in the shared game that GameHarness
 * runs. They reach each dialog only through keys and taps sent to the real window, and they read
 * or set game state on the render thread with call, run and waitFor. Every test starts with
 * game(), which brings back the home menu with an empty stage. Preference changes are made on the
 * render thread. The shop test puts the first car back at the end, because all tests use the same
 * game and the same preferences.
 */
package com.renreto.speedrace;

import static com.renreto.speedrace.GameHarness.call;
import static com.renreto.speedrace.GameHarness.click;
import static com.renreto.speedrace.GameHarness.find;
import static com.renreto.speedrace.GameHarness.game;
import static com.renreto.speedrace.GameHarness.key;
import static com.renreto.speedrace.GameHarness.race;
import static com.renreto.speedrace.GameHarness.run;
import static com.renreto.speedrace.GameHarness.tap;
import static com.renreto.speedrace.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.renreto.speedrace.Screen.GameScreen;
import com.renreto.speedrace.car.Car;
import com.renreto.speedrace.dialogs.CarbuyDialog;
import com.renreto.speedrace.dialogs.ExitDialog;
import com.renreto.speedrace.dialogs.GameoverDialog;
import com.renreto.speedrace.dialogs.PauseDialog;

import java.lang.reflect.Field;

import org.junit.Test;

/** The dialogs, reached and answered through the real input as a player does. */
public class DialogsTest {

    /** Whether a dialog of that type is on game.stage; for the render thread. */
    private static boolean shows(MySpeedRaceGame game, Class<?> type) {
        // Only the stage's top-level actors are checked, so a dialog counts only when it is added
        // directly to the stage.
        for (Actor actor : game.stage.getActors()) {
            if (type.isInstance(actor)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void escOnHomeAsksToExitAndNoStays() throws Exception {
        MySpeedRaceGame game = game();
        // Escape on the home menu opens the exit dialog, not the pause dialog.
        key(Input.Keys.ESCAPE);
        waitFor("the exit dialog", () -> shows(game, ExitDialog.class));
        click("NO");
        // The dialog counts as closed only when the stage holds no actors at all.
        waitFor("the exit dialog to close", () -> game.stage.getActors().size == 0);
        // Answering NO keeps the same home screen instance active.
        assertSame(game.homeScreen, game.getScreen());
    }

    @Test
    public void pauseHoldsTheRaceAndResumeLetsItGoOn() throws Exception {
        MySpeedRaceGame game = game();
        GameScreen race = race();
        key(Input.Keys.ESCAPE);
        waitFor("the pause dialog", () -> shows(game, PauseDialog.class));
        // The car's y is read on the render thread, while the pause dialog is up.
        float y = call(() -> race.car.body.getPosition().y);
        Thread.sleep(300);
        // After 300 ms the position must be exactly the same (delta 0): a paused race does not
        // step its physics at all.
        assertEquals(y, call(() -> race.car.body.getPosition().y), 0);
        click("RESUME");
        // Both checks run in one render-thread call: the dialog has gone and the car has moved on
        // by more than 1 unit.
        waitFor("the car to drive on",
                () -> !shows(game, PauseDialog.class) && race.car.body.getPosition().y > y + 1);
    }

    @Test
    public void aRunBelowTheBestEndsInGameOverAndAfterRestartEndsAgain() throws Exception {
        MySpeedRaceGame game = game();
        // With a stored best of 1000, this run stays below the best, and the dialog must show that
        // best.
        run(() -> game.pref.putLong("best_score", 1000));
        GameScreen race = race();
        // Health is left at 1 on the render thread; the wait that follows relies on the race
        // reaching game over from there.
        run(() -> race.health = 1);
        waitFor("the game-over dialog", () -> shows(game, GameoverDialog.class));
        assertNotNull(find("BEST 1000"));
        click("RESTART");
        // A new run means all three hold together: an empty stage, an unpaused race, and full
        // health of 8 on the same GameScreen.
        waitFor("a new run", () -> game.stage.getActors().size == 0 && !race.isPaused && race.health == 8);
        // The same drop in health is applied again, to show that after a restart the run can still
        // end.
        run(() -> race.health = 1);
        waitFor("the next run's game-over dialog", () -> shows(game, GameoverDialog.class));
    }

    @Test
    public void theShopRefusesP3ButBuysP2AndTheNextRaceDrivesIt() throws Exception {
        MySpeedRaceGame game = game();
        run(() -> {
            // 150 coins is enough for the 100-coin car but not for the 300-coin one; p1 at speed
            // 70 is the starting selection.
            game.pref.putLong("COLLECTED_COINS", 150);
            game.pref.putString("SELECTED_CAR", "p1");
            game.pref.putFloat("SELECTED_SPEED", 70);
        });
        Rectangle icon = call(() -> game.skin.getSprite("car-buy").getBoundingRectangle());
        // The shop is opened by tapping the middle of the car-buy sprite's bounding rectangle.
        tap(icon.x + icon.width / 2, icon.y + icon.height / 2);

        waitFor("the car shop", () -> shows(game, CarbuyDialog.class));
        // The price label is found before the tap, so its actions can be watched.
        Actor price = find("300 COINS");
        click("300 COINS");
        // The refused press shows up as actions on the price label. The test waits first for them
        // to start and then for them to end, so the checks that follow see the finished state.
        waitFor("the press on p3", () -> price.hasActions());
        waitFor("the press on p3 to end", () -> !price.hasActions());
        assertEquals(150, game.getCollectedCoins());
        assertFalse(game.pref.getBoolean("OWNED_p3", false));

        click("100 COINS");
        waitFor("p2 to be bought", () -> "p2".equals(game.pref.getString("SELECTED_CAR")));
        // 150 - 100 = 50 coins are left after buying p2.
        assertEquals(50, game.getCollectedCoins());
        // The shop now shows a SELECTED label for the car just bought.
        assertNotNull(find("SELECTED"));
        click("CLOSE");
        waitFor("the shop to close", () -> game.stage.getActors().size == 0);

        GameScreen race = race();
        // maxSpeed is private in Car, so it is read by reflection.
        Field maxSpeed = Car.class.getDeclaredField("maxSpeed");
        maxSpeed.setAccessible(true);
        // The new speed of 85 must match in three places: the stored preference, the game's field,
        // and the car the new race built.
        assertEquals(85f, game.pref.getFloat("SELECTED_SPEED", 0), 0);
        assertEquals(85f, game.selectedSpeed, 0);
        assertEquals(85f, maxSpeed.getFloat(race.car), 0);
        // the other tests start with the first car
        run(() -> {
            game.pref.putString("SELECTED_CAR", "p1");
            game.pref.putFloat("SELECTED_SPEED", 70);
            // The in-memory selectedSpeed is reset as well as the stored values, because the game
            // keeps both.
            game.selectedSpeed = 70;
        });
    }
}
