/*
 * Builds a 360 by 640 windowed LWJGL3 configuration titled Speed Race and runs MySpeedRaceGame in
 * it from main.
 */
package com.renreto.speedrace;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game on a desktop, with no platform resolver.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        // The Lwjgl3Application constructor runs the game loop itself, so main returns only after
        // the window closes.
        new Lwjgl3Application(new MySpeedRaceGame(null), config());
    }

    static Lwjgl3ApplicationConfiguration config() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Speed Race");
        config.setWindowedMode(360, 640);
        return config;
    }
}
