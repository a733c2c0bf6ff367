/*
 * Runs the letter-tracing exercise for 'A' to 'Z'. It starts at 'A' on every SHOW and steps with
 * the next and previous buttons, wrapping around. For each letter it blocks while that letter's
 * sounds load, replaces the contents of "write-board" with the "fill-letter-<letter>" config, and
 * builds a ThickWidthLetterRenderer over it. It acts as that renderer's listener and plays the
 * letter sound on success or "wrong" on a bad touch. Each letter change rebuilds the whole UI
 * through initUI.
 */
package com.lorbetia.animal.alphabet.screen.write.fill;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.lorbetia.animal.alphabet.Core;
import com.lorbetia.animal.alphabet.screen.choose.Choose2Screen;
import com.lorbetia.animal.alphabet.screen.home.HomeScreen;
import com.lorbetia.animal.alphabet.screen.write.LetterMusicManager;

import ua.com.integer.dde.extension.ui.Actors;
import ua.com.integer.dde.extension.ui.UiConfigurator;
import ua.com.integer.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;
import ua.com.integer.dde.ui.listener.ScaleActorListener;

public class FillWriteScreen extends AbstractScreen implements LetterDrawnListener {
	private char letter;
	
	private ShapeRenderer sRenderer = new ShapeRenderer();
	private ThickWidthLetterRenderer letterRenderer;
	private ScaleActorListener scaleListener = new ScaleActorListener(0.05f, 0.05f);
	private LetterMusicManager letterSounds = new LetterMusicManager();
	
	public FillWriteScreen() {
		initScreenListener();
	}
	
	private void initUI() {
		// Clearing the stage also removes the listeners on its root, including the back-press
		// listener. Clearing the screen listeners drops the SHOW handler. Both are re-added by
		// initScreenListener below.
		getStage().clear();
		getScreenListeners().clear();
		
		ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("fill-write-screen"));
		initScreenListener();
		initButtons();
		// setLetter must run after the config is deployed, because it looks up "write-board" by
		// name.
		setLetter(letter);
		
		findByName("home-button").addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Core.gotoScreen("menu-screen", HomeScreen.class);
			}
		});
		
		findByName("home-button").addListener(scaleListener);
	}
	
	private void initButtons() {
		findByName("next-button").addListener(new NextListener());
		findByName("prev-button").addListener(new PreviousListener());
		
		findByName("next-button").addListener(scaleListener);
		findByName("prev-button").addListener(scaleListener);
	}
	
	private void initScreenListener() {
		getStage().addListener(new BackPressListener());

		addScreenEventListener(new ScreenListener() {
			@Override
			public void eventHappened(AbstractScreen source, ScreenEvent event) {
				
				switch (event) {
				
				case SHOW:
					// Every SHOW resets the exercise to 'A', whichever letter was shown last.
					letter = 'A';
					initUI();
					Core.showAdmobBanner(true);
					break;
				case BACK_OR_ESCAPE_PRESSED:
					Core.gotoScreen("choose-screen", Choose2Screen.class);
					break;
				case DISPOSE:
					sRenderer.dispose();
					break;
				default:
					break;
				}
			}
		});
	}
	
	private void setLetter(char letter) {
		this.letter = letter;
		letterSounds.loadForLetter(letter);
		
		initWriteActor();
		
		// The new renderer attaches its own touch listener to "write-board". It takes the break
		// layout of the current letter, so the "p1", "p2"… actors just deployed must match that
		// layout.
		letterRenderer = new ThickWidthLetterRenderer(sRenderer, findByName("write-board"), FillLetterInfo.getInfo(letter));
		letterRenderer.setLetterListener(this);
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		
		// letterRenderer stays null until the first SHOW, so frames before it draw only the stage.
		if (letterRenderer != null) {
			letterRenderer.render();
		}
	}
	
	private void nextLetter() {
		letter++;
		// Char arithmetic wraps the range: 'Z' + 1 goes back to 'A'. previousLetter does the same
		// at the low end, with 'A' - 1 becoming 'Z'.
		if (letter > 'Z') {
			letter = 'A';
		}
		
		setLetter(letter);
	}
	
	private void previousLetter() {
		letter--;
		if (letter < 'A') {
			letter = 'Z';
		}
		
		setLetter(letter);
	}
	
	private void initWriteActor() {
		Group writeGroup = findByName("write-board");
		// The children are copied first, because removing each actor changes the group's live
		// child list during the loop.
		for(Actor a : new Array<Actor>(writeGroup.getChildren())) {
			removeActorWithListeners(a);
		}
		
		String configName = "fill-letter-"+letter;
		// For example, letter 'K' deploys the config named "fill-letter-K" into the write board.
		ActorUtils.deployConfigToGroup(this, Actors.getInstance().getConfig(configName), writeGroup);
	}
	
	private void addActorsRecursive(Actor start, Array<Actor> result) {
		result.add(start);
		
		if (start instanceof Group) {
			Group startGroup = (Group)start;
			for(Actor a : startGroup.getChildren()) {
				addActorsRecursive(a, result);
			}
		}	
	}
	
	
	/**
	 * Returns all UiConfigurators, whose targets are in the passed list
	 */
	private Array<ScreenListener> getListenersForActors(Array<Actor> actors) {
		Array<ScreenListener> result = new Array<ScreenListener>();
		
		for(ScreenListener l : getScreenListeners()) {
			if (l instanceof UiConfigurator) {
				UiConfigurator uiConfigurator = (UiConfigurator)l;
				// The check uses identity comparison (true), so only configurators bound to these
				// exact actor instances match.
				if (actors.contains(uiConfigurator.getTarget(), true)) {
					result.add(uiConfigurator);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Used to remove actor and all listeners, that were added for this actor and it's childs
	 */
	private void removeActorWithListeners(Actor actor) {
		Array<Actor> allActorsWithThis = new Array<Actor>();
		addActorsRecursive(actor, allActorsWithThis);
		
		Array<ScreenListener> listenersToRemove = getListenersForActors(allActorsWithThis);
		// The screen listeners tied to the removed subtree are dropped together with the actor, so
		// they do not stay registered after it leaves the stage.
		getScreenListeners().removeAll(listenersToRemove, true);
		actor.remove();
	}
	
	@Override
	public void letterDrawn() {
		// The lower-case name matches the key under which LetterMusicManager.loadForLetter loaded
		// the sound.
		letterSounds.getMusic((letter + "").toLowerCase()).play();
	}
	
	@Override
	public void incorrectTouch() {
		letterSounds.getMusic("wrong").play();
	}
	
	
	class NextListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			nextLetter();
			// nextLetter already set the letter. initUI then clears and rebuilds the whole screen,
			// and calls setLetter again with the new letter.
			initUI();
		}
	}
	
	class PreviousListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			previousLetter();
			initUI();
		}
	}
}
