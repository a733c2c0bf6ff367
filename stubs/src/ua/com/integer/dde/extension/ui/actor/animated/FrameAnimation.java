// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.extension.ui.actor.animated;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Shows its frames one after another, each for the given time, over and over.
 */
public class FrameAnimation extends Actor {
    private final Animation<TextureRegion> animation;
    private float time;

    public FrameAnimation(float frameDuration, Array<? extends TextureRegion> frames) {
        animation = new Animation<TextureRegion>(frameDuration, frames, Animation.PlayMode.LOOP);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        time += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(animation.getKeyFrame(time), getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
