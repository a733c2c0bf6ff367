/*
 * Shows a phonics card for each letter: a random word starting with that letter, its picture
 * sliding in, and a spoken "<letter>_is_for_<word>" clip. playCurrentChar picks the word into
 * currentWord first, because the loading, the word label, the icon region and the clip name all
 * depend on it. The next and prev buttons step through 'a' to 'z' and are ignored while canPlay is
 * false, which lasts 2 s after each letter starts. Only the current phrase clip is loaded,
 * synchronously, into the single MusicManager.
 */
package com.lorbetia.animal.alphabet.screen.read;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lorbetia.animal.alphabet.Core;
import com.lorbetia.animal.alphabet.screen.choose.Choose3Screen;
import com.lorbetia.animal.alphabet.screen.home.HomeScreen;

import java.util.Locale;

import ua.com.integer.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.integer.dde.res.load.descriptor.PathDescriptor;
import ua.com.integer.dde.res.load.imp.MusicManager;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;
import ua.com.integer.dde.ui.listener.ScaleActorListener;

public class PhonicScreen extends AbstractScreen {

    /**
     * Parsed once for each screen instance from phonic-words.json.
     */
    private PhonicWords phonicWords = PhonicWords.defaultInternal();

    private MusicManager sounds = new MusicManager(PathDescriptor.internal("data/read-screen-sounds"));
    private ScaleActorListener scaleListener = new ScaleActorListener(0.02F, 0.02F);
    /**
     * Always lowercase 'a'..'z', so phrase names and word prefixes line up with lowercase data.
     */
    private char currentChar = 'a';
    /**
     * The word picked for currentChar, which is also the name of its picture region in
     * "read-phonic-screen".
     */
    private String currentWord;
    private float iconX;
    private float iconY;

    public PhonicScreen() {
        initScreenEventListener();
    }

    private void initScreenEventListener() {
        addScreenEventListener(new ScreenListener() {
            @Override
            public void eventHappened(final AbstractScreen source, final ScreenEvent event) {
                switch (event) {
                    case SHOW:
                        initUI();
                        playCurrentChar();
                        break;
                    case DISPOSE:
                        sounds.dispose();
                        break;
                    case BACK_OR_ESCAPE_PRESSED:
                        Core.gotoScreen("choose-screen", Choose3Screen.class);
                        break;
                }
            }
        });
    }

    private void initUI() {
        ActorUtils.deployConfigToScreen(this, "read-phonic-screen");
        // The layout position is saved once, as in AnimalScreen, so each slide returns to it.
        iconX = findByName("icon").getX();
        iconY = findByName("icon").getY();
        findByName("next-button").addListener(scaleListener);
        findByName("next-button").addListener(new NextListener());
        findByName("prev-button").addListener(scaleListener);
        findByName("prev-button").addListener(new PrevListener());

        findByName("home-button").addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                Core.gotoScreen("menu-screen", HomeScreen.class);
            }
        });
        findByName("home-button").addListener(scaleListener);
    }

    class NextListener extends ClickListener {
        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            // From 'z' the char steps to '{' and wraps to 'a'; clicks are dropped until canPlay
            // comes back.
            if (canPlay) {
                currentChar++;
                if (currentChar > 'z') {
                    currentChar = 'a';
                }
                playCurrentChar();
            }
        }
    }

    class PrevListener extends ClickListener {
        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            // From 'a' the char steps to '`' and wraps to 'z'.
            if (canPlay) {
                currentChar--;
                if (currentChar < 'a') {
                    currentChar = 'z';
                }
                playCurrentChar();
            }
        }
    }

    /**
     * False until the first letter's 2 s delay has passed.
     */
    private boolean canPlay;

    private void playCurrentChar() {
        canPlay = false;
        // A word is drawn again on every visit, so returning to a letter can show a different
        // word. If no word matches, currentWord is null and the phrase name ends in "null".
        currentWord = phonicWords.getRandom(currentChar);
        // Loading must finish before playSound, which fetches the same phrase name.
        loadSounds();
        setupTitle();
        setupWord();
        setupIcon();

        playSound();

        // Unlocks the buttons after 2 s; the icon slide alone takes 0.1 s of delay plus 2 s of
        // movement.
        postTask(2.0F, new Runnable() {
            @Override
            public void run() {
                canPlay = true;
            }
        });
    }

    private void loadSounds() {
        sounds.dispose();
        sounds.load(getWordPhrase());
        // Blocks until the clip is loaded, as in AnimalScreen.
        while (!sounds.loadStep()) {
            Gdx.app.log("phonic.screen", "load sounds");
        }
    }

    private String getWordPhrase() {
        // For 'b' and the word "bat" this yields "b_is_for_bat", the name used both to load and to
        // play the clip.
        return currentChar + "_is_for_" + currentWord;
    }

    private void setupTitle() {
        Label title = findByName("title");
        title.setText(String.valueOf(currentChar).toUpperCase(Locale.ENGLISH));

        // Snaps the "letter" actor to half size, then grows it back to full size over 0.5 s.
        findByName("letter").addAction(Actions.sequence(
                Actions.scaleTo(0.5F, 0.5F, 0.0F),
                Actions.scaleTo(1.0F, 1.0F, 0.5F)
        ));
    }

    private void setupWord() {
        Label word = findByName("word");
        word.setText(currentWord);
        // Alpha is zeroed first, so the fade starts from invisible on every letter.
        word.getColor().a = 0.0F;
        word.addAction(Actions.fadeIn(0.5F));
    }

    private void setupIcon() {
        Image icon = findByName("icon");
        icon.setDrawable(new TextureRegionDrawable(getRegion("read-phonic-screen", currentWord)));

        final float animationTime = 2.0F;
        icon.getColor().a = 0.0F;
        // The icon starts invisible. After 0.1 s it is placed just past the right screen edge,
        // then it fades in over 2 s while moving back to the saved layout spot; a width of 800
        // with a 150-wide icon starts at x = 950.
        icon.addAction(Actions.sequence(
                Actions.delay(0.1F),
                Actions.moveTo(Gdx.graphics.getWidth() + icon.getWidth(), icon.getY()),
                Actions.parallel(
                        Actions.fadeIn(animationTime),
                        Actions.moveTo(iconX, iconY, animationTime)
                )
        ));
    }

    private void playSound() {
        sounds.getMusic(getWordPhrase()).play();
    }
}
