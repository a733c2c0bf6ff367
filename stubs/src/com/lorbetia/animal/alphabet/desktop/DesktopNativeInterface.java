// Stand-in for the phone side of NativeInterface (ads, billing, store, share, toasts): those
// services are not rebuilt here. It prints each message with its parameters and never reports a
// purchase, so ads stay on.
package com.lorbetia.animal.alphabet.desktop;

import com.badlogic.gdx.utils.ObjectMap;
import com.lorbetia.animal.alphabet.NativeInterface;

public class DesktopNativeInterface implements NativeInterface {
    @Override
    public void messageReceived(String message, ObjectMap<String, Object> params) {
        System.out.println("native: " + message + (params == null ? "" : " " + params));
    }
}
