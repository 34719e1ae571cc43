package com.renreto.speedrace.dialogs;

import com.renreto.speedrace.MySpeedRaceGame;
import com.renreto.speedrace.Screen.GameScreen;

/** The run ended below the best score: shows both scores. */
public class GameoverDialog extends BaseDialog {

	public GameoverDialog(MySpeedRaceGame game) {
		super(game, "GAME OVER");
		GameScreen race = (GameScreen) game.getScreen();
		addText("SCORE " + race.score);
		addText("BEST " + race.bestscore);
		addRaceButtons(race);
	}
}
