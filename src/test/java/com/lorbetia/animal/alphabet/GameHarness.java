/*
 * Starts one game per JVM on the headless backend and swaps in Mockito mocks or spies for GL,
 * graphics, input and audio before Core.create runs. Tests then drive the game from the JUnit
 * thread, and every read or action goes through call, which posts the work to the render thread
 * and waits on a latch. The render thread writes native messages, shown screen classes and created
 * clips to shared lists, and tests read copies of them, so each list is guarded by its own lock.
 * Any throwable from create or render is kept in failure, so waiting test code stops at once
 * instead of running to its timeout.
 */
package com.lorbetia.animal.alphabet;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorbetia.animal.alphabet.screen.home.HomeScreen;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ua.com.integer.dde.res.screen.AbstractScreen;

/**
 * Runs the one Core of the test JVM on the headless backend with a mocked GL, a screen of
 * 800x480 and game time running six times faster than real time, and plays it as a player does:
 * touches, drags and keys go through the input processor the game set.
 */
public class GameHarness {
    /**
     * The spied graphics report these for both the window and the back buffer, so onScreen and
     * visiblePoint convert coordinates against 800x480.
     */
    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;

    /**
     * Each entry is the message, plus a space and the params' string form when params is not null,
     * e.g. "share" or "show-banner {show=true}".
     */
    private static final List<String> messages = new ArrayList<String>();
    /**
     * Screen classes in the order they became current, with consecutive repeats collapsed into one
     * entry.
     */
    private static final List<Class<?>> shownScreens = new ArrayList<Class<?>>();
    /**
     * Pairs of file path and the mock made for it; each newMusic or newSound call adds a pair, so
     * one path can appear several times.
     */
    private static final List<Object[]> clips = new ArrayList<Object[]>();
    /**
     * Volatile because the render thread writes it while the waiting loops in call and waitUntil
     * read it on the test thread.
     */
    private static volatile Throwable failure;
    private static boolean started;
    private static Thread renderThread;
    private static InputProcessor processor;

    public static synchronized void start() {
        // Later calls, from any test class, return here and share the application already running.
        if (started) return;
        started = true;
        // The native interface is set before the application starts, so messages sent during
        // Core.create are recorded too.
        Core.getInstance().setNativeInterface((message, params) -> {
            synchronized (messages) {
                messages.add(message + (params == null ? "" : " " + params));
            }
        });
        new HeadlessApplication(new ApplicationAdapter() {
            @Override
            public void create() {
                // Installed before Core.create so shader, buffer and texture setup during creation
                // talks to the mock.
                Gdx.gl = Gdx.gl20 = mockGL();
                Graphics graphics = spy(Gdx.graphics);
                doReturn(WIDTH).when(graphics).getWidth();
                doReturn(HEIGHT).when(graphics).getHeight();
                doReturn(WIDTH).when(graphics).getBackBufferWidth();
                doReturn(HEIGHT).when(graphics).getBackBufferHeight();
                // A fixed 0.1 s per frame; at the headless default of 60 frames a second this
                // gives about 6 s of game time per real second.
                doReturn(0.1f).when(graphics).getDeltaTime();
                Gdx.graphics = graphics;
                // The headless input forgets the processor it is given.
                Input input = spy(Gdx.input);
                // The assignment stores the game's processor and also returns it as the answer to
                // the void call.
                doAnswer(invocation -> processor = invocation.getArgument(0)).when(input).setInputProcessor(any());
                doAnswer(invocation -> processor).when(input).getInputProcessor();
                Gdx.input = input;
                // Clips are mocks, so that a test can tell which were played.
                Audio audio = spy(Gdx.audio);
                doAnswer(invocation -> clip(mock(Music.class), invocation.getArgument(0))).when(audio).newMusic(any());
                doAnswer(invocation -> clip(mock(Sound.class), invocation.getArgument(0))).when(audio).newSound(any());
                Gdx.audio = audio;
                // create runs on the headless application's own thread, which is the thread that
                // call compares against.
                renderThread = Thread.currentThread();
                guard(() -> Core.getInstance().create());
            }

            @Override
            public void render() {
                guard(() -> {
                    // The headless loop runs posted runnables before render, so this first check
                    // catches a screen set by run even if render replaces it in the same frame;
                    // the second catches switches made by render itself.
                    recordShownScreen();
                    Core.getInstance().render();
                    recordShownScreen();
                });
            }
        }, new HeadlessApplicationConfiguration());
        // Blocks until the menu is current, so every test starts after splash and preload have
        // finished.
        waitFor(HomeScreen.class);
    }

    /**
     * Returns the recorded mock itself, so the game plays the very object that played later
     * inspects.
     */
    private static <T> T clip(T clip, FileHandle file) {
        synchronized (clips) {
            clips.add(new Object[] {file.path(), clip});
        }
        return clip;
    }

    /** How often the clips made from the file were played. */
    public static int played(String path) {
        int count = 0;
        synchronized (clips) {
            for (Object[] clip : clips) {
                if (clip[0].equals(path)) {
                    // Matches by method name, so every play overload counts; e.g. two Sound mocks
                    // for one path, played once and twice, give 3.
                    count += mockingDetails(clip[1]).getInvocations().stream()
                            .filter(invocation -> invocation.getMethod().getName().equals("play")).count();
                }
            }
        }
        return count;
    }

    private static void recordShownScreen() {
        Class<?> shown = Core.getInstance().getScreen().getClass();
        synchronized (shownScreens) {
            // Class objects are compared by identity, which is enough because a class loaded once
            // has a single Class object.
            if (shownScreens.isEmpty() || shownScreens.get(shownScreens.size() - 1) != shown) {
                shownScreens.add(shown);
            }
        }
    }

    private static void guard(Runnable step) {
        try {
            step.run();
        } catch (Throwable t) {
            // Stored before rethrowing so test-thread code that is waiting on the game sees the
            // failure.
            failure = t;
            throw t;
        }
    }

    /**
     * Any int-returning call answers 1, except glGetError, which keeps Mockito's default 0 (no
     * error); the other calls get Mockito defaults.
     */
    private static GL20 mockGL() {
        // Handles of shaders, programs, buffers and textures must not be 0.
        GL20 gl = mock(GL20.class, invocation -> invocation.getMethod().getReturnType() == int.class
                && !invocation.getMethod().getName().equals("glGetError") ? 1 : RETURNS_DEFAULTS.answer(invocation));
        doAnswer(invocation -> {
            int query = invocation.getArgument(1);
            IntBuffer result = invocation.getArgument(2);
            // Compile and link status queries read as true; any other query, such as the info log
            // length, reads 0.
            result.put(0, query == GL20.GL_COMPILE_STATUS || query == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(invocation -> {
            int query = invocation.getArgument(1);
            IntBuffer result = invocation.getArgument(2);
            // Only link status is true, so queries such as the active uniform count read 0 and no
            // uniforms or attributes are reported.
            result.put(0, query == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        return gl;
    }

    /** Runs the call on the render thread and returns its result. */
    public static <T> T call(Callable<T> call) {
        // Calls already on the render thread run directly; posting them would deadlock, since the
        // render thread would wait for a runnable that only it can run. Nested uses such as find
        // inside word rely on this.
        if (Thread.currentThread() == renderThread) {
            try {
                return call.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        // Slot 0 holds the value and slot 1 holds a throwable; the latch's countDown and await
        // make both writes visible to this thread.
        final Object[] result = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result[0] = call.call();
            } catch (Throwable t) {
                result[1] = t;
            }
            done.countDown();
        });
        try {
            // Polls every 100 ms and gives up once failure is set or after 202 waits, about 20
            // seconds.
            for (int i = 0; !done.await(100, TimeUnit.MILLISECONDS); i++) {
                if (failure != null || i > 200) throw new AssertionError("the game does not answer", failure);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (result[1] != null) throw new AssertionError("failed on the render thread", (Throwable) result[1]);
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    /**
     * Wrapped as a Callable that returns null, so it shares call's waiting and error reporting.
     */
    public static void run(Runnable task) {
        call(() -> {
            task.run();
            return null;
        });
    }

    /**
     * Each check is its own call, so the condition is evaluated on the render thread between
     * frames; it polls every 50 ms for up to 30 s and stops early if the game has failed.
     */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!call(condition)) {
            if (failure != null) throw new AssertionError("the game failed", failure);
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            sleep(50);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends AbstractScreen> T waitFor(Class<T> screenClass) {
        // isInstance also accepts subclasses of the requested screen class.
        waitUntil(screenClass.getSimpleName(), () -> screenClass.isInstance(Core.getInstance().getScreen()));
        return (T) call(() -> Core.getInstance().getScreen());
    }

    /** Opens the screen as the menu does, through the preload screen. */
    public static <T extends AbstractScreen> T open(String resConfig, Class<T> screenClass) {
        // Without the pause, reopening the screen that is already current could satisfy waitFor
        // before the switch away from it has happened.
        run(() -> Core.gotoScreen(resConfig, screenClass));
        sleep(300);
        return waitFor(screenClass);
    }

    public static AbstractScreen screen() {
        return call(() -> (AbstractScreen) Core.getInstance().getScreen());
    }

    public static <T extends Actor> T find(String name) {
        return call(() -> screen().findByName(name));
    }

    /** The region the image shows. */
    public static TextureRegion shownRegion(String image) {
        // Assumes the actor is an Image with a TextureRegionDrawable; any other actor type makes
        // the cast fail, and call reports that as an AssertionError.
        return call(() -> ((TextureRegionDrawable) ((Image) find(image)).getDrawable()).getRegion());
    }

    /** Screen coordinates (y down) of a point of the actor, given in its own coordinates. */
    public static Vector2 onScreen(Actor actor, float x, float y) {
        // Goes from local to stage to screen coordinates; the last step flips y, giving the y-down
        // point that touch events expect.
        return call(() -> actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y))));
    }

    public static Vector2 centre(Actor actor) {
        return onScreen(actor, actor.getWidth() / 2, actor.getHeight() / 2);
    }

    /** A point of the actor that no other actor covers, on the screen. */
    public static Vector2 visiblePoint(Actor actor) {
        return call(() -> {
            // Tries 25 points, the centre first and then points nearer the edges. hit is asked
            // with touchable true, so only touchable actors count, and the first point that hits
            // the actor or one of its descendants is returned.
            float[] fractions = {0.5f, 0.3f, 0.7f, 0.1f, 0.9f};
            for (float fx : fractions) {
                for (float fy : fractions) {
                    Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() * fx, actor.getHeight() * fy));
                    Actor hit = actor.getStage().hit(point.x, point.y, true);
                    if (hit != null && (hit == actor || hit.isDescendantOf(actor))) {
                        return actor.getStage().stageToScreenCoordinates(point);
                    }
                }
            }
            throw new AssertionError("no free point on " + actor.getName());
        });
    }

    public static void tap(String actorName) {
        tap((Actor) find(actorName));
    }

    public static void tap(Actor actor) {
        if (actor == null) throw new AssertionError("no such actor");
        tap(visiblePoint(actor));
    }

    public static void tap(Vector2 at) {
        run(() -> {
            // Pointer 0, button 0; down and up run in one runnable, so no frame passes between
            // them.
            Gdx.input.getInputProcessor().touchDown((int) at.x, (int) at.y, 0, 0);
            Gdx.input.getInputProcessor().touchUp((int) at.x, (int) at.y, 0, 0);
        });
    }

    /** Presses at the first point, drags through the others and lets go at the last. */
    public static void drag(Vector2... path) {
        run(() -> {
            // touchDragged is also sent at the first point. A path needs at least one point,
            // because path[0] is read before anything else.
            Gdx.input.getInputProcessor().touchDown((int) path[0].x, (int) path[0].y, 0, 0);
            for (Vector2 point : path) {
                Gdx.input.getInputProcessor().touchDragged((int) point.x, (int) point.y, 0);
            }
            Vector2 last = path[path.length - 1];
            Gdx.input.getInputProcessor().touchUp((int) last.x, (int) last.y, 0, 0);
        });
    }

    public static void key(int keycode) {
        run(() -> {
            // Down and up are sent inside one runnable, as in tap.
            Gdx.input.getInputProcessor().keyDown(keycode);
            Gdx.input.getInputProcessor().keyUp(keycode);
        });
    }

    public static List<String> messages() {
        synchronized (messages) {
            // A copy is returned so the caller can iterate while the render thread keeps adding
            // entries.
            return new ArrayList<String>(messages);
        }
    }

    public static void clearMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }

    public static List<Class<?>> shownScreens() {
        synchronized (shownScreens) {
            // A copy, for the same reason as in messages.
            return new ArrayList<Class<?>>(shownScreens);
        }
    }
}
