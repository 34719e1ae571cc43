/*
 * Core libGDX game object: it owns the camera, sprite batch, shape renderer, scene2d stage, asset
 * manager, tween manager, smoke particle effect and SecurePreferences that other code reads
 * through public fields, and keeps coins, sound, car choice and share counts in those preferences.
 * create builds them before switching to LoadingScreen. render clears the screen, advances the
 * stage, tweens and effect, then draws the current screen inside one open batch, the stage above
 * it and toasts last. ActionResolver calls are forwarded to the platform resolver given to the
 * constructor and skipped when it is null; only showToast has a local fallback, and share also
 * counts shares toward an achievement.
 */
package com.renreto.speedrace;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.renreto.speedrace.Screen.GameScreen;
import com.renreto.speedrace.Screen.HomeScreen;
import com.renreto.speedrace.Screen.LoadingScreen;
import com.renreto.speedrace.sound.SoundManager;
import com.renreto.speedrace.utils.ActionResolver;
import com.renreto.speedrace.utils.SecurePreferences;
import com.renreto.speedrace.utils.SpriteAccessor;
import com.renreto.speedrace.utils.Toast;

public class MySpeedRaceGame extends Game implements ActionResolver {
	public AssetManager assetManager;
	/**
	 * Virtual resolution: camera and stage both use 720x1280 units, so screen code draws in these
	 * coordinates whatever the device size.
	 */
	public static final float WIDTH = 720, HEIGHT = 1280;
	public SecurePreferences pref;
	public OrthographicCamera camera;
	public Color brown = Color.valueOf("7C1200");
	public BitmapFont font61,font40,font70,font120,font80,font34,font55;
	/**
	 * Loaded in create from SELECTED_SPEED, 70 when nothing is stored.
	 */
	public float selectedSpeed;
	public ParticleEffect effect;
	public HomeScreen homeScreen;
	public GameScreen gameScreen;
	public Skin skin;
	
	public TweenManager manager;
	/**
	 * Platform side, such as the Android activity; when null, platform calls are skipped.
	 */
	private final ActionResolver resolver;

	public MySpeedRaceGame(ActionResolver resolver) {
		// Made in the constructor rather than create, so it exists before create runs.
		manager = new TweenManager();
		this.resolver = resolver;
	}

	@Override
	public void create() {
		
		camera = new OrthographicCamera();
		// false keeps y pointing up with the origin at bottom-left.
		camera.setToOrtho(false, WIDTH, HEIGHT);
		camera.update();
		
		pref = new SecurePreferences("speedrace");
		SoundManager.init();
		renderer = new ShapeRenderer();
		assetManager = new AssetManager();
		batch = new SpriteBatch();
		// Stretch scaling fills the whole screen and may distort the aspect ratio.
		stage = new Stage(new ScalingViewport(Scaling.stretch, WIDTH, HEIGHT,
				camera));
		// The back key is delivered to the game instead of closing the activity.
		Gdx.input.setCatchBackKey(true);
		// Must be registered before any tween targets a Sprite, as animate(Sprite, ...) does.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		effect=new ParticleEffect();
		effect.load(Gdx.files.internal("smokeeffect/smoke17.txt"), Gdx.files.internal("smokeeffect"));
		effect.setEmittersCleanUpBlendFunction(true);
		effect.scaleEffect(0.5f);
		// Starts off-screen to the left until other code moves it.
		effect.setPosition(-500,0);
		setScreen(new LoadingScreen(this));
		// Only the first run stores the default car "p1"; later runs keep the saved choice.
		if(!pref.contains("SELECTED_CAR")) {
			pref.putString("SELECTED_CAR", "p1");
		}
		selectedSpeed = pref.getFloat("SELECTED_SPEED", 70);
	}

	@Override
	public void resize(int width, int height) {
		// The stage turns touches from screen pixels into the 720x1280 view, so it must know the
		// screen's size.
		stage.getViewport().update(width, height);
		super.resize(width, height);
	}

	@Override
	public void dispose() {
		super.dispose();
		renderer.dispose();
		assetManager.dispose();
		batch.dispose();
		stage.dispose();
		effect.dispose();
		// After dispose the tween manager is null, so no tween may be started later.
		manager.killAll();
		manager = null;
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Reset every frame to the game camera before screens draw.
		batch.setProjectionMatrix(camera.combined);
		stage.act();
		manager.update(Gdx.graphics.getDeltaTime());
		effect.update(Gdx.graphics.getDeltaTime());
		batch.begin();
		// Screens render inside this begin/end pair, so they draw without beginning the batch
		// themselves; drawBackground shows how to pause it.
		super.render();
		batch.end();
		stage.draw();
		// toast is drawn in a separate batch pass after the stage so it stays on top
		batch.begin();
		Toast.update(batch);
		batch.end();
	}

	public void incrementCollectedCoins() {
		// Reads the stored count and writes it plus one, flushed at once: 41 becomes 42.
		pref.putLong("COLLECTED_COINS", getCollectedCoins() + 1);
		pref.flush();
	}
	
	public long getCollectedCoins() {
		return pref.getLong("COLLECTED_COINS", 0);
	}
	
	public boolean isSoundOn() {
		return pref.getBoolean("is_sound_on", true);
	}
	public boolean isselectedCar() {
		// Returns true when the key was never written.
		return pref.getBoolean("IS_SELECTED", true);
	}

	public void setLock(boolean lock) {
		pref.putBoolean("IS_SELECTED", lock);
		pref.flush();
	}

	public void setSound(boolean on) {
		pref.putBoolean("is_sound_on", on);
		pref.flush();
		// Turning sound on starts the home music and stops the game music; turning it off stops
		// both.
		if (pref.getBoolean("is_sound_on", true)) {
			SoundManager.play(SoundManager.homeMusic);
			SoundManager.stop(SoundManager.gameMusic);
			pref.putBoolean("sound_on", true);
		} else {
			SoundManager.stop(SoundManager.homeMusic);
			SoundManager.stop(SoundManager.gameMusic);
			pref.putBoolean("sound_on", false);
		}
	}

	public void animate(Sprite sprite, TweenCallback callback) {
		// Fades alpha to 0.3 over 0.2 s, one yoyo repeat brings it back over another 0.2 s, and
		// the callback fires when the tween completes after 0.4 s.
		Tween.to(sprite, SpriteAccessor.ALPHA, .2f).target(.3f)
				.repeatYoyo(1, 0).setCallback(callback).start(manager);
	}

	public void animate(Actor actor, Runnable callback) {
		SequenceAction sequenceAction = Actions.sequence();
		// The same 0.3 dip and return as the sprite version, with the optional callback running
		// after both steps.
		sequenceAction.addAction(Actions.alpha(.3f, .2f));
		sequenceAction.addAction(Actions.alpha(1f, .2f));
		if (callback != null) {
			sequenceAction.addAction(Actions.run(callback));
		}
		actor.addAction(sequenceAction);
	}

	public ShapeRenderer renderer;
	public SpriteBatch batch;
	public Stage stage;

	public void drawBackground(Batch batch, float x, float y, float width,
			float height) {
		// The sprite batch is ended before the shape renderer draws and begun again after, so
		// callers pass a batch that is already begun.
		batch.end();
		Gdx.gl.glEnable (GL20.GL_BLEND);
		// Blending lets the 0.7 alpha show as a dimmed overlay instead of solid black.
		Gdx.gl.glBlendFunc (GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		renderer.setProjectionMatrix(camera.combined);
		renderer.begin(ShapeType.Filled);
		renderer.setColor(Color.BLACK);
		renderer.getColor().a = 0.7f;
		renderer.rect(x, y, width, height);
		renderer.end();
		batch.begin();
	}

	@Override
	public void showToast(String message) {
		if (resolver != null) {
			resolver.showToast(message);
		} else {
			// Without a resolver the message goes to the in-game Toast that render draws on top.
			Toast.makeText(message, 2000).show();
		}

	}

	@Override
	public void likeOnFacebook() {
		if (resolver != null) {
			resolver.likeOnFacebook();
		}

	}

	@Override
	public void showBannerAd() {
		if (resolver != null) {
			resolver.showBannerAd();
		}

	}

	@Override
	public void share() {
		if (resolver != null) {
			resolver.share();
		}
		// The count rises even without a resolver; from the 20th share on, every share sends the
		// unlock again. Example: 19 stored becomes 20 and reaches the threshold.
		pref.putInteger("shared_counting", getSharePoints() + 1);
		pref.flush();
		if (getSharePoints() >= 20) {
			unlockAchievments("CgkI7OidrPMSEAIQBg");
		}

	}

	public int getSharePoints() {
		return pref.getInteger("shared_counting", 0);
	}

	@Override
	public void showAchievments() {
		if (resolver != null) {
			resolver.showAchievments();
		}

	}

	@Override
	public void showLeaderboard() {
		if (resolver != null) {
			resolver.showLeaderboard();
		}

	}

	@Override
	public void submitScore(long value) {
		if (resolver != null) {
			resolver.submitScore(value);
		}

	}

	@Override
	public void unlockAchievments(String value) {
		if (resolver != null) {
			resolver.unlockAchievments(value);
		}

	}
	@Override
	public void removeAds() {
		if (resolver != null) {
			resolver.removeAds();
		}
		
	}
	@Override
	public void showInterstitial() {
		if (resolver != null) {
			resolver.showInterstitial();
		}
		
	}
	
}
