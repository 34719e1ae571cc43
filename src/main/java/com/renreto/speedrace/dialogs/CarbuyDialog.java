package com.renreto.speedrace.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.renreto.speedrace.MySpeedRaceGame;

/**
 * Car shop. p1 is owned from the start; p2 and p3 are bought with collected coins, and their
 * ownership is kept in the preferences as OWNED_p2 and OWNED_p3. A tap on a car or its label
 * selects it when owned, else buys and selects it if the coins suffice.
 */
public class CarbuyDialog extends BaseDialog {
	private static final String[] CARS = { "p1", "p2", "p3" };
	private static final float[] SPEEDS = { 70, 85, 100 };
	private static final long[] PRICES = { 0, 100, 300 };

	private final Label coinsLabel;
	private final Label[] stateLabels = new Label[CARS.length];

	public CarbuyDialog(MySpeedRaceGame game) {
		super(game, "CAR SHOP");
		coinsLabel = label("", game.font55, Color.WHITE);
		getContentTable().add(coinsLabel).padBottom(20).row();

		Table cars = new Table();
		for (int i = 0; i < CARS.length; i++) {
			final int car = i;
			Runnable choose = new Runnable() {
				@Override
				public void run() {
					choose(car);
				}
			};
			// The 50x90 atlas region drawn at twice its size.
			Image image = new Image(game.skin.getRegion(CARS[i]));
			onPress(image, choose);
			stateLabels[i] = label("", game.font34, YELLOW);
			onPress(stateLabels[i], choose);

			Table column = new Table();
			column.add(image).size(100, 180).padBottom(10).row();
			column.add(label("SPEED " + (int) SPEEDS[i], game.font34, Color.WHITE)).row();
			column.add(stateLabels[i]);
			cars.add(column).width(200);
		}
		getContentTable().add(cars);
		addButton("CLOSE", null);
		refresh();
	}

	private boolean isOwned(int car) {
		return car == 0 || game.pref.getBoolean("OWNED_" + CARS[car], false);
	}

	private void choose(int car) {
		if (!isOwned(car)) {
			long coins = game.getCollectedCoins();
			if (coins < PRICES[car]) {
				game.showToast("Not enough coins");
				return;
			}
			game.pref.putLong("COLLECTED_COINS", coins - PRICES[car]);
			game.pref.putBoolean("OWNED_" + CARS[car], true);
		}
		game.pref.putString("SELECTED_CAR", CARS[car]);
		game.pref.putFloat("SELECTED_SPEED", SPEEDS[car]);
		game.pref.flush();
		game.selectedSpeed = SPEEDS[car];
		refresh();
	}

	private void refresh() {
		coinsLabel.setText("COINS " + game.getCollectedCoins());
		String selected = game.pref.getString("SELECTED_CAR");
		for (int i = 0; i < CARS.length; i++) {
			if (CARS[i].equals(selected)) {
				stateLabels[i].setText("SELECTED");
			} else if (isOwned(i)) {
				stateLabels[i].setText("OWNED");
			} else {
				stateLabels[i].setText(PRICES[i] + " COINS");
			}
		}
	}
}
