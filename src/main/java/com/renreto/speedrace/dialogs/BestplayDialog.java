package com.renreto.speedrace.dialogs;

import com.renreto.speedrace.MySpeedRaceGame;
import com.renreto.speedrace.Screen.GameScreen;

/** The run ended at a new best score. */
public class BestplayDialog extends BaseDialog {

	public BestplayDialog(MySpeedRaceGame game) {
		super(game, "NEW BEST");
		GameScreen race = (GameScreen) game.getScreen();
		addText("SCORE " + race.score);
		addRaceButtons(race);
	}
}
