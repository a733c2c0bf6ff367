/*
 * Reads letters aloud one at a time. Each letter shows an uppercase and a lowercase form and plays
 * the capital clip while the big letter pulses; 2.5 s later the small letter pulses and its
 * "little_" clip plays. The next and prev buttons step through 'a' to 'z', but only while canPlay
 * is true. playCurrentLetter clears it and the delayed task sets it back, so a new letter can't
 * start until the previous sequence has finished. Clips for just the current letter are loaded
 * synchronously into one MusicManager that spans two sound folders.
 */
package com.lorbetia.animal.alphabet.screen.read;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorbetia.animal.alphabet.Core;
import com.lorbetia.animal.alphabet.screen.choose.Choose3Screen;
import com.lorbetia.animal.alphabet.screen.home.HomeScreen;

import java.util.Locale;

import ua.com.integer.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.integer.dde.res.load.descriptor.CompositePathDescriptor;
import ua.com.integer.dde.res.load.descriptor.PathDescriptor;
import ua.com.integer.dde.res.load.imp.MusicManager;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;
import ua.com.integer.dde.ui.listener.ScaleActorListener;

public class LetterScreen extends AbstractScreen {

    private char currentLetter = 'a';

    private Group bigLetter;
    private Group smallLetter;
    private Label bigLetterTitle;
    private Label smallLetterTitle;
    private ScaleActorListener scaleListener = new ScaleActorListener(0.02F, 0.02F);
    /**
     * Clip names are looked up in both the read-screen and the common sound folders.
     */
    private MusicManager readSounds = new MusicManager(CompositePathDescriptor.multiple(
            PathDescriptor.internal("data/read-screen-sounds"),
            PathDescriptor.internal("data/common-sounds")
    ));

    public LetterScreen() {
        initScreenEventListener();
    }

    private void initScreenEventListener() {
        addScreenEventListener(new ScreenListener() {
            @Override
            public void eventHappened(final AbstractScreen source, final ScreenEvent event) {
                switch (event) {
                    case SHOW:
                        // The banner is requested before the layout is built and the first letter
                        // is played.
                        Core.showAdmobBanner(true);
                        initUI();
                        playCurrentLetter();
                        break;
                    case DISPOSE:
                        readSounds.dispose();
                        break;
                    case BACK_OR_ESCAPE_PRESSED:
                        Core.gotoScreen("choose-screen", Choose3Screen.class);
                        break;
                }
            }
        });
    }

    private void initUI() {
        ActorUtils.deployConfigToScreen(this, "read-letter-screen");

        bigLetter = findByName("big-letter");
        smallLetter = findByName("small-letter");

        // Both groups contain an actor named "title". Each is found inside its own group rather
        // than on the screen, so the two labels stay distinct.
        bigLetterTitle = bigLetter.findActor("title");
        smallLetterTitle = smallLetter.findActor("title");

        findByName("next-button").addListener(scaleListener);
        findByName("prev-button").addListener(scaleListener);

        findByName("next-button").addListener(new NextListener());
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
            // Ignored until the delayed task of the last playCurrentLetter sets canPlay; from 'z'
            // the char becomes '{' and wraps to 'a'.
            if (canPlay) {
                currentLetter++;
                if (currentLetter > 'z') {
                    currentLetter = 'a';
                }
                playCurrentLetter();
            }
        }
    }

    class PrevListener extends ClickListener {
        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            // Same guard; from 'a' the char becomes '`' and wraps to 'z'.
            if (canPlay) {
                currentLetter--;
                if (currentLetter < 'a') {
                    currentLetter = 'z';
                }
                playCurrentLetter();
            }
        }
    }

    /**
     * False from construction until the first letter's delayed task runs, and again for the 2.5 s
     * of each later letter.
     */
    private boolean canPlay;

    private void playCurrentLetter() {
        // Locks the buttons before anything else, so a click during the load or the 2.5 s wait is
        // dropped.
        canPlay = false;
        loadLetterSounds();
        // currentLetter is already lowercase. The result is also the capital clip's name, and
        // "little_" plus it names the small clip.
        String currentLetterStr = String.valueOf(currentLetter).toLowerCase(Locale.ENGLISH);
        smallLetterTitle.setText(currentLetterStr);
        bigLetterTitle.setText(currentLetterStr.toUpperCase(Locale.ENGLISH));
        scaleLetter(bigLetter);
        // The capital clip plays at half volume; the small clip's volume is not set here.
        readSounds.getMusic(currentLetterStr).setVolume(0.5F);
        readSounds.getMusic(currentLetterStr).play();
        // The runnable uses the local currentLetterStr captured now, not the field, so it plays
        // this letter's small clip. The 2.5 s wait outlasts the 2.1 s pulse of the big letter.
        postTask(2.5F, new Runnable() {
            @Override
            public void run() {
                scaleLetter(smallLetter);
                readSounds.getMusic("little_" + currentLetterStr).play();
                canPlay = true;
            }
        });
    }

    /**
     * Grows to 1.2x over 0.8 s, holds for 0.5 s and shrinks back over 0.8 s, 2.1 s in total.
     */
    private void scaleLetter(final Group letter) {
        letter.addAction(Actions.sequence(
                Actions.scaleTo(1.2F, 1.2F, 0.8F),
                Actions.delay(0.5F),
                Actions.scaleTo(1.0F, 1.0F, 0.8F)
        ));
    }

    private void loadLetterSounds() {
        // The manager is disposed and reused, then gets just this letter's two clips queued.
        readSounds.dispose();
        String currentLetterStr = String.valueOf(currentLetter).toLowerCase(Locale.ENGLISH);
        readSounds.load(currentLetterStr);
        readSounds.load("little_" + currentLetterStr);

        // Blocks until both clips are loaded; loadStep is true once nothing is left to load.
        while (!readSounds.loadStep()) {
            Gdx.app.log("letter.screen", "load sounds");
        }
    }
}
