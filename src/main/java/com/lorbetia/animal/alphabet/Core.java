/*
 * Sets up the app's single kernel and links it to the platform layer. create builds Settings,
 * starts a 10-second poll and a background sync of supporting library files, then shows the splash
 * screen. Core is itself the sync listener: it saves the server's file list and shows a toast with
 * the result. The native interface must be set before create, because starting a sync sends a
 * toast through it.
 */
package com.lorbetia.animal.alphabet;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Timer;
import com.lorbetia.animal.alphabet.common.Settings;
import com.lorbetia.animal.alphabet.common.Values;
import com.lorbetia.animal.alphabet.remote.FileList;
import com.lorbetia.animal.alphabet.remote.OperationListener;
import com.lorbetia.animal.alphabet.remote.SynchronizedStore;
import com.lorbetia.animal.alphabet.screen.preload.ResourcePreloadScreen;
import com.lorbetia.animal.alphabet.screen.splash.SplashScreen;

import ua.com.integer.dde.kernel.DDKernel;
import ua.com.integer.dde.res.screen.AbstractScreen;

public class Core extends DDKernel implements OperationListener {
    /**
     * Created eagerly when the class loads; the private constructor prevents any other instance.
     */
    private static Core instance = new Core();

    private static String REMOTE_SERVER = "http://files.example/app/";
    private static String REMOTE_LIBS_URL = REMOTE_SERVER + "libs/";

    private NativeInterface nativeInterface;
    private Settings sets;
    private boolean adsRemoved;
    /**
     * Gate for the 10-second poll: resume sets it true, and pause and dispose set it false. It
     * starts false, so nothing is polled before the first resume.
     */
    private boolean needUpdateInApp;

    private ObjectMap<String, Object> adParams = new ObjectMap<String, Object>();
    private SynchronizedStore xwalkLibStore;

    private Values values;

    private Core () {
        getConfig().relativeDirectory = "../android/assets/";
    }

    @Override
    public void pause() {
        needUpdateInApp = false;
        super.pause();
    }

    @Override
    public void resume() {
        needUpdateInApp = true;
        super.resume();
    }

    @Override
    public void dispose() {
        needUpdateInApp = false;
        super.dispose();
    }

    public static Core getInstance() {
        return instance;
    }

    public void create() {
        super.create();

        // Settings must exist before updateXwalkLib reads the saved file list, and before any sync
        // callback saves into it.
        sets = new Settings();

        runUpdateInAppState();
        updateXwalkLib();

        values = new Values();

        showScreen(SplashScreen.class);
    }

    private void updateXwalkLib() {
        xwalkLibStore = new SynchronizedStore(Gdx.files.external("xwalk-libs").file().getAbsolutePath(), REMOTE_LIBS_URL);

        // Checks the locally saved list, not the server's. A sync starts when nothing is saved
        // yet, or when any saved file is missing or fails its checksum; otherwise no request is
        // made.
        FileList fList = sets.getXwalkFilelist();
        if (fList == null) {
            xwalkLibStore.synchronize(this);
            sendCommand("toast", "message", "Download supporting packages...");
        } else {
            if (!xwalkLibStore.isSynchronized(fList)) {
                xwalkLibStore.synchronize(this);
                sendCommand("toast", "message", "Download supporting packages...");
            } else {
                System.out.println("all downloaded");
            }
        }

    }

    private void runUpdateInAppState() {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (nativeInterface != null) {
                    if (needUpdateInApp) {
                        nativeInterface.messageReceived("update-in-app-state", null);
                    }
                }
            }
        }, 0, 10f);
    }

    /**
     * Starts the preload screen's background texture first. After 0.2 seconds it disposes the
     * target screen class and has the preload screen load resConfig for it.
     */
    public static void gotoScreen(final String resConfig, final Class<? extends AbstractScreen> nextScreen) {
        ResourcePreloadScreen preloadScreen = instance.getScreen(ResourcePreloadScreen.class);
        preloadScreen.loadBackgroundTexture();

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                instance.disposeScreen(nextScreen);
                instance.getScreen(ResourcePreloadScreen.class).load(resConfig, nextScreen);
            }
        }, .2f);
    }

    public void setNativeInterface (NativeInterface nativeInterface) {
        this.nativeInterface = nativeInterface;
    }

    public NativeInterface getNativeInterface() {
        return nativeInterface;
    }

    public void setAdsRemoved(boolean adsRemoved) {
        this.adsRemoved = adsRemoved;
    }

    public boolean isAdsRemoved() {
        return adsRemoved;
    }

    public void disposeScreen(Class<? extends  AbstractScreen> screenToDispose) {
        getResourceManager().screens().disposeScreen(screenToDispose);
    }

    public static void showAdmobBanner(boolean show) {
        showAdmobBanner(show, null);
    }

    public static void showAdmobBanner(boolean show, ObjectMap<String, Object> additionalParams) {
        // One shared map is reused. Clearing it drops the previous call's keys, and the native
        // side always receives this same object.
        instance.adParams.clear();

        instance.adParams.put("show", show);

        // Extra entries are copied after "show", so an entry "show"=false in additionalParams
        // overrides show=true.
        if (additionalParams != null) {
            for (String key : additionalParams.keys()) {
                instance.adParams.put(key, additionalParams.get(key));
            }
        }

        instance.nativeInterface.messageReceived("show-banner", instance.adParams);
    }

    public Settings getSets() {
        return sets;
    }

    /**
     * Reads params as key/value pairs: sendCommand("toast", "message", "Hi") sends "toast" with
     * {message=Hi}. An odd count leaves the last key without a value and goes out of range.
     */
    public void sendCommand(String message, String... params) {
        ObjectMap<String, Object> paramMap = new ObjectMap<String, Object>();
        for (int i = 0; i < params.length; i+=2) {
            String key = params[i];
            Object value = params[i + 1];
            paramMap.put(key, value);
        }
        nativeInterface.messageReceived(message, paramMap);
    }

    @Override
    public void filelistObtained(FileList list) {
        // Saved as soon as it arrives, before any download. If the sync then fails, the saved list
        // no longer matches the disk, so the next create starts a new sync.
        sets.saveXwalkFilelist(list);
    }

    @Override
    public void finished(String message) {
        sets.saveXwalkFilelist(xwalkLibStore.getFiles());
        sendCommand("toast", "message", "Supporting packages loaded!");
    }

    @Override
    public void progress(int progress) {

    }

    @Override
    public void failed(String message) {
        sendCommand("toast", "message", "Fail during load supporting packages!");
    }

    public boolean isXwalkLibLoaded() {
        FileList xwalkFilelist = sets.getXwalkFilelist();
        // False when no list is saved; otherwise rereads and checksums every listed file. Needs
        // create to have run first.
        return (xwalkFilelist == null)? false : xwalkLibStore.isSynchronized(xwalkFilelist);
    }

    public Values getValues() {
        return values;
    }
}
