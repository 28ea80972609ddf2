/*
 * Runs one round of a colour-matching puzzle: a grey icon sits above eight colour tiles, and the
 * player taps the tiles whose colours match the icon's pieces. Each correct tap flies a tile into
 * an answer slot and fades in that piece; each wrong tap drops the tile and costs a life. Reveal
 * and remove hints settle tiles automatically. A win panel or a no-lives panel with a countdown
 * slides in at the end. The constructor builds every asset and calls administrateEachLevel; show
 * replays saved progress from the shared game object; the win button advances currentIcon and
 * rebuilds through administrateEachLevel. Progress, lives, hints and timer all live on the game
 * object, so they outlast this screen.
 */
package com.dralazo.colormania;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.nio.ByteBuffer;
import java.util.Random;
import java.util.Vector;

/**
 * Serves as both the Stage that owns every actor and the Screen the game switches to. resume
 * routes input to this stage and pause removes it, so taps only arrive while the screen is
 * showing.
 */
public class GameScreen extends Stage implements Screen {

    MyGame game;
    /**
     * Index of the next free answer slot in answerContainer. A correct tap, a reveal and the
     * replay in show each raise it by one, and each new icon resets it to zero. Because
     * answerContainer has quantityColor entries, it has to stay below quantityColor.
     */
    int answerLocation;
    /**
     * quantityColor is the number of correct tiles, which is also the number of logo pieces, and
     * quantityWrongAnswer is the other 8 minus that. correctAnswers reaching quantityColor
     * triggers the win. wrongAnswers counts wrong taps and removals together, and removeColor
     * stops once it reaches quantityWrongAnswer.
     */
    int quantityColor, quantityWrongAnswer, correctAnswers, wrongAnswers;
    /**
     * Three per-tile flags with the same index as color. answerColor marks correct tiles (indices
     * below quantityColor). TouchedColor starts true for correct tiles and is set for any tapped
     * tile, so removeColor can only pick untouched wrong ones. goodAnswerColor marks correct tiles
     * not yet placed, which is the pool revealColor draws from.
     */
    boolean answerColor[], TouchedColor[], goodAnswerColor[];

    /**
     * Set once goNextLogoColor finds a pixel column with any non-zero pixel; it stops the scan
     * from moving on to later columns.
     */
    boolean colorRead;
    /**
     * Holds 23 RGB tints for the level bar, read as levelColors[currentLevel % 23]. Level 24, for
     * example, uses row 1.
     */
    float[][] levelColors;
    Color colorLogo, colorRandom;

    /**
     * Scratch positions for one swap in disorderColors: both tiles' positions are read here before
     * either is moved.
     */
    float temporalpointx1, temporalpointx2, temporalpointy1, temporalpointy2;
    int disorder1, disorder2;

    Texture backgroundTexture, bordeTexture, LevelContainerTexture, BarraLevelContainerTexture,
            OptionContainerTexture, shopTexture, helpTexture, facebookTexture, twitterTexture,
            inviteTexture, rankingTexture, revealTexture, removeTexture, backTexture, dotTexture,
            colorContainerTexture, optionColorTexture, liveStarTexture, winBackgroundTexture,
            winTexture, gameOverContainerTexture, gameOverMoreLivesTexture, gameOverTimeLeftTexture;
    /**
     * Rebuilt for every icon from the level/<icon+1>/ folder; the old textures are disposed before
     * new ones are loaded.
     */
    Texture logoColorTexture, logoGreyTexture, seaTexture;
    Texture[] logoLevelTexture;

    Sound touchSound, revealSound, removeSound, correctAnswerSound, wrongAnswerSound, gameOverSound, winIconSound, looseLiveSound;

    //BITMAP FONT
    Label.LabelStyle TitleTextStyle, WinLevelTextStyle;
    TextButton.TextButtonStyle backButtonStyle, winButtonStyle, moreLivesButtonStyle;
    Button.ButtonStyle shopButtonStyle, helpButtonStyle, facebookButtonStyle, twitterButtonStyle, inviteButtonStyle,
            rankingButtonStyle, revealButtonStyle, removeButtonStyle, dotStyle;
    TextButton backButton, winButton, moreLivesButton;
    Button shopButton, helpButton, facebookButton, twitterButton, inviteButton, rankingButton, revealButton, removeButton, dotRemove, dotReveal;

    SpriteBatch spriteBatch;
    /**
     * One pixmap per logo piece, kept so the piece's colour can be read pixel by pixel in
     * goNextLogoColor.
     */
    Pixmap[] pixmapLogo;
    ByteBuffer pixels;

    //Containers
    Group nextLevelgroup, noLivesgroup;
    /**
     * Fixed scenery and the two overlay panels; gameOverBackground reuses the win background
     * texture.
     */
    MyActor background, borde, OptionContainer, LevelContainer, BarraLevelContainer, winBackground,
            gameOverBackground, gameOverContainer, gameOverTimeLeft;
    /**
     * color always holds eight option tiles. logoLevel and answerContainer each hold quantityColor
     * entries, one per logo piece. liveStar holds one star per life up to four, or a single star
     * when there are more.
     */
    MyActor[] logoLevel, color, answerContainer, liveStar;
    MyActor logoColor, logoGrey;

    //TEXT
    Label levelText, iconText, winTitleText, answerText, IconAnswerText, noLivesText, waitText, detailsText, quantityTimerText, revealQuantityText,
            removeQuantityText;
    Label quantityLivesText;

    //Quantity
    float colorOptionWidth, colorOptionHeight;
    /**
     * stringTime is the mm:ss countdown text that render builds each frame.
     */
    String stringTime, stringTimeInverseRealTime;
    /**
     * Counts up from zero in show, and the game-over countdown only starts once it reaches 2
     * seconds.
     */
    float countInitialize; //temporizador para el conteo inicial
    /**
     * Gates tile taps. It becomes false when the icon is won or lives run out, and true again in
     * show and on the win button.
     */
    boolean canTouch;

    /**
     * Loads every texture, sound, font and style, builds the buttons and both overlay groups, then
     * builds the current icon through administrateEachLevel before the listeners are attached. The
     * game object must already have iconmanager, currentIcon, quantityTimePerLevel, tsResult and
     * its flag arrays filled.
     */
    public GameScreen(MyGame game, float width, float height) {
        // The stage works in a fixed virtual space of width by height, stretched over whatever
        // window size it gets.
        super(new StretchViewport(width, height));
        this.game = game;
        // Catches the Android back key so it reaches keyUp instead of closing the app.
        Gdx.input.setCatchBackKey(true);

        answerLocation = 0;
        // Sized 8 to match the eight option tiles that goNextLogoColor always creates.
        answerColor = new boolean[8];
        TouchedColor = new boolean[8];
        goodAnswerColor = new boolean[8];

        levelColors = new float[23][3];

        levelColors[0][0] = 0.84f;
        levelColors[0][1] = 0.21f;
        levelColors[0][2] = 0.64f;

        levelColors[1][0] = 0.66f;
        levelColors[1][1] = 0.75f;
        levelColors[1][2] = 0.23f;

        levelColors[2][0] = 0.97f;
        levelColors[2][1] = 0.15f;
        levelColors[2][2] = 0.54f;

        levelColors[3][0] = 0.62f;
        levelColors[3][1] = 0.19f;
        levelColors[3][2] = 0.32f;

        levelColors[4][0] = 0.12f;
        levelColors[4][1] = 0.53f;
        levelColors[4][2] = 0.14f;

        levelColors[5][0] = 0.64f;
        levelColors[5][1] = 0.52f;
        levelColors[5][2] = 0.15f;

        levelColors[6][0] = 0.73f;
        levelColors[6][1] = 0.12f;
        levelColors[6][2] = 0.64f;

        levelColors[7][0] = 0.52f;
        levelColors[7][1] = 0.74f;
        levelColors[7][2] = 0.65f;

        levelColors[8][0] = 0.52f;
        levelColors[8][1] = 0.42f;
        levelColors[8][2] = 0.67f;

        levelColors[9][0] = 0.74f;
        levelColors[9][1] = 0.21f;
        levelColors[9][2] = 0.64f;

        levelColors[10][0] = 0.66f;
        levelColors[10][1] = 0.15f;
        levelColors[10][2] = 0.23f;

        levelColors[11][0] = 0.97f;
        levelColors[11][1] = 0.85f;
        levelColors[11][2] = 0.54f;

        levelColors[12][0] = 0.62f;
        levelColors[12][1] = 0.19f;
        levelColors[12][2] = 0.52f;

        levelColors[13][0] = 0.92f;
        levelColors[13][1] = 0.53f;
        levelColors[13][2] = 0.14f;

        levelColors[14][0] = 0.74f;
        levelColors[14][1] = 0.52f;
        levelColors[14][2] = 0.35f;

        levelColors[15][0] = 0.13f;
        levelColors[15][1] = 0.82f;
        levelColors[15][2] = 0.64f;

        levelColors[16][0] = 0.52f;
        levelColors[16][1] = 0.74f;
        levelColors[16][2] = 0.65f;

        levelColors[17][0] = 0.52f;
        levelColors[17][1] = 0.14f;
        levelColors[17][2] = 0.46f;

        levelColors[18][0] = 0.92f;
        levelColors[18][1] = 0.53f;
        levelColors[18][2] = 0.14f;

        levelColors[19][0] = 0.14f;
        levelColors[19][1] = 0.32f;
        levelColors[19][2] = 0.15f;

        levelColors[20][0] = 0.23f;
        levelColors[20][1] = 0.81f;
        levelColors[20][2] = 0.63f;

        levelColors[21][0] = 0.62f;
        levelColors[21][1] = 0.14f;
        levelColors[21][2] = 0.61f;

        levelColors[22][0] = 0.54f;
        levelColors[22][1] = 0.14f;
        levelColors[22][2] = 0.26f;


        // Countdown length is the level's seconds minus those already elapsed. For example, 300 -
        // 70 = 230 gives countMin 3 and countSec 230 % 60 = 50, shown as "03:50". The same block
        // runs again in show and administrateEachLevel.
        game.totalCount = (int) (game.quantityTimePerLevel[game.currentLevel] - game.tsResult);
        // Counts below 60 get zero minutes, and so do negative counts, where division alone could
        // give a negative minute.
        if (game.totalCount >= 60) {
            game.countMin = (int) (game.totalCount / 60);
        } else {
            game.countMin = 0;
        }
        game.countSec = game.totalCount % 60;


        // Clears the touched flags so every tile can be tapped. isColorAnswered is left alone,
        // which lets show replay tiles already placed.
        for (int i = 0; i < game.isColorTouched.length; i++) {
            game.isColorTouched[i] = false;
        }


        // Linear filtering on every texture keeps them smooth when the stretch viewport scales
        // them.
        backgroundTexture = new Texture(Gdx.files.internal("gfx/background.png"));
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bordeTexture = new Texture(Gdx.files.internal("gfx/game_borde.png"));
        bordeTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        LevelContainerTexture = new Texture(Gdx.files.internal("gfx/game_levelContainer.png"));
        LevelContainerTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        BarraLevelContainerTexture = new Texture(Gdx.files.internal("gfx/game_levelBarra.png"));
        BarraLevelContainerTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        OptionContainerTexture = new Texture(Gdx.files.internal("gfx/game_Optioncontainer.png"));
        OptionContainerTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        shopTexture = new Texture(Gdx.files.internal("gfx/game_shop.png"));
        shopTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        helpTexture = new Texture(Gdx.files.internal("gfx/game_help.png"));
        helpTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        facebookTexture = new Texture(Gdx.files.internal("gfx/facebookButton.png"));
        facebookTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        twitterTexture = new Texture(Gdx.files.internal("gfx/twitterButton.png"));
        twitterTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        inviteTexture = new Texture(Gdx.files.internal("gfx/inviteButton.png"));
        inviteTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        rankingTexture = new Texture(Gdx.files.internal("gfx/rankingButton.png"));
        rankingTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        revealTexture = new Texture(Gdx.files.internal("gfx/market_reveal1.png"));
        revealTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        removeTexture = new Texture(Gdx.files.internal("gfx/market_remove1.png"));
        removeTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        backTexture = new Texture(Gdx.files.internal("gfx/game_back.png"));
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        dotTexture = new Texture(Gdx.files.internal("gfx/game_punto.png"));
        dotTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        colorContainerTexture = new Texture(Gdx.files.internal("gfx/game_colorContainer.png"));
        colorContainerTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        optionColorTexture = new Texture(Gdx.files.internal("gfx/game_option.png"));
        optionColorTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        liveStarTexture = new Texture(Gdx.files.internal("gfx/game_star.png"));
        liveStarTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        winBackgroundTexture = new Texture(Gdx.files.internal("gfx/win_background.png"));
        winBackgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        winTexture = new Texture(Gdx.files.internal("gfx/win_button.png"));
        winTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        gameOverContainerTexture = new Texture(Gdx.files.internal("gfx/gameover_container.png"));
        gameOverContainerTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        gameOverMoreLivesTexture = new Texture(Gdx.files.internal("gfx/gameover_moreLives.png"));
        gameOverMoreLivesTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        gameOverTimeLeftTexture = new Texture(Gdx.files.internal("gfx/gameover_timeleft.png"));
        gameOverTimeLeftTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Each sound is played only when game.hasSound is true.
        touchSound = Gdx.audio.newSound(Gdx.files.internal("sfx/touch.mp3"));
        revealSound = Gdx.audio.newSound(Gdx.files.internal("sfx/reveal.mp3"));
        removeSound = Gdx.audio.newSound(Gdx.files.internal("sfx/remove.mp3"));
        correctAnswerSound = Gdx.audio.newSound(Gdx.files.internal("sfx/correct_answer.mp3"));
        wrongAnswerSound = Gdx.audio.newSound(Gdx.files.internal("sfx/wrong_answer.mp3"));
        gameOverSound = Gdx.audio.newSound(Gdx.files.internal("sfx/gameover.mp3"));
        winIconSound = Gdx.audio.newSound(Gdx.files.internal("sfx/win_live.mp3"));
        looseLiveSound = Gdx.audio.newSound(Gdx.files.internal("sfx/loose_live.mp3"));

        // The Skin serves as a registry of regions and fonts. newDrawable with LIGHT_GRAY gives
        // each button a darker pressed look.
        Skin skin = new Skin();

        skin.add("shop_button", new TextureRegion(shopTexture));
        skin.add("help_button", new TextureRegion(helpTexture));
        skin.add("reveal_button", new TextureRegion(revealTexture));
        skin.add("remove_button", new TextureRegion(removeTexture));
        skin.add("back_button", new TextureRegion(backTexture));
        skin.add("next_button", new TextureRegion(winTexture));
        skin.add("dot_button", new TextureRegion(dotTexture));
        skin.add("facebook_button", new TextureRegion(facebookTexture));
        skin.add("twitter_button", new TextureRegion(twitterTexture));
        skin.add("invite_button", new TextureRegion(inviteTexture));
        skin.add("ranking_button", new TextureRegion(rankingTexture));
        skin.add("moreLives_button", new TextureRegion(gameOverMoreLivesTexture));


        // Two fonts: mainFont for titles and buttons, winFont for the larger win and game-over
        // text.
        skin.add("mainFont", new BitmapFont(Gdx.files.internal("fonts/main_font.fnt"), Gdx.files.internal("fonts/main_font.png"), false));
        TitleTextStyle = new Label.LabelStyle();
        TitleTextStyle.fontColor = new Color(Color.WHITE);
        TitleTextStyle.font = skin.getFont("mainFont");

        skin.add("winFont", new BitmapFont(Gdx.files.internal("fonts/winlevel.fnt"), Gdx.files.internal("fonts/winlevel.png"), false));
        WinLevelTextStyle = new Label.LabelStyle();
        WinLevelTextStyle.fontColor = new Color(Color.WHITE);
        WinLevelTextStyle.font = skin.getFont("winFont");


        backButtonStyle = new TextButton.TextButtonStyle();
        backButtonStyle.up = skin.newDrawable("back_button");
        backButtonStyle.down = skin.newDrawable("back_button", Color.LIGHT_GRAY);
        backButtonStyle.font = skin.getFont("mainFont");
        backButtonStyle.fontColor = Color.WHITE;


        winButtonStyle = new TextButton.TextButtonStyle();
        winButtonStyle.up = skin.newDrawable("next_button");
        winButtonStyle.down = skin.newDrawable("next_button", Color.LIGHT_GRAY);
        winButtonStyle.font = skin.getFont("mainFont");
        winButtonStyle.fontColor = Color.WHITE;

        moreLivesButtonStyle = new TextButton.TextButtonStyle();
        moreLivesButtonStyle.up = skin.newDrawable("moreLives_button");
        moreLivesButtonStyle.down = skin.newDrawable("moreLives_button", Color.LIGHT_GRAY);
        moreLivesButtonStyle.font = skin.getFont("mainFont");
        moreLivesButtonStyle.fontColor = Color.WHITE;

        shopButtonStyle = new Button.ButtonStyle();
        shopButtonStyle.up = skin.newDrawable("shop_button");
        shopButtonStyle.down = skin.newDrawable("shop_button", Color.LIGHT_GRAY);

        helpButtonStyle = new Button.ButtonStyle();
        helpButtonStyle.up = skin.newDrawable("help_button");
        helpButtonStyle.down = skin.newDrawable("help_button", Color.LIGHT_GRAY);

        facebookButtonStyle = new Button.ButtonStyle();
        facebookButtonStyle.up = skin.newDrawable("facebook_button");
        facebookButtonStyle.down = skin.newDrawable("facebook_button", Color.LIGHT_GRAY);

        twitterButtonStyle = new Button.ButtonStyle();
        twitterButtonStyle.up = skin.newDrawable("twitter_button");
        twitterButtonStyle.down = skin.newDrawable("twitter_button", Color.LIGHT_GRAY);

        inviteButtonStyle = new Button.ButtonStyle();
        inviteButtonStyle.up = skin.newDrawable("invite_button");
        inviteButtonStyle.down = skin.newDrawable("invite_button", Color.LIGHT_GRAY);

        rankingButtonStyle = new Button.ButtonStyle();
        rankingButtonStyle.up = skin.newDrawable("ranking_button");
        rankingButtonStyle.down = skin.newDrawable("ranking_button", Color.LIGHT_GRAY);

        revealButtonStyle = new Button.ButtonStyle();
        revealButtonStyle.up = skin.newDrawable("reveal_button");
        revealButtonStyle.down = skin.newDrawable("reveal_button", Color.LIGHT_GRAY);

        removeButtonStyle = new Button.ButtonStyle();
        removeButtonStyle.up = skin.newDrawable("remove_button");
        removeButtonStyle.down = skin.newDrawable("remove_button", Color.LIGHT_GRAY);

        dotStyle = new Button.ButtonStyle();
        dotStyle.up = skin.newDrawable("dot_button");
        dotStyle.down = skin.newDrawable("dot_button", Color.LIGHT_GRAY);


        //Create buttons and text buttons
        backButton = new TextButton(" Back", backButtonStyle);
        // pack sizes each button to its drawable, so the getWidth and getHeight calls below give
        // real sizes for positioning.
        backButton.pack();

        winButton = new TextButton("Continue", winButtonStyle);
        winButton.pack();

        moreLivesButton = new TextButton("     More Lives", moreLivesButtonStyle);
        moreLivesButton.pack();

        shopButton = new Button(shopButtonStyle);
        shopButton.pack();

        helpButton = new Button(helpButtonStyle);
        helpButton.pack();

        facebookButton = new Button(facebookButtonStyle);
        facebookButton.pack();

        twitterButton = new Button(twitterButtonStyle);
        twitterButton.pack();

        inviteButton = new Button(inviteButtonStyle);
        inviteButton.pack();

        rankingButton = new Button(rankingButtonStyle);
        rankingButton.pack();

        revealButton = new Button(revealButtonStyle);
        revealButton.pack();

        removeButton = new Button(removeButtonStyle);
        removeButton.pack();

        dotRemove = new Button(dotStyle);
        dotRemove.pack();

        dotReveal = new Button(dotStyle);
        dotReveal.pack();

        //Create a group
        nextLevelgroup = new Group();
        nextLevelgroup.setOrigin(nextLevelgroup.getWidth() / 2, nextLevelgroup.getHeight() / 2);
        nextLevelgroup.setWidth(game.width);
        nextLevelgroup.setHeight(game.height);

        noLivesgroup = new Group();
        noLivesgroup.setOrigin(nextLevelgroup.getWidth() / 2, nextLevelgroup.getHeight() / 2);
        noLivesgroup.setWidth(game.width);
        noLivesgroup.setHeight(game.height);

        //Create actors
        background = new MyActor(backgroundTexture);
        borde = new MyActor(bordeTexture);
        OptionContainer = new MyActor(OptionContainerTexture);
        LevelContainer = new MyActor(LevelContainerTexture);
        BarraLevelContainer = new MyActor(BarraLevelContainerTexture);
        winBackground = new MyActor(winBackgroundTexture);
        gameOverBackground = new MyActor(winBackgroundTexture);
        gameOverContainer = new MyActor(gameOverContainerTexture);
        gameOverTimeLeft = new MyActor(gameOverTimeLeftTexture);

        //Setting up the positions

        borde.setY(game.height - borde.getHeight());

        // Shop and help sit at the same height on opposite edges, and twitter and facebook sit 200
        // units above them, all measured from the shop button's height.
        shopButton.setPosition(0, (game.height + shopButton.getHeight()) / 2 - 120);
        helpButton.setPosition(game.width - helpButton.getWidth(), (game.height + shopButton.getHeight()) / 2 - 120);
        facebookButton.setPosition(game.width - helpButton.getWidth(), (game.height + shopButton.getHeight()) / 2 + 80);
        twitterButton.setPosition(0, (game.height + shopButton.getHeight()) / 2 + 80);
        backButton.setPosition(30, game.height - backButton.getHeight() - 20);

        LevelContainer.setPosition(0, game.height - 85);
        BarraLevelContainer.setPosition(85, game.height - 81);


        // Reveal sits at y 20 and remove at y 170. colocatePositionColors reuses these two y
        // values for the two rows of tiles.
        revealButton.setPosition(680, 20);
        revealButton.setOrigin(revealButton.getWidth() / 2, revealButton.getHeight() / 2);
        removeButton.setPosition(680, 170);
        removeButton.setOrigin(removeButton.getWidth() / 2, removeButton.getHeight() / 2);
        // Places each count badge in the top-right corner of its hint button, with centred origins
        // so they can be scaled in place.
        dotRemove.setPosition(removeButton.getX() + removeButton.getWidth() - dotRemove.getWidth(), removeButton.getY() + removeButton.getHeight() - dotRemove.getHeight());
        dotRemove.setOrigin(dotRemove.getWidth() / 2, dotRemove.getHeight() / 2);
        dotReveal.setPosition(revealButton.getX() + revealButton.getWidth() - dotReveal.getWidth(), revealButton.getY() + revealButton.getHeight() - dotReveal.getHeight());
        dotReveal.setOrigin(dotReveal.getWidth() / 2, dotReveal.getHeight() / 2);

        // Both overlay groups start one screen height up, out of view; later moveTo(x, 0) actions
        // slide them down over the game.
        nextLevelgroup.setY(game.height);
        noLivesgroup.setY(game.height);


        winButton.setPosition((game.width - winButton.getWidth()) / 2, 30);
        inviteButton.setPosition((game.width - inviteButton.getWidth()) / 2, 275);
        rankingButton.setPosition((game.width - rankingButton.getWidth()) / 2, 175);

        gameOverContainer.setY(game.height - gameOverContainer.getHeight());
        moreLivesButton.setPosition(50, 1090);
        gameOverTimeLeft.setPosition(560, 1100);

        // The labels built here are removed and rebuilt by updateTexts for every icon, so only
        // their styles and positions carry over.
        levelText = new Label("Level " + game.currentLevel, TitleTextStyle);
        levelText.setPosition((game.width - levelText.getWidth()) / 2, 1200);

        iconText = new Label("Icon " + game.currentIcon, TitleTextStyle);
        iconText.setPosition(700, backButton.getY());

        winTitleText = new Label("Amazing!", WinLevelTextStyle);
        winTitleText.setPosition((game.width - winTitleText.getWidth()) / 2, backButton.getY() - 140);
        winTitleText.setOrigin(winTitleText.getWidth() / 2, winTitleText.getHeight() / 2);

        answerText = new Label("watermelon", WinLevelTextStyle);
        answerText.setPosition((game.width - answerText.getWidth()) / 2, 465);

        IconAnswerText = new Label("Icon " + game.currentIcon, WinLevelTextStyle);
        IconAnswerText.setPosition((game.width - IconAnswerText.getWidth()) / 2, 390);

        noLivesText = new Label("No more Lives", WinLevelTextStyle);
        noLivesText.setPosition((game.width - noLivesText.getWidth()) / 2, 1200);

        waitText = new Label("or wait", TitleTextStyle);
        waitText.setPosition((game.width - waitText.getWidth()) / 2, 1100);

        detailsText = new Label("You are on level " + game.currentLevel + " - Icon " + (game.currentIcon + 1), WinLevelTextStyle);
        detailsText.setPosition((game.width - detailsText.getWidth()) / 2, 1000);

        quantityTimerText = new Label("", TitleTextStyle);
        quantityTimerText.setPosition(630, 1130);

        // Badge texts show the current hint counts; show and the hint methods refresh them.
        revealQuantityText = new Label("" + game.quantityReveal, TitleTextStyle);
        revealQuantityText.setPosition(dotReveal.getX() + 10, dotReveal.getY());

        removeQuantityText = new Label("" + game.quantityRemove, TitleTextStyle);
        removeQuantityText.setPosition(dotRemove.getX() + 10, dotRemove.getY());

        // Base actors go in first. orderDepth then sets explicit z-indexes after each rebuild.
        addActor(background);
        addActor(borde);
        addActor(OptionContainer);
        addActor(LevelContainer);
        addActor(BarraLevelContainer);

        //Import all the menu buttons
        addActor(helpButton);
        addActor(facebookButton);
        addActor(twitterButton);
        addActor(shopButton);
        addActor(revealButton);
        addActor(removeButton);
        addActor(backButton);
        addActor(dotRemove);
        addActor(dotReveal);
        addActor(revealQuantityText);
        addActor(removeQuantityText);

        // Builds the current icon's tiles, slots and labels; each tile's click handler is attached
        // inside this call through moveOptions.
        administrateEachLevel();


        //Actions to the different buttons
        winButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (game.hasSound) {
                    touchSound.play();
                }
                // Loops over the length of isColorTouched and clears isColorAnswered with the same
                // index.
                for (int i = 0; i < game.isColorTouched.length; i++) {
                    game.isColorTouched[i] = false;
                    game.isColorAnswered[i] = false;
                }

                game.tsResult = 0;
                canTouch = true;


                game.currentIcon++;
                if (game.currentIcon < game.iconmanager.getSize()) {


                    if (game.currentIcon % 1 == 0) {
                        game.showAd();
                    }
                    // Ten icons fill one bar. Going from icon 9 to 10 gives 10 % 10 == 0 and opens
                    // PassLevelScreen; going from 10 to 11 slides the bar 20 units right. This
                    // matches show's 85 + (currentIcon % 10) * 20.
                    if (game.currentIcon % 10 != 0) {
                        BarraLevelContainer.addAction(Actions.moveTo(BarraLevelContainer.getX() + 20, BarraLevelContainer.getY(), 0.5f));
                    } else {
                        game.passlevelscreen = new PassLevelScreen(game, game.width, game.height);
                        game.setScreen(game.passlevelscreen);
                    }
                    // Saves the advanced icon before the rebuild, so administrateEachLevel reads
                    // the new icon's level and colours.
                    game.saveData();
                    game.onIconSolved();
                    administrateEachLevel();
                } else {
                    // Created once on first use and reused on later wins.
                    if (game.winscreen == null) {
                        game.winscreen = new winScreen(game, game.width, game.height);
                    }
                    game.setScreen(game.winscreen);
                }

            }

        });

        inviteButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (game.hasSound) {
                    touchSound.play();
                }
                game.inviteFriends();
            }
        });
        rankingButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {


                game.goToFacebookRankingActivity();
            }
        });
        // The reveal button and its badge trigger the same action, so tapping either spends a
        // reveal.
        revealButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (game.hasSound) {
                    revealSound.play();
                }
                revealColor();
            }
        });
        dotReveal.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (game.hasSound) {
                    revealSound.play();
                }
                revealColor();
            }
        });
        // The remove button and its badge likewise share one action.
        removeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (game.hasSound) {
                    removeSound.play();
                }
                removeColor();
            }
        });
        dotRemove.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (game.hasSound) {
                    removeSound.play();
                }
                removeColor();
            }
        });
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (game.hasSound) {
                    touchSound.play();
                }
                // The main menu screen is built lazily and cached on the game object.
                if (game.mainMenu == null) {
                    game.mainMenu = new MainMenuScreen(game, game.width, game.height);
                }
                game.setScreen(game.mainMenu);
            }
        });
        helpButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (game.hasSound) {
                    touchSound.play();
                }
                if (game.helpscreen == null) {
                    game.helpscreen = new HelpScreen(game, game.width, game.height);
                }
                game.setScreen(game.helpscreen);
            }
        });
        facebookButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (game.hasSound) {
                    touchSound.play();
                }
                //call to share
                game.shareOnFacebook();
            }
        });
        twitterButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (game.hasSound) {
                    touchSound.play();
                }
                game.goToTwitter();
            }
        });
        // Every path from this screen into the market sets goFromMainMenu to false first. An
        // existing market gets updateText before reuse; a new one is built fresh.
        shopButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (game.hasSound) {
                    touchSound.play();
                }
                game.goFromMainMenu = false;
                if (game.marketscreen == null) {
                    game.marketscreen = new MarketScreen(game, game.width, game.height);
                } else {
                    game.marketscreen.updateText();
                }
                game.setScreen(game.marketscreen);
            }
        });
        // Same steps as the shop button, reached from the no-lives panel.
        moreLivesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (game.hasSound) {
                    touchSound.play();
                }
                game.goFromMainMenu = false;
                if (game.marketscreen == null) {
                    game.marketscreen = new MarketScreen(game, game.width, game.height);
                } else {
                    game.marketscreen.updateText();
                }
                game.setScreen(game.marketscreen);
            }
        });

        // The win panel holds the continue and invite buttons and the icon's name and number;
        // updateTexts swaps its two labels for each icon.
        nextLevelgroup.addActor(winBackground);
        nextLevelgroup.addActor(winButton);
        nextLevelgroup.addActor(winTitleText);
        nextLevelgroup.addActor(answerText);
        nextLevelgroup.addActor(IconAnswerText);
        nextLevelgroup.addActor(inviteButton);
        // Added after the other actors, so at construction each overlay group draws above the
        // game.
        addActor(nextLevelgroup);

        noLivesgroup.addActor(gameOverBackground);
        noLivesgroup.addActor(gameOverContainer);
        noLivesgroup.addActor(moreLivesButton);
        noLivesgroup.addActor(gameOverTimeLeft);
        noLivesgroup.addActor(detailsText);
        noLivesgroup.addActor(waitText);
        noLivesgroup.addActor(noLivesText);
        noLivesgroup.addActor(quantityTimerText);
        addActor(noLivesgroup);
    }

    /**
     * Draws the stage each frame, then runs the game-over countdown. Once isGameOver is set and
     * countInitialize has passed 2 seconds, countSec and totalCount drop by the frame time. When
     * totalCount reaches zero the game switches to SpinScreen.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        act(delta);
        draw();

        // The <= 2 test lets countInitialize pass 2 once and then stop growing, which keeps the >=
        // 2 test below true from then on.
        if (game.isGameOver && countInitialize <= 2) {
            countInitialize += delta;
        }

        if (game.isGameOver && countInitialize >= 2) {

            game.countSec -= delta;
            game.totalCount -= delta;

            if (game.totalCount <= 0) {
                if (game.spinscreen == null) {
                    game.spinscreen = new SpinScreen(game, game.width, game.height);
                }
                game.setScreen(game.spinscreen);
            }
        }

        // When seconds drop below zero they carry on from 60 and one minute is taken off.
        if (game.countSec < 0) {
            game.countMin = game.countMin - 1;
            game.countSec += 60;
        }
        if (game.countMin < 0) {
            game.countMin = 60;
            game.countSec = 60;
        }

        // Pads minutes and seconds to two digits; seconds are truncated, not rounded. For example,
        // countMin 3 and countSec 7.6 give "03:07".
        if (game.countSec < 10) {
            if (game.countMin < 10) {
                stringTime = "0" + game.countMin + ":" + "0" + (int) game.countSec;
            } else {
                stringTime = game.countMin + ":" + "0" + (int) game.countSec;
            }
        } else {
            if (game.countMin < 10) {
                stringTime = "0" + game.countMin + ":" + (int) game.countSec;
            } else {
                stringTime = game.countMin + ":" + (int) game.countSec;
            }
        }

        // Shows 00:00 once the countdown is no longer positive, rather than the formatted text.
        if (game.totalCount > 0) {
            quantityTimerText.setText(stringTime);
        } else {
            quantityTimerText.setText("00:00");
        }


    }

    @Override
    public void resize(int width, int height) {
        // The stage keeps the virtual size it was built with. The width and height passed in only
        // set the screen area it is stretched over.
        getViewport().update(width, height);
    }

    /**
     * Runs each time the screen becomes active. It restarts the countdown from the time passed
     * since the loss, slides in the no-lives panel when needed, replays tiles already answered,
     * tints the bar, handles a finished icon and a pending level-up, then replays the entry
     * animation.
     */
    @Override
    public void show() {
        canTouch = true;
        countInitialize = 0;
        if (game.isGameOver) {
            // tsResult is the number of whole seconds since the loss. A loss 95 000 ms ago gives
            // 95, which the next line subtracts from the level's time.
            game.tsResult = Math.abs((System.currentTimeMillis() - game.lostTimeStamp)) / 1000;
        }
        game.totalCount = (int) (game.quantityTimePerLevel[game.currentLevel] - game.tsResult);
        if (game.totalCount >= 60) {
            game.countMin = (int) (game.totalCount / 60);
        } else {
            game.countMin = 0;
        }
        game.countSec = game.totalCount % 60;

        if (game.isGameOver) {
            countInitialize = 0;
            // Waits 0.4 s, then slides the panel down to y 0 over one second.
            noLivesgroup.addAction(Actions.sequence(Actions.delay(0.4f), Actions.moveTo(noLivesgroup.getX(), 0, 1)));
        } else {
            noLivesgroup.setY(game.height);
        }
        // Both counters are rebuilt by the replay loop below from the saved answers, not carried
        // over from before.
        answerLocation = 0;
        correctAnswers = 0;
        // Gives this stage the input processor; hide takes it away again through pause.
        resume();

        game.quantityIconsPerLevel = 0;

        //DRAW with ANIMATED the already answered
        for (int i = 0; i < color.length; i++) {
            if (game.isColorAnswered[i]) {
                //draw on option container
                color[i].addAction(Actions.moveTo(answerContainer[answerLocation].getX() - 10, answerContainer[answerLocation].getY() - 10, 0.5f));
                color[i].addAction(Actions.scaleTo(0.85f, 0.85f, 0.5f));
                answerLocation++;
                correctAnswers++;

                logoLevel[i].addAction(Actions.sequence(Actions.delay(0.6f), Actions.fadeIn(0.5f)));
                goodAnswerColor[i] = false;
                game.isColorTouched[i] = true;
            }
        }

        // Tints the level bar with row currentLevel % 23 of levelColors.
        colorRandom = new Color(levelColors[game.currentLevel % levelColors.length][0], levelColors[game.currentLevel % levelColors.length][1], levelColors[game.currentLevel % levelColors.length][2], 1f);
        BarraLevelContainer.setColor(colorRandom);

        //WIN ICON ANIMATION
        if (correctAnswers == quantityColor) {
            canTouch = false;
            if (game.hasSound) {
                winIconSound.play();
            }
            nextLevelgroup.addAction(Actions.sequence(Actions.delay(0.7f), Actions.moveTo(nextLevelgroup.getX(), 0, 0.8f)));

            createColorLogo();
            logoColor.addAction(Actions.sequence(Actions.delay(0.7f), Actions.fadeIn(0.8f)));

            game.lostTimeStamp = 0;
            game.saveData();
        }
        // The level advances here when hasNewLevel is set, and the bar restarts at its first slot.
        // currentLevel runs to 27 (level 26 stepped up here); levelColors is indexed modulo its 23
        // rows, so the later levels reuse its tints.
        if (game.hasNewLevel) {
            // Advances the level and slides the bar back to its first slot at x 85 over one
            // second, then clears the flag and saves so this runs only once.
            game.currentLevel++;
            //Your are in the first icon of the level
            BarraLevelContainer.addAction(Actions.moveTo(85, BarraLevelContainer.getY(), 1));
            game.hasNewLevel = false;
            game.saveData();
        } else {
            // Resets the bar to its start, then animates it to 85 + (currentIcon % 10) * 20 over
            // two seconds. Icon 13, for example, ends at x 145.
            BarraLevelContainer.setPosition(85, game.height - 81);
            BarraLevelContainer.addAction(Actions.moveTo(BarraLevelContainer.getX() + game.currentIcon % 10 * 20, BarraLevelContainer.getY(), 2));
        }

        // Runs the entry animation. The tint is then taken again after any level increment, so the
        // bar shows the new level's row.
        animationColors();
        colorRandom = new Color(levelColors[game.currentLevel % levelColors.length][0], levelColors[game.currentLevel % levelColors.length][1], levelColors[game.currentLevel % levelColors.length][2], 1f);
        BarraLevelContainer.setColor(colorRandom);
        revealQuantityText.setText("" + game.quantityReveal);
        removeQuantityText.setText("" + game.quantityRemove);


    }

    @Override
    public void hide() {
        // Dropping the input processor keeps a hidden screen from reacting to taps.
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
        super.dispose();

    }

    /**
     * Lockout length after losing all lives; getWaitTimeInMillis turns it into 30 000 ms for the
     * notification sent on game over.
     */
    int getWaitTimeInSeconds() {
        return 30;
    }

    int getWaitTimeInMillis() {
        return getWaitTimeInSeconds() * 1000;
    }

    /**
     * Rebuilds the screen for game.currentIcon. The order matters: goNextLogoColor creates the
     * tiles, slots and logo actors that colorOtherOptions, moveOptions, colocatePositionColors,
     * disorderColors and orderDepth all use. orderDepth also needs the labels from updateTexts and
     * the stars from recognizeQuantityLives.
     */
    void administrateEachLevel() {

        // The level comes from the icon's data, not from an independent counter.
        game.currentLevel = game.iconmanager.icons[game.currentIcon].level;
        quantityColor = game.iconmanager.icons[game.currentIcon].quantityColor;
        // With 3 correct colours, for example, there are 8 - 3 = 5 wrong tiles.
        quantityWrongAnswer = 8 - quantityColor;
        correctAnswers = 0;
        wrongAnswers = 0;
        answerLocation = 0;


        // Recomputes the countdown only while the player is locked out.
        if (game.isGameOver) {

            game.totalCount = (int) (game.quantityTimePerLevel[game.currentLevel] - game.tsResult);
            if (game.totalCount >= 60) {
                game.countMin = (int) (game.totalCount / 60);
            } else {
                game.countMin = 0;
            }
            game.countSec = game.totalCount % 60;
        }


        // Clears the per-icon flags; goNextLogoColor then sets them again for the correct tiles.
        for (int i = 0; i < answerColor.length; i++) {
            TouchedColor[i] = false;
            goodAnswerColor[i] = false;
        }
        updateTexts();
        recognizeQuantityLives();

        goNextLogoColor(quantityColor);
        colorOtherOptions();
        moveOptions();
        colocatePositionColors();
        disorderColors();
        orderDepth();

        // Both overlays go back above the screen, and the previous colour logo, if any, turns
        // fully transparent.
        noLivesgroup.setY(game.height);
        nextLevelgroup.setY(game.height);
        // logoColor stays null until the first win, because only createColorLogo creates it.
        if (logoColor != null) {
            logoColor.setColor(logoColor.getColor().r, logoColor.getColor().g, logoColor.getColor().b, 0);
        }
    }

    /**
     * Each label is removed and rebuilt so its text and its centred x position match the new
     * content. Icon numbers are shown one-based as currentIcon + 1.
     */
    public void updateTexts() {
        if (answerText != null) {
            answerText.remove();
        }
        answerText = new Label("" + game.iconmanager.icons[game.currentIcon].name, WinLevelTextStyle);
        answerText.setPosition((game.width - answerText.getWidth()) / 2, 465);
        nextLevelgroup.addActor(answerText);

        if (IconAnswerText != null) {
            IconAnswerText.remove();
        }
        IconAnswerText = new Label("Icon " + (game.currentIcon + 1), WinLevelTextStyle);
        IconAnswerText.setPosition((game.width - IconAnswerText.getWidth()) / 2, 390);
        nextLevelgroup.addActor(IconAnswerText);

        if (levelText != null) {
            levelText.remove();
        }
        levelText = new Label("Level " + game.currentLevel, TitleTextStyle);
        levelText.setPosition((game.width - levelText.getWidth()) / 2, 1200);
        addActor(levelText);

        if (iconText != null) {
            iconText.remove();
        }
        iconText = new Label("Icon " + (game.currentIcon + 1), TitleTextStyle);
        iconText.setPosition(700, backButton.getY());
        addActor(iconText);

        if (detailsText != null) {
            detailsText.remove();
        }
        detailsText = new Label("You are on level " + game.currentLevel + " - Icon " + (game.currentIcon + 1), WinLevelTextStyle);
        detailsText.setPosition((game.width - detailsText.getWidth()) / 2, 1000);
        noLivesgroup.addActor(detailsText);

    }

    /**
     * Rebuilds the life display. With four lives or fewer it places one star per life, centred as
     * a row; with more it shows one star and an " x N" label. Old stars and the old label are
     * removed first.
     */
    public void recognizeQuantityLives() {

        if (liveStar != null) {
            for (int i = 0; i < liveStar.length; i++) {
                liveStar[i].clear();
                liveStar[i].remove();
            }
        }
        if (quantityLivesText != null) {
            quantityLivesText.clear();
            quantityLivesText.remove();
        }

        // With zero lives the array is empty and no stars are shown.
        if (game.quantityLives <= 4) {
            liveStar = new MyActor[game.quantityLives];
            for (int i = 0; i < liveStar.length; i++) {
                liveStar[i] = new MyActor(liveStarTexture);
            }

            for (int i = 0; i < liveStar.length; i++) {
                // Centres n stars of width w. For example, with n = 3 the row starts at (width -
                // (w + 20) * 3) / 2, and star i sits w * i + 20 further right.
                liveStar[i].setPosition(((game.width - (liveStar[i].getWidth() + 20) * liveStar.length) / 2) + liveStar[i].getWidth() * i + 20, 1050);
            }
            //Add actors
            for (int i = 0; i < liveStar.length; i++) {
                addActor(liveStar[i]);
            }

        } else {
            liveStar = new MyActor[1];
            liveStar[0] = new MyActor(liveStarTexture);
            liveStar[0].setPosition(360, 1050);
            quantityLivesText = new Label(" x " + game.quantityLives, TitleTextStyle);
            quantityLivesText.setPosition(440, 1060);

            addActor(liveStar[0]);
            addActor(quantityLivesText);
            quantityLivesText.setZIndex(7);
        }


        for (int i = 0; i < liveStar.length; i++) {
            liveStar[i].setZIndex(7);
        }
    }

    /**
     * Sets the drawing order of the stage's children from background (0) up to the tiles (20).
     * Each call moves the actor, and setZIndex puts an index beyond the child count at the end, so
     * the tiles end up on top.
     */
    public void orderDepth() {
        background.setZIndex(0);
        LevelContainer.setZIndex(1);
        BarraLevelContainer.setZIndex(2);
        borde.setZIndex(3);
        levelText.setZIndex(4);
        iconText.setZIndex(4);
        OptionContainer.setZIndex(5);
        logoGrey.setZIndex(6);
        for (int i = 0; i < liveStar.length; i++) {
            liveStar[i].setZIndex(7);
        }
        if (quantityLivesText != null) {
            quantityLivesText.setZIndex(7);
        }

        for (int i = 0; i < logoLevel.length; i++) {
            logoLevel[i].setZIndex(8);
        }

        for (int i = 0; i < answerContainer.length; i++) {
            answerContainer[i].setZIndex(9);
        }

        for (int i = 0; i < color.length; i++) {
            color[i].setZIndex(20);
        }
    }

    /**
     * Lays the eight tiles out in two rows of four: indices 0–3 at the remove button's height and
     * 4–7 at the reveal button's height. The x position is 50 + 1.25 * w * column; with w = 100,
     * column 2 lands at x 300. The grid is then shuffled.
     */
    public void colocatePositionColors() {
        float x;
        float y;

        for (int i = 0; i < color.length; i++) {

            if (i < color.length / 2) {
                x = i;
                y = removeButton.getY();
            } else {
                x = i - color.length / 2;
                y = revealButton.getY();
            }

            color[i].setPosition(50 + (color[i].getWidth() + color[i].getWidth() / 4) * (x), y);

        }
        disorderColors();
    }

    /**
     * Tiles from quantityColor to 7 are the wrong options and get a random RGB colour. Every tile
     * then gets its stored size back and zero rotation, which undoes a previous icon's falling
     * spin.
     */
    public void colorOtherOptions() {
        //Configure options
        float r, g, b;
        for (int i = quantityColor; i < color.length; i++) {

            Random rand = new Random();
            r = rand.nextFloat();
            g = rand.nextFloat();
            b = rand.nextFloat();
            colorRandom = new Color(r, g, b, 1);
            color[i].setColor(colorRandom);
        }
        // Tiles below quantityColor keep the colour read from their logo piece in goNextLogoColor.
        for (int i = 0; i < color.length; i++) {
            color[i].setWidth(colorOptionWidth);
            color[i].setHeight(colorOptionHeight);
            color[i].setRotation(0);
        }
    }

    public void disorderColors() {
        for (int i = 0; i < 20; i++) {
            // Indices run 0 to 7, over all eight options. Twenty random swaps of positions break up
            // the layout, which otherwise puts correct options (the low indices) first. A pass
            // that draws the same index twice changes nothing.
            disorder1 = (int) (Math.random() * color.length);
            disorder2 = (int) (Math.random() * color.length);
            // Both positions are read before either is written, so the two tiles simply trade
            // places.
            temporalpointx1 = color[disorder1].getX();
            temporalpointy1 = color[disorder1].getY();
            temporalpointx2 = color[disorder2].getX();
            temporalpointy2 = color[disorder2].getY();
            color[disorder1].setPosition(temporalpointx2, temporalpointy2);
            color[disorder2].setPosition(temporalpointx1, temporalpointy1);
        }
    }

    /**
     * Loads level/<icon+1>/color.png over the grey logo, fully transparent, for the caller to fade
     * in. Any earlier colour logo and its texture are disposed and removed first.
     */
    public void createColorLogo() {
        if (logoColorTexture != null) {
            logoColorTexture.dispose();
        }
        if (logoColor != null) {
            logoColor.clear();
            logoColor.remove();

        }
        logoColorTexture = new Texture(Gdx.files.internal("level/" + (game.currentIcon + 1) + "/color.png"));
        logoColorTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        logoColor = new MyActor(logoColorTexture);
        logoColor.setPosition(logoGrey.getX(), logoGrey.getY());
        addActor(logoColor);
        logoColor.setColor(logoColor.getColor().r, logoColor.getColor().g, logoColor.getColor().b, 0);


    }

    /**
     * Attaches the tap handler to each tile after clearing the listeners and actions a previous
     * icon left behind. A correct tap places the tile and may finish the icon. A wrong tap drops
     * the tile, costs a life and may end the game.
     */
    public void moveOptions() {
        //ADD LISTENER TO COLORS
        if (color != null) {
            for (int i = 0; i < color.length; i++) {
                if (color[i] != null) {
                    color[i].clear();
                    color[i].clearActions();
                    color[i].clearListeners();
                }
            }
        }


        for (int i = 0; i < color.length; i++) {
            // k holds the tile index for the handler, so each listener acts on its own tile.
            final int k = i;
            color[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // game.isColorTouched makes placed tiles ignore further taps. Taps also need a
                    // life left and canTouch true.
                    if (!game.isColorTouched[k]) {
                        if (game.quantityLives > 0 && canTouch) {
                            TouchedColor[k] = true;
                            if (answerColor[k]) {
                                if (game.hasSound) {
                                    correctAnswerSound.play();
                                }
                                //draw on option container
                                color[k].addAction(Actions.moveTo(answerContainer[answerLocation].getX() - 10, answerContainer[answerLocation].getY() - 10, 0.5f));
                                color[k].addAction(Actions.scaleTo(0.85f, 0.85f, 0.5f));
                                answerLocation++;
                                //Alpha in levelLogo
                                logoLevel[k].addAction(Actions.sequence(Actions.delay(0.6f), Actions.fadeIn(0.5f)));
                                goodAnswerColor[k] = false;

                                // Placement is stored on the game object and saved right away, so
                                // show can replay it after a screen change.
                                game.isColorAnswered[k] = true;
                                game.isColorTouched[k] = true;
                                game.saveData();

                                //WIN ICON ANIMATION RIGHT HERE
                                correctAnswers++;
                                // The last correct tile blocks taps, slides in the win panel after
                                // 0.7 s, then creates and fades in the full-colour logo.
                                if (correctAnswers == quantityColor) {
                                    canTouch = false;
                                    if (game.hasSound) {
                                        winIconSound.play();
                                    }
                                    nextLevelgroup.addAction(Actions.sequence(Actions.delay(0.7f), Actions.moveTo(nextLevelgroup.getX(), 0, 0.8f)));
                                    createColorLogo();
                                    logoColor.addAction(Actions.sequence(Actions.delay(0.7f), Actions.fadeIn(0.8f)));
                                    game.saveData();
                                }

                            } else {
                                //If wrong Answer
                                if (game.hasSound) {
                                    wrongAnswerSound.play();
                                }
                                wrongAnswers++;
                                // sideDecide is 0 or 1 and only picks the spin direction.
                                int sideDecide = (int) (Math.random() * 2);
                                // Drops the tile by its own height plus 250 units while it spins
                                // between 30 and 210 degrees.
                                color[k].addAction(Actions.moveTo(color[k].getX(), color[k].getY() - color[k].getHeight() - 250, 0.5f));
                                if (sideDecide == 1) {
                                    color[k].addAction(Actions.rotateTo((float) -(Math.random() * 180 + 30), 0.8f));
                                } else {
                                    color[k].addAction(Actions.rotateTo((float) (Math.random() * 180 + 30), 0.8f));
                                }
                                game.quantityLives--;
                                if (game.quantityLives >= 0) {
                                    // Falling from 5 to 4 lives switches the display from the
                                    // star-and-count form to four separate stars.
                                    if (game.quantityLives == 4) {


                                        recognizeQuantityLives();

                                    }
                                    // Fades out the star at index quantityLives, the last one, and
                                    // re-centres the rest. Going from 3 lives to 2, for example,
                                    // fades liveStar[2], and stars 0 and 1 glide to a centred
                                    // pair.
                                    if (game.quantityLives < 4) {
                                        liveStar[game.quantityLives].addAction(Actions.fadeOut(0.4f));
                                        for (int l = 0; l < game.quantityLives; l++) {
                                            liveStar[l].addAction(Actions.sequence(Actions.delay(0.4f), Actions.moveTo(((game.width - (20 + liveStar[l].getWidth()) * game.quantityLives) / 2) + liveStar[l].getWidth() * l + 20, 1050, .3f)));
                                        }
                                    }
                                    // Above four lives only the count label changes.
                                    if (game.quantityLives > 4) {
                                        quantityLivesText.setText(" x" + game.quantityLives);
                                    }
                                }


                                // The isGameOver test makes the lockout start only once. It
                                // records the loss time, slides in the no-lives panel, schedules a
                                // notification for 30 000 ms later and sets the flag.
                                if (game.quantityLives <= 0 && !game.isGameOver) {
                                    //GAME OVER
                                    canTouch = false;
                                    if (game.hasSound) {
                                        gameOverSound.play();
                                    }
                                    game.lostTimeStamp = System.currentTimeMillis();
                                    noLivesgroup.addAction(Actions.sequence(Actions.delay(0.4f), Actions.moveTo(noLivesgroup.getX(), 0, 0.8f)));
                                    game.sendFinishedWaitTimeNotification(getWaitTimeInMillis());
                                    game.isGameOver = true;

                                }
                            }
                        }
                        // Saves after every tap on a tile that is not yet touched, including taps
                        // blocked by canTouch or by having no lives.
                        game.saveData();
                    }
                }
            });
        }
    }

    /**
     * Tears down the previous icon's tiles, slots, pieces and textures, then builds the new one.
     * It always creates eight tiles. For each of the quantity pieces it loads piece i as both a
     * pixmap and a texture, adds an answer slot, and colours tile i from that piece, which makes
     * tiles 0 to quantity - 1 the correct ones.
     */
    public void goNextLogoColor(int quantity) {
        //Remove all actors if they already exist.
        if (answerContainer != null) {
            for (int i = 0; i < answerContainer.length; i++) {
                if (answerContainer[i] != null) {
                    answerContainer[i].clear();
                    answerContainer[i].remove();
                }
            }
            answerContainer = null;
        }
        if (color != null) {
            for (int i = 0; i < color.length; i++) {
                if (color[i] != null) {
                    color[i].clear();
                    color[i].remove();
                }
            }
            color = null;
        }

        if (logoGreyTexture != null) {
            logoGreyTexture.dispose();
            logoGreyTexture = null;
        }


        if (logoGrey != null) {
            logoGrey.clear();
            logoGrey.remove();
        }


        //CREATE COLORS
        color = new MyActor[8];

        //FILL COLORS WITH CONTAINER
        for (int i = 0; i < color.length; i++) {
            color[i] = new MyActor(colorContainerTexture);

        }
        // Stores the tile size so colorOtherOptions can restore it for every icon.
        colorOptionWidth = color[0].getWidth();
        colorOptionHeight = color[0].getHeight();

        for (int i = 0; i < answerColor.length; i++) {
            answerColor[i] = false;
        }
        answerLocation = 0;

        //PIXMAPS
        if (pixmapLogo != null) {
            // The three piece arrays are always created together with the same length, so one
            // index walks all of them.
            for (int i = 0; i < pixmapLogo.length; i++) {
                pixmapLogo[i].dispose();
                if (logoLevelTexture[i] != null) {
                    logoLevelTexture[i].dispose();
                }
                if (logoLevel[i] != null) {
                    logoLevel[i].clear();
                    logoLevel[i].remove();
                }
            }
            pixmapLogo = null;
        }

        // quantity is quantityColor. Pieces index both answerColor and color, which have eight
        // entries each.
        pixmapLogo = new Pixmap[quantity];
        logoLevelTexture = new Texture[quantity];
        logoLevel = new MyActor[quantity];
        answerContainer = new MyActor[quantity];

        int space = 10;
        logoGreyTexture = new Texture(Gdx.files.internal("level/" + (game.currentIcon + 1) + "/grey.png"));
        logoGreyTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        logoGrey = new MyActor(logoGreyTexture);
        // The grey logo and every piece share one centred position at y 550, so the pieces overlay
        // the logo exactly.
        logoGrey.setPosition((game.width - logoGrey.getWidth()) / 2, 550);


        for (int i = 0; i < pixmapLogo.length; i++) {
            pixmapLogo[i] = new Pixmap(Gdx.files.internal("level/" + (game.currentIcon + 1) + "/" + i + ".png"));
            logoLevelTexture[i] = new Texture(Gdx.files.internal("level/" + (game.currentIcon + 1) + "/" + i + ".png"));
            logoLevelTexture[i].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            logoLevel[i] = new MyActor(logoLevelTexture[i]);
            answerContainer[i] = new MyActor(optionColorTexture);
            logoLevel[i].setPosition((game.width - logoLevel[i].getWidth()) / 2, 550);
            // Centres the slots with a 10-unit gap. For example, with game.width 720, slot width
            // 80 and three slots, the row starts at (720 - 90 * 3) / 2 = 225 and slot i sits at
            // 225 + 80 * i + 10, giving 235, 315 and 395.
            answerContainer[i].setPosition(((game.width - (space + answerContainer[i].getWidth()) * answerContainer.length) / 2) + answerContainer[i].getWidth() * i + space, 400);

            if (pixels != null) {
                pixels = null;
            }
            if (colorLogo != null) {
                colorLogo = null;
            }
            pixels = pixmapLogo[i].getPixels();
            colorLogo = new Color();

            colorRead = false;

            // Marks tile i correct and not yet placed. TouchedColor is set too, so removeColor can
            // never drop a correct tile.
            answerColor[i] = true;
            goodAnswerColor[i] = true;
            TouchedColor[i] = true;

            // Scans column by column for the first column holding any pixel other than
            // Color.alpha(0), which is 0 in RGBA8888. colorRead only stops the outer loop, so
            // inside that column every such pixel overwrites the option color and the last one
            // (highest j) wins. Option i therefore takes its color from logo piece i.
            for (int k = 0; k < logoLevel[i].getWidth(); k++) {
                if (!colorRead) {
                    for (int j = 0; j < logoLevel[i].getHeight(); j++) {
                        if (pixmapLogo[i].getPixel(k, j) != Color.alpha(0)) {
                            Gdx.gl.glReadPixels(k, j, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);
                            // Decodes the pixmap's RGBA8888 value into colour components; the tile
                            // is painted with that RGB at full alpha.
                            Color.rgba8888ToColor(colorLogo, pixmapLogo[i].getPixel(k, j));
                            color[i].setColor(colorLogo.r, colorLogo.g, colorLogo.b, 1);
                            colorRead = true;

                        }
                    }
                }
            }

        }
        addActor(logoGrey);
        for (int i = 0; i < answerContainer.length; i++) {
            addActor(answerContainer[i]);
        }

        for (int i = 0; i < color.length; i++) {
            addActor(color[i]);
            //CENTER THE ORIGIN OF THE OPTIONS
            color[i].setOrigin(color[i].getWidth() / 2, color[i].getHeight() / 2);
        }
        for (int i = 0; i < logoLevel.length; i++) {
            addActor(logoLevel[i]);
            // Pieces start transparent; a fadeIn action reveals each one once its tile is placed.
            logoLevel[i].setColor(logoLevel[i].getColor().r, logoLevel[i].getColor().g, logoLevel[i].getColor().b, 0);
        }
    }

    /**
     * Spends a reveal on a correct tile not yet placed. It picks one at random from
     * goodAnswerColor and places it the same way a correct tap would, which can finish the icon,
     * then updates the badge and the saved flags. With no reveals left it opens the market.
     */
    public void revealColor() {


        if (game.quantityReveal > 0) {
            if (correctAnswers < quantityColor) {

                Vector<Integer> noTouched = new Vector<Integer>();
                for (int i = 0; i < goodAnswerColor.length; i++) {
                    if (goodAnswerColor[i]) {
                        noTouched.add(i);
                    }
                }
                int random;
                // Picks a random index in [0, size) of the candidate list.
                random = (int) (Math.random() * noTouched.size());

                //draw on option container
                color[noTouched.get(random)].addAction(Actions.moveTo(answerContainer[answerLocation].getX() - 10, answerContainer[answerLocation].getY() - 10, 0.5f));
                color[noTouched.get(random)].addAction(Actions.scaleTo(0.85f, 0.85f, 0.5f));

                answerLocation++;
                //Alpha in levelLogo
                logoLevel[noTouched.get(random)].addAction(Actions.sequence(Actions.delay(0.6f), Actions.fadeIn(0.5f)));
                goodAnswerColor[noTouched.get(random)] = false;
                correctAnswers++;
                if (correctAnswers == quantityColor) {
                    canTouch = false;
                    if (game.hasSound) {
                        winIconSound.play();
                    }
                    nextLevelgroup.addAction(Actions.sequence(Actions.delay(0.7f), Actions.moveTo(nextLevelgroup.getX(), 0, 0.8f)));
                    createColorLogo();
                    logoColor.addAction(Actions.sequence(Actions.delay(0.7f), Actions.fadeIn(0.8f)));
                }


                game.quantityReveal--;
                revealQuantityText.setText("" + game.quantityReveal);
                // isColorAnswered and isColorTouched make the revealed tile count as answered when
                // show replays progress and when taps arrive.
                goodAnswerColor[noTouched.get(random)] = false;
                game.isColorAnswered[noTouched.get(random)] = true;
                game.isColorTouched[noTouched.get(random)] = true;
            }

        } else {
            game.goFromMainMenu = false;
            if (game.marketscreen == null) {
                game.marketscreen = new MarketScreen(game, game.width, game.height);
            }
            game.setScreen(game.marketscreen);
        }
    }

    /**
     * Spends a removal on a wrong tile not yet touched. It picks at random among tiles with
     * TouchedColor false and drops it the way a wrong tap does, but with no loss of life. With no
     * removals left it opens the market.
     */
    public void removeColor() {
        if (game.quantityRemove > 0) {

            // Wrong taps and removals both count toward wrongAnswers. With 3 correct colours, for
            // example, 5 are wrong; after 2 wrong taps and 3 removals the count reaches 5, and
            // further presses do nothing and keep the removal.
            if (wrongAnswers < quantityWrongAnswer) {
                Vector<Integer> noTouched = new Vector<Integer>();
                for (int i = 0; i < TouchedColor.length; i++) {
                    if (!TouchedColor[i]) {
                        noTouched.add(i);
                    }
                }


                int random = (int) (Math.random() * noTouched.size());
                if (!TouchedColor[noTouched.get(random)]) {
                    int sideDecide = (int) (Math.random() * 2);
                    color[noTouched.get(random)].addAction(Actions.moveTo(color[noTouched.get(random)].getX(), color[noTouched.get(random)].getY()
                            - color[noTouched.get(random)].getHeight() - 250, 0.5f));
                    if (sideDecide == 1) {
                        color[noTouched.get(random)].addAction(Actions.rotateTo((float) -(Math.random() * 180 + 30), 0.8f));
                    } else {
                        color[noTouched.get(random)].addAction(Actions.rotateTo((float) (Math.random() * 180 + 30), 0.8f));
                    }
                    game.quantityRemove--;
                    wrongAnswers++;
                    removeQuantityText.setText("" + game.quantityRemove);
                    // Marking the tile touched takes it out of the pool for the next removal.
                    TouchedColor[noTouched.get(random)] = true;
                }

            }

        } else {
            game.goFromMainMenu = false;
            if (game.marketscreen == null) {
                game.marketscreen = new MarketScreen(game, game.width, game.height);
            } else {
                game.marketscreen.updateText();
            }
            game.setScreen(game.marketscreen);
        }
    }

    //Animate everything
    public void animationColors() {

        removeButton.setColor(removeButton.getColor().r, removeButton.getColor().g, removeButton.getColor().b, 0);
        dotRemove.setColor(dotRemove.getColor().r, dotRemove.getColor().g, dotRemove.getColor().b, 0);
        removeQuantityText.setColor(removeQuantityText.getColor().r, removeQuantityText.getColor().g, removeQuantityText.getColor().b, 0);
        revealButton.setColor(revealButton.getColor().r, revealButton.getColor().g, revealButton.getColor().b, 0);
        dotReveal.setColor(dotReveal.getColor().r, dotReveal.getColor().g, dotReveal.getColor().b, 0);
        revealQuantityText.setColor(revealQuantityText.getColor().r, revealQuantityText.getColor().g, revealQuantityText.getColor().b, 0);

        for (int i = 0; i < color.length; i++) {
            color[i].setColor(color[i].getColor().r, color[i].getColor().g, color[i].getColor().b, 0);
        }
        for (int i = 0; i < color.length; i++) {
            if (game.isColorAnswered[i]) {
                color[i].addAction(Actions.sequence(Actions.delay(0.5f), Actions.delay(0.4f * i / 2), Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(0.85f, 0.85f, 0.5f)));
                color[i].addAction(Actions.sequence(Actions.delay(0.5f), Actions.delay(0.4f * i / 2), Actions.fadeIn(0.4f)));
            } else {
                color[i].addAction(Actions.sequence(Actions.delay(0.5f), Actions.delay(0.4f * i / 2), Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1, 1, 0.2f)));
                color[i].addAction(Actions.sequence(Actions.delay(0.5f), Actions.delay(0.4f * i / 2), Actions.fadeIn(0.4f)));
            }
        }

        // The remove controls fade in at 2 s and the reveal controls at 2.5 s, after the tile
        // animation has run.
        removeButton.addAction(Actions.sequence(Actions.delay(2f), Actions.fadeIn(0.5f)));
        dotRemove.addAction(Actions.sequence(Actions.delay(2f), Actions.fadeIn(0.5f)));
        removeQuantityText.addAction(Actions.sequence(Actions.delay(2f), Actions.fadeIn(0.5f)));
        revealButton.addAction(Actions.sequence(Actions.delay(2.5f), Actions.fadeIn(0.5f)));
        dotReveal.addAction(Actions.sequence(Actions.delay(2.5f), Actions.fadeIn(0.5f)));
        revealQuantityText.addAction(Actions.sequence(Actions.delay(2.5f), Actions.fadeIn(0.5f)));
    }

    /**
     * The Android back key leads to the cached main menu, the same as the back button but without
     * the sound. It returns false, so the key is not marked as handled.
     */
    @Override
    public boolean keyUp(int keycode) {

        if (keycode == Input.Keys.BACK) {
            if (game.mainMenu == null) {
                game.mainMenu = new MainMenuScreen(game, game.width, game.height);
            }
            game.setScreen(game.mainMenu);
        }
        return false;
    }
}
