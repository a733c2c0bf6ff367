/*
 * Callback the platform layer implements to receive named messages with parameters.
 */
package com.lorbetia.animal.alphabet;

import com.badlogic.gdx.utils.ObjectMap;

public interface NativeInterface {
    public void messageReceived(String message, ObjectMap<String, Object> params);
}
