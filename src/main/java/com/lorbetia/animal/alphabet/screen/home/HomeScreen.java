/*
 * Builds and runs the app's main menu. On each SHOW event it deploys the "home-screen" layout and
 * the rate-us dialog, attaches click listeners to named actors, starts a repeating blink of four
 * cross-promotion buttons, and starts a 0.2 s poll that hides the remove-ads button once ads are
 * removed. Activity buttons go through ShowReviewListener, which first asks showReviewDialog
 * whether to show the share/rate dialog instead of navigating. A shared "tap-counter" value counts
 * these launches, so that returning home after two of them asks the native layer for an
 * interstitial. HIDE re-enables interstitials, and Back closes the dialog or exits.
 */
package com.lorbetia.animal.alphabet.screen.home;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lorbetia.animal.alphabet.Core;
import com.lorbetia.animal.alphabet.common.GotoPlaystoreListener;
import com.lorbetia.animal.alphabet.common.ValueSet;
import com.lorbetia.animal.alphabet.screen.choose.Choose2Screen;
import com.lorbetia.animal.alphabet.screen.choose.Choose3Screen;
import com.lorbetia.animal.alphabet.screen.dots.DotsScreen;
import com.lorbetia.animal.alphabet.screen.find.FindScreen;
import com.lorbetia.animal.alphabet.screen.puzzle.PuzzleScreen;
import com.lorbetia.animal.alphabet.screen.quiz.QuizScreen;
import com.lorbetia.animal.alphabet.screen.read.AnimalScreen;
import com.lorbetia.animal.alphabet.screen.read.LetterScreen;
import com.lorbetia.animal.alphabet.screen.read.PhonicScreen;
import com.lorbetia.animal.alphabet.screen.write.fill.FillWriteScreen;
import com.lorbetia.animal.alphabet.screen.write.learn.LearnWriteScreen;

import ua.com.integer.dde.extension.ui.Actors;
import ua.com.integer.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;
import ua.com.integer.dde.ui.listener.ScaleActorListener;

public class HomeScreen extends AbstractScreen {


    /**
     * Root of the rate-us dialog layout. It is null until the first SHOW event runs
     * initShareRateDialog, and Back handling, showReviewDialog and the background listener all
     * read it.
     */
    private Group shareRateDialog;
    /**
     * A single listener instance is shared by every menu button; initUI adds the same object to
     * each actor rather than creating one per button.
     */
    private ScaleActorListener scaleActorListener = new ScaleActorListener();
    /**
     * Scheduled forever by initUI with a 0.2 s delay between runs, so the remove-ads button
     * disappears within about 0.2 s of Core reporting ads removed, for example after
     * DebugListener's A key on desktop.
     */
    private Runnable updateInAppRunnable = new Runnable() {
        
        @Override
        public void run() {
            findByName("remove-ads-button").setVisible(!Core.getInstance().isAdsRemoved());
        }
    };
    
    /**
     * Only registers the screen event listener; actors are found and wired later, when SHOW
     * deploys the layout.
     */
    public HomeScreen() {
        initScreenListener();
    }
    
    /**
     * Deploys the rate-us dialog config onto this screen and looks up its parts by name. It must
     * run before initUI and any click, since showReviewDialog and the Back handler use
     * shareRateDialog.
     */
    private void initShareRateDialog() {
        ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("rate-us-dialog"));
        shareRateDialog = findByName("dialog-root");
        shareRateDialog.addListener(new OnShareDialogBackgroundClickListener());
        shareRateDialog.findActor("share-button").addListener(new ShareListener());
        shareRateDialog.findActor("review-button").addListener(new ReviewListener());
    }
    
    private void initScreenListener() {
        addScreenEventListener(new ScreenListener() {
            
            @Override
            public void eventHappened(AbstractScreen screen, ScreenEvent event) {
                switch (event) {
                    case SHOW:
                        // Read before the layout is redeployed; it defaults to 0 when no value is
                        // stored. It counts activity launches that showReviewDialog did not answer
                        // with the dialog.
                        int buttonCounter = Core.getInstance().getValues().get("home-screen").getInt("tap-counter", 0);
                        
                        System.out.println("button counter is: " + buttonCounter);
                        
                        // The layout must be deployed before initShareRateDialog and initUI, which
                        // find their actors by name in it.
                        ActorUtils.deployConfigToScreen(HomeScreen.this, "home-screen");
                        
                        getStage().addListener(new DebugListener());
                        initShareRateDialog();
                        initUI();
                        
                        // The dialog always starts hidden on entry; only showReviewDialog makes it
                        // visible.
                        shareRateDialog.setVisible(false);
                        
                        Core.showAdmobBanner(true);
                        
                        // Interstitial gate. With showing allowed, a counter of 2 or more (for
                        // example two activities opened, each without the dialog appearing) is
                        // reset to 0 and an ad is requested. Otherwise an ad is requested only on
                        // the first launch.
                        if (Core.getInstance().getSets().canShowInterstitial()) {
                            if (buttonCounter >= 2) {
                                Core.getInstance().getValues().get("home-screen").setInt("tap-counter", 0);
                                Core.getInstance().getNativeInterface().messageReceived("show-interstitial", null);
                            } 
                            else {
                                boolean firstLaunch = Core.getInstance().getSets().isFirstLaunch();
                                if (firstLaunch) {
                                    System.out.println("Show interstitial");
                                    // Marks the first launch as done so this branch is not taken
                                    // on later SHOW events, and records a play.
                                    Core.getInstance().getSets().firstLaunched();
                                    Core.getInstance().getSets().gamePlayed();
                                    Core.getInstance().getNativeInterface().messageReceived("show-interstitial", null);
                                }
                            }
                        }
                        
                        break;
                    case BACK_OR_ESCAPE_PRESSED:
                        // Back first dismisses the rate dialog if it is open; only from the bare
                        // menu does it terminate the process.
                        if (shareRateDialog.isVisible()) {
                            shareRateDialog.setVisible(false);
                        } else {
                            System.exit(0);
                        }
                        
                        break;
                    case HIDE:
                        // Leaving the menu re-enables interstitials, so the gate in SHOW can fire
                        // on the next return.
                        Core.getInstance().getSets().allowShowInterstitial();
                }
            }
        
        });
    }
    
    /**
     * Each named button gets the shared scale listener plus a navigation, native-message or store
     * listener. Every name must exist in the deployed "home-screen" layout, or findByName's result
     * is dereferenced as is.
     */
    private void initUI() {
        Actor removeAdsButton = findByName("remove-ads-button");
        removeAdsButton.addListener(scaleActorListener);
        removeAdsButton.addListener(new RemoveAdsListener());
        
        Actor readButton = findByName("read-button");
        readButton.addListener(new ReadListener());
        readButton.addListener(scaleActorListener);
        
        Actor patternButton = findByName("pattern-button");
        patternButton.addListener(new PatternListener());
        patternButton.addListener(scaleActorListener);
        
        Actor writeButton = findByName("write-button");
        writeButton.addListener(scaleActorListener);
        writeButton.addListener(new WriteListener());
        
        Actor quizButton = findByName("quiz-button");
        quizButton.addListener(new QuizListener());
        quizButton.addListener(scaleActorListener);
        
        Actor findButton = findByName("find-button");
        findButton.addListener(new FindListener());
        findButton.addListener(scaleActorListener);
        
        Actor puzzleButton = findByName("puzzle-button");
        puzzleButton.addListener(new PuzzleListener());
        puzzleButton.addListener(scaleActorListener);
        
        // Cross-promotion buttons open a store page for the package id passed to
        // GotoPlaystoreListener; they do not go through the review dialog.
        Actor farmAnimalButton = findByName("farm-game-button");
        farmAnimalButton.addListener(scaleActorListener);
        farmAnimalButton.addListener(new GotoPlaystoreListener("air.com.nar.numbers"));
        
        Actor animalNumbersButton = findByName("animal-numbers-button");
        animalNumbersButton.addListener(scaleActorListener);
        animalNumbersButton.addListener(new GotoPlaystoreListener("com.animalnumbers.forkids"));
        
        Actor animalAlphabetButton = findByName("animal-alphabet-button");
        animalAlphabetButton.addListener(scaleActorListener);
        animalAlphabetButton.addListener(new GotoPlaystoreListener("air.com.nar.farmanimals"));
        
        Actor wildAnimalsButton = findByName("button-4");
        wildAnimalsButton.addListener(scaleActorListener);
        wildAnimalsButton.addListener(new GotoPlaystoreListener("air.com.nar.wildanimals"));
        
        Actor kidsGames = findByName("kids-games-button");
        kidsGames.addListener(scaleActorListener);
        kidsGames.addListener(new KidGamesListener());
        
        // Starts the remove-ads poll as a stage action that repeats with no end.
        getStage().addAction(forever(sequence(delay(0.2f), run(updateInAppRunnable))));
        
        animateButtonsToOtherGames();
    }
    
    /**
     * Lights the four cross-promo buttons one after another, then turns them off in reverse order,
     * 0.7 s per step: a full cycle is 8 × 0.7 = 5.6 s, then it repeats. These actors
     * have to be Image instances.
     */
    private void animateButtonsToOtherGames() {
        Image animalNumbersButton = findByName("animal-numbers-button");
        TextureRegion animalNumbersOff = getRegion("home-screen", "home_animal_numbers-0");
        TextureRegion animalNumbersOn = getRegion("home-screen", "home_animal_numbers-1");

        Image animalAlphabetButton = findByName("animal-alphabet-button");
        TextureRegion animalAlphabetOff = getRegion("home-screen", "home_farm_animals-0");
        TextureRegion animalAlphabetOn = getRegion("home-screen", "home_farm_animals-1");
        
        Image farmGameButton = findByName("farm-game-button");
        TextureRegion farmGameOff = getRegion("home-screen", "home_counting_numbers-0");
        TextureRegion farmGameOn = getRegion("home-screen", "home_counting_numbers-1");
        
        Image wildAnimalsButton = findByName("button-4");
        TextureRegion wildAnimalsOff = getRegion("home-screen", "home_wild_animals-0");
        TextureRegion wildAnimalsOn = getRegion("home-screen", "home_wild_animals-1");
        
        float speed = 0.7f;
        // animationSequence pairs delays[i] with switchRunnables[i], so both arrays hold 8 entries
        // and must stay in step if a step is added.
        float[] delays = {speed, speed, speed, speed, speed, speed, speed, speed};
        Runnable[] switchRunnables = new Runnable[8];
        switchRunnables[0] = switchRegionRun(animalNumbersButton, animalNumbersOn);
        switchRunnables[1] = switchRegionRun(animalAlphabetButton, animalAlphabetOn);
        switchRunnables[2] = switchRegionRun(farmGameButton, farmGameOn);
        switchRunnables[3] = switchRegionRun(wildAnimalsButton, wildAnimalsOn);
        switchRunnables[4] = switchRegionRun(wildAnimalsButton, wildAnimalsOff);
        switchRunnables[5] = switchRegionRun(farmGameButton, farmGameOff);
        switchRunnables[6] = switchRegionRun(animalAlphabetButton, animalAlphabetOff);
        switchRunnables[7] = switchRegionRun(animalNumbersButton, animalNumbersOff);
        
        // Wrapped in forever, so the on/off cycle repeats for as long as the stage runs its
        // actions.
        getStage().addAction(forever(animationSequence(delays, switchRunnables)));
    }
    
    /**
     * Captures the image and region so the swap happens only when the action runs; each run wraps
     * the region in a new drawable.
     */
    private Runnable switchRegionRun(final Image image, final TextureRegion region) {
        return new Runnable() {
            
            @Override
            public void run() {
                image.setDrawable(new TextureRegionDrawable(region));
            }
        };
    }
    
    /**
     * Builds delay(d0), run(r0), delay(d1), run(r1) and so on. The loop length comes from delays,
     * so runnables needs at least as many entries.
     */
    private Action animationSequence(float[] delays, Runnable[] runnables) {
        SequenceAction result = new SequenceAction();
        
        for(int i = 0; i < delays.length; i++) {
            result.addAction(delay(delays[i]));
            result.addAction(run(runnables[i]));
        }
        
        return result;
    }
    
    /**
     * Only forwards "remove-ads" to the native interface; the button's visibility is then handled
     * by updateInAppRunnable.
     */
    class RemoveAdsListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Core.getInstance().getNativeInterface().messageReceived("remove-ads", null);
        }
    }
    
    /**
     * Fills a fresh "choose-screen" value set with top, center and bottom button labels and
     * Runnable targets, then opens Choose3Screen under the same name.
     */
    class ReadListener extends ShowReviewListener {
        
        @Override
        void process() {
        
            ValueSet chooseValues = Core.getInstance().getValues().fromScratch("choose-screen");
            
            chooseValues.setString("bottom-button-text", "Animals");
            chooseValues.setObject("bottom-button-listener", new Runnable() {
                
                @Override
                public void run() {
                    Core.gotoScreen("read-animal-screen", AnimalScreen.class);
                
                }
            });
            
            chooseValues.setString("center-button-text", "Phonics");
            chooseValues.setObject("center-button-listener", new Runnable() {
                
                @Override
                public void run() {
                    Core.gotoScreen("read-phonic-screen", PhonicScreen.class);
                }
            });
            
            chooseValues.setString("top-button-text", "Letters");
            chooseValues.setObject("top-button-listener", new Runnable() {
                
                @Override
                public void run() {
                    Core.gotoScreen("read-screen", LetterScreen.class);
                }
            });
        
            Core.gotoScreen("choose-screen", Choose3Screen.class);
        }
    }
    
    class PatternListener extends ShowReviewListener {
        
        @Override
        void process() {
            Core.gotoScreen("dots-screen", DotsScreen.class);
        }
    }
    
    /**
     * Same pattern as ReadListener, but it sets only the bottom and center keys and opens
     * Choose2Screen.
     */
    class WriteListener extends ShowReviewListener {
        
        @Override
        void process() {
            ValueSet chooseValues = Core.getInstance().getValues().fromScratch("choose-screen");
            
            chooseValues.setString("bottom-button-text", "Fill color");
            chooseValues.setObject("bottom-button-listener", new Runnable() {
                
                @Override
                public void run() {
                    Core.gotoScreen("fill-write-screen", FillWriteScreen.class);
                
                }
            });
            
            chooseValues.setString("center-button-text", "Learn To Write");
            chooseValues.setObject("center-button-listener", new Runnable() {
                
                @Override
                public void run() {
                    Core.gotoScreen("learn-to-write-screen", LearnWriteScreen.class);
                }
            });
        
            Core.gotoScreen("choose-screen", Choose2Screen.class);
        }
    }
    
    class QuizListener extends ShowReviewListener {
        
        @Override
        void process() {
            Core.gotoScreen("quiz-screen", QuizScreen.class);
        }
    }
    
    class PuzzleListener extends ShowReviewListener {
        
        @Override
        void process() {
            Core.gotoScreen("puzzle-screen", PuzzleScreen.class);
        }
    }
    
    /**
     * Sends "open-kid-games" to the native side directly; unlike activity buttons, it is not
     * counted and never triggers the dialog.
     */
    class KidGamesListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Core.getInstance().getNativeInterface().messageReceived("open-kid-games", null);
        }
    }
    
    class FindListener extends ShowReviewListener {
        
        @Override
        void process() {
            Core.gotoScreen("find-screen", FindScreen.class);
        }
    }
    
    /**
     * Base for activity buttons. Each click is counted by showReviewDialog, and process runs only
     * when that click did not open the rate dialog, so a click that shows the dialog navigates
     * nowhere.
     */
    abstract class ShowReviewListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            boolean showReview = showReviewDialog();
            if (!showReview) {
                process();
            }
        }
        
        abstract void process();
    }
    
    class ReviewListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Core.getInstance().getNativeInterface().messageReceived("review", null);
        }
    }
    
    class ShareListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Core.getInstance().getNativeInterface().messageReceived("share", null);
        }
    }
    
    /**
     * Attached to the dialog root. scene2d clicks bubble to parents, so taps on the share and
     * review buttons also close the dialog after sending their message.
     */
    class OnShareDialogBackgroundClickListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            shareRateDialog.setVisible(false);
        }
    }
    
    /**
     * Counts the click, records a play, then decides from the play count whether to show the
     * dialog: at every 4th play up to 20 (4, 8 … 20), then at every 20th (40, 60 …). For example,
     * a count of 8 shows it, while 21 and 22 do not. When shown, the counter increment is undone,
     * so the net tap-counter change is 0 and an interstitial is not brought nearer.
     */
    private boolean showReviewDialog() {
        boolean visible;
        
        Core.getInstance().getValues().get("home-screen").increaseInt("tap-counter", 1);
        Core.getInstance().getSets().gamePlayed();
        int gameCount = Core.getInstance().getSets().getPlayCount();
        if (gameCount <= 20) {
            visible = gameCount % 4 == 0;
            shareRateDialog.setVisible(visible);
            if (visible) {
                Core.getInstance().getValues().get("home-screen").increaseInt("tap-counter", -1);
            }
        } else {
            visible = gameCount % 20 == 0;
            shareRateDialog.setVisible(visible);
            if (visible) {
                Core.getInstance().getValues().get("home-screen").increaseInt("tap-counter", -1);
            }
        }
        
        return visible;
    }

    
    /**
     * Key hook added to the stage on SHOW. On desktop, A marks ads as removed, which the poll then
     * reflects by hiding the button, and every key is reported handled. On other platforms it
     * returns false so the key event is left unhandled.
     */
    class DebugListener extends InputListener {

        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            boolean result = true;
            
            if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
                switch (keycode) {
                    case Keys.A:
                        Core.getInstance().setAdsRemoved(true);
                        break;
    
                    default:
                        break;
                }
            } else {
                result = false;
            }
            
            return result;
        }
    
    }
}
