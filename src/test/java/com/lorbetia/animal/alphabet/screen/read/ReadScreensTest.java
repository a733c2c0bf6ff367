/*
 * Covers the letter, animal and phonic read screens and the name and word data behind them. Only
 * the class setup starts the game, and each screen test opens its own screen. text reads a Label
 * found by name, and title reads the Label named title inside a named Group. Backgrounds and icons
 * are checked by identity against the region that the screen returns for a pack and a name.
 */
package com.lorbetia.animal.alphabet.screen.read;

import static com.lorbetia.animal.alphabet.GameHarness.call;
import static com.lorbetia.animal.alphabet.GameHarness.find;
import static com.lorbetia.animal.alphabet.GameHarness.key;
import static com.lorbetia.animal.alphabet.GameHarness.open;
import static com.lorbetia.animal.alphabet.GameHarness.screen;
import static com.lorbetia.animal.alphabet.GameHarness.shownRegion;
import static com.lorbetia.animal.alphabet.GameHarness.sleep;
import static com.lorbetia.animal.alphabet.GameHarness.tap;
import static com.lorbetia.animal.alphabet.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorbetia.animal.alphabet.GameHarness;
import com.lorbetia.animal.alphabet.screen.choose.Choose3Screen;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReadScreensTest {
    @BeforeClass
    public static void start() {
        GameHarness.start();
    }

    /**
     * The cast fails with ClassCastException if the named actor is not a Label.
     */
    private static String text(String label) {
        return call(() -> ((Label) find(label)).getText().toString());
    }

    private static String title(String group) {
        return call(() -> ((Label) ((Group) find(group)).findActor("title")).getText().toString());
    }

    @Test
    public void lettersStepWithWrapAroundAndIgnoreTapsUntilTheSecondClip() {
        open("read-screen", LetterScreen.class);
        assertEquals("A", title("big-letter"));
        assertEquals("a", title("small-letter"));
        // This tap comes before any wait and must be ignored, so A stays.
        tap("prev-button");
        assertEquals("A", title("big-letter"));
        // After 2700 ms taps are taken: prev from A wraps to Z, and next from Z wraps back to A.
        sleep(2700);
        tap("prev-button");
        assertEquals("Z", title("big-letter"));
        assertEquals("z", title("small-letter"));
        sleep(2700);
        tap("next-button");
        assertEquals("A", title("big-letter"));
        // The back key must lead to Choose3Screen.
        key(Keys.BACK);
        waitFor(Choose3Screen.class);
    }

    @Test
    public void animalsShowTheirNameAndTheCamelGetsTheDesert() {
        open("read-animal-screen", AnimalScreen.class);
        assertEquals("A", text("letter"));
        assertEquals("alligator", text("title"));
        // Two steps from alligator reach camel; the camel must show the desert background, and one
        // step back must show the forest.
        tap("next-button");
        tap("next-button");
        assertEquals("camel", text("title"));
        assertSame(call(() -> screen().getRegion("animal-screen", "desert")),
                shownRegion("background"));
        tap("prev-button");
        assertSame(call(() -> screen().getRegion("animal-screen", "forest")),
                shownRegion("background"));
    }

    @Test
    public void phonicsShowAWordOfTheLetterWithItsPicture() {
        open("read-phonic-screen", PhonicScreen.class);
        assertEquals("A", title("letter"));
        assertTrue(text("word").startsWith("a"));
        // Waits 2200 ms before stepping, so the tap is not ignored.
        sleep(2200);
        tap("next-button");
        assertEquals("B", title("letter"));
        String word = text("word");
        assertTrue(word.startsWith("b"));
        // The icon's region is looked up in the read-phonic-screen pack under the word itself.
        assertSame(call(() -> screen().getRegion("read-phonic-screen", word)),
                shownRegion("icon"));
    }

    @Test
    public void everyLetterHasAnAnimalAndOnlyPhonicWordsOfItsOwn() {
        // Both data sets are loaded through call, like the other reads.
        AnimalNames animals = call(AnimalNames::defaultInternal);
        PhonicWords words = call(PhonicWords::defaultInternal);
        // Runs 'a' to 'z' inclusive, all 26 letters.
        for (char letter = 'a'; letter <= 'z'; letter++) {
            assertNotNull(animals.getAnimal(letter));
            // getRandom is drawn 10 times per letter, so more than one word gets checked against
            // the letter.
            for (int i = 0; i < 10; i++) {
                assertTrue(words.getRandom(letter).startsWith(String.valueOf(letter)));
            }
        }
    }
}
