/*
 * Runs a spelling quiz one word at a time. It shows the word's picture, lays out one empty slot
 * per character in the answer row and the same characters shuffled in the letter row, then hands
 * the stage root to a new LetterWorker that makes the letters draggable. LetterWorker calls back
 * into this screen, which plays a sound on a wrong drop. When the word is complete it plays a
 * success sound and shows a popup whose continue action loads the next word and whose menu action
 * goes home. On each show the layout is deployed first, because playCurrentWord relies on the
 * groups, picture and popup found there.
 */
package com.lorbetia.animal.alphabet.screen.quiz;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.lorbetia.animal.alphabet.Core;
import com.lorbetia.animal.alphabet.screen.common.PopupWorker;
import com.lorbetia.animal.alphabet.screen.find.Words;
import com.lorbetia.animal.alphabet.screen.home.HomeScreen;

import ua.com.integer.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.integer.dde.res.load.descriptor.PathDescriptor;
import ua.com.integer.dde.res.load.imp.MusicManager;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;
import ua.com.integer.dde.ui.listener.ScaleActorListener;

public class QuizScreen extends AbstractScreen implements LetterListener {
    private Image wordIcon;

    private Words words = Words.defaultInternal();
    private PopupWorker popupWorker;
    private Group answerGroup;
    /**
     * Position in the word list; NextWordRunnable wraps it back to 0 after the last word.
     */
    private int wordIndex = 0;
    /**
     * Actors made for the current word, kept so the next word can remove them from the stage
     * before adding its own.
     */
    private Array<Actor> placeholders = new Array<Actor>();
    private Array<Actor> letters = new Array<Actor>();
    private Group letterGroup;

    /**
     * Sounds load from this directory and are released only on the DISPOSE event.
     */
    private MusicManager sounds = new MusicManager(PathDescriptor.internal("data/common-sounds"));

    public QuizScreen() {
        super();
        initScreenListener();
    }

    private void initScreenListener() {
        addScreenEventListener(new ScreenListener() {
            @Override
            public void eventHappened(AbstractScreen screen, ScreenEvent event) {
                switch (event) {
                    case SHOW:
                        Core.showAdmobBanner(true);
                        initUI();
                        playCurrentWord();
                        break;
                    case DISPOSE:
                        sounds.dispose();
                        break;
                    case BACK_OR_ESCAPE_PRESSED:
                        Core.gotoScreen("menu-screen", HomeScreen.class);
                        break;
                }
            }
        });
    }

    private void initUI() {
        // The answer and letter groups found here are used only for their position and height,
        // which set where and how large the generated actors are.
        ActorUtils.deployConfigToScreen(this, "quiz-screen");
        answerGroup = findByName("answer-group");
        letterGroup = findByName("letters");
        wordIcon = findByName("word-icon");
        getStage().addListener(new DebugListener());
        //popup
        ActorUtils.deployConfigToScreen(this, "popup-screen");
        popupWorker = new PopupWorker();
        popupWorker.with(this).hidePopup();
        popupWorker
                .onContinueAction(new NextWordRunnable())
                .onMenuAction(new GoHomeRunnable());

        findByName("home-button").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Core.gotoScreen("menu-screen", HomeScreen.class);
            }
        });
        findByName("home-button").addListener(new ScaleActorListener());
    }

    private void playCurrentWord() {
        // Hides the popup left from a finished word before the next one is built.
        popupWorker.fadeOutPopup();
        String word = words.getAllWords().get(wordIndex);
        // The picture comes from the find screen's regions, named "words_" plus the word itself.
        TextureRegion wordIconRegion = getRegion("find-screen", "words_" + word);
        wordIcon.setDrawable(new TextureRegionDrawable(wordIconRegion));

        char[] chars = word.toCharArray();
        createPlaceholders(chars);
        createLetters(chars);
        // Must come after both create calls, since LetterWorker scans the root's children only
        // once, at construction.
        LetterWorker letterWorker = new LetterWorker(getStage().getRoot());
        letterWorker.setPuzzleListener(this);
    }

    private void createPlaceholders(char[] chars) {
        clearActors(placeholders);
        float x = answerGroup.getX();
        float y = answerGroup.getY();
        float size = answerGroup.getHeight();
        // Slots are squares as wide as the answer group is tall, laid side by side: with x 50 and
        // height 100, three slots start at 50, 150 and 250.
        for (int i = 0; i < chars.length; i++) {
            Image placeholder = createPlaceholder();
            placeholder.getColor().a = 0f;
            // The fade duration, not a delay, grows with the index: slot 0 appears at once, slot 3
            // fades in over 0.6 seconds.
            placeholder.addAction(Actions.fadeIn(0.2f * i));
            // This name is how LetterWorker pairs a slot with its letter; repeated characters give
            // several slots with the same name.
            placeholder.setName("placeholder-" + chars[i]);
            placeholder.setPosition(i * size + x, y);
            addActor(placeholder);
        }
    }

    private void createLetters(char[] chars) {
        clearActors(letters);
        float x = letterGroup.getX();
        float y = letterGroup.getY();
        float size = letterGroup.getHeight();
        // Copied into a boxed Array so the libGDX shuffle can randomise the order without touching
        // the word's characters.
        final Array<Character> tmpChars = new Array<Character>();
        for (char character : chars) {
            tmpChars.add(character);
        }
        tmpChars.shuffle();
        for (int i = 0; i < tmpChars.size; i++) {
            Image letter = createLetter(tmpChars.get(i));
            letter.getColor().a = 0f;
            letter.addAction(Actions.fadeIn(i * 0.2f));
            // Starting at scale 0 and running scaleTo makes each letter grow in over the same
            // index-based duration as its fade.
            letter.setScale(0f);
            letter.addAction(Actions.scaleTo(1f, 1f, i * 0.2f));
            letter.setName("letter-" + tmpChars.get(i));
            // Positions follow the shuffled order, so the row no longer spells the word.
            letter.setPosition(i * size + x, y);
            addActor(letter);
        }
    }

    private Image createLetter(char letter) {
        Image result = new Image(getRegion("quiz-screen", "little_" + letter));
        // Scaling.fit keeps the region's aspect ratio inside a square as big as the letter row is
        // tall.
        result.setSize(letterGroup.getHeight(), letterGroup.getHeight());
        result.setScaling(Scaling.fit);
        // Registering here is what lets clearActors remove the letter when the next word starts.
        letters.add(result);
        return result;
    }


    private void clearActors(Array<Actor> actors) {
        // Each actor is detached from the stage before the list is emptied; clearing first would
        // leave them on screen with no reference to them.
        for (Actor actor : actors) {
            actor.remove();
        }
        actors.clear();
    }

    private Image createPlaceholder() {
        Image placeholder = new Image(getRegion("quiz-screen", "transparent_letter_bg"));
        placeholder.setScaling(Scaling.fit);
        placeholder.setSize(answerGroup.getHeight(), answerGroup.getHeight());
        placeholders.add(placeholder);
        return placeholder;
    }

    @Override
    public void wrongDrag() {
        sounds.getMusic("wrong").play();
    }

    @Override
    public void letterAttached() {

    }

    @Override
    public void wordFinished() {
        // The popup's continue action then runs NextWordRunnable, which builds the next word.
        popupWorker.fadeInPopup();
        sounds.getMusic("thats_correct").play();
    }

    class DebugListener extends InputListener {
        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            boolean handled;
            // Key shortcuts only on desktop; P skips forward through NextWordRunnable, which wraps.
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                switch (keycode) {
                    case Input.Keys.P:
                        new NextWordRunnable().run();
                        break;
                }
                handled = true;
            } else {
                handled = false;
            }
            return handled;
        }
    }

    class NextWordRunnable implements Runnable {
        @Override
        public void run() {
            wordIndex++;
            // With 10 words, index 9 becomes 10, which is out of range, so it resets to 0 and the
            // quiz starts over.
            if (wordIndex >= words.getAllWords().size) {
                wordIndex = 0;
            }
            // Rebuilds in place: the old slots and letters are cleared and a fresh LetterWorker is
            // made for the new set.
            playCurrentWord();
        }
    }

    class GoHomeRunnable implements Runnable {
        @Override
        public void run() {
            // Same target as the home button and the back or escape key.
            Core.gotoScreen("menu-screen", HomeScreen.class);
        }
    }


}
