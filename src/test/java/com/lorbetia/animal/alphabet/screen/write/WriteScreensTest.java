/*
 * Covers the two writing screens, which are traced by dragging through named points p1, p2 and so
 * on. trace turns a list of point numbers into one drag through their centres, in the order given.
 * Plays of the wrong clip and of the letter's clip are counted before and after the strokes, so
 * each check measures only the strokes in between.
 */
package com.lorbetia.animal.alphabet.screen.write;

import static com.lorbetia.animal.alphabet.GameHarness.call;
import static com.lorbetia.animal.alphabet.GameHarness.centre;
import static com.lorbetia.animal.alphabet.GameHarness.drag;
import static com.lorbetia.animal.alphabet.GameHarness.find;
import static com.lorbetia.animal.alphabet.GameHarness.key;
import static com.lorbetia.animal.alphabet.GameHarness.onScreen;
import static com.lorbetia.animal.alphabet.GameHarness.open;
import static com.lorbetia.animal.alphabet.GameHarness.played;
import static com.lorbetia.animal.alphabet.GameHarness.screen;
import static com.lorbetia.animal.alphabet.GameHarness.shownRegion;
import static com.lorbetia.animal.alphabet.GameHarness.tap;
import static com.lorbetia.animal.alphabet.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.lorbetia.animal.alphabet.GameHarness;
import com.lorbetia.animal.alphabet.screen.choose.Choose2Screen;
import com.lorbetia.animal.alphabet.screen.write.fill.FillWriteScreen;
import com.lorbetia.animal.alphabet.screen.write.learn.LearnWriteScreen;

import org.junit.BeforeClass;
import org.junit.Test;

public class WriteScreensTest {
    private static final String WRONG = "data/common-sounds/wrong.ogg";

    @BeforeClass
    public static void start() {
        GameHarness.start();
    }

    /** Drags through the points, one stroke. */
    private static void trace(int... points) {
        Vector2[] path = new Vector2[points.length];
        for (int i = 0; i < points.length; i++) {
            // Points are looked up by name on each call, so the points of whatever screen is
            // current are used.
            path[i] = centre(find("p" + points[i]));
        }
        drag(path);
    }

    @Test
    public void fillTakesPointsInOrderRestartsStrokesOnTheirBreakAndPlaysTheLetter() {
        open("fill-write-screen", FillWriteScreen.class);
        int wrong = played(WRONG);
        // A tap at board offset 2, 2 must add exactly one wrong play.
        tap(onScreen(find("write-board"), 2, 2));
        assertEquals(wrong + 1, played(WRONG));

        int letter = played("data/common-sounds/a.ogg");
        // Of the three strokes, the one skipping point 2 and the lone 4 must each add one wrong
        // play, while 1 to 2 is accepted.
        trace(1, 3, 5, 6);
        trace(1, 2);
        trace(4);
        assertEquals(wrong + 2, played(WRONG));
        // Finishing with 3 to 4 and 5 to 6 must play a.ogg once and add no wrong play.
        trace(3, 4);
        trace(5, 6);
        assertEquals(letter + 1, played("data/common-sounds/a.ogg"));
        assertEquals(wrong + 2, played(WRONG));

        // The current letter has no seventh point, while the previous one does.
        assertNull(find("p7"));
        tap("prev-button");
        assertNotNull(find("p7"));
        // Escape must lead to Choose2Screen.
        key(Keys.ESCAPE);
        waitFor(Choose2Screen.class);
    }

    @Test
    public void learnTracesTheNextLetterOverItsPicture() {
        open("learn-to-write-screen", LearnWriteScreen.class);
        // Stepping on once must show B's example image.
        tap("next-button");
        assertSame(call(() -> screen().getRegion("write-screen", "letter-B-on-transparent-full")),
                shownRegion("example-image"));
        int letter = played("data/common-sounds/b.ogg");
        trace(1, 2);
        trace(3, 4, 5, 6, 7, 8, 9, 10);
        // Tracing up to point 10 must not yet play b.ogg.
        assertEquals(letter, played("data/common-sounds/b.ogg"));
        // This stroke starts where the last one ended, and finishing 10 to 11 completes B, so
        // b.ogg plays once.
        trace(10, 11);
        assertEquals(letter + 1, played("data/common-sounds/b.ogg"));
    }
}
