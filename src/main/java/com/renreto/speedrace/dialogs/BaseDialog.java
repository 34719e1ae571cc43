package com.renreto.speedrace.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renreto.speedrace.MySpeedRaceGame;
import com.renreto.speedrace.Screen.GameScreen;
import com.renreto.speedrace.sound.SoundManager;

/**
 * What the game's dialogs share: the whole screen is dimmed behind a brown panel that holds a
 * title, the dialog's own content and a column of word buttons. No skin file is used; every style
 * is made here from the game's fonts.
 */
abstract class BaseDialog extends Dialog {
	static final Color YELLOW = Color.valueOf("ffca08");
	protected final MySpeedRaceGame game;
	private boolean isAnimating;

	BaseDialog(MySpeedRaceGame game, String title) {
		super("", new WindowStyle(game.font55, Color.WHITE, null));
		this.game = game;
		setMovable(false);
		pad(30);
		getContentTable().add(label(title, game.font80, YELLOW)).padBottom(20).row();
		getButtonTable().padTop(30);
	}

	Label label(String text, BitmapFont font, Color color) {
		return new Label(text, new Label.LabelStyle(font, color));
	}

	void addText(String text) {
		getContentTable().add(label(text, game.font55, Color.WHITE)).row();
	}

	/**
	 * Adds a word button in its own row. After the press animation the dialog is removed at once,
	 * with no fade, and then action, which may be null, runs.
	 */
	TextButton addButton(String text, final Runnable action) {
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(null, null, null, game.font70);
		style.fontColor = Color.WHITE;
		TextButton button = new TextButton(text, style);
		onPress(button, new Runnable() {
			@Override
			public void run() {
				hide(null);
				if (action != null) {
					action.run();
				}
			}
		});
		getButtonTable().add(button).row();
		return button;
	}

	/** RESTART and HOME, as the race dialogs offer them. */
	void addRaceButtons(final GameScreen race) {
		addButton("RESTART", new Runnable() {
			@Override
			public void run() {
				race.restart();
			}
		});
		addButton("HOME", new Runnable() {
			@Override
			public void run() {
				game.setScreen(game.homeScreen);
			}
		});
	}

	/**
	 * A tap on actor plays the click sound and game.animate on it, then runs action. Only one
	 * press reacts at a time: taps are ignored until the running animation's action has run.
	 */
	void onPress(final Actor actor, final Runnable action) {
		actor.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (isAnimating) {
					return;
				}
				isAnimating = true;
				SoundManager.click();
				game.animate(actor, new Runnable() {
					@Override
					public void run() {
						isAnimating = false;
						action.run();
					}
				});
			}
		});
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// drawBackground leaves the renderer on game.camera, which the stage shares, with blending
		// on, so the panel is drawn the same way between its own end and begin of the batch.
		game.drawBackground(batch, 0, 0, MySpeedRaceGame.WIDTH, MySpeedRaceGame.HEIGHT);
		batch.end();
		game.renderer.begin(ShapeType.Filled);
		game.renderer.setColor(game.brown.r, game.brown.g, game.brown.b, getColor().a * parentAlpha);
		game.renderer.rect(getX(), getY(), getWidth(), getHeight());
		game.renderer.end();
		batch.begin();
		super.draw(batch, parentAlpha);
	}
}
