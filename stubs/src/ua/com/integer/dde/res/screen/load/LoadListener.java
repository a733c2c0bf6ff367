// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.res.screen.load;

public interface LoadListener {
    void loadPercentChanged(float percent);

    void loadStep(float percent);

    void finished();
}
