// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.res.screen.load;

import ua.com.integer.dde.res.ResourceManager;
import ua.com.integer.dde.res.screen.AbstractScreen;

/**
 * Runs one load step of its manager each frame; when nothing is left it tells the listener and
 * shows the next screen.
 */
public class LoadManagerScreen extends AbstractScreen {
    private ResourceManager loadManager;
    private LoadListener loadListener;
    private Class<? extends AbstractScreen> nextScreen;
    private float lastPercent = -1;

    public void setLoadManager(ResourceManager loadManager) {
        this.loadManager = loadManager;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setNextScreen(Class<? extends AbstractScreen> nextScreen) {
        this.nextScreen = nextScreen;
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if (nextScreen == null) return;

        boolean done = loadManager.loadStep();
        float percent = loadManager.getProgress() * 100f;
        loadListener.loadStep(percent);
        if (percent != lastPercent) {
            lastPercent = percent;
            loadListener.loadPercentChanged(percent);
        }
        if (done) {
            Class<? extends AbstractScreen> screen = nextScreen;
            nextScreen = null;
            lastPercent = -1;
            loadListener.finished();
            getKernel().showScreen(screen);
        }
    }
}
