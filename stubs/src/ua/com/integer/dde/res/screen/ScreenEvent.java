// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.res.screen;

public enum ScreenEvent {
    SHOW, HIDE, DISPOSE, BACK_OR_ESCAPE_PRESSED
}
