/*
 * Click handler that asks the platform layer to open a store page. Each click sends
 * "go-to-playstore" with the stored package name under "package-name" through Core's native
 * interface, which must already be set.
 */
package com.lorbetia.animal.alphabet.common;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.lorbetia.animal.alphabet.Core;

public class GotoPlaystoreListener extends ClickListener {

    private String packageName;

    public GotoPlaystoreListener(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ObjectMap<String, Object> params = new ObjectMap<String, Object>();
        params.put("package-name", packageName);
        Core.getInstance().getNativeInterface().messageReceived("go-to-playstore", params);
    }
}
