/*
 * Tests the find screen. word works out which word a variant image shows by comparing its region,
 * by identity, with each word's region in the find-screen atlas. The first test taps the variants
 * whose word does not start with the letter and expects no popup, then taps the matching one and
 * expects the popup with its word; prev then moves the letter from A to Z. The second test checks
 * that every letter's play set holds three words, exactly one of them starting with that letter.
 */
package com.lorbetia.animal.alphabet.screen.find;

import static com.lorbetia.animal.alphabet.GameHarness.call;
import static com.lorbetia.animal.alphabet.GameHarness.find;
import static com.lorbetia.animal.alphabet.GameHarness.open;
import static com.lorbetia.animal.alphabet.GameHarness.screen;
import static com.lorbetia.animal.alphabet.GameHarness.shownRegion;
import static com.lorbetia.animal.alphabet.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.lorbetia.animal.alphabet.GameHarness;

import org.junit.BeforeClass;
import org.junit.Test;

public class FindScreenTest {
    @BeforeClass
    public static void start() {
        GameHarness.start();
    }

    /** The word whose picture the variant shows. */
    private static String word(String variant) {
        // Runs on the render thread, so the nested shownRegion and screen calls run directly;
        // identity works only while getRegion returns the same object the image holds.
        return call(() -> {
            TextureRegion shown = shownRegion(variant);
            for (String word : Words.defaultInternal().getAllWords()) {
                if (screen().getRegion("find-screen", "words_" + word) == shown) return word;
            }
            throw new AssertionError("no word for " + variant);
        });
    }

    private static boolean popupVisible() {
        return call(() -> find("right-letter-popup").isVisible());
    }

    @Test
    public void tappingThePictureOfTheLetterShowsThePopupWithItsWord() {
        open("find-screen", FindScreen.class);
        // The screen opens on "A"; the word check below compares lowercase words against "a".
        assertEquals("A", call(() -> ((Label) find("letter")).getText().toString()));
        String right = null;
        // The three variant images are named v-0, v-1 and v-2.
        for (int i = 0; i < 3; i++) {
            String word = word("v-" + i);
            if (word.startsWith("a")) {
                right = "v-" + i;
            } else {
                tap("v-" + i);
                assertFalse(popupVisible());
            }
        }
        tap(right);
        assertTrue(popupVisible());
        assertEquals(word(right), call(() -> ((Label) find("popup-word-label")).getText().toString()));
        tap("prev-button");
        // Prev from A wraps around to Z and hides the popup.
        assertEquals("Z", call(() -> ((Label) find("letter")).getText().toString()));
        assertFalse(popupVisible());
    }

    @Test
    public void everyPlaySetHoldsExactlyOneWordOfTheLetter() {
        // Words are loaded on the render thread; the play sets below are read on the test thread.
        Words words = call(Words::defaultInternal);
        for (char letter = 'a'; letter <= 'z'; letter++) {
            Array<String> playSet = words.getPlaySet(String.valueOf(letter));
            // Three, one for each variant image.
            assertEquals(3, playSet.size);
            int ofTheLetter = 0;
            for (String word : playSet) {
                if (word.startsWith(String.valueOf(letter))) ofTheLetter++;
            }
            assertEquals(1, ofTheLetter);
        }
    }
}
