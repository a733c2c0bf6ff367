// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.ui.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Press feedback: the pressed actor grows by the given fractions and shrinks back when released.
 * One instance may serve several actors.
 */
public class ScaleActorListener extends ClickListener {
    private static final float DURATION = 0.1f;

    private final float scaleX;
    private final float scaleY;

    public ScaleActorListener() {
        this(0.1f, 0.1f);
    }

    public ScaleActorListener(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        boolean pressed = super.touchDown(event, x, y, pointer, button);
        if (pressed) {
            event.getListenerActor().addAction(Actions.scaleTo(1 + scaleX, 1 + scaleY, DURATION));
        }
        return pressed;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
        Actor actor = event.getListenerActor();
        actor.addAction(Actions.scaleTo(1, 1, DURATION));
    }
}
