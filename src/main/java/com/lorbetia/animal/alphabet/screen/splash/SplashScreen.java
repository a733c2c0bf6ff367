/*
 * Shows the splash layout built from the "splash-screen" config and drives it through screen
 * events. On SHOW it starts the splash music and an animation of the "logo" actor, and when that
 * animation ends it switches to the home screen. On HIDE it schedules unloading of the "splash"
 * texture pack.
 */
package com.lorbetia.animal.alphabet.screen.splash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorbetia.animal.alphabet.Core;
import com.lorbetia.animal.alphabet.screen.home.HomeScreen;

import ua.com.integer.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.integer.dde.res.graphics.TextureManager;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;

public class SplashScreen extends AbstractScreen {

	public SplashScreen() {
		ActorUtils.deployConfigToScreen(this, "splash-screen");
		initScreenEventListener();
	}
	
	private void initScreenEventListener() {
		addScreenEventListener(new ScreenListener() {
			@Override
			public void eventHappened(AbstractScreen source, ScreenEvent event) {
				
				switch (event) {
					case SHOW:
						// The music starts together with the logo animation, so the two run at the
						// same time.
						getMusic("splash-music").play();
						startFlyLogo();
						break;
					case HIDE :
						destroySplashAtlas();
						break;
					default:
						break;
				}
			}
		});
	}
	
	private void startFlyLogo() {
		Actor logo = findByName("logo");
		// The logo is made fully transparent first, so it stays invisible during the opening delay
		// until fadeIn raises alpha again.
		logo.getColor().a = 0f;
		// The steps run in order: wait 0.5, jump the logo straight below the bottom edge (y =
		// -height), then fade in over 0.3 while rising by half the screen height over 8, hold 2,
		// and only then change screen. With an 800 px tall screen and a 100 px logo, it rises from
		// y = -100 to y = 300.
		logo.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveTo(logo.getX(), -logo.getHeight()), 
				Actions.parallel(Actions.fadeIn(0.3f), Actions.moveBy(0, Gdx.graphics.getHeight()*0.5f, 8f)),
				Actions.delay(2f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						Core.gotoScreen("menu-screen", HomeScreen.class);
					}
				})));
	}
	
	private void destroySplashAtlas() {
		// The pack is not unloaded inside the HIDE handler itself; the unload is handed to
		// postTask with a 1f delay.
		postTask(1f, new Runnable() {
			@Override
			public void run() {
				getKernel().getResourceManager().getManager(TextureManager.class).unloadPack("splash");
			}
		});
	}
}
