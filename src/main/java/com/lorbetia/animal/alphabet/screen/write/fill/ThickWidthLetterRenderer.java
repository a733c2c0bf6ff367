/*
 * Lets the user trace a letter by dragging through point actors named "p1", "p2", … inside a
 * group. It draws the traced path as thick white lines. lastTouchedPoint counts finished segments,
 * so the last reached point is p(lastTouchedPoint+1). Only the next point, plus a following break
 * point, is made touchable. A break point (from FillLetterInfo) ends the current stroke, and the
 * user must press there to go on. render draws the finished segments and the live segment to the
 * finger. The listener hears when the last point is reached or a touch lands off the points.
 */
package com.lorbetia.animal.alphabet.screen.write.fill;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

public class ThickWidthLetterRenderer {
	/**
	 * The width is fixed once, when the class loads, at 4.5% of the screen width. A 1000 px wide
	 * screen gives 45 px lines with 22.5 px round caps.
	 */
	private static final float LINE_WIDTH = Gdx.graphics.getWidth()*0.045f;
	private FillLetterInfo letterInfo;
	
	private ShapeRenderer sRenderer;
	private Vector2 tmp = new Vector2();
	private Group letterGroup;
	private Array<Actor> drawPoints = new Array<Actor>();
	/**
	 * This starts at 0, so p1 is the only point that may start the trace.
	 */
	private int lastTouchedPoint;
	private boolean drawingNow;
	private float drawingX;
	private float drawingY;
	private Actor touchedActor;
	private LetterDrawnListener letterListener;
	
	public ThickWidthLetterRenderer(ShapeRenderer sRenderer, Group letterGroup, FillLetterInfo letterInfo) {
		this.sRenderer = sRenderer;
		this.letterGroup = letterGroup;
		this.letterInfo = letterInfo;
		lastTouchedPoint = 0;
		
		letterGroup.addListener(new WriteListener());
		findDrawPoints();
		disableAllPointsExcludeNext();
	}
	
	/**
	 * Disables all draw points, except from the next for the user
	 * In addition if the point after the next one is a break point, it will be enabled also
	 */
	private void disableAllPointsExcludeNext() {
		for(int i=1; i<=drawPoints.size; i++) {
			Touchable touchable = i == (lastTouchedPoint+1) ? Touchable.enabled : Touchable.disabled;
			// When a break follows, both p(n) and the break point p(n+1) stay touchable. The user
			// can then press p(n+1) to start the next stroke.
			if (letterInfo.isBreak(i) && i == (lastTouchedPoint + 1 + 1)) {
				touchable = Touchable.enabled;
			}
			letterGroup.findActor("p"+i).setTouchable(touchable);
		}
	}
	
	/**
	 * Finds drawPoints in letterGroup and adds them to drawPoints array
	 */
	private void findDrawPoints() {
		// Points must be numbered p1, p2, … without gaps, because the scan stops at the first
		// missing number.
		for (int i=1;;i++) {
			Actor p = letterGroup.findActor("p"+i);
			if (p == null) {
				break;
			} else {
				drawPoints.add(p);
				// The point markers are hidden, but they still take part in hit tests.
				p.getColor().a = 0f;
			}
		}
	}
	
	public void render() {
		sRenderer.begin(ShapeRenderer.ShapeType.Filled);
		sRenderer.setColor(Color.WHITE);
		
		// Segment i joins p(i+1) to p(i+2). It is skipped when p(i+2) is a break. For example,
		// with break 3 the segment from p2 to p3 is never drawn.
		for(int i=0; i<lastTouchedPoint; i++) {
			if (!letterInfo.isBreak(i+2)) {
				Actor a1 = drawPoints.get(i);
				Actor a2 = drawPoints.get(i+1);
				renderLineBetweenActors(a1, a2);
			} 
		}
		
		// The live segment runs from the last reached point to the finger, both in stage
		// coordinates.
		if (drawingNow && touchedActor != null) {
			renderLineBetweenActorAndPoint(touchedActor, drawingX, drawingY);
		}
		
		sRenderer.end();
	}		
		
	// Actor -> point
	private void renderLineBetweenActorAndPoint(Actor a1, float x2, float y2) {
		tmp.set(0, 0);
		// Using the actor's local (0,0) in stage coordinates plus half its size gives the actor's
		// centre.
		tmp = a1.localToStageCoordinates(tmp);
		float x1 = tmp.x + a1.getWidth()/2;
		float y1 = tmp.y + a1.getHeight()/2;
		
		sRenderer.rectLine(x1, y1, x2, y2, LINE_WIDTH);
		sRenderer.circle(x1, y1, LINE_WIDTH/2);
		sRenderer.circle(x2, y2, LINE_WIDTH/2);
	}
	
	// Actor -> Actor
	private void renderLineBetweenActors(Actor a1, Actor a2) {
		tmp.set(0, 0);
		tmp = a1.localToStageCoordinates(tmp);
		float x1 = tmp.x + a1.getWidth()/2;
		float y1 = tmp.y + a1.getHeight()/2;
		
		tmp.set(0, 0);
		tmp = a2.localToStageCoordinates(tmp);
		float x2 = tmp.x + a2.getWidth()/2;
		float y2 = tmp.y + a2.getHeight()/2;
		
		sRenderer.rectLine(x1, y1, x2, y2, LINE_WIDTH);
		sRenderer.circle(x1, y1, LINE_WIDTH/2);
		sRenderer.circle(x2, y2, LINE_WIDTH/2);
	}
	
	private void notifyLetterDrawn() {
		if (letterListener != null) {
			letterListener.letterDrawn();
		}
	}
	
	
	public void setLetterListener(LetterDrawnListener letterListener) {
		this.letterListener = letterListener;
	}

	class WriteListener extends InputListener {
		private Vector2 tmp = new Vector2();
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
			
			// we want to find the point user touched
			Actor hitted = letterGroup.hit(x,  y, true);
			// Only touchable actors are hit here, so disabled points cannot start a stroke. A
			// touch that hits no named point reports incorrectTouch. A touch on a point with the
			// wrong number just returns false.
			if (hitted != null && hitted.getName().startsWith("p")) {
					// we have user touched one of draw points
				String name = hitted.getName();
				int number = Integer.parseInt(name.substring(1, name.length()));
				
				// This is true when p(number) starts a new stroke right after the point the
				// previous stroke ended on. For example, with break 3 and p2 reached
				// (lastTouchedPoint 1), pressing p3 is accepted.
				boolean breakNext = letterInfo.isBreak(number) && lastTouchedPoint == (number - 2);
					// if current touched number is equals to latst tocuhed number + 1, then is ok
					// or if current touched number is break number and the previous point is current - 2, then we can draw from point current-2 to current
				if (number == (lastTouchedPoint + 1) || breakNext) {
				
					touchedActor = hitted;
					drawingNow = true;
					
					// coordinates
					updateDrawingPosition(x, y);
					// Returning true makes scene2d send the later drag and touchUp events of this
					// pointer to this listener.
					return true;
				}
			} else {
				if (letterListener != null) {
					letterListener.incorrectTouch();
				}
			}
			
			return false;
		}
		
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if (drawingNow) {
				updateDrawingPosition(x, y);
				checkForNextPoints(x, y);
			}
		}
		
		private void checkForNextPoints(float x, float y) {
			// Here touchability is ignored, so the drag can reach the next point even though it is
			// still disabled.
			Actor hited = letterGroup.hit(x, y, false);
			if (hited != null && hited.getName().startsWith("p")) {
				String actorName = hited.getName();
				int number = Integer.parseInt(actorName.substring(1, actorName.length()));
				
				// Reaching p(lastTouchedPoint+2) completes a segment. When the user presses a
				// break point, the first drag over that same point counts the undrawn segment into
				// it.
				if (number == (lastTouchedPoint + 1 + 1)) {
					lastTouchedPoint++;
					disableAllPointsExcludeNext();
				
					// If the point after the one just reached is a break, the stroke ends here and
					// the finger line is no longer drawn.
					if (letterInfo.isBreak(number + 1)) {
						drawingNow = false;
					} else {
						touchedActor = hited;
					}

					// Reaching the last point completes the letter. With points p1 to p5, that
					// happens when lastTouchedPoint reaches 4.
					if (lastTouchedPoint == drawPoints.size - 1) {
						drawingNow = false;
						notifyLetterDrawn();
					}
				}
			}
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			touchedActor = null;
			drawingNow = false;
		}
		
		private void updateDrawingPosition(float x, float y) {
			tmp.set(x, y);
			// The listener sits on letterGroup, so x and y are local to it. They are turned into
			// stage coordinates to match the point centres.
			tmp = letterGroup.localToStageCoordinates(tmp);
			drawingX = tmp.x;
			drawingY = tmp.y;
		}
	}
}
