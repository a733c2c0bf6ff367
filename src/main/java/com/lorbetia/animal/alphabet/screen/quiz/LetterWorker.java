/*
 * Turns a group's named children into a drag-and-drop spelling puzzle, where actors named
 * "letter-x" can be dragged and each is accepted only when dropped near a "placeholder-x" with the
 * same letter. The constructor scans the group once, so every letter and placeholder must already
 * be a child before it is built. A single input listener on the group picks up a letter on touch
 * down and moves it while dragging. On release it either snaps the letter into a free matching
 * placeholder or sends it back, reporting each outcome to the optional LetterListener.
 */
package com.lorbetia.animal.alphabet.screen.quiz;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class LetterWorker {
    private Group puzzle;
    /**
     * Letters not yet placed; when this becomes empty the word is complete.
     */
    private Array<Actor> parts;
    /**
     * Placeholders still free; one is removed each time a letter snaps into it, so a second copy
     * of the same letter cannot land on a filled slot.
     */
    private Array<Actor> backs;
    private LetterListener progressListener;

    public LetterWorker(Group puzzle) {
        this.puzzle = puzzle;
        init();
        puzzle.addListener(new LetterDragListener());
    }

    private void init() {
        parts = new Array<Actor>();
        backs = new Array<Actor>();
        Array<Actor> allActors = puzzle.getChildren();
        // Only names ending in a lowercase letter from a to z are collected, and both lists end up
        // in alphabetical order rather than child order.
        for (char id = 'a'; id <= 'z'; id++) {
            String letterName = "letter-" + id;
            String backName = "placeholder-" + id;
            for (Actor actor : allActors) {
                String actorName = actor.getName();
                if (letterName.equals(actorName)) {
                    parts.add(actor);
                } else if (backName.equals(actorName)) {
                    backs.add(actor);
                }
            }
        }
        // Placeholders stop receiving hits, so hit() in touchDown finds the letter lying over them
        // rather than the slot.
        for (Actor back : backs) {
            back.setTouchable(Touchable.disabled);
        }
    }

    /**
     * May stay unset; every callback below is guarded against null.
     */
    public void setPuzzleListener(LetterListener puzzleListener) {
        this.progressListener = puzzleListener;
    }

    class LetterDragListener extends InputListener {
        private float startX;
        private float startY;
        private float offsetX;
        private float offsetY;
        private Actor currentActor;

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            boolean handled = true;
            // Coordinates arrive in the group's own space because the listener is attached to it,
            // and hit() with touchable set to true returns the deepest touchable child there.
            Actor actor = puzzle.hit(x, y, true);
            if (actor.getName() != null && actor.getName().startsWith("letter-")) {
                currentActor = actor;
                startX = currentActor.getX();
                startY = currentActor.getY();
                currentActor.toFront();
                // Records where inside the letter the finger landed, so the drag below keeps that
                // same point under the pointer instead of jumping the letter's corner to it.
                Vector2 offset = actor.parentToLocalCoordinates(new Vector2(x, y));
                offsetX = offset.x;
                offsetY = offset.y;
            } else {
                // Returning false means this listener gets no drag or release for that touch,
                // since scene2d only sends those after touchDown returns true.
                handled = false;
            }
            return handled;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            if (currentActor != null) {
                currentActor.setPosition(x - offsetX, y - offsetY);
            }
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if (currentActor != null) {
                String name = currentActor.getName();
                // For "letter-b" this gives "b", which is then matched against "placeholder-b".
                String[] pair = name.split("-");
                String id = pair[1];
                String backName = "placeholder-" + id;
                // Every placeholder with the matching name is checked, so a repeated letter in the
                // word tests each copy in turn; the letter goes back only if it is near none of them.
                boolean hasBack = false;
                for (Actor back : backs) {
                    if (back.getName().equals(backName)) {
                        hasBack = true;
                        // Compares centres, not corners: a letter at 100,200 and a placeholder at
                        // 110,195, both 80 wide and high, have centres 10 and 5 apart, a distance
                        // of about 11.2.
                        float distance = Vector2.dst(currentActor.getX() + currentActor.getWidth() / 2,
                                currentActor.getY() + currentActor.getHeight() / 2,
                                back.getX() + back.getWidth() / 2,
                                back.getY() + back.getHeight() / 2);
                        // The snap radius is 5% of the screen width, for example 64 on a screen
                        // 1280 wide.
                        if (distance <= Gdx.graphics.getWidth() * 0.05f) {
                            // Disabling touch makes the placed letter unpickable, so it stays in
                            // its slot.
                            currentActor.setTouchable(Touchable.disabled);
                            currentActor.addAction(Actions.moveTo(back.getX(), back.getY(), 0.1f));
                            if (progressListener != null) {
                                progressListener.letterAttached();
                            }
                            parts.removeValue(currentActor, true);
                            backs.removeValue(back, true);
                            if (parts.size <= 0) {
                                if (progressListener != null) {
                                    progressListener.wordFinished();
                                }
                            }
                            // Returning here ends the scan, so one drop fills at most one
                            // placeholder and skips the send-back below.
                            return;
                        }
                    }
                }
                // When no free placeholder with this letter remains, the letter stays where it was
                // dropped and no wrong drag is reported.
                if (hasBack) {
                    currentActor.addAction(Actions.moveTo(startX, startY, 0.1f));
                    if (progressListener != null) {
                        progressListener.wrongDrag();
                    }
                }
            }
        }
    }
}
