/*
 * Sets up the two-option choice screen. On each SHOW event it reads the "choose-screen" value set
 * from Core and passes the bottom and center button titles and click actions to ChooseScreen.
 * Because super(2) runs first, this listener is registered after the base listener that deploys
 * the layout.
 */
package com.lorbetia.animal.alphabet.screen.choose;

import com.lorbetia.animal.alphabet.Core;
import com.lorbetia.animal.alphabet.common.ValueSet;

import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;

public class Choose2Screen extends ChooseScreen {
	public Choose2Screen() {
		super(2);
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
	 * Listener entries are cast to Runnable. A null result leaves that button inert, because the
	 * base click handlers skip null runnables.
	 */
	private void setupScreen() {
		ValueSet set = Core.getInstance().getValues().get("choose-screen");
		setBottomButtonTitle(set.getString("bottom-button-text", "Error!"));
		setBottomButtonListener((Runnable) set.getObject(
				"bottom-button-listener", null));
		setCenterButtonTitle(set.getString("center-button-text", "Error!"));
		setCenterButtonListener((Runnable) set.getObject(
				"center-button-listener", null));
	}

}
