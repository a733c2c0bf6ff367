/*
 * Plays the dots screen through the harness, reopening it before each test. Touching num2 to num10
 * in order shows the popup: its top button hides it, and its bottom button returns to the menu. If
 * one dot is skipped, the popup stays hidden until the dots are touched again from the skipped one
 * onward. Next and prev change the letters the dots show.
 */
package com.lorbetia.animal.alphabet.screen.dots;

import static com.lorbetia.animal.alphabet.GameHarness.call;
import static com.lorbetia.animal.alphabet.GameHarness.find;
import static com.lorbetia.animal.alphabet.GameHarness.open;
import static com.lorbetia.animal.alphabet.GameHarness.sleep;
import static com.lorbetia.animal.alphabet.GameHarness.tap;
import static com.lorbetia.animal.alphabet.GameHarness.waitFor;
import static com.lorbetia.animal.alphabet.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorbetia.animal.alphabet.GameHarness;
import com.lorbetia.animal.alphabet.screen.home.HomeScreen;

import org.junit.Before;
import org.junit.Test;

public class DotsScreenTest {
    @Before
    public void openDots() {
        GameHarness.start();
        open("dots-screen", DotsScreen.class);
        // A further pause after the screen is current, before the first touch.
        sleep(300);
    }

    private static boolean popupVisible() {
        return call(() -> find("popup-root").isVisible());
    }

    private static void touchDots(int from, int to, int skipped) {
        for (int i = from; i <= to; i++) {
            // The skip value 0 never matches, because touching starts at 2, so passing 0 touches
            // every dot in the range.
            if (i != skipped) tap("num" + i);
        }
    }

    @Test
    public void touchingTheDotsInOrderShowsThePopupAndContinueReshuffles() {
        touchDots(2, 10, 0);
        waitUntil("the popup", DotsScreenTest::popupVisible);
        tap("top-button");
        assertFalse(popupVisible());
        // A pause after continue, before the dots are touched again.
        sleep(300);
        touchDots(2, 10, 0);
        waitUntil("the popup", DotsScreenTest::popupVisible);
        tap("bottom-button");
        waitFor(HomeScreen.class);
    }

    @Test
    public void aDotOutOfOrderDoesNotAdvance() {
        touchDots(2, 10, 5);
        // Gives the popup time to appear had the out-of-order run been accepted.
        sleep(2500);
        assertFalse(popupVisible());
        // Resumes at 5, the skipped dot, and goes through 10.
        touchDots(5, 10, 0);
        waitUntil("the popup", DotsScreenTest::popupVisible);
    }

    @Test
    public void nextAndPrevShiftTheLettersWithWrapAround() {
        tap("next-button");
        // After one next, num1 shows "b"; two prevs go back past the start, after which num1 shows
        // "o" and num10 shows "x".
        assertEquals("b", call(() -> ((Label) ((Group) find("num1")).findActor("value")).getText().toString()));
        tap("prev-button");
        tap("prev-button");
        assertEquals("o", call(() -> ((Label) ((Group) find("num1")).findActor("value")).getText().toString()));
        assertEquals("x", call(() -> ((Label) ((Group) find("num10")).findActor("value")).getText().toString()));
    }
}
