// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.kernel;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import ua.com.integer.dde.res.ResourceManager;
import ua.com.integer.dde.res.screen.AbstractScreen;

/**
 * The game: keeps one instance of each screen, shows them and hands them the input, and owns the
 * resource manager that loads atlases and music.
 */
public class DDKernel extends Game {
    private static DDKernel current;

    private final KernelConfig config = new KernelConfig();
    private ResourceManager resourceManager;

    public DDKernel() {
        current = this;
    }

    public static DDKernel getCurrent() {
        return current;
    }

    public KernelConfig getConfig() {
        return config;
    }

    /**
     * Builds the resource manager and loads every atlas and music there is, so the packs of the
     * first screens are ready before a screen is shown.
     */
    @Override
    public void create() {
        resourceManager = new ResourceManager();
        for (FileHandle atlas : Gdx.files.internal(ResourceManager.ATLAS_FOLDER).list(".atlas")) {
            resourceManager.atlases().loadPack(atlas.nameWithoutExtension());
        }
        for (FileHandle music : Gdx.files.internal(ResourceManager.MUSIC_FOLDER).list(".ogg")) {
            resourceManager.music().loadMusic(music.nameWithoutExtension());
        }
        resourceManager.finishLoading();
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public <T extends AbstractScreen> T getScreen(Class<T> screenClass) {
        return resourceManager.screens().getScreen(screenClass);
    }

    public void showScreen(Class<? extends AbstractScreen> screenClass) {
        AbstractScreen screen = getScreen(screenClass);
        Gdx.input.setInputProcessor(screen.getStage());
        setScreen(screen);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (resourceManager != null) {
            resourceManager.dispose();
        }
    }

    public static class KernelConfig {
        /** Where the assets lie, seen from the desktop project's folder. */
        public String relativeDirectory = "";
    }
}
