/*
 * Shows a centered logo with a vertical progress bar while game.assetManager loads a texture atlas
 * and seven FreeType font sizes. The first render only queues the loads. Later renders call
 * assetManager.update, scale the bar to its progress and draw it. When loading completes, a
 * one-time, one-second delayed timeline copies the fonts and atlas into the game, builds
 * game.skin, creates the home and game screens, switches to the home screen and shows the banner
 * ad. initSprite must run before HomeScreen is built, because HomeScreen's constructor reads its
 * sprites from game.skin.
 */
package com.renreto.speedrace.Screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.renreto.speedrace.MySpeedRaceGame;
import com.renreto.speedrace.utils.ProgressBar;
import com.renreto.speedrace.utils.Toast;

import java.util.Iterator;

public class LoadingScreen implements Screen {
    private MySpeedRaceGame game;
    private Texture logo;
    private ProgressBar progressBar;
    /**
     * False until the first render has queued all loads.
     */
    private boolean isLoadingInitialized;
    /**
     * Makes sure the completion timeline is started only once, even though assetManager.update
     * keeps returning true on later frames.
     */
    private boolean isCalled;

    public LoadingScreen(final MySpeedRaceGame game) {
        this.game = game;
        logo = new Texture(Gdx.files.internal("logo.png"));
        logo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        progressBar = new ProgressBar();
        progressBar.setForegroundColor(Color.valueOf("ffca08"));
        progressBar.setVertical(true);
        // The bar is as wide as the logo, and its thickness is the logo's height, so it covers
        // exactly the area the logo is drawn over.
        progressBar.setWidth(logo.getWidth());
        progressBar.setThickness(logo.getHeight());
    }

    @Override
    public void dispose() {
        progressBar.dispose();
        logo.dispose();
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float delta) {
        // The first frame only queues the atlas and fonts and draws just the logo.
        if (!isLoadingInitialized) {
            isLoadingInitialized = true;
            initSpriteLoading();
            initFontLoading();
        } else {
            // getProgress returns 0 to 1, which is scaled to 0 to 100 here, e.g. 0.4 becomes 40.
            progressBar.setProgress(game.assetManager.getProgress() * 100f);
            // update is the left operand, so it still runs every frame after isCalled is set, and
            // the bar keeps updating during the one-second delay.
            if (game.assetManager.update() && !isCalled) {
                isCalled = true;
                // An empty parallel timeline with a 1-second delay holds the full bar on screen
                // before its callback runs. It advances only as game.manager is updated.
                Timeline.createParallel()
                        .delay(1f)
                        .setCallback(new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {
                                initSprite();
                                initFont();
                                // HomeScreen's constructor reads sprites from game.skin, so the
                                // initSprite call above must come first.
                                game.homeScreen = new HomeScreen(game);
                                game.gameScreen = new GameScreen(game);
                                game.setScreen(game.homeScreen);
                                game.showBannerAd();
                            }
                        })
                        .start(game.manager);
            }

            // Re-centres the bar on the logo every frame, replacing the position set in show.
            progressBar.setPosition((MySpeedRaceGame.WIDTH - logo.getWidth()) / 2f, (MySpeedRaceGame.HEIGHT - logo.getHeight()) / 2f);
            progressBar.draw(game.batch, game.camera);
        }

        // The logo is drawn after the bar, so it sits on top of it.
        game.batch.draw(logo, (MySpeedRaceGame.WIDTH - logo.getWidth()) / 2f, (MySpeedRaceGame.HEIGHT - logo.getHeight()) / 2f);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
        // Only the x centring lasts. After the first frame, render moves the bar to the logo's
        // centre.
        progressBar.setPosition((MySpeedRaceGame.WIDTH - progressBar.getWidth()) / 2f, 640f);
    }

    public boolean onBackPress() {
        return false;
    }

    public boolean touchDown(float screenX, float screenY) {
        return false;
    }

    public boolean touchUp(float screenX, float screenY) {
        return false;
    }

    public boolean touchDragged(float screenX, float screenY) {
        return false;
    }

    public boolean fling(float velX, float velY) {
        return false;
    }

    public boolean keyUp(int keycode) {
        return false;
    }

    public boolean keyDown(int keycode) {
        return false;
    }

    private void initSpriteLoading() {
        game.assetManager.load("graphics/graphics.atlas", TextureAtlas.class);
    }

    private void initFontLoading() {
        // Registers the FreeType loaders so a ".ttf" asset name yields a BitmapFont generated from
        // its parameters. Names like "34.ttf" are only cache keys, and the real file comes from
        // fontFileName.
        game.assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(new InternalFileHandleResolver()));
        game.assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(new InternalFileHandleResolver()));
        String path = "font/tunga.ttf";
        game.assetManager.load("34.ttf", BitmapFont.class, getFontParams(path, 34));
        game.assetManager.load("40.ttf", BitmapFont.class, getFontParams(path, 40));
        game.assetManager.load("61.ttf", BitmapFont.class, getFontParams(path, 61));
        game.assetManager.load("55.ttf", BitmapFont.class, getFontParams(path, 55));
        game.assetManager.load("70.ttf", BitmapFont.class, getFontParams(path, 70));
        game.assetManager.load("80.ttf", BitmapFont.class, getFontParams(path, 80));
        game.assetManager.load("120.ttf", BitmapFont.class, getFontParams(path, 120));
    }


    /**
     * Builds the loader parameters for one font size, all of them drawn from the same font file.
     */
    private FreetypeFontLoader.FreeTypeFontLoaderParameter getFontParams(String path, int size) {
        FreetypeFontLoader.FreeTypeFontLoaderParameter params = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        params.fontFileName = path;
        params.fontParameters.size = size;
        return params;
    }


    private void initFont() {
        game.font34 = applyFilter(game.assetManager.get("34.ttf", BitmapFont.class));
        game.font40 = applyFilter(game.assetManager.get("40.ttf", BitmapFont.class));
        game.font61 = applyFilter(game.assetManager.get("61.ttf", BitmapFont.class));
        game.font55 = applyFilter(game.assetManager.get("55.ttf", BitmapFont.class));
        game.font70 = applyFilter(game.assetManager.get("70.ttf", BitmapFont.class));
        game.font80 = applyFilter(game.assetManager.get("80.ttf", BitmapFont.class));
        game.font120 = applyFilter(game.assetManager.get("120.ttf", BitmapFont.class));
        // assetManager.get returns the same cached instance stored in font40, so the Toast shares
        // that font.
        Toast.setDefaultFont(applyFilter(game.assetManager.get("40.ttf", BitmapFont.class)));
    }

    private BitmapFont applyFilter(BitmapFont bitmapFont) {
        // Linear filtering smooths glyphs when the stretch viewport scales the screen.
        bitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return bitmapFont;
    }


    /**
     * Linear filtering is applied through each region's texture, and regions on the same page
     * share one texture, so it is set again for each. The Skin then wraps the atlas, and
     * HomeScreen reads its sprites by region name.
     */
    private void initSprite() {
        TextureAtlas textureAtlas = game.assetManager.get("graphics/graphics.atlas", TextureAtlas.class);
        Iterator<TextureAtlas.AtlasRegion> iterator = textureAtlas.getRegions().iterator();

        while (iterator.hasNext()) {
            TextureAtlas.AtlasRegion region = iterator.next();
            region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        game.skin = new Skin(textureAtlas);
    }
}
