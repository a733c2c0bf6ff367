/*
 * A loading screen that swaps the texture atlases and music held by the kernel's resource manager
 * for those named in a JSON resource set, then shows itself on the way to a chosen next screen.
 * The constructor makes the screen its own load listener, points the load manager at the kernel's
 * resource manager, reads the "persistent" set and builds a dimmed overlay with a centred frame
 * animation. load() grabs the current frame as a background and records the next screen. It then
 * unloads atlases and music that are in neither the new set nor the persistent set, requests the
 * missing ones, and shows this screen. Logging stays off until enableLog is called.
 */
package com.lorbetia.animal.alphabet.screen.preload;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.ScreenUtils;
import com.lorbetia.animal.alphabet.Core;

import ua.com.integer.dde.extension.ui.actor.animated.FrameAnimation;
import ua.com.integer.dde.res.graphics.TextureManager;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.load.LoadListener;
import ua.com.integer.dde.res.screen.load.LoadManagerScreen;
import ua.com.integer.dde.res.sound.MusicManager;

public class ResourcePreloadScreen extends LoadManagerScreen implements LoadListener {

    private static final String LOG_TAG = "resource.screen";

    private boolean log = false;

    private TextureRegion backgroundTexture;
    private ResourceSet persistentResources;

    public ResourcePreloadScreen() {
        // The three listener callbacks below are empty, so progress events have no effect on this
        // screen.
        this.setLoadListener(this);
        this.setLoadManager(getKernel().getResourceManager());
        // Reads data/res-configs/persistent.json; names listed there are skipped by
        // unloadAllExclude whatever set is loaded next.
        this.setPersistentResources(ResourceSet.loadInternal("persistent"));
        addLoadingActor();
    }

    /**
     * The "loading" atlas is read from Core's resource manager during construction, so it has to
     * be available before this screen is built.
     */
    private void addLoadingActor() {
        TextureAtlas loadingAtlas = Core.getInstance().getResourceManager().atlases().getAtlas("loading");
        Image darkBack = new Image(loadingAtlas.findRegion("white-quad"));
        // Black at 50% alpha dims the captured background image that is drawn behind it.
        darkBack.setColor(new Color(0, 0, 0, 0.5f));
        darkBack.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        darkBack.setScaling(Scaling.stretch);
        addActor(darkBack);
        Array<TextureAtlas.AtlasRegion> loadingAnimation = loadingAtlas.findRegions("loading");
        FrameAnimation loadingActor = new FrameAnimation(.3f, loadingAnimation);
        // The animation is a square 20% of screen width, centred; e.g. on 1280x720 it is 256 px,
        // placed at ((1280-256)/2, (720-256)/2) = (512, 232).
        final float sunSize = Gdx.graphics.getWidth() * 0.2f;
        loadingActor.setSize(sunSize, sunSize);
        loadingActor.setPosition((Gdx.graphics.getWidth() - sunSize) / 2f, (Gdx.graphics.getHeight() - sunSize) / 2f);
        addActor(loadingActor);
    }


    public void setPersistentResources(ResourceSet persistentResources) {
        this.persistentResources = persistentResources;
    }

    public void enableLog() {
        this.log = true;
    }

    public void disableLog() {
        this.log = false;
    }

    public void load(String resourceConfigName, Class<? extends AbstractScreen> nextScreen) {
        load(ResourceSet.loadInternal(resourceConfigName), nextScreen);
    }

    /**
     * The background is grabbed first, while the framebuffer still holds the previous screen's
     * last frame. Unloading runs before loading, and both run before this screen is shown.
     */
    public void load(ResourceSet config, Class<? extends AbstractScreen> nextScreen) {
        loadBackgroundTexture();
        setNextScreen(nextScreen);
        unloadAllExclude(config);
        loadAllFrom(config);
        getKernel().showScreen(ResourcePreloadScreen.class);
    }

    /**
     * A loaded pack or music track survives only if the new set or the persistent set names it
     * under the same category. If the new set has no "atlases" or "music" entry, every
     * non-persistent resource of that category is unloaded.
     */
    private void unloadAllExclude(ResourceSet config) {
        Array<String> atlasNames = config.resourceNames.get("atlases");
        TextureManager atlases = atlases();
        Array<String> allPacks = atlases.getLoadedPacks();
        for (String packName : allPacks) {
            // contains(..., false) compares names with equals rather than by identity.
            if ((atlasNames != null && atlasNames.contains(packName, false)) || isPersistent("atlases", packName)) {
                continue;
            }
            log("Unload pack: " + packName);
            atlases.unloadPack(packName);
        }

        Array<String> musicNames = config.resourceNames.get("music");
        MusicManager musicManager = music();
        Array<String> allMusics = music().getLoadedMusic();
        for (String music : allMusics) {
            if ((musicNames != null && musicNames.contains(music, false)) || isPersistent("music", music)) {
                continue;
            }
            log("Unload music: " + music);
            musicManager.disposeMusic(music);
        }
    }

    /**
     * Returns false when no persistent set is given or it has no entry for the category.
     */
    private boolean isPersistent(String category, String resource) {
        if (persistentResources == null) return false;
        Array<String> values = persistentResources.resourceNames.get(category);
        return values != null && values.contains(resource, false);
    }

    /**
     * Names that are already loaded are skipped, so loading the same set twice requests nothing
     * new; a category missing from the set is ignored.
     */
    private void loadAllFrom(ResourceSet config) {
        Array<String> atlasNames = config.resourceNames.get("atlases");
        if (atlasNames != null) {
            TextureManager atlases = atlases();
            for (String packName : atlasNames) {
                if (atlases.isLoaded(packName)) continue;
                atlases.loadPack(packName);
                log("Load pack: " + packName);
            }
        }

        Array<String> musicNames = config.resourceNames.get("music");
        if (musicNames != null) {
            MusicManager music = music();
            for (String musicName : musicNames) {
                if (!music.isLoaded(musicName)) {
                    log("Load music: " + musicName);
                    music.loadMusic(musicName);
                }
            }
        }
    }

    private TextureManager atlases() {
        return getKernel().getResourceManager().getManager(TextureManager.class);
    }

    private MusicManager music() {
        return getKernel().getResourceManager().getManager(MusicManager.class);
    }

    @Override
    public void loadPercentChanged(float percent) {

    }

    @Override
    public void loadStep(float percent) {

    }

    @Override
    public void finished() {

    }

    public void loadBackgroundTexture() {
        if (backgroundTexture != null) {
            // The previous captured texture is disposed before being replaced, so repeated load
            // calls do not keep old framebuffer copies alive.
            backgroundTexture.getTexture().dispose();
        }
        // getFrameBufferTexture copies the current framebuffer into a new texture, which this
        // screen then owns.
        backgroundTexture = ScreenUtils.getFrameBufferTexture();
        getConfig().background = backgroundTexture;
        getConfig().needDrawBackgroundImage = true;
    }

    /**
     * Writes under the "resource.screen" tag only after enableLog has been called.
     */
    protected void log(String message) {
        if (log) {
            Gdx.app.log(LOG_TAG, message);
        }
    }

}
