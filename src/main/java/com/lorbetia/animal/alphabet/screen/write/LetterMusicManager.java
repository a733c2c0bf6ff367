package com.lorbetia.animal.alphabet.screen.write;

import com.badlogic.gdx.Gdx;

import ua.com.integer.dde.res.load.descriptor.CompositePathDescriptor;
import ua.com.integer.dde.res.load.descriptor.PathDescriptor;
import ua.com.integer.dde.res.load.imp.MusicManager;

public class LetterMusicManager extends MusicManager {
	public LetterMusicManager() {
		super(CompositePathDescriptor.multiple(PathDescriptor.internal("data/common-sounds"), PathDescriptor.internal("data/write-screen-sounds")));
	}

	public void loadForLetter(char letter) {
		// Sounds of the previous letter are released before loading, so only the current letter's
		// set stays in memory.
		dispose();
		load("wrong");
		load("trace_the_big");
		// The letter's own sound is loaded under the lower-case name the screens play, e.g. 'A'
		// becomes "a".
		load(Character.toLowerCase(letter) + "");
		finishLoading();
	}
	
	public void finishLoading() {
		// Blocks the calling thread until every queued sound has loaded; loadStep is true once
		// nothing is left to load.
		while(!loadStep()) {
			Gdx.app.log("write.screen.sounds", "loading...");
		}
	}
}
