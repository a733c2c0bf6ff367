// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.res.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import ua.com.integer.dde.kernel.DDKernel;

/**
 * A screen with a stage measured in pixels, its listeners for screen events, and access to the
 * kernel's resources.
 */
public class AbstractScreen implements Screen {
    protected SpriteBatch batch;
    private final Stage stage;
    private final ScreenConfig config = new ScreenConfig();
    private final Array<ScreenListener> screenListeners = new Array<ScreenListener>();

    public AbstractScreen() {
        batch = new SpriteBatch();
        stage = new Stage(new ScreenViewport(), batch);
        stage.addListener(new BackPressListener());
    }

    public DDKernel getKernel() {
        return DDKernel.getCurrent();
    }

    public ScreenConfig getConfig() {
        return config;
    }

    public Stage getStage() {
        return stage;
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    public void addActor(Actor actor) {
        stage.addActor(actor);
    }

    @SuppressWarnings("unchecked")
    public <T extends Actor> T findByName(String name) {
        return (T) stage.getRoot().findActor(name);
    }

    public TextureRegion getRegion(String pack, String region) {
        return getKernel().getResourceManager().atlases().getAtlas(pack).findRegion(region);
    }

    public Music getMusic(String name) {
        return getKernel().getResourceManager().music().getMusic(name);
    }

    /**
     * Runs the task on the render thread after the delay, whether this screen is shown or not.
     */
    public void postTask(float seconds, final Runnable task) {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                task.run();
            }
        }, seconds);
    }

    public void addScreenEventListener(ScreenListener listener) {
        screenListeners.add(listener);
    }

    public Array<ScreenListener> getScreenListeners() {
        return screenListeners;
    }

    public void clearScreenListeners() {
        screenListeners.clear();
    }

    /**
     * Tells the listeners registered when the event happened; a handler may clear and add
     * listeners.
     */
    protected void fire(ScreenEvent event) {
        for (ScreenListener listener : screenListeners.toArray(ScreenListener.class)) {
            listener.eventHappened(this, event);
        }
    }

    @Override
    public void show() {
        fire(ScreenEvent.SHOW);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (config.needDrawBackgroundImage && config.background != null) {
            stage.getViewport().apply();
            batch.setProjectionMatrix(stage.getCamera().combined);
            batch.begin();
            batch.draw(config.background, 0, 0, stage.getWidth(), stage.getHeight());
            batch.end();
        }
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        fire(ScreenEvent.HIDE);
    }

    @Override
    public void dispose() {
        fire(ScreenEvent.DISPOSE);
        stage.dispose();
    }

    public static class ScreenConfig {
        /** Drawn behind the stage when needDrawBackgroundImage is set. */
        public TextureRegion background;
        public boolean needDrawBackgroundImage;
    }

    /**
     * Turns the Back and Escape keys into BACK_OR_ESCAPE_PRESSED.
     */
    public class BackPressListener extends InputListener {
        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
                fire(ScreenEvent.BACK_OR_ESCAPE_PRESSED);
                return true;
            }
            return false;
        }
    }
}
