/*
 * Checks the quiz screen, where letters are dragged onto the placeholders of a word. The setup
 * opens the screen once, and the single test finishes one word and then drops letters on the next.
 * Plays of the wrong-drop clip are read through played, and each check compares against a count
 * taken just before the drags. It relies on the first word having letters a, n and t, and on the
 * next word having placeholder-l and two placeholder-p.
 */
package com.lorbetia.animal.alphabet.screen.quiz;

import static com.lorbetia.animal.alphabet.GameHarness.call;
import static com.lorbetia.animal.alphabet.GameHarness.centre;
import static com.lorbetia.animal.alphabet.GameHarness.drag;
import static com.lorbetia.animal.alphabet.GameHarness.find;
import static com.lorbetia.animal.alphabet.GameHarness.open;
import static com.lorbetia.animal.alphabet.GameHarness.played;
import static com.lorbetia.animal.alphabet.GameHarness.sleep;
import static com.lorbetia.animal.alphabet.GameHarness.tap;
import static com.lorbetia.animal.alphabet.GameHarness.visiblePoint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.lorbetia.animal.alphabet.GameHarness;

import org.junit.BeforeClass;
import org.junit.Test;

public class QuizScreenTest {
    /**
     * Clip whose play count marks a wrong drop.
     */
    private static final String WRONG = "data/common-sounds/wrong.ogg";

    @BeforeClass
    public static void openQuiz() {
        GameHarness.start();
        open("quiz-screen", QuizScreen.class);
        sleep(500);
    }

    private static boolean popupVisible() {
        return call(() -> find("popup-root").isVisible());
    }

    @Test
    public void droppingEveryLetterOnItsPlaceholderFinishesTheWordAndContinueGoesOn() {
        Actor letter = find("letter-a");
        float startX = call(letter::getX);
        // A drop on the word icon rather than a placeholder must leave the letter at its starting
        // x and still touchable.
        drag(visiblePoint(letter), centre(find("word-icon")));
        sleep(300);
        assertEquals(startX, call(letter::getX), 0.01f);
        assertEquals(Touchable.enabled, call(letter::getTouchable));

        // One drop per letter; the popup must stay hidden until after the last one, t.
        for (String id : new String[] {"a", "n", "t"}) {
            assertFalse(popupVisible());
            drag(visiblePoint(find("letter-" + id)), centre(find("placeholder-" + id)));
        }
        sleep(300);
        assertTrue(popupVisible());
        // Once the word is done, the first letter can no longer be touched.
        assertEquals(Touchable.disabled, call(letter::getTouchable));
        tap("top-button");
        sleep(500);
        // placeholder-l shows that the next word is in place.
        assertNotNull(find("placeholder-l"));
        assertFalse(popupVisible());

        // "apple" has two p placeholders: a p dropped near neither is one wrong drop, and a p
        // dropped on the second one is placed with no wrong drop.
        sleep(1000);
        // Baseline taken just before these drags, so earlier plays are not counted.
        int wrong = played(WRONG);
        Actor p = find("letter-p");
        drag(visiblePoint(p), centre(find("word-icon")));
        assertEquals(wrong + 1, played(WRONG));
        // Keeps the last child of the letter's parent named placeholder-p, which is the second p
        // in child order; this assumes the placeholders share the letter's parent.
        Actor secondP = call(() -> {
            Actor last = null;
            for (Actor actor : p.getParent().getChildren()) {
                if ("placeholder-p".equals(actor.getName())) last = actor;
            }
            return last;
        });
        drag(visiblePoint(p), centre(secondP));
        sleep(300);
        // A disabled p shows it was placed, and the unchanged count shows this drop was not a
        // wrong one.
        assertEquals(Touchable.disabled, call(p::getTouchable));
        assertEquals(wrong + 1, played(WRONG));
    }
}
