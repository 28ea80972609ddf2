/*
 * Builds the victory screen as a scene2d stage: the constructor loads textures and a font, builds
 * three stacked buttons under a trophy image, and adds every actor to the stage. render advances
 * and draws that stage each frame. show and hide attach and detach it as the input processor. The
 * Back button and the device back key both lead to the shared main menu held on game, creating it
 * on first use. Reset Game and + Games hand control to methods on game.
 */
package com.dralazo.colormania;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class winScreen extends Stage implements Screen {

    MyGame game;

    Texture backgroundTexture;
    Texture trophyTexture;
    Texture greenButtonTexture;
    Texture blueButtonTexture;

    LabelStyle TextStyle;

    TextButtonStyle backButtonStyle;
    TextButton backButton;

    TextButtonStyle moreGamesButtonStyle;
    TextButton moreGamesButton;

    TextButtonStyle resetGameButtonStyle;
    TextButton resetGameButton;

    MyActor background;
    MyActor trophy;

    public winScreen(final MyGame game, float w, float h) {
        // The StretchViewport stretches the w by h virtual area to the window instead of keeping its
        // aspect ratio.
        super(new StretchViewport(w, h));

        this.game = game;

        // Lets the Android back key reach keyUp instead of closing the app.
        Gdx.input.setCatchBackKey(true);

        backgroundTexture = new Texture(Gdx.files.internal("gfx/background2.png"));
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        trophyTexture = new Texture(Gdx.files.internal("gfx/winscreen_trophy.png"));
        trophyTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        greenButtonTexture = new Texture(Gdx.files.internal("gfx/winscreen_greenButton.png"));
        greenButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        blueButtonTexture = new Texture(Gdx.files.internal("gfx/winscreen_blueButton.png"));
        blueButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Skin skin = new Skin();
        // The back and reset regions both wrap greenButtonTexture, so that single texture serves
        // two buttons and is disposed once.
        skin.add("back_button", new TextureRegion(greenButtonTexture));
        skin.add("moregames_button", new TextureRegion(blueButtonTexture));
        skin.add("reset_button", new TextureRegion(greenButtonTexture));
        // All three button styles and TextStyle get this same font object from the skin, which is
        // why disposing TextStyle.font frees it for all of them.
        skin.add("mainFont", new BitmapFont(Gdx.files.internal("fonts/main_font.fnt"), Gdx.files.internal("fonts/main_font.png"), false));

        TextStyle = new LabelStyle();
        TextStyle.fontColor = new Color(Color.WHITE);
        TextStyle.font = skin.getFont("mainFont");

        backButtonStyle = new TextButtonStyle();
        backButtonStyle.up = skin.newDrawable("back_button");
        // The pressed state reuses the button image tinted light gray, so the button darkens while
        // held.
        backButtonStyle.down = skin.newDrawable("back_button", Color.LIGHT_GRAY);
        backButtonStyle.font = skin.getFont("mainFont");
        backButtonStyle.fontColor = Color.BLACK;

        backButton = new TextButton("Back", backButtonStyle);
        backButton.pack();
        // Centres the button horizontally in the game width; with a width of 720 and a packed
        // button 200 wide, x is (720 - 200) / 2 = 260. The three buttons sit at y 400, 250 and
        // 100, below the trophy at 630.
        backButton.setPosition((game.width - backButton.getWidth()) / 2, 400f);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Creates the main menu lazily and stores it on game, so later returns reuse the
                // same screen instead of building a new one.
                if (game.mainMenu == null)
                    game.mainMenu = new MainMenuScreen(game, game.width, game.height);
                game.setScreen(game.mainMenu);
            }
        });

        moreGamesButtonStyle = new TextButtonStyle();
        moreGamesButtonStyle.up = skin.newDrawable("moregames_button");
        moreGamesButtonStyle.down = skin.newDrawable("moregames_button", Color.LIGHT_GRAY);
        moreGamesButtonStyle.font = skin.getFont("mainFont");
        moreGamesButtonStyle.fontColor = Color.BLACK;

        moreGamesButton = new TextButton("+ Games", moreGamesButtonStyle);
        moreGamesButton.pack();
        moreGamesButton.setPosition((game.width - moreGamesButton.getWidth()) / 2, 250f);
        moreGamesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.goToAppStoreGameList();
            }
        });

        resetGameButtonStyle = new TextButtonStyle();
        resetGameButtonStyle.up = skin.newDrawable("reset_button");
        resetGameButtonStyle.down = skin.newDrawable("reset_button", Color.LIGHT_GRAY);
        resetGameButtonStyle.font = skin.getFont("mainFont");
        resetGameButtonStyle.fontColor = Color.BLACK;

        resetGameButton = new TextButton("Reset Game", resetGameButtonStyle);
        resetGameButton.pack();
        resetGameButton.setPosition((game.width - resetGameButton.getWidth()) / 2, 100f);
        resetGameButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.resetGame();
            }
        });

        // The background keeps its default position at the origin.
        background = new MyActor(backgroundTexture);
        trophy = new MyActor(trophyTexture);
        trophy.setPosition((game.width - trophy.getWidth()) / 2, 630f);

        // Actors draw in the order they are added, so the background goes first to stay behind the
        // trophy and buttons.
        addActor(background);
        addActor(trophy);
        addActor(resetGameButton);
        addActor(moreGamesButton);
        addActor(backButton);
    }

    @Override
    public void render(float delta) {
        // Clears the colour buffer each frame so the previous frame does not show through.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // act runs actor updates for this frame before draw renders them.
        act(delta);
        draw();
    }

    @Override
    public void resize(int width, int height) {
        // Keeps the stage's virtual size, stretched over the new window size.
        getViewport().update(width, height);
    }

    @Override
    public void show() {
        // Makes this stage the input processor whenever the screen becomes visible.
        resume();
    }

    @Override
    public void hide() {
        // Clears the input processor so a hidden screen's buttons stop receiving touches.
        pause();
    }

    @Override
    public void pause() {
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void resume() {
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void dispose() {
        // Disposes the stage's own resources before the textures and font that its actors drew
        // with.
        super.dispose();
        backgroundTexture.dispose();
        trophyTexture.dispose();
        greenButtonTexture.dispose();
        blueButtonTexture.dispose();
        TextStyle.font.dispose();
    }

    @Override
    public boolean keyUp(int keycode) {
        // Mirrors the Back button so the device back key also returns to the main menu.
        if(keycode == Keys.BACK) {
            if (game.mainMenu == null) game.mainMenu = new MainMenuScreen(game, game.width, game.height);

            game.setScreen(game.mainMenu);
        }

        // Returning false reports the key as unhandled.
        return false;
    }

}
