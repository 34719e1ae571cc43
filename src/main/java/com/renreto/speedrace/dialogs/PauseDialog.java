package com.renreto.speedrace.dialogs;

import com.renreto.speedrace.MySpeedRaceGame;
import com.renreto.speedrace.Screen.GameScreen;

/**
 * Shown by the running race, which has already set isPaused. The race is the game's current
 * screen, not game.gameScreen.
 */
public class PauseDialog extends BaseDialog {

	public PauseDialog(MySpeedRaceGame game) {
		super(game, "PAUSED");
		final GameScreen race = (GameScreen) game.getScreen();
		addButton("RESUME", new Runnable() {
			@Override
			public void run() {
				race.isPaused = false;
			}
		});
		addRaceButtons(race);
	}
}
