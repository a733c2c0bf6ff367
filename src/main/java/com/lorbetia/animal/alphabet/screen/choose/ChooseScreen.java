/*
 * Builds a choice menu whose layout depends on the number of options. On each SHOW it deploys the
 * matching actor config, wires the home, option and store buttons, and shows the ad banner; back
 * or escape returns to the menu screen. Option actions are kept in Runnable fields set through
 * public setters. Those fields are read only when a click happens, so subclasses may set them
 * before or after the buttons are wired. Titles are written straight into each button's "title"
 * label, so the layout must already be deployed when a title is set.
 */
package com.lorbetia.animal.alphabet.screen.choose;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorbetia.animal.alphabet.Core;
import com.lorbetia.animal.alphabet.common.GotoPlaystoreListener;
import com.lorbetia.animal.alphabet.screen.home.HomeScreen;

import ua.com.integer.dde.extension.ui.Actors;
import ua.com.integer.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;
import ua.com.integer.dde.ui.listener.ScaleActorListener;

public class ChooseScreen extends AbstractScreen {
	/**
	 * A single scale-on-touch listener instance is shared by every button on the screen.
	 */
	private ScaleActorListener scaleListener = new ScaleActorListener(0.05f,
			0.05f);
	/**
	 * Picks the layout config: 2 gives "choose-from-2-screen" and 3 gives "choose-from-3-screen".
	 */
	private int variantCount;

	public void setCenterButtonListener(Runnable centerButtonRunnable) {
		this.centerButtonRunnable = centerButtonRunnable;
	}

	public void setBottomButtonListener(Runnable bottomButtonRunnable) {
		this.bottomButtonRunnable = bottomButtonRunnable;
	}

	public void setTopButtonListener(Runnable topButtonRunnable) {
		this.topButtonRunnable = topButtonRunnable;
	}

	private Runnable bottomButtonRunnable;
	private Runnable centerButtonRunnable;
	private Runnable topButtonRunnable;

	/**
	 * Only stores the count and registers the event listener; the UI is built later, on SHOW.
	 */
	public ChooseScreen(int variantCount) {
		this.variantCount = variantCount;
		setupScreenEventListener();
	}

	private void initUI() {
		ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig(
				"choose-from-" + variantCount + "-screen"));
		setupButtons();
	}

	private void setupScreenEventListener() {
		addScreenEventListener(new ScreenListener() {

			@Override
			public void eventHappened(AbstractScreen screen, ScreenEvent event) {
				switch (event) {

				case SHOW:
					initUI();
					Core.showAdmobBanner(true);
					break;
				case BACK_OR_ESCAPE_PRESSED:
					Core.gotoScreen("menu-screen", HomeScreen.class);
					break;
				default:
					break;
				}
			}
		});

	}

	private void setupButtons() {
		findByName("home-button").addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Core.gotoScreen("menu-screen", HomeScreen.class);
			}
		});
		findByName("home-button").addListener(scaleListener);

		// The bottom and center buttons are dereferenced without a null check, so every layout
		// must define both.
		findButton("bottom-button").addListener(scaleListener);
		findButton("bottom-button").addListener(bottomRunnableListener);
		findButton("center-button").addListener(scaleListener);
		findButton("center-button").addListener(centerRunnableListener);
		// Not every layout has a top button
		if (findByName("top-button") != null) {
			findButton("top-button").addListener(scaleListener);
			findButton("top-button").addListener(topRunnableListener);
		}
		findButton("farm-animals-button").addListener(scaleListener);
		findByName("farm-animals-button")
				.addListener(
						new GotoPlaystoreListener(
								"air.com.nar.farmanimals&referrer=utm_source%3Danimalnumbers%26utm_medium%3Danimalnumbers%26utm_term%3Danimalnumbers%26utm_content%3Danimalnumbers%26utm_campaign%3Danimalnumbers"));
	}

	/**
	 * Reads bottomButtonRunnable at click time rather than capturing it, so later setter calls
	 * take effect; when the field is null the click does nothing. The center and top listeners
	 * work the same way.
	 */
	private ClickListener bottomRunnableListener = new ClickListener() {
		public void clicked(InputEvent event, float x, float y) {
			if (bottomButtonRunnable != null) {
				bottomButtonRunnable.run();
			}
		};
	};
	private ClickListener centerRunnableListener = new ClickListener() {
		public void clicked(InputEvent event, float x, float y) {
			if (centerButtonRunnable != null) {
				centerButtonRunnable.run();
			}
		};
	};
	private ClickListener topRunnableListener = new ClickListener() {
		public void clicked(InputEvent event, float x, float y) {
			if (topButtonRunnable != null) {
				topButtonRunnable.run();
			}
		};
	};

	/**
	 * An alias for findByName that returns a Group, so findActor can be called on the result.
	 */
	private Group findButton(String name) {
		return findByName(name);
	}

	public void setCenterButtonTitle(String title) {
		getButtonLabel("center-button").setText(title);
	}

	public void setBottomButtonTitle(String title) {
		getButtonLabel("bottom-button").setText(title);
	}

	public void setTopButtonTitle(String title) {
		getButtonLabel("top-button").setText(title);
	}

	/**
	 * Finds the "title" child inside the named button and uses it as a Label. A missing button
	 * throws a NullPointerException here.
	 */
	private Label getButtonLabel(String name) {
		return findButton(name).findActor("title");
	}
}
