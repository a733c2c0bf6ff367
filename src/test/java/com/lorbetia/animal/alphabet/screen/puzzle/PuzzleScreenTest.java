/*
 * Drives the puzzle screen through the shared harness. The class setup starts the game once, opens
 * the screen and pauses, and the single test then drags pieces and checks where they come to rest
 * and when the popup shows. Each drop is followed by a fixed sleep so the piece has settled before
 * its position is read. The test relies on the first letter having pieces part-1 and part-2 with
 * slots back-1 and back-2, and on part-3 existing only once the next letter is shown.
 */
package com.lorbetia.animal.alphabet.screen.puzzle;

import static com.lorbetia.animal.alphabet.GameHarness.call;
import static com.lorbetia.animal.alphabet.GameHarness.centre;
import static com.lorbetia.animal.alphabet.GameHarness.drag;
import static com.lorbetia.animal.alphabet.GameHarness.find;
import static com.lorbetia.animal.alphabet.GameHarness.open;
import static com.lorbetia.animal.alphabet.GameHarness.sleep;
import static com.lorbetia.animal.alphabet.GameHarness.tap;
import static com.lorbetia.animal.alphabet.GameHarness.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorbetia.animal.alphabet.GameHarness;

import org.junit.BeforeClass;
import org.junit.Test;

public class PuzzleScreenTest {
    @BeforeClass
    public static void openPuzzle() {
        GameHarness.start();
        open("puzzle-screen", PuzzleScreen.class);
        sleep(300);
    }

    private static Vector2 position(Actor actor) {
        return call(() -> new Vector2(actor.getX(), actor.getY()));
    }

    @Test
    public void piecesSnapOnlyNearTheirSlotsStayThereAndTheLastOneLeadsToTheNextLetter() {
        // part-3 must be absent now, so that its appearance at the end shows the next letter was
        // loaded.
        assertNull(find("part-3"));
        Actor first = find("part-1");
        Actor second = find("part-2");
        Vector2 start = position(first);
        // The drop point is 100 units below the centre of part-2, away from both the start and
        // back-1; the two checks after it require the piece to stay where it was dropped, neither
        // going back nor snapping.
        drag(centre(first), centre(find("part-2")).add(0, -100));
        sleep(300);
        Vector2 dropped = position(first);
        assertFalse(dropped.epsilonEquals(start, 1));
        assertFalse(dropped.epsilonEquals(position(find("back-1")), 1));
        drag(centre(first), centre(find("back-1")));
        sleep(300);
        // The tolerance is 0.01 here against 1 above, so a snap must put the piece exactly on its
        // slot.
        assertTrue(position(first).epsilonEquals(position(find("back-1")), 0.01f));
        // Dragging a placed piece onto the other piece must leave it on its slot.
        drag(centre(first), centre(second));
        sleep(300);
        assertTrue(position(first).epsilonEquals(position(find("back-1")), 0.01f));

        assertFalse(call(() -> find("popup-root").isVisible()));
        drag(centre(second), centre(find("back-2")));
        waitUntil("the popup", () -> find("popup-root").isVisible());
        // The popup's top button must lead on to the next letter.
        tap("top-button");
        waitUntil("the next letter", () -> find("part-3") != null);
    }
}
