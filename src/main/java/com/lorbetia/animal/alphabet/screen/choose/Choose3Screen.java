/*
 * Does the same as the two-option screen, for variant count 3. On SHOW it takes the titles and
 * Runnable actions for the bottom, center and top buttons from the "choose-screen" value set and
 * passes them to ChooseScreen.
 */
package com.lorbetia.animal.alphabet.screen.choose;

import com.lorbetia.animal.alphabet.Core;
import com.lorbetia.animal.alphabet.common.ValueSet;

import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;

public class Choose3Screen extends ChooseScreen {
	public Choose3Screen() {
		super(3);
		initScreenListener();
	}

	private void initScreenListener() {
		addScreenEventListener(new ScreenListener() {

			@Override
			public void eventHappened(AbstractScreen screen, ScreenEvent event) {
				switch (event) {

				case SHOW:
					setupScreen();
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * The top title is set without a check, so the "choose-from-3-screen" layout must have a
	 * "top-button" with a "title" child. The base class guards the top button only when it
	 * attaches click listeners.
	 */
	private void setupScreen() {
		ValueSet set = Core.getInstance().getValues().get("choose-screen");
		setBottomButtonTitle(set.getString("bottom-button-text", "Error!"));
		setBottomButtonListener((Runnable) set.getObject(
				"bottom-button-listener", null));
		setCenterButtonTitle(set.getString("center-button-text", "Error!"));
		setCenterButtonListener((Runnable) set.getObject(
				"center-button-listener", null));
		setTopButtonTitle(set.getString("top-button-text", "Error!"));
		setTopButtonListener((Runnable) set.getObject("top-button-listener",
				null));
	}

}
