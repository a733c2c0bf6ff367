package com.lorbetia.animal.alphabet.screen.quiz;

import static com.lorbetia.animal.alphabet.GameHarness.call;
import static com.lorbetia.animal.alphabet.GameHarness.centre;
import static com.lorbetia.animal.alphabet.GameHarness.drag;
import static com.lorbetia.animal.alphabet.GameHarness.find;
import static com.lorbetia.animal.alphabet.GameHarness.open;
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
        drag(visiblePoint(letter), centre(find("word-icon")));
        sleep(300);
        assertEquals(startX, call(letter::getX), 0.01f);
        assertEquals(Touchable.enabled, call(letter::getTouchable));

        for (String id : new String[] {"a", "n", "t"}) {
            assertFalse(popupVisible());
            drag(visiblePoint(find("letter-" + id)), centre(find("placeholder-" + id)));
        }
        sleep(300);
        assertTrue(popupVisible());
        assertEquals(Touchable.disabled, call(letter::getTouchable));
        tap("top-button");
        sleep(500);
        assertNotNull(find("placeholder-l"));
        assertFalse(popupVisible());
    }
}
