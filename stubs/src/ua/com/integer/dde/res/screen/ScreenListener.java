// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.res.screen;

public interface ScreenListener {
    void eventHappened(AbstractScreen screen, ScreenEvent event);
}
