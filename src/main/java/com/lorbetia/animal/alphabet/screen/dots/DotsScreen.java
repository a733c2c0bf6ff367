/*
 * Runs a connect-the-dots round. Ten marker groups come from a deployed layout, are labelled with
 * consecutive lowercase letters, are scattered to random grid cells and must be tapped in number
 * order. On each SHOW the layout and popup are deployed, the markers are collected into the
 * numbers map and shuffled, and the progress counter lastTouchedNumber is reset to 1. The tap,
 * next, previous, continue and debug listeners all share that counter and the letter offset. After
 * the stage draws, render adds blue lines between the markers reached so far and redraws those
 * markers, the popup and the win image above the lines.
 */
package com.lorbetia.animal.alphabet.screen.dots;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.lorbetia.animal.alphabet.Core;
import com.lorbetia.animal.alphabet.screen.home.HomeScreen;

import ua.com.integer.dde.extension.ui.Actors;
import ua.com.integer.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.integer.dde.res.load.descriptor.PathDescriptor;
import ua.com.integer.dde.res.load.imp.SoundManager;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;
import ua.com.integer.dde.ui.listener.ScaleActorListener;

public class DotsScreen extends AbstractScreen {
    
    /**
     * Markers keyed 1 to 10 by the digit in their actor name; filled by findNumbers and read by
     * the shuffle, render and tap code.
     */
    private IntMap<Group> numbers = new IntMap<Group>();
    private Group popupDialog;
    private ShapeRenderer sRenderer = new ShapeRenderer();
    /**
     * Highest marker reached in order. Marker 1 counts as reached from the start, so the first
     * correct tap is on marker 2, and the round is won when this reaches 10.
     */
    private int lastTouchedNumber = 1;
    /**
     * Latest win image; null until the first win, and detached from the screen once its action
     * sequence ends.
     */
    private Image win;
    private SoundManager sounds = new SoundManager(PathDescriptor.internal("data/dots-screen-sounds"));
    
    public DotsScreen() {
        initScreenEventListener();
    }

    private void initScreenEventListener() {
        addScreenEventListener(new ScreenListener() {

            @Override
            public void eventHappened(AbstractScreen screen, ScreenEvent event) {
                switch (event) {
                case BACK_OR_ESCAPE_PRESSED:
                    Core.gotoScreen("menu-screen", HomeScreen.class);
                    break;
                case DISPOSE :
                    // Both resources are released only here; the same instances are reused across
                    // every SHOW.
                    sounds.dispose();
                    sRenderer.dispose();
                    break;
                case SHOW :
                    Core.showAdmobBanner(true);
                    sounds.load("wrong");
                    sounds.load("yupi");
                    sounds.load("connect_the_dots_to_see_the_image");
                    // Queued sounds load on a background thread, so the UI setup below continues
                    // at once.
                    sounds.startLoadingInSeparateThread();
                    initUI();
                    shuffleNumbers();
                    // Returning to the screen starts a fresh round, even if the previous one was
                    // won.
                    lastTouchedNumber = 1;
                    popupDialog.setVisible(false);
                    sounds.getSound("connect_the_dots_to_see_the_image").play();
                    break;
                default :
                    break;
                }
            }
        });
    }

    private void initUI() {
        ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("dots-screen"));
        
        findByName("home-button").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Core.gotoScreen("menu-screen", HomeScreen.class);
            }
        });
        findByName("home-button").addListener(new ScaleActorListener());
        
        findNumbers();
        setupPopupScreen();
        
        findByName("next-button").addListener(new NextListener());
        findByName("prev-button").addListener(new PrevListener());
        
        getStage().addListener(new DebugListener());
    }

    private void setupPopupScreen() {
        ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("popup-screen"));
        
        // The popup stays hidden until a win; its top button replays the round and its bottom
        // button goes to the menu screen.
        popupDialog = findByName("popup-root");
        popupDialog.setVisible(false);
        Actor replayButton = popupDialog.findActor("top-button");
        replayButton.addListener(new ContinueListener());
        Actor homeButton = popupDialog.findActor("bottom-button");
        homeButton.addListener(new HomeListener());
    }

    private void findNumbers() {
        // One listener instance serves all ten markers and tells them apart by actor name, so each
        // must be named num1 to num10.
        TouchListener clickListener = new TouchListener();
        for (int i=1; i<=10; ++i) {
            Group numberActor = findByName("num" + i);
            numberActor.addListener(clickListener);
            numbers.put(i, numberActor);
        }
    }
    
    /**
     * Index of the first letter shown, kept in 0..14 by the next and previous listeners; 0 labels
     * the markers a to j, and 14 labels them o to x.
     */
    int offset = 0;
    
    private void shuffleNumbers() {
        // A 5 by 5 grid over 90% of the screen gives 25 cells. For example, on a 1000x600 screen
        // the cells are 180 by 108 px, and cell i=2, j=1 picks x in 360..540 and y in 108..216.
        int x = 5;
        int y = 5;
        float resWidth = Gdx.graphics.getWidth() * 0.9f / x;
        float resHeight = Gdx.graphics.getHeight() * 0.9f / y;
        
        int counter = 1;
        for (int i=offset; i<offset+10; ++i) {
            Group numberActor = numbers.get(counter);
            Label v = numberActor.findActor("value");
            // 97 + i is a lowercase letter code, so marker k shows the letter at offset + k - 1;
            // for example, offset 3 puts d on marker 1.
            v.setText(String.valueOf( (char) (97 + i)));
            ++counter;
        }
        
        Array<Float[]> arr = new Array<Float[]>();
        
        for (int i=0; i<x; ++i) {
            for (int j=0; j<y; ++j) {
                Float[] actorPosition = new Float[] {
                        MathUtils.random(i * resWidth, (i+1) * resWidth),
                        MathUtils.random(j * resHeight, (j+1) * resHeight)
                };
                
                arr.add(actorPosition);
            }
        }
        // Shuffling and then popping ten of the 25 points picks ten distinct cells in random
        // order, so markers never share a cell. The points are bottom-left positions, so a marker
        // in the last row or column may reach past 90% of the screen.
        arr.shuffle();
        
        for (int i=1; i<=10; ++i) {
            Float[] actorPosition = arr.pop();
            // Markers glide to their new spot over 0.2 s, and the lines follow them because render
            // reads the current positions each frame.
            numbers.get(i).addAction(Actions.moveTo(actorPosition[0], actorPosition[1], 0.2f));
        }
    }
    
    @Override
    public void render(float delta) {
        // The stage is drawn first, so the shape pass below lands on top of it.
        super.render(delta);
        renderLinesBetweenNumbers();
    }

    private void renderLinesBetweenNumbers() {
        sRenderer.setColor(Color.BLUE);
        sRenderer.begin(ShapeRenderer.ShapeType.Filled);
        
        // Joins each reached marker to the next one: with lastTouchedNumber 4 this draws 1-2, 2-3
        // and 3-4, and with 1 it draws nothing.
        for (int i=1; i<lastTouchedNumber; ++i) {
            Actor numberFrom = numbers.get(i);
            Actor numberTo = numbers.get(i + 1);
            renderLineBetweenActors(numberFrom, numberTo);
        }
        
        sRenderer.end();
        
        // Reached markers, the popup and the win image are drawn a second time over the lines so
        // the lines don't cover them; unreached markers stay under any line crossing them.
        getBatch().begin();
        
        for (int i=1; i<=lastTouchedNumber; ++i) {
            Actor numberActor = numbers.get(i);
            numberActor.draw(getBatch(), 1);
        }
        
        if (popupDialog.isVisible()) {
            popupDialog.draw(batch, 1);
        }
        
        if (win != null && win.hasParent()) {
            win.draw(batch, 1);
        }
        
        getBatch().end();
    }
    
    /**
     * Draws a filled strip between the two actors' centres, each taken as position plus half size.
     * The thickness is 1% of the screen width, so 10 px on a 1000 px wide screen.
     */
    private void renderLineBetweenActors(Actor numberFrom, Actor numberTo) {
        float x1 = numberFrom.getX() + numberFrom.getWidth() / 2;
        float y1 = numberFrom.getY() + numberFrom.getHeight() / 2;
        float x2 = numberTo.getX() + numberTo.getWidth() / 2;
        float y2 = numberTo.getY() + numberTo.getHeight() / 2;
        float width = Gdx.graphics.getWidth() * 0.01f;
        
        sRenderer.rectLine(x1, y1, x2, y2, width);
    }
    
    /**
     * Called once when marker 10 is reached; plays the cheer together with the win image.
     */
    private void showWinDialog() {
        showWinImage();
        sounds.getSound("yupi").play();
        // Popup appears two seconds after the win, matching the image animation of 0.5 s grow, 1 s
        // hold and 0.5 s shrink, unless a new round has started since.
        Timer.schedule(new Timer.Task() {
            
            @Override
            public void run() {
                if (lastTouchedNumber == 10) {
                    popupDialog.setVisible(true);
                }
            }
        }, 2f);
    }
    
    private void showWinImage() {
        // MathUtils.random(int, int) includes both bounds, so any of win-1 to win-10 can be
        // chosen.
        int index = MathUtils.random(1, 10);
        TextureRegion region = getRegion("dot-screen", "win-" + index);
        win = new Image(region);
        // A square box half the screen width on each side; Scaling.fit keeps the picture's aspect
        // inside it.
        win.setSize(Gdx.graphics.getWidth() * 0.5f, Gdx.graphics.getWidth() * 0.5f);
        win.setScaling(Scaling.fit);
        win.setPosition((Gdx.graphics.getWidth() - win.getWidth()) / 2, (Gdx.graphics.getHeight() - win.getHeight()) / 2);
        // With the origin at the centre, the grow and shrink happen around the middle of the
        // screen rather than a corner.
        win.setOrigin(Align.center);
        win.setScale(0f);
        // After the 2 s sequence the image leaves its parent, and render then stops redrawing it.
        win.addAction(Actions.sequence(
                Actions.scaleTo(1, 1, 0.5f),
                Actions.delay(1),
                Actions.scaleTo(0f, 0f, 0.5f),
                Actions.removeActor()
                ));
        addActor(win);
    }
    
    class TouchListener extends ClickListener {
        
        /**
         * Every tap pulses the marker to 1.2x and back over 0.2 s, whether it was right or wrong.
         */
        public void clicked(InputEvent event, float x, float y) {
            event.getListenerActor().addAction(Actions.sequence(
                    Actions.scaleTo(1.2f, 1.2f, 0.1f),
                    Actions.scaleTo(1f, 1f, 0.1f)
                    ));
            String name = event.getListenerActor().getName();
            // Reads N from the name numN, so num10 gives 10.
            int number = Integer.parseInt(name.substring("num".length(), name.length()));
            // Only the marker after the last reached one counts. Tapping marker 1, an already
            // reached marker or one further ahead plays the wrong sound, and after a win every tap
            // does.
            if (number == lastTouchedNumber + 1) {
                ++lastTouchedNumber;
                if (lastTouchedNumber == 10) {
                    showWinDialog();
                }
            } else {
                sounds.getSound("wrong").play();
            }
        }
    }
    
    class NextListener extends ClickListener {
        
        public void clicked(InputEvent event, float x, float y) {
            ++offset;
            
            // Wraps past the last set: from 14 the next press returns to 0, giving 15 letter sets
            // in all.
            if (offset > 2 * 7) {
                offset = 0;
            }
            
            lastTouchedNumber = 1;
            shuffleNumbers();
            popupDialog.setVisible(false);
        }
    }
    
    class PrevListener extends ClickListener {
        
        public void clicked(InputEvent event, float x, float y) {
            --offset;
            
            if (offset < 0) {
                // From 0, previous wraps to the last set at 14.
                offset = 2 * 7;
            }
            
            lastTouchedNumber = 1;
            shuffleNumbers();
            popupDialog.setVisible(false);
        }
    }
    
    class ContinueListener extends ClickListener {
        public void clicked(InputEvent event, float x, float y) {
            // Replay keeps the same letters and only resets progress and reshuffles positions.
            lastTouchedNumber = 1;
            shuffleNumbers();
            popupDialog.setVisible(false);
        }
    }
    
    class HomeListener extends ClickListener {
        public void clicked(InputEvent event, float x, float y) {
            Core.gotoScreen("menu-screen", HomeScreen.class);
        }
    }
    
    class DebugListener extends InputListener {
        
        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            boolean handled = false;
            // The S key reshuffles only on desktop and keeps the current progress, so lines
            // already drawn follow the markers to their new spots.
            if (Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
                switch (keycode) {
                    case Input.Keys.S : shuffleNumbers();
                    handled = true;
                    break;
                    
                    default : break;
                    }
            }
            
            // True marks the key as consumed; any other key, or any key off desktop, passes on.
            return handled;
        }
    }
}
