/*
 * Checks and draws the tracing of one letter whose points are actors named p1, p2, and so on,
 * inside a group. A touch listener on the group lets a stroke start only at an allowed point and
 * advances progress as the drag reaches each next point. It reports wrong touches and completion
 * through LetterDrawnListener. render, called every frame by the screen, draws white lines between
 * the points reached so far, plus a live line from the last reached point to the finger.
 */
package com.lorbetia.animal.alphabet.screen.write.learn;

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

public class LetterRenderer {
	
	private ShapeRenderer sRenderer;
	private Group letterGroup;
	private Array<Actor> drawPoints;
	/**
	 * Number of segments completed, equal to the 1-based number of the last point reached minus
	 * one; 0 means only p1 may start a stroke, and dragging from p1 to p2 makes it 1.
	 */
	private int lastTouchedPoint;
	/**
	 * Point the live line is drawn from; null when no finger is down.
	 */
	private Actor touchedActor;
	private Vector2 tmp;
	private boolean drawingNow;
	/**
	 * Finger position in stage coordinates, the same space the point centres are converted to.
	 */
	private float drawingX;
	private float drawingY;
	private LetterDrawnListener letterListener;
	private LetterInfo letterInfo;
	
	public LetterRenderer(ShapeRenderer sRenderer, Group letterGroup, LetterInfo letterInfo){
		this.tmp=new Vector2();
		this.drawPoints = new Array<Actor>();
		this.sRenderer=sRenderer;
		this.letterGroup=letterGroup;
		this.letterInfo=letterInfo;
		this.lastTouchedPoint=0;
		this.letterGroup.addListener(new WriteListener());
		findDrawPoints();
		disableAllPointsExcludeNext();
	}
	
	/**
	 * Enables touch only where a stroke may start: the last point reached (lastTouchedPoint+1)
	 * and, if the point after it opens a new stroke, that point too. For 'A' with lastTouchedPoint
	 * 1, p2 and p3 are enabled and all others disabled.
	 */
	private void disableAllPointsExcludeNext() {
		for(int i=1;i<=this.drawPoints.size;i++){
			Touchable touch = i==lastTouchedPoint+1?Touchable.enabled:Touchable.disabled;
			if(letterInfo.isBreak(i)){
				if(i==lastTouchedPoint+2){
					touch=Touchable.enabled;
				}
			}
			letterGroup.findActor("p"+i).setTouchable(touch);
		}
	}

	private void findDrawPoints() {
		// Stops at the first missing number, so points must be numbered from p1 without gaps.
		for(int i=1;;i++){
			Actor point = letterGroup.findActor("p"+i);
			if(point==null){
				break;
			}else{
				drawPoints.add(point);
			}
		}
	}

	public void render(){
		sRenderer.begin(ShapeRenderer.ShapeType.Filled);
		sRenderer.setColor(Color.WHITE);
		for(int i=0;i<lastTouchedPoint;i++){
			// Segment i joins points i+1 and i+2 (1-based) and is skipped when i+2 opens a stroke,
			// so for 'A' no line joins p2 to p3.
			if(letterInfo.isBreak(i+2))continue;
			Actor first = drawPoints.get(i);
			Actor second = drawPoints.get(i+1);
			renderLineBetweenActors(first, second);
		}
		if(drawingNow){
			if(touchedActor!=null){
				renderLineBetweenActorAndPoint(touchedActor, drawingX, drawingY);
			}
		}
		sRenderer.end();
	}
	
	private void renderLineBetweenActorAndPoint(Actor actor, float x2, float y2){
		// Converting the origin (0,0) gives the actor's bottom-left corner in stage space, and
		// adding half the size gives its centre.
		tmp.set(0, 0);
		Vector2 p = actor.localToStageCoordinates(tmp);
		float x1 = p.x+actor.getWidth()/2;
		float y1 = p.y+actor.getHeight()/2;
		
		// Line width is 1% of the screen width, e.g. 8 px on an 800-px-wide screen.
		float lWidth=Gdx.graphics.getWidth()*0.01f;
		sRenderer.rectLine(x1, y1, x2, y2, lWidth);
	}

	private void renderLineBetweenActors(Actor first, Actor second){
		tmp.set(0, 0);
		Vector2 p = first.localToStageCoordinates(tmp);
		float x1 = p.x+first.getWidth()/2;
		float y1 = p.y+first.getHeight()/2;
		
		tmp.set(0, 0);
		Vector2 p2 = second.localToStageCoordinates(tmp);
		float x2 = p2.x+second.getWidth()/2;
		float y2 = p2.y+second.getHeight()/2;
		
		float lWidth=Gdx.graphics.getWidth()*0.01f;
		sRenderer.rectLine(x1, y1, x2, y2, lWidth);
	}

	class WriteListener extends InputListener{
		
		private Vector2 tmp = new Vector2();
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
			// Touchable-only hit, so the points disabled by disableAllPointsExcludeNext cannot
			// start a stroke.
			Actor hitted = letterGroup.hit(x, y, true);
			// Only a miss, or a hit on an actor not named p..., counts as an incorrect touch; a
			// point with an unexpected number just returns false silently.
			if(hitted!=null&&hitted.getName().startsWith("p")){
				int number = Integer.parseInt(hitted.getName().substring(1, hitted.getName().length()));
				// A break point is allowed once the point before it is reached: for 'A' with
				// lastTouchedPoint 1, p3 is accepted, and the first drag event over p3 counts p3
				// itself as reached.
				boolean isSkip = letterInfo.isBreak(number) && lastTouchedPoint==number-2;
				if(number==lastTouchedPoint+1||isSkip){
					touchedActor=hitted;
					drawingNow = true;
					updateDrawingPosition(x, y);
					// Returning true makes scene2d route this pointer's later drag and up events
					// to this listener.
					return true;
				}
			}else{
				if(letterListener!=null){
					letterListener.incorrectTouch();
				}
			}
			return false;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if(drawingNow){
				updateDrawingPosition(x, y);
				checkForNextPoints(x, y);
			}
		}
		
		private void checkForNextPoints(float x, float y){
			// Ignores touchability, because every point ahead of the stroke is disabled.
			Actor hitted = letterGroup.hit(x, y, false);
			if(hitted!=null&&hitted.getName().startsWith("p")){
				String name = hitted.getName();
				int number = Integer.parseInt(name.substring(1, name.length()));
				// Only the next point counts: lastTouchedPoint+1 is the point the stroke started
				// from, so e.g. with 1 only p3 advances progress.
				if(number==lastTouchedPoint+2){
					lastTouchedPoint++;
					disableAllPointsExcludeNext();
					// When the following point opens a new stroke, drawing stops and the child
					// must lift the finger and touch that point.
					if(letterInfo.isBreak(number+1)){
						drawingNow=false;
					}else{
						touchedActor=hitted;
					}
					// The last point has number size, which makes lastTouchedPoint equal size-1
					// and the letter complete.
					if(lastTouchedPoint==drawPoints.size-1){
						drawingNow=false;
						notifyLetterDrawn();
					}
				}
			}
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			touchedActor=null;
			drawingNow=false;
		}
		
		private void updateDrawingPosition(float localX, float localY){
			tmp.set(localX, localY);
			Vector2 stagePosition = letterGroup.localToStageCoordinates(tmp);
			drawingX=stagePosition.x;
			drawingY=stagePosition.y;
		}
		
	}
	
	private void notifyLetterDrawn(){
		if(letterListener!=null){
			letterListener.letterDrawn();
		}
	}
	
	public void setLetterListener(LetterDrawnListener listener){
		this.letterListener=listener;
	}
	
}
