/*
 * The home menu screen draws a background, a row of icons, a share button, a title and a play
 * button into game.batch, and it draws its own stage on top of them. On show it starts the home
 * music, places every sprite and sends input through a multiplexer. Taps are hit-tested on release
 * against sprite bounding rectangles. Each hit plays a press animation through game.animate and
 * runs its action in that animation's callback, while isAnimating blocks further taps. The play
 * action counts games in preferences, then slides the menu away before switching to a new
 * GameScreen.
 */
package com.renreto.speedrace.Screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.renreto.speedrace.MySpeedRaceGame;
import com.renreto.speedrace.dialogs.CarbuyDialog;
import com.renreto.speedrace.dialogs.ExitDialog;
import com.renreto.speedrace.sound.SoundManager;
import com.renreto.speedrace.utils.SpriteAccessor;

public class HomeScreen implements Screen, InputProcessor {
    /**
     * Set to true when play is tapped.
     */
    public boolean continousgame;
    /**
     * Number of games started, loaded from the "speedrace_played" preference (0 if absent) and
     * stored back on every play tap.
     */
    public int counter;
    public boolean isCarbuy;
    /**
     * Drawn every frame in render. Input is routed to game.stage, not to this stage.
     */
    public Stage stage;
    private MySpeedRaceGame game;
    /**
     * True from a tap until its press animation's callback runs, and touchUp ignores taps while it
     * is set.
     */
    private boolean isAnimating;
    private Sprite background, noAds, volumeOn, volumeOff, achv, leaderboard, carbuy, fb, share, speedrace, play;
    public HomeScreen(MySpeedRaceGame game) {
        this.game = game;
        background = new Sprite(game.skin.getSprite("road1"));
        noAds = game.skin.getSprite("no-ads");
        volumeOn = game.skin.getSprite("volume-on");
        volumeOff = game.skin.getSprite("volume-off");
        achv = game.skin.getSprite("achivment");
        leaderboard = game.skin.getSprite("leaderboard");
        carbuy = game.skin.getSprite("car-buy");
        fb = game.skin.getSprite("face=book");
        share = game.skin.getSprite("share");
        speedrace = game.skin.getSprite("name");
        play = game.skin.getSprite("play");
        counter = game.pref.getInteger("speedrace_played", 0);
        // Scaling.stretch maps the fixed WIDTH x HEIGHT world onto the window with no
        // letterboxing, using the game's shared camera.
        stage = new Stage(new ScalingViewport(Scaling.stretch,MySpeedRaceGame.WIDTH,MySpeedRaceGame.HEIGHT,game.camera));
    }

    @Override
    public void show() {
        SoundManager.play(SoundManager.homeMusic);
        background.setPosition(0, 0);
        // resetIcons and the three setPosition calls below put every sprite at its resting spot,
        // and backtoFirstscreen then tweens toward these same y values and full play alpha.
        resetIcons();
        share.setPosition(642, MySpeedRaceGame.HEIGHT - 55);
        speedrace.setPosition(10, MySpeedRaceGame.HEIGHT - 415);
        play.setPosition(225, 375);

        // game.stage is added first, so dialogs shown on it get events before this screen does.
        // This screen sees only events that the stage does not report as handled.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(game.stage);
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);

        backtoFirstscreen();
    }

    /**
     * Runs ten 0.5-second tweens in parallel: the icon row goes to y=120, share to HEIGHT-55, the
     * title to HEIGHT-415, and play fades to alpha 1. These are the reverse targets of
     * changeScreenToGame. The tweens advance only while game.manager is updated.
     */
    public void backtoFirstscreen() {
        int icon_y = 120;
        Timeline.createParallel()
                .push(Tween.to(noAds, SpriteAccessor.POSITION_Y, 0.5f).target(icon_y))
                .push(Tween.to(volumeOn, SpriteAccessor.POSITION_Y, 0.5f).target(icon_y))
                .push(Tween.to(volumeOff, SpriteAccessor.POSITION_Y, 0.5f).target(icon_y))
                .push(Tween.to(achv, SpriteAccessor.POSITION_Y, 0.5f).target(icon_y))
                .push(Tween.to(leaderboard, SpriteAccessor.POSITION_Y, 0.5f).target(icon_y))
                .push(Tween.to(carbuy, SpriteAccessor.POSITION_Y, 0.5f).target(icon_y))
                .push(Tween.to(fb, SpriteAccessor.POSITION_Y, 0.5f).target(icon_y))
                .push(Tween.to(share, SpriteAccessor.POSITION_Y, 0.5f).target(MySpeedRaceGame.HEIGHT - 55))
                .push(Tween.to(speedrace, SpriteAccessor.POSITION_Y, 0.5f).target(MySpeedRaceGame.HEIGHT - 415))
                .push(Tween.to(play, SpriteAccessor.ALPHA, 0.5f).target(1))
                .start(game.manager);
    }

    @Override
    public void render(float delta) {
        // Expects game.batch to be begun on entry, because the method ends it before drawing the
        // stage and begins it again before returning.
        background.draw(game.batch);
        // When ads are removed, the no-ads icon is not drawn, and resetIcons also moves it
        // off-screen to x=-125.
        if (!game.pref.getBoolean("IS_ADS_REMOVED", false)) {
            noAds.draw(game.batch);
        }
        // Both volume sprites share one position, so only the one matching the current sound state
        // is drawn.
        if (game.isSoundOn()) {
            volumeOn.draw(game.batch);
        } else {
            volumeOff.draw(game.batch);
        }
        achv.draw(game.batch);
        leaderboard.draw(game.batch);
        carbuy.draw(game.batch);
        fb.draw(game.batch);

        share.draw(game.batch);
        speedrace.draw(game.batch);
        play.draw(game.batch);
        // Alpha goes back to 1 after every draw, so a fade on play is visible only on the frame
        // where the tween has just set it.
        play.setAlpha(1f);
        // The stage uses its own batch, so the shared batch must be ended around stage.draw and
        // begun again for the caller.
        game.batch.end();
        stage.act();
        stage.draw();
        game.batch.begin();
    }

    /**
     * Icons sit 80 px apart at y=120. With ads shown, the row runs from no-ads at x=125 to fb at
     * 525. With ads removed, no-ads goes to x=-125 and the other five shift left 40 px, e.g.
     * volume moves from 205 to 165 and fb from 525 to 485.
     */
    public void resetIcons() {
        int icon_y = 120;
        if (!game.pref.getBoolean("IS_ADS_REMOVED", false)) {
            noAds.setPosition(125, icon_y);
            volumeOn.setPosition(205, icon_y);
            volumeOff.setPosition(205, icon_y);
            achv.setPosition(285, icon_y);
            leaderboard.setPosition(365, icon_y);
            carbuy.setPosition(445, icon_y);
            fb.setPosition(525, icon_y);
        } else {
            noAds.setPosition(-125, icon_y);
            volumeOn.setPosition(165, icon_y);
            volumeOff.setPosition(165, icon_y);
            achv.setPosition(245, icon_y);
            leaderboard.setPosition(325, icon_y);
            carbuy.setPosition(405, icon_y);
            fb.setPosition(485, icon_y);
        }
    }

    @Override
    public void resize(int width, int height) {


    }


    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // ESC is treated the same as BACK. The method returns false, so the key is never
        // reported as handled.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            // The interstitial is requested before the exit dialog is shown on game.stage.
            game.showInterstitial();
            new ExitDialog(game).show(game.stage);
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    /**
     * Runs the opposite of backtoFirstscreen over 0.5 s: icons drop to y=-100, share and title
     * rise to HEIGHT, and play fades to 0. The callback fires when the timeline completes, so the
     * screen switches and the music changes only after the menu has left the view.
     */
    private void changeScreenToGame() {
        Timeline.createParallel()
                .push(Tween.to(noAds, SpriteAccessor.POSITION_Y, 0.5f).target(-100))
                .push(Tween.to(volumeOn, SpriteAccessor.POSITION_Y, 0.5f).target(-100))
                .push(Tween.to(volumeOff, SpriteAccessor.POSITION_Y, 0.5f).target(-100))
                .push(Tween.to(achv, SpriteAccessor.POSITION_Y, 0.5f).target(-100))
                .push(Tween.to(leaderboard, SpriteAccessor.POSITION_Y, 0.5f).target(-100))
                .push(Tween.to(carbuy, SpriteAccessor.POSITION_Y, 0.5f).target(-100))
                .push(Tween.to(fb, SpriteAccessor.POSITION_Y, 0.5f).target(-100))
                .push(Tween.to(share, SpriteAccessor.POSITION_Y, 0.5f).target(MySpeedRaceGame.HEIGHT))
                .push(Tween.to(speedrace, SpriteAccessor.POSITION_Y, 0.5f).target(MySpeedRaceGame.HEIGHT))
                .push(Tween.to(play, SpriteAccessor.ALPHA, 0.5f).target(0))
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        game.setScreen(new GameScreen(game));
                        SoundManager.stop(SoundManager.homeMusic);
                        SoundManager.play(SoundManager.gameMusic);
                    }
                })
                .start(game.manager);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Stays true only when a press animation is already running, so that tap is reported as
        // handled.
        boolean isEventHandle = true;
        Vector3 touchPoint = new Vector3();
        touchPoint.set(screenX, screenY, 0);
        // Converts window pixels, whose y grows downward, into camera world coordinates, which the
        // sprite bounding rectangles use.
        game.camera.unproject(touchPoint);

        if (!isAnimating) {
            // Hit tests run in this order and only the first match acts, so overlapping bounds go
            // to the earlier sprite.
            if (play.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {

                // Set before the animation starts, so a second tap during the press animation is
                // ignored until the callback clears it.
                isAnimating = true;
                game.animate(play, new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        isAnimating = false;
                        SoundManager.click();
                        continousgame = true;

                        // The count is stored on every play, and the achievement call repeats on
                        // every play from the tenth onward, e.g. counter going 9 to 10 and then 10
                        // to 11 both call it.
                        counter++;
                        game.pref.putInteger("speedrace_played", counter);
                        if (counter >= 10) {
                            game.unlockAchievments("YOUR_ACHIEVEMENT_ID");
                        }
                        changeScreenToGame();
                    }
                });
            } else if (carbuy.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                isAnimating = true;
                game.animate(carbuy, new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        isAnimating = false;
                        SoundManager.click();
                        CarbuyDialog carbuyDialog = new CarbuyDialog(game);
                        carbuyDialog.show(game.stage);
                    }
                });
            } else if (volumeOn.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                isAnimating = true;
                // Both volume sprites are animated so the press shows on whichever one is drawn,
                // but only volumeOn carries the callback.
                game.animate(volumeOff, null);
                game.animate(volumeOn, new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        isAnimating = false;
                        SoundManager.click();
                        // Flips the current sound setting, which changes the volume sprite render
                        // draws.
                        game.setSound(!game.isSoundOn());
                    }
                });
            } else if (leaderboard.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                isAnimating = true;
                game.animate(leaderboard, new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        isAnimating = false;
                        SoundManager.click();
                        game.showLeaderboard();
                    }
                });
            } else if (achv.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                isAnimating = true;
                game.animate(achv, new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        isAnimating = false;
                        SoundManager.click();

                        game.showAchievments();
                    }
                });
            } else if (fb.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                isAnimating = true;
                game.animate(fb, new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        isAnimating = false;
                        SoundManager.click();
                        game.likeOnFacebook();
                    }
                });
            } else if (share.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                isAnimating = true;
                game.animate(share, new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        isAnimating = false;
                        SoundManager.click();
                        game.share();
                    }
                });
            } else if (!game.pref.getBoolean("IS_ADS_REMOVED", false) && noAds.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                isAnimating = true;
                game.animate(noAds, new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        isAnimating = false;
                        SoundManager.click();

                        game.removeAds();
                    }
                });
            }
            // the event is passed on whenever no animation was running
            isEventHandle = false;
        }

        return isEventHandle;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
