/*
 * Drag-and-drop logic for a puzzle group whose pieces are named part-1..part-N, each with a
 * matching slot back-1..back-N. init collects the pieces in order and hides their slots. A single
 * listener on the group picks up a piece on touch down and moves it while keeping the grab offset.
 * On release it snaps the piece onto its slot when the two are close enough, and it notifies the
 * listener. When the last piece is removed from the list, puzzleFinished is called.
 */
package com.lorbetia.animal.alphabet.screen.puzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class PuzzleWorker {
    private Group puzzle;
    private PuzzleListener progressListener;
    private Array<Actor> backs;
    private Array<Actor> parts;



    public PuzzleWorker(Group puzzle) {
        this.puzzle = puzzle;
        init();
        puzzle.addListener(new PuzzleDragListener());
    }

    private void init() {
        parts = new Array<Actor>();
        backs = new Array<Actor>();
        // Collection stops at the first missing part, with at most 10; e.g. if part-1..part-6
        // exist, six pieces are used. Each found part is expected to have a back with the same
        // number.
        for (int i = 1; i <= 10; i++) {
            Actor part = puzzle.findActor("part-" + i);
            if (part == null) {
                break;
            } else {
                parts.add(part);
                backs.add(puzzle.findActor("back-" + i));
            }
        }
        for (Actor back : backs) {
            // Slots serve only as target positions: they are hidden and cannot catch touches.
            back.setTouchable(Touchable.disabled);
            back.setVisible(false);
        }
    }

    public void setPuzzleListener(PuzzleListener puzzleListener) {
        this.progressListener = puzzleListener;
    }

    class PuzzleDragListener extends InputListener {
        private Actor currentActor;
        private float offsetX;
        private float offsetY;

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // With touchable set to true, hit skips untouchable actors, so snapped pieces cannot
            // be picked up again. Returning true routes the drag and up events of this touch to
            // this listener.
            Actor actor = puzzle.hit(x, y, true);
            if (actor.getName() != null && actor.getName().startsWith("part-")) {
                currentActor = actor;
                // Brings the grabbed piece to the front so it draws above the other pieces.
                currentActor.toFront();
                // Stores where inside the piece the touch landed, so the piece moves with the
                // finger instead of jumping its corner to the touch point.
                Vector2 offset = actor.parentToLocalCoordinates(new Vector2(x, y));
                offsetX = offset.x;
                offsetY = offset.y;
                return true;
            }

            return false;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            // The listener sits on the group, so x and y are in the group's coordinates, the same
            // space as the pieces' positions.
            if (currentActor != null)
                currentActor.setPosition(x - offsetX, y - offsetY);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if (currentActor != null) {
                String name = currentActor.getName();
                // "part-3" becomes "back-3".
                String backName = "back-" + name.split("-")[1];
                for (Actor back : backs) {
                    if (back.getName().equals(backName)) {
                        // Compares the bottom-left corners of the piece and the slot; on a 1280 px
                        // wide screen the snap threshold is 128 px.
                        float dst = Vector2.dst(currentActor.getX(), currentActor.getY(), back.getX(), back.getY());
                        // Snap the part into place when dropped close enough to its slot
                        if (dst <= Gdx.graphics.getWidth() * 0.1f) {
                            // Disabling the piece makes later hit tests skip it, which locks it in
                            // place.
                            currentActor.setTouchable(Touchable.disabled);
                            currentActor.addAction(Actions.moveTo(back.getX(), back.getY(), 0.1f));
                            if (progressListener != null) {
                                progressListener.puzzlePartAttached();
                            }
                            // Removal is by identity, and each piece is removed at most once. The
                            // finished callback fires when the parts list becomes empty.
                            parts.removeValue(currentActor, true);
                            backs.removeValue(back, true);
                            if (parts.size <= 0) {
                                if (progressListener != null) {
                                    progressListener.puzzleFinished();
                                }
                            }
                        }
                    }
                }

            }
        }
    }
}
