/*
 * Runs a letter-guessing game. On show, the screen builds its layout from a config and starts a
 * round. Each round takes three words for the current letter, one starting with it and two not,
 * shows their images on the actors v-0 to v-2, loads that round's sounds and plays a prompt
 * followed by the letter's sound. The next and previous buttons move cyclically through a to z and
 * start a new round. Tapping a variant compares its index with the matching word's position and
 * plays praise with a popup, or a retry sound. The music manager is shared state that each round
 * empties and refills.
 */
package com.lorbetia.animal.alphabet.screen.find;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.lorbetia.animal.alphabet.Core;
import com.lorbetia.animal.alphabet.screen.home.HomeScreen;

import java.io.File;
import java.util.Locale;

import ua.com.integer.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.integer.dde.res.load.descriptor.CompositePathDescriptor;
import ua.com.integer.dde.res.load.descriptor.PathDescriptor;
import ua.com.integer.dde.res.load.imp.MusicManager;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;
import ua.com.integer.dde.ui.listener.ScaleActorListener;
import ua.com.integer.dde.util.JsonWorker;

public class FindScreen extends AbstractScreen {

    /**
     * Loaded when the screen is constructed, from the internal JSON word list.
     */
    private Words words = Words.defaultInternal();
    /**
     * Index into words.getAllChars(); nextLetter and prevLetter keep it within 0 to 25.
     */
    private int charIndex = 0;

    /**
     * Sound names are searched in the screen's own folder and in the common folder.
     */
    private MusicManager musicManager = new MusicManager(CompositePathDescriptor.multiple(
            PathDescriptor.internal("data/find-screen-sounds"),
            PathDescriptor.internal("data/common-sounds")
    ));
    /**
     * Words of the current round, where position i is shown on actor "v-i", so the answer is the
     * position of the word starting with the current letter.
     */
    private Array<String> playSet;

    public FindScreen() {
        initScreenEventListener();
    }

    private void initScreenEventListener() {
        addScreenEventListener(new ScreenListener() {
            @Override
            public void eventHappened(AbstractScreen screen, ScreenEvent event) {
                switch (event) {
                    case SHOW:
                        // SHOW builds the UI and then starts the first round.
                        Core.showAdmobBanner(true);
                        initUI();
                        nextRound();
                        break;
                    case BACK_OR_ESCAPE_PRESSED:
                        // Loaded sounds are released on back or escape, as on the home button.
                        musicManager.dispose();
                        Core.gotoScreen("menu-screen", HomeScreen.class);
                        break;
                }
            }
        });
    }

    private void initUI() {
        ActorUtils.deployConfigToScreen(this, "find-screen");
        findByName("home-button").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Releases this round's loaded sounds before leaving for the menu.
                musicManager.dispose();
                Core.gotoScreen("menu-screen", HomeScreen.class);
            }
        });
        findByName("home-button").addListener(new ScaleActorListener());

        initVariantButtons();
        initNextPrevButtons();
    }

    private void initNextPrevButtons() {
        findByName("next-button").addListener(new NextLetterListener());
        findByName("prev-button").addListener(new PreviousLetterListener());
    }

    private void initVariantButtons() {
        // One listener instance serves all three actors; WordClickListener reads the clicked
        // actor's name to tell which variant was hit.
        ScaleActorListener scaleListener = new ScaleActorListener();
        WordClickListener wordListener = new WordClickListener();

        // Three actors match the three words that Words.getPlaySet returns.
        for (int i = 0; i < 3; i++) {
            Actor variantActor = findByName("v-" + i);
            variantActor.addListener(scaleListener);
            variantActor.addListener(wordListener);
        }
    }

    private void nextRound() {
        // The order matters: initVariants fills playSet, which loadWordSounds and
        // getRightWordIndex then read.
        initVariants();
        loadWordSounds();
        hidePopup();
        Label letterLabel = findByName("letter");
        // The letter is shown in upper case, so 'b' appears as "B".
        letterLabel.setText((getCurrentChar() + "").toUpperCase(Locale.ENGLISH));
        playInitSound();
    }

    private void playInitSound() {
        // The prompt plays first, and its completion listener then plays the letter's sound;
        // loadWordSounds must already have loaded both.
        Music initMusic = musicManager.getMusic("find_the_object_that_starts_with");
        initMusic.setOnCompletionListener(new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music music) {
                musicManager.getMusic(getCurrentChar() + "").play();
            }
        });
        initMusic.play();
    }

    private char getCurrentChar() {
        // For example, charIndex 0 gives 'a' and 25 gives 'z'.
        return words.getAllChars().get(charIndex);
    }

    private void initVariants() {
        playSet = words.getPlaySet(getCurrentChar() + "");
        for (int i = 0; i < playSet.size; i++) {
            TextureRegion region = getWordTextureRegion(i);
            Image variantImage = findByName("v-" + i);
            variantImage.setDrawable(new TextureRegionDrawable(region));
        }
    }

    private TextureRegion getWordTextureRegion(int i) {
        String pack = "find-screen";
        // A word "cat" maps to region "words_cat" in the find-screen pack.
        String regionName = "words_" + playSet.get(i);
        return getRegion(pack, regionName);
    }

    private void nextLetter() {
        charIndex++;
        // Past the last letter wraps to the first, so index 25 becomes 0.
        if (charIndex >= words.getAllChars().size) {
            charIndex = 0;
        }
    }

    private void prevLetter() {
        charIndex--;
        // Before the first letter wraps to the last, so index -1 becomes 25.
        if (charIndex < 0) {
            charIndex = words.getAllChars().size - 1;
        }
    }

    /**
     * Returns the first word starting with the current letter; a play set holds one such word,
     * since the other two were drawn excluding that prefix.
     */
    private int getRightWordIndex() {
        for (int i = 0; i < playSet.size; i++) {
            String word = playSet.get(i);
            if (word.startsWith(getCurrentChar() + "")) {
                return i;
            }
        }
        return -1;
    }

    private void loadWordSounds() {
        // Disposing first drops the previous round's sounds, and then this round's letter, its
        // optional phrase and the fixed phrases are queued.
        musicManager.dispose();
        musicManager.load(getCurrentChar() + "");
        // The phrase is queued only when its file exists, and playRightSound checks the same
        // condition before asking for it.
        if(rightSoundExists(playSet.get(getRightWordIndex()))) {
            musicManager.load(getRightSoundPhrase());
        }
        musicManager.load("good_job");
        musicManager.load("try_again");
        musicManager.load("thats_correct");
        musicManager.load("find_the_object_that_starts_with");

        // Blocks until loadStep reports completion, logging once per step, so sounds are ready
        // before playInitSound runs.
        while (!musicManager.loadStep()) {
            Gdx.app.log("find.screen", "loading find screen sounds...");
        }
    }

    private String getRightSoundPhrase() {
        // Letter 'c' with word "cat" gives "c_is_for_cat".
        return getCurrentChar() + "_is_for_" + playSet.get(getRightWordIndex());
    }

    private Group getPopup() {
        return findByName("right-letter-popup");
    }

    private void fadeInPopup() {
        Group popup = getPopup();
        Image popupImage = popup.findActor("popup-image");
        popupImage.setDrawable(new TextureRegionDrawable(getWordTextureRegion(getRightWordIndex())));
        Label rightWord = popup.findActor("popup-word-label");
        rightWord.setText(playSet.get(getRightWordIndex()));
        // Alpha is zeroed before the action so the fade starts fully transparent; the popup is
        // then made visible and fades in over 0.2 seconds.
        popup.getColor().a = 0;

        popup.addAction(Actions.sequence(Actions.visible(true), Actions.fadeIn(0.2f)));
    }

    private void hidePopup() {
        // Hidden at each round start so the previous answer's popup does not stay on screen.
        getPopup().setVisible(false);
    }

    private boolean rightSoundExists(String word) {
        // Checks the same folder and name scheme that getRightSoundPhrase uses, with the .ogg
        // extension.
        return Gdx.files.internal("data/find-screen-sounds/" + getCurrentChar() + "_is_for_" + word + ".ogg").exists();
    }


    class NextLetterListener extends ClickListener {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            nextLetter();
            nextRound();
        }
    }

    class PreviousLetterListener extends ClickListener {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            prevLetter();
            nextRound();
        }
    }

    class WordClickListener extends ClickListener {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            // An actor named "v-2" splits into "v" and "2", giving index 2.
            int variantIndex = Integer.parseInt(event.getListenerActor().getName().split("-")[1]);

            if (variantIndex == getRightWordIndex()) {
                playRightSound();
                fadeInPopup();
            } else {
                playWrongSound();
            }
        }

        private void playRightSound() {
            if (rightSoundForCorrectWordExists()) {//if we have a separate sound resource
                // Chains "thats_correct" into the letter phrase through the completion listener.
                Music thatsRight = musicManager.getMusic("thats_correct");
                thatsRight.setOnCompletionListener(new Music.OnCompletionListener() {
                    @Override
                    public void onCompletion(Music music) {
                        musicManager.getMusic(getRightSoundPhrase()).play();
                    }
                });
                thatsRight.play();
            } else {
                musicManager.getMusic("good_job").play();
            }
        }

        private void playWrongSound() {
            musicManager.getMusic("try_again").play();
        }
    }

    private boolean rightSoundForCorrectWordExists() {
        return rightSoundExists(playSet.get(getRightWordIndex()));
    }

    /**
     * Run from the desktop with relative asset paths, it counts the words that have a matching
     * "<letter>_is_for_<word>.ogg" file and prints each missing word quoted with a trailing comma,
     * followed by the totals.
     */
    public static void main(String[] args) {
        Words words = JsonWorker.fromJson(Words.class, new File("../android/assets/data/find-screen-words.json"));
        int rightWordCount = 0;
        int missingWordCount = 0;
        for (String word : words.getAllWords()) {
            // The letter comes from the word's first character, whereas the game uses the current
            // round's letter.
            char letter = word.charAt(0);
            boolean letterForWordFound = new File("../android/assets/data/find-screen-sounds/" + letter + "_is_for_" + word + ".ogg").exists();
            if (letterForWordFound) {
                rightWordCount++;
            } else {
                System.out.println("\"" + word + "\", ");
                missingWordCount++;
            }
        }
        System.out.println("right: " + rightWordCount + ", missing: " + missingWordCount);
    }

}
