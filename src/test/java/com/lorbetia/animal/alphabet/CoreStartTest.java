/*
 * Checks the game's start-up on the shared harness. The first three screens shown must be the
 * splash, the preload and the menu, and the menu must hold each listed button and the dialog root.
 * After the menu has been opened through preload, the resource manager must hold the loading,
 * buttons and home-screen atlases, and must no longer hold the splash atlas or the splash music.
 */
package com.lorbetia.animal.alphabet;

import static com.lorbetia.animal.alphabet.GameHarness.call;
import static com.lorbetia.animal.alphabet.GameHarness.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorbetia.animal.alphabet.screen.home.HomeScreen;
import com.lorbetia.animal.alphabet.screen.preload.ResourcePreloadScreen;
import com.lorbetia.animal.alphabet.screen.splash.SplashScreen;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;

import ua.com.integer.dde.res.ResourceManager;

public class CoreStartTest {
    @BeforeClass
    public static void start() {
        GameHarness.start();
        // start returns once the menu is current, so this second opening goes through
        // Core.gotoScreen; the resource checks then see what that path leaves loaded.
        GameHarness.open("menu-screen", HomeScreen.class);
    }

    @Test
    public void startReachesTheMenuThroughSplashAndPreload() {
        // Only consecutive repeats are dropped from the list, so the preload and menu added by the
        // second opening come after these three and do not affect the first three.
        assertEquals(Arrays.asList(SplashScreen.class, ResourcePreloadScreen.class, HomeScreen.class),
                GameHarness.shownScreens().subList(0, 3));
        for (String button : new String[] {"remove-ads-button", "read-button", "pattern-button", "write-button",
                "quiz-button", "find-button", "puzzle-button", "kids-games-button", "farm-game-button",
                "animal-numbers-button", "animal-alphabet-button", "button-4", "dialog-root"}) {
            assertNotNull(button, find(button));
        }
    }

    @Test
    public void preloadKeepsThePersistentSetAndReleasesWhatTheNextScreenDoesNotList() {
        // Each query goes through call, so the resource manager is only read on the render thread.
        ResourceManager resources = call(() -> Core.getInstance().getResourceManager());
        assertTrue(call(() -> resources.atlases().isLoaded("loading")));
        assertTrue(call(() -> resources.atlases().isLoaded("buttons")));
        assertTrue(call(() -> resources.atlases().isLoaded("home-screen")));
        assertFalse(call(() -> resources.atlases().isLoaded("splash")));
        assertFalse(call(() -> resources.music().isLoaded("splash-music")));
    }
}
