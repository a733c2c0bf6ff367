/*
 * Runs the letter-tracing screen, which steps through the letters 'A' to 'Z'. For each letter it
 * rebuilds the UI from named configs, loads that letter's sounds, and hands the "write-board"
 * group to a LetterRenderer that checks and draws the child's strokes. The renderer calls back
 * through LetterDrawnListener, and the screen answers with sounds. Every SHOW resets to 'A', and
 * the next and previous buttons step the letter and then rebuild the whole UI.
 */
package com.lorbetia.animal.alphabet.screen.write.learn;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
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
import ua.com.integer.dde.util.GraphicUtils;

public class LearnWriteScreen extends AbstractScreen implements LetterDrawnListener{

	private LetterRenderer letterRenderer;
	private ShapeRenderer sRenderer;
	private ScaleActorListener scaleListener;
	/**
	 * Current letter, kept within 'A'..'Z' by the reset on SHOW and by the wrap in nextLetter and
	 * previousLetter; it picks the config, image region and sound names.
	 */
	private char letter;
	private LetterMusicManager letterSounds;
	
	public LearnWriteScreen(){
		this.sRenderer = new ShapeRenderer();
		// One ScaleActorListener instance is shared by the home, next and previous buttons.
		this.scaleListener=new ScaleActorListener(0.05f, 0.05f);
		this.letterSounds = new LetterMusicManager();
		initScreenListener();
	}
	
	private void initUI(){
		// Clearing every screen listener also drops the one the constructor registered, so
		// initScreenListener must run again below or SHOW, back and dispose would stop being
		// handled.
		getStage().clear();
		getScreenListeners().clear();
		ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("learn-to-write-screen"));
		initScreenListener();
		initButtons();
		// Must follow the config deploy, because setLetter looks up the freshly created
		// "write-board" group.
		setLetter(letter);
		playInitSound();
		findByName("home-button").addListener(new ClickListener(){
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
		getStage().addListener(new AbstractScreen.BackPressListener());
		addScreenEventListener(new ScreenListener() {
			
			@Override
			public void eventHappened(AbstractScreen screen, ScreenEvent event) {
				switch(event){
				case SHOW:
					// Every time the screen is shown it starts over at 'A', whatever letter was
					// last visited.
					letter = 'A';
					initUI();
					Core.showAdmobBanner(true);
					break;
				case BACK_OR_ESCAPE_PRESSED:
					Core.gotoScreen("choose-screen", Choose2Screen.class);
					break;
				case DISPOSE:
					// The ShapeRenderer is owned here and lent to each LetterRenderer, so it is
					// disposed only with the screen.
					sRenderer.dispose();
					break;
				default:
					break;
				}
			}
		});
	}
	
	private void setLetter(char letter){
		this.letter = letter;
		letterSounds.loadForLetter(letter);
		initWriteActor();
		// A new renderer per letter, so tracing progress always starts from p1.
		this.letterRenderer = new LetterRenderer(sRenderer, findByName("write-board"), LetterInfo.getInfo(letter));
		letterRenderer.setLetterListener(this);
	}
	
	private void playInitSound(){
		// The intro clip plays first, and when it completes the letter's own clip plays.
		Music traceTheBigMusic = letterSounds.getMusic("trace_the_big");
		traceTheBigMusic.setOnCompletionListener(new Music.OnCompletionListener() {
			
			@Override
			public void onCompletion(Music music) {
				// The clip name is the lowercase letter, e.g. 'C' gives "c".
				letterSounds.getMusic(String.valueOf(letter).toLowerCase()).play();
			}
		});
		traceTheBigMusic.play();
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		if(letterRenderer!=null)letterRenderer.render();
	}

	private void nextLetter(){
		// Char arithmetic: 'Z' + 1 is '[', which is past 'Z', so the letter wraps to 'A'.
		letter++;
		if(letter>'Z'){
			letter='A';
		}
		setLetter(letter);
	}
	
	/**
	 * Wraps below 'A' to 'Z', the mirror of nextLetter.
	 */
	private void previousLetter(){
		// E.g. 'A' - 1 is '@', which is below 'A', so the letter becomes 'Z'.
		letter--;
		if(letter<'A'){
			letter='Z';
		}
		setLetter(letter);
	}
	
	private void initWriteActor(){
		Group writeGroup = findByName("write-board");
		// Iterates over a copy because removing actors changes the group's child list during the
		// loop.
		for(Actor child : new Array<Actor>(writeGroup.getChildren())){
			removeActorWithListeners(child);
		}
		
		// E.g. letter 'B' deploys the config "write-letter-B" and shows the region
		// "letter-B-on-transparent-full".
		String configName = "write-letter-"+letter;
		ActorUtils.deployConfigToGroup(this, Actors.getInstance().getConfig(configName), writeGroup);
		
		Image exampleImage = findByName("example-image");
		exampleImage.setDrawable(GraphicUtils.toDrawable(getRegion("write-screen", "letter-"+letter+"-on-transparent-full")));
	}
	
	private void addActorsRecursive(Actor actor, Array<Actor> intoArray){
		intoArray.add(actor);
		if(actor instanceof Group){
			for(Actor inner : ((Group)actor).getChildren()){
				addActorsRecursive(inner, intoArray);
			}
		}
	}
	
	/**
	 * Returns only the UiConfigurator screen listeners whose target is one of the given actors;
	 * contains with true compares by reference.
	 */
	private Array<ScreenListener> getListenersForActors(Array<Actor> actors){
		Array<ScreenListener> result = new Array<ScreenListener>();
		for(ScreenListener listener : getScreenListeners()){
			if(listener instanceof UiConfigurator){
				UiConfigurator uiConfigurator = (UiConfigurator)listener;
				if(actors.contains(uiConfigurator.getTarget(), true)){
					result.add(uiConfigurator);
				}
			}
		}
		return result;
	}
	
	private void removeActorWithListeners(Actor actor){
		Array<Actor> allActorsWithThis = new Array<Actor>();
		addActorsRecursive(actor, allActorsWithThis);
		Array<ScreenListener> listenersToRemove = getListenersForActors(allActorsWithThis);
		// Drops the configurators of the whole subtree so none stays registered for an actor
		// leaving the stage.
		getScreenListeners().removeAll(listenersToRemove, true);
		actor.remove();
	}
	
	@Override
	public void letterDrawn() {
		// On completion the letter's own clip plays again, e.g. "b" for 'B'.
		letterSounds.getMusic(String.valueOf(letter).toLowerCase()).play();
	}
	
	@Override
	public void incorrectTouch() {
		letterSounds.getMusic("wrong").play();
	}
	
	class NextListener extends ClickListener{
		@Override
		public void clicked(InputEvent event, float x, float y) {
			nextLetter();
			// initUI then rebuilds the entire stage for the new letter and plays the intro sound.
			initUI();
		}
	}
	
	class PreviousListener extends ClickListener{
		@Override
		public void clicked(InputEvent event, float x, float y) {
			previousLetter();
			initUI();
		}
	}

}
