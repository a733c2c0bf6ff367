/*
 * A letter-puzzle screen that steps through the letters A to Z. On each SHOW event it shows the
 * banner, starts loading its sounds on a separate thread, builds the current letter's puzzle and
 * plays an intro sound half a second later. A PuzzleWorker reports completion through
 * puzzleFinished, which plays a random praise sound and a bell and fades in a popup. The popup's
 * continue action fades the screen out and rebuilds it for the next letter, wrapping from Z back
 * to A. Every rebuild clears the stage and the screen listeners and then re-registers them.
 */
package com.lorbetia.animal.alphabet.screen.puzzle;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorbetia.animal.alphabet.Core;
import com.lorbetia.animal.alphabet.screen.common.PopupWorker;
import com.lorbetia.animal.alphabet.screen.home.HomeScreen;

import java.util.Locale;

import ua.com.integer.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.integer.dde.res.load.descriptor.PathDescriptor;
import ua.com.integer.dde.res.load.imp.SoundManager;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;
import ua.com.integer.dde.ui.listener.ScaleActorListener;

public class PuzzleScreen extends AbstractScreen implements PuzzleListener {

    private char currentLetter = 'A';
    private PopupWorker popupWorker = new PopupWorker();
    private SoundManager puzzleSounds = new SoundManager(PathDescriptor.internal("data/puzzle-screen-sounds"));

    public PuzzleScreen() {
        // The root starts fully transparent, so nothing shows until playChar's fade-in.
        getStage().getRoot().getColor().a = 0;
        initScreenListener();
    }

    private void initScreenListener() {
        addScreenEventListener(new ScreenListener() {
            @Override
            public void eventHappened(AbstractScreen screen, ScreenEvent event) {
                switch (event) {
                    case SHOW:
                        Core.showAdmobBanner(true);
                        loadSounds();
                        playChar();
                        postTask(0.5f, new Runnable() {
                            @Override
                            public void run() {
                                puzzleSounds.getSound("build_letters").play();
                            }
                        });
                        break;
                    case DISPOSE:
                        // Releases the puzzle sounds when the screen is disposed.
                        puzzleSounds.dispose();
                        break;
                    case BACK_OR_ESCAPE_PRESSED:
                        Core.gotoScreen("menu-screen", HomeScreen.class);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void playRandomWin() {
        String[] winSounds = {"good_job" , "good_thinking", "great", "nice", "perfect"};
        // MathUtils.random(int, int) includes both ends, so the index ranges over 0..4 and any of
        // the five sounds can play.
        puzzleSounds.getSound(winSounds[MathUtils.random(0, winSounds.length - 1)]).play();
    }

    private void loadSounds() {
        puzzleSounds.loadAll();
        puzzleSounds.startLoadingInSeparateThread();
    }

    private void initUI() {
        // Clearing the listeners also drops the one added in the constructor, so
        // initScreenListener re-adds it. Without it, SHOW, DISPOSE and back presses would stop
        // being handled. Clearing the stage likewise removes the back-press listener, so it is
        // added again.
        clearScreenListeners();
        getStage().clear();
        getStage().addListener(new AbstractScreen.BackPressListener());
        initScreenListener();
        ActorUtils.deployConfigToScreen(this, "puzzle-screen");

        findByName("home-button").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Core.gotoScreen("menu-screen", HomeScreen.class);
            }
        });
        findByName("home-button").addListener(new ScaleActorListener());
    }

    private void setupPopup() {
        ActorUtils.deployConfigToScreen(this, "popup-screen");
        popupWorker.with(this)
                .onContinueAction(new Runnable() {
                    @Override
                    public void run() {
                        playNextChar();
                    }
                })
                .onMenuAction(new Runnable() {
                    @Override
                    public void run() {
                        Core.gotoScreen("menu-screen", HomeScreen.class);
                    }
                })
                .hidePopup();
    }

    private void playChar() {
        initUI();
        // currentLetter + "" turns the char into a String; e.g. 'c' gives "puzzle-letter-C".
        // Locale.ENGLISH keeps the case mapping independent of the device locale.
        ActorUtils.deployConfigToScreen(this, "puzzle-letter-" + (currentLetter + "").toUpperCase(Locale.ENGLISH));
        Group puzzleGroup = findByName("puzzle");
        // The group passes touches to its children, and the background is made untouchable so hit
        // tests reach the pieces instead.
        puzzleGroup.setTouchable(Touchable.childrenOnly);
        puzzleGroup.findActor("background").setTouchable(Touchable.disabled);
        setupPopup();
        // The worker is not stored here; it stays reachable through the drag listener it adds to
        // the puzzle group.
        PuzzleWorker puzzleWorker = new PuzzleWorker(findByName("puzzle"));
        puzzleWorker.setPuzzleListener(this);
        getStage().getRoot().addAction(Actions.fadeIn(0.2f));
    }

    private void playNextChar() {
        popupWorker.fadeOutPopup();
        getStage().getRoot().addAction(Actions.fadeOut(0.2f));
        // The 0.2 s delay matches the fade-out, so the next letter is built only once the screen
        // is invisible.
        postTask(0.2f, new Runnable() {
            @Override
            public void run() {
                // Incrementing past 'Z' wraps back to 'A', so the letters cycle without end.
                currentLetter++;
                if (currentLetter > 'Z') {
                    currentLetter = 'A';
                }
                playChar();
            }
        });
    }

    @Override
    public void puzzlePartAttached() {

    }

    @Override
    public void puzzleFinished() {
        // The praise sound and the bell start together, then the popup offers continue or menu.
        playRandomWin();
        puzzleSounds.getSound("magic_bell").play();
        popupWorker.fadeInPopup();
    }
}
