/*
 * Drives the menu screen through the harness; before each test the menu is reopened through
 * preload and the recorded native messages are cleared. Helpers read the play count from Settings
 * and raise it with gamePlayed until the next counted tap lands on a chosen remainder, so a test
 * can place a tap on or off the counts that open the dialog. Tests cover read and write leading to
 * their choose screens and back, the buttons that only send native messages, the share and review
 * dialog shown instead of a game, back closing that dialog, and when the interstitial message is
 * sent as the menu opens.
 */
package com.lorbetia.animal.alphabet.screen.home;

import static com.lorbetia.animal.alphabet.GameHarness.call;
import static com.lorbetia.animal.alphabet.GameHarness.find;
import static com.lorbetia.animal.alphabet.GameHarness.key;
import static com.lorbetia.animal.alphabet.GameHarness.messages;
import static com.lorbetia.animal.alphabet.GameHarness.open;
import static com.lorbetia.animal.alphabet.GameHarness.run;
import static com.lorbetia.animal.alphabet.GameHarness.screen;
import static com.lorbetia.animal.alphabet.GameHarness.sleep;
import static com.lorbetia.animal.alphabet.GameHarness.tap;
import static com.lorbetia.animal.alphabet.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorbetia.animal.alphabet.Core;
import com.lorbetia.animal.alphabet.GameHarness;
import com.lorbetia.animal.alphabet.common.Settings;
import com.lorbetia.animal.alphabet.screen.choose.Choose2Screen;
import com.lorbetia.animal.alphabet.screen.choose.Choose3Screen;

import org.junit.Before;
import org.junit.Test;

public class HomeScreenTest {
    @Before
    public void openMenu() {
        GameHarness.start();
        open("menu-screen", HomeScreen.class);
        // Cleared so the tests' message indexes see only what the test itself sent.
        GameHarness.clearMessages();
    }

    private static Settings sets() {
        return Core.getInstance().getSets();
    }

    /** Counts plays until the next counted tap brings the play count to the given remainder. */
    private static void playUntilNextTapCounts(int divisor, int remainder) {
        run(() -> {
            while ((sets().getPlayCount() + 1) % divisor != remainder) sets().gamePlayed();
        });
    }

    private static String title(String button) {
        return call(() -> ((Label) ((Group) find(button)).findActor("title")).getText().toString());
    }

    private static boolean dialogVisible() {
        return call(() -> find("dialog-root").isVisible());
    }

    @Test
    public void readAndWriteOpenTheirChooseScreensAndHomeAndBackReturn() {
        // A remainder of 1 keeps the read tap off the dialog counts, so the choose screen opens.
        playUntilNextTapCounts(4, 1);
        tap("read-button");
        waitFor(Choose3Screen.class);
        assertEquals("Letters", title("top-button"));
        assertEquals("Phonics", title("center-button"));
        assertEquals("Animals", title("bottom-button"));
        tap("home-button");
        waitFor(HomeScreen.class);

        tap("write-button");
        waitFor(Choose2Screen.class);
        assertEquals("Learn To Write", title("center-button"));
        assertEquals("Fill color", title("bottom-button"));
        tap("farm-animals-button");
        // Only the message's prefix is checked, up to its referrer parameter.
        assertTrue(messages().get(messages().size() - 1).startsWith("go-to-playstore {package-name=air.com.nar.farmanimals&referrer="));
        // Escape on the choose screen returns to the menu.
        key(Keys.ESCAPE);
        waitFor(HomeScreen.class);
    }

    @Test
    public void messageButtonsReachTheNativeSide() {
        for (String button : new String[] {"remove-ads-button", "kids-games-button", "farm-game-button",
                "animal-numbers-button", "animal-alphabet-button", "button-4"}) {
            tap(button);
        }
        // One message per button, in tap order; no button leaves the menu, and the remove-ads
        // button is still shown afterwards.
        assertEquals(java.util.Arrays.asList("remove-ads", "open-kid-games",
                "go-to-playstore {package-name=air.com.nar.numbers}",
                "go-to-playstore {package-name=com.animalnumbers.forkids}",
                "go-to-playstore {package-name=air.com.nar.farmanimals}",
                "go-to-playstore {package-name=air.com.nar.wildanimals}"), messages());
        assertTrue(call(() -> find("remove-ads-button").isVisible()));
    }

    @Test
    public void everyFourthTapUpToTwentyThenEveryTwentiethOpensTheDialogInsteadOfTheGame() {
        run(() -> Gdx.app.getPreferences("lorbetia.animals").clear());
        // From cleared preferences the helper brings the count to 3, so the read tap makes it 4,
        // which is checked below.
        playUntilNextTapCounts(4, 0);
        int taps = call(() -> Core.getInstance().getValues().get("home-screen").getInt("tap-counter", 0));
        tap("read-button");
        sleep(500);
        assertEquals(4, sets().getPlayCount());
        assertTrue(dialogVisible());
        assertSame(HomeScreen.class, screen().getClass());
        // The tap counter is unchanged when the dialog replaces the game.
        assertEquals(taps, (int) call(() -> Core.getInstance().getValues().get("home-screen").getInt("tap-counter", 0)));
        tap("share-button");
        assertFalse(dialogVisible());
        assertEquals("share", messages().get(messages().size() - 1));

        // At 23 the next tap makes 24, a multiple of four past twenty, and the game opens; raising
        // the count to 39 then makes the write tap the fortieth, which shows the dialog.
        run(() -> { while (sets().getPlayCount() < 23) sets().gamePlayed(); });
        tap("read-button");
        waitFor(Choose3Screen.class);
        open("menu-screen", HomeScreen.class);
        playUntilNextTapCounts(20, 0);
        tap("write-button");
        sleep(500);
        assertTrue(dialogVisible());
        assertSame(HomeScreen.class, screen().getClass());
    }

    @Test
    public void backClosesTheOpenDialogAndLeavesTheMenuOpen() {
        // Shown directly rather than through the play counts.
        run(() -> find("dialog-root").setVisible(true));
        tap("review-button");
        // Index 0 holds because the messages were cleared before the test.
        assertEquals("review", messages().get(0));
        assertFalse(dialogVisible());
        run(() -> find("dialog-root").setVisible(true));
        key(Keys.BACK);
        assertFalse(dialogVisible());
        assertSame(HomeScreen.class, screen().getClass());
    }

    @Test
    public void interstitialShowsOnFirstLaunchOnceAndThenAfterTwoCountedTaps() {
        // Three openings, with the counter at 0, 0 and 1, send one interstitial in all; setting it
        // to 2 sends a second one and resets the counter to 0.
        run(() -> {
            Gdx.app.getPreferences("lorbetia.animals").clear();
            Core.getInstance().getValues().get("home-screen").setInt("tap-counter", 0);
        });
        open("menu-screen", HomeScreen.class);
        open("menu-screen", HomeScreen.class);
        run(() -> Core.getInstance().getValues().get("home-screen").setInt("tap-counter", 1));
        open("menu-screen", HomeScreen.class);
        assertEquals(1, messages().stream().filter(m -> m.equals("show-interstitial")).count());

        run(() -> Core.getInstance().getValues().get("home-screen").setInt("tap-counter", 2));
        open("menu-screen", HomeScreen.class);
        assertEquals(2, messages().stream().filter(m -> m.equals("show-interstitial")).count());
        // Default -1, so a missing value cannot pass as 0.
        assertEquals(0, (int) call(() -> Core.getInstance().getValues().get("home-screen").getInt("tap-counter", -1)));
        assertTrue(messages().contains("show-banner {show=true}"));
    }
}
