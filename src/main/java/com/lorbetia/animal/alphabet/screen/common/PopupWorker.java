/*
 * Fluent helper that shows, hides and wires the buttons of a screen's "popup-root" group. Call
 * with() first, because every other method looks up the root through the stored screen.
 */
package com.lorbetia.animal.alphabet.screen.common;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ua.com.integer.dde.res.screen.AbstractScreen;

public class PopupWorker {
	private AbstractScreen screen;

	public PopupWorker with(AbstractScreen screen) {
		this.screen = screen;
		return this;
	}

	public PopupWorker fadeInPopup() {
		Group group = findPopupRoot();

		group.toFront();
		// Alpha starts at zero so the 0.2 second fade-in always begins from fully transparent.
		group.getColor().a = 0;

		group.addAction(Actions.sequence(Actions.visible(true),
				Actions.fadeIn(0.2f)));
		return this;
	}

	public PopupWorker fadeOutPopup() {
		Group group = findPopupRoot();
		group.toFront();

		// Visibility is turned off only after the fade ends, so the popup stays drawn while it
		// fades.
		group.addAction(Actions.sequence(Actions.fadeOut(0.2f),
				Actions.visible(false)));
		return this;
	}

	public PopupWorker hidePopup() {
		findPopupRoot().setVisible(false);
		return this;
	}

	public PopupWorker onContinueAction(final Runnable action) {
		findPopupRoot().findActor("top-button")
				.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						// The action is not null-checked. Each call adds another listener, so
						// registering twice runs both actions on one click.
						action.run();
					};
				});
		return this;
	}

	public PopupWorker onMenuAction(final Runnable action) {
		findPopupRoot().findActor("bottom-button").addListener(
				new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						action.run();
					};
				});
		return this;
	}

	private Group findPopupRoot() {
		return screen.findByName("popup-root");
	}
}
