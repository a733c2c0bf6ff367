/*
 * Shows one letter at a time with an animal picture, its name and two clips, stepping through 'a'
 * to 'z' with the next and prev buttons. On SHOW the layout is built and the current letter is
 * played. Each letter change runs playCurrentChar, which swaps the background, reloads only this
 * letter's clips through the shared MusicManager, slides the icon in, sets the texts and starts
 * the "animal-" clip. Tapping the icon stops any clip and plays the letter's "sound-" clip, which
 * loadSounds has already loaded. currentLetter is the one piece of shared state and stays within
 * 'a'..'z'.
 */
package com.lorbetia.animal.alphabet.screen.read;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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

public class AnimalScreen extends AbstractScreen {

    /**
     * Reused for every letter: loadSounds disposes it and then queues the new letter's two clips.
     */
    private MusicManager animalSounds = new MusicManager(PathDescriptor.internal("data/animal-screen-sounds"));

    private AnimalNames animalNames = AnimalNames.defaultInternal();

    /**
     * Always lowercase 'a'..'z'; clip names, region names and name lookups are all built from it.
     */
    private char currentLetter = 'a';
    private ScaleActorListener scaleListener = new ScaleActorListener(0.02F, 0.02F);
    private Label letter;
    private Label title;
    private Image icon;
    /**
     * The icon's layout position, read once in initUI before any slide moves it; every slide-in
     * ends here.
     */
    private float iconX;
    private float iconY;

    public AnimalScreen() {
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
                        // Clips are stopped before the manager is disposed, the same order
                        // loadSounds uses.
                        stopAllSounds();
                        animalSounds.dispose();
                        break;
                    case BACK_OR_ESCAPE_PRESSED:
                        Core.gotoScreen("choose-screen", Choose3Screen.class);
                        break;
                }
            }
        });
    }

    /**
     * Checks both clip names for all 26 letters, so it stops whatever is loaded without tracking
     * which letter that was; isLoaded keeps it from asking for a clip that was never loaded.
     */
    private void stopAllSounds() {
        for (char i = 'a'; i <= 'z'; i++) {
            String animalStr = "animal-" + i;
            String soundStr = "sound-" + i;
            if (animalSounds.isLoaded(animalStr)) {
                animalSounds.getMusic(animalStr).stop();
            }
            if (animalSounds.isLoaded(soundStr)) {
                animalSounds.getMusic(soundStr).stop();
            }
        }
    }

    private void initUI() {
        // The listeners below go on actors created from the "animal-screen" config, so this must
        // run before any findByName.
        ActorUtils.deployConfigToScreen(this, "animal-screen");

        findByName("next-button").addListener(new NextButtonListener());
        // One ScaleActorListener instance is shared by the next, prev and home buttons.
        findByName("next-button").addListener(scaleListener);

        findByName("prev-button").addListener(new PrevButtonListener());
        findByName("prev-button").addListener(scaleListener);

        // Pulses the "blink" actor with a 0.5 s fade in and a 0.5 s fade out, repeated with no
        // end.
        findByName("blink").addAction(Actions.forever(
                Actions.sequence(
                        Actions.fadeIn(0.5F),
                        Actions.fadeOut(0.5F)
                )
        ));

        letter = findByName("letter");
        title = findByName("title");
        icon = findByName("icon");

        iconX = icon.getX();
        iconY = icon.getY();

        icon.addListener(new IconClickListener());

        findByName("home-button").addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                Core.gotoScreen("menu-screen", HomeScreen.class);
            }
        });
        findByName("home-button").addListener(scaleListener);
    }

    class IconClickListener extends ClickListener {
        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            stopAllSounds();
            // Expects the "sound-" clip of currentLetter to be loaded, which playCurrentChar has
            // already done.
            animalSounds.getMusic("sound-" + currentLetter).play();
        }
    }

    class NextButtonListener extends ClickListener {
        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            // Wraps past the end: from 'z' the char becomes '{', which is above 'z', so it resets
            // to 'a'.
            currentLetter++;
            if (currentLetter > 'z') {
                currentLetter = 'a';
            }
            playCurrentChar();
        }
    }

    class PrevButtonListener extends ClickListener {
        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            // From 'a' the char becomes '`', which is below 'a', so it resets to 'z'.
            currentLetter--;
            if (currentLetter < 'a') {
                currentLetter = 'z';
            }
            playCurrentChar();
        }
    }

    private void playCurrentChar() {
        // Order matters: loadSounds must finish before the final play call, and initIcon and
        // initText read the new currentLetter.
        initBackground();
        loadSounds();
        initIcon();
        initText();
        animalSounds.getMusic("animal-" + currentLetter).play();
    }

    private void loadSounds() {
        // Stopping first halts a clip of the previous letter before its manager is disposed.
        stopAllSounds();
        animalSounds.dispose();
        String animalStr = "animal-" + currentLetter;
        String soundStr = "sound-" + currentLetter;
        animalSounds.load(animalStr);
        animalSounds.load(soundStr);
        // Block until both clips for the current letter are loaded
        while (!animalSounds.loadStep()) {
            Gdx.app.log("animal.screen", "load sounds");
        }
    }

    private void initIcon() {
        String animalName = "animal-" + currentLetter;
        TextureRegion animalRegion = getRegion("animal-screen", animalName);
        icon.setDrawable(new TextureRegionDrawable(animalRegion));

        final float animationTime = 2.0F;

        // Drops a slide still running from an earlier letter, so two move sequences don't compete
        // for the icon.
        icon.clearActions();

        // The icon starts invisible. After 0.1 s it jumps just past the right edge at the same y
        // (a screen width of 800 and an icon width of 200 give x = 1000), then over 2 s it fades
        // in while sliding back to iconX, iconY.
        icon.getColor().a = 0.0F;
        icon.addAction(Actions.sequence(
                Actions.delay(0.1F),
                Actions.moveTo(Gdx.graphics.getWidth() + icon.getWidth(), icon.getY()),
                Actions.parallel(
                        Actions.fadeIn(animationTime),
                        Actions.moveTo(iconX, iconY, animationTime)
                )
        ));
    }

    private void initText() {
        // The letter label shows the uppercase form, so 'q' becomes "Q"; the title is the
        // animals.json entry for this letter.
        letter.setText(String.valueOf(currentLetter).toUpperCase(Locale.ENGLISH));
        title.setText(animalNames.getAnimal(currentLetter));
    }

    private void initBackground() {
        String backgroundName = "forest";
        // Only 'c', 'o' and 'w' get their own scene; every other letter uses the "forest" region
        // of "animal-screen".
        if (currentLetter == 'c') {
            backgroundName = "desert";
        } else if (currentLetter == 'o') {
            backgroundName = "underwater";
        } else if (currentLetter == 'w') {
            backgroundName = "snow";
        }

        Image background = findByName("background");
        background.setDrawable(new TextureRegionDrawable(getRegion("animal-screen", backgroundName)));
    }
}
