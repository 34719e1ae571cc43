package com.renreto.speedrace.dialogs;

import com.badlogic.gdx.Gdx;
import com.renreto.speedrace.MySpeedRaceGame;

/** Home menu, back or ESC: YES leaves the game, NO closes the dialog. */
public class ExitDialog extends BaseDialog {

	public ExitDialog(MySpeedRaceGame game) {
		super(game, "EXIT GAME?");
		addButton("YES", new Runnable() {
			@Override
			public void run() {
				Gdx.app.exit();
			}
		});
		addButton("NO", null);
	}
}
