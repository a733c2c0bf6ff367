// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.extension.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;

/**
 * Places a deployed actor as its layout says, from the size of its parent (the screen for
 * top-level actors), and again each time the screen is shown.
 */
public class UiConfigurator implements ScreenListener {
    private final Actor target;
    private final UiConfig.ActorConfig config;

    public UiConfigurator(Actor target, UiConfig.ActorConfig config) {
        this.target = target;
        this.config = config;
    }

    public Actor getTarget() {
        return target;
    }

    public void configure() {
        Group parent = target.getParent();
        float parentWidth = parent.getWidth();
        float parentHeight = parent.getHeight();
        if (parent.getStage() != null && parent == parent.getStage().getRoot()) {
            parentWidth = parent.getStage().getWidth();
            parentHeight = parent.getStage().getHeight();
        }
        target.setBounds(config.x * parentWidth, config.y * parentHeight,
                config.width * parentWidth, config.height * parentHeight);
        target.setOrigin(Align.center);
        if (target instanceof Label) {
            Label label = (Label) target;
            float lineHeight = label.getStyle().font.getLineHeight();
            label.setFontScale(Math.max(1f, target.getHeight() / lineHeight * 0.8f));
        }
    }

    @Override
    public void eventHappened(AbstractScreen screen, ScreenEvent event) {
        if (event == ScreenEvent.SHOW) {
            configure();
        }
    }
}
