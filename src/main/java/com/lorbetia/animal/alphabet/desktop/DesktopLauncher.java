package com.lorbetia.animal.alphabet.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.lorbetia.animal.alphabet.Core;

/**
 * Starts the game in a desktop window; run it with android/assets as the working directory.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Animal Alphabet");
        config.setWindowedMode(1024, 600);
        // Set before the application is built, because the Lwjgl3Application constructor calls
        // create and then runs the loop until the window closes.
        Core.getInstance().setNativeInterface(new DesktopNativeInterface());
        new Lwjgl3Application(Core.getInstance(), config);
    }
}
