package com.renreto.speedrace.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.renreto.speedrace.MySpeedRaceGame;

/**
 * The game's music and sounds. play and click make no sound while the game's sound is off, and
 * playing music that already plays leaves it playing, so it can be asked for every frame.
 */
public class SoundManager {
    public static Music homeMusic, gameMusic, race;
    public static Sound start1, start2, coin, side, hit, clickSound;

    public static void init() {
        homeMusic = newMusic("home");
        gameMusic = newMusic("game");
        race = newMusic("race");
        start1 = newSound("start1");
        start2 = newSound("start2");
        coin = newSound("coin");
        side = newSound("side");
        hit = newSound("hit");
        clickSound = newSound("click");
    }

    private static Music newMusic(String name) {
        Music music = Gdx.audio.newMusic(Gdx.files.internal("sound/" + name + ".wav"));
        music.setLooping(true);
        return music;
    }

    private static Sound newSound(String name) {
        return Gdx.audio.newSound(Gdx.files.internal("sound/" + name + ".wav"));
    }

    private static boolean isSoundOn() {
        return ((MySpeedRaceGame) Gdx.app.getApplicationListener()).isSoundOn();
    }

    public static void play(Music music) {
        if (isSoundOn() && !music.isPlaying()) {
            music.play();
        }
    }

    public static void stop(Music music) {
        music.stop();
    }

    public static void play(Sound sound) {
        if (isSoundOn()) {
            sound.play();
        }
    }

    public static void stop(Sound sound) {
        sound.stop();
    }

    public static void click() {
        play(clickSound);
    }
}
