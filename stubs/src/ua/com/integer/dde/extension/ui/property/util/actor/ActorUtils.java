// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.extension.ui.property.util.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import ua.com.integer.dde.extension.ui.Actors;
import ua.com.integer.dde.extension.ui.UiConfig;
import ua.com.integer.dde.extension.ui.UiConfigurator;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.util.GraphicUtils;

/**
 * Builds the actors of a layout and adds them to a screen or a group; deploying adds, it never
 * clears. Each actor gets a UiConfigurator registered with the screen.
 */
public class ActorUtils {
    private static BitmapFont font;

    public static void deployConfigToScreen(AbstractScreen screen, String configName) {
        deployConfigToScreen(screen, Actors.getInstance().getConfig(configName));
    }

    public static void deployConfigToScreen(AbstractScreen screen, UiConfig config) {
        deployConfigToGroup(screen, config, screen.getStage().getRoot());
    }

    public static void deployConfigToGroup(AbstractScreen screen, UiConfig config, Group group) {
        for (UiConfig.ActorConfig actorConfig : config.actors) {
            deploy(screen, actorConfig, group);
        }
    }

    private static void deploy(AbstractScreen screen, UiConfig.ActorConfig config, Group parent) {
        Actor actor = create(screen, config);
        actor.setName(config.name);
        actor.setVisible(config.visible);
        parent.addActor(actor);

        UiConfigurator configurator = new UiConfigurator(actor, config);
        configurator.configure();
        screen.addScreenEventListener(configurator);

        for (UiConfig.ActorConfig child : config.children) {
            deploy(screen, child, (Group) actor);
        }
    }

    private static Actor create(AbstractScreen screen, UiConfig.ActorConfig config) {
        if ("group".equals(config.type)) {
            return new Group();
        }
        if ("label".equals(config.type)) {
            if (font == null) {
                font = new BitmapFont();
            }
            Label label = new Label(config.text == null ? "" : config.text, new Label.LabelStyle(font, Color.WHITE));
            label.setAlignment(Align.center);
            return label;
        }
        if ("image".equals(config.type)) {
            Drawable drawable = null;
            if (config.region != null) {
                String[] packAndRegion = config.region.split(":");
                drawable = GraphicUtils.toDrawable(screen.getRegion(packAndRegion[0], packAndRegion[1]));
            }
            return new Image(drawable);
        }
        throw new IllegalArgumentException("Unknown actor type: " + config.type);
    }
}
