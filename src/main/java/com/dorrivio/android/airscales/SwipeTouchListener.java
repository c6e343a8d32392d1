package com.dorrivio.android.airscales;

import android.view.MotionEvent;
import android.view.View;

/* 
 * 1. simple touch event; tap event
 * 2. swipe up,down,left,right event
 * 3. boolean onTouch(View v, MotionEvent event) should not be overridden
*/
public class SwipeTouchListener implements View.OnTouchListener{	
  /*
   * common fields
   */
  private View view;
  private boolean pressed;
  private boolean moved;
  private float startX;
  private float startY;
  private float currentX;
  private float currentY;
  //number of move events
  private int moveCount;
  
  
  public SwipeTouchListener()
  {
    reset();//constructor
  }
  
  private void reset()
  {
    this.view = null;
    this.pressed = false;
    this.moved = false;
    this.startX = 0;
    this.startY = 0;
    this.currentX = 0;
    this.currentY = 0;
    this.moveCount = 0;
    //  clear all fields
  }
  
  /**
   * Called on release. Without movement, a press counts as a click. With movement, the larger
   * absolute delta picks the axis, and it must exceed 20 px: for example, dx -35 and dy 10 is a
   * left swipe. Movement under that threshold is a click only with fewer than 7 move events;
   * otherwise nothing fires.
   */
  private void handleGesture()
  {
    if ((!this.moved) || (!this.pressed)){
    	if (!this.pressed || this.moved){
    		return;
    	}else{
    		this.onClick(this.view);
    		return;
    	}
    }else{
    float dx, dy;
    dx = this.currentX - this.startX; 
    dy = this.currentY - this.startY;
    // On a tie (|dx| == |dy|), the vertical branch is taken.
    if (Math.abs(dx) > Math.abs(dy))//X axis
    {
      if (Math.abs(dx) > 20)
      {
    	  if(dx > 0){
    		  this.onSwipeRight(this.view);
    	  }else{
    		  this.onSwipeLeft(this.view);
    	  }
    	  return; 
      }
    }else if (Math.abs(dy) > 20)//Y axis
    {
      if(dy > 0){
    	  this.onSwipeDown(this.view);
      }else{
    	  this.onSwipeUp(this.view);
      }
      return;
    }
    // Small jitter over few move events is still treated as a tap.
    if (this.moveCount < 7)//move times less than 7 times
    {
      this.onClick(this.view);
      return;
    }
    }
  }
  
  public void onSwipeLeft(View v)
  {
  }
  
  public void onSwipeRight(View v)
  {
  }
  
  public void onSwipeUp(View v)
  {
  }
  
  public void onSwipeDown(View v)
  {
  }
  
  public void onClick(View v)
  {
  }
  
  /**
   * Always returns true so the whole gesture arrives here. This consumes the event, so the view's
   * own click handling does not run.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    this.view = v;
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN://press 
      this.pressed = true;
      this.moved = false;
      this.startX = event.getX();
      this.startY = event.getY();
      // Zeroed on down and set on every move. handleGesture only reads them once moved is true.
      this.currentX = 0;
      this.currentY = 0;
      this.moveCount = 0;
      break;
    // A cancel without movement is dropped and never becomes a click.
    case MotionEvent.ACTION_CANCEL://press canceled
      if ((this.pressed) && (this.moved))
        handleGesture();
      reset();
      break;
    case MotionEvent.ACTION_UP://hand loose up
    	if(pressed)
    		this.handleGesture();
    	reset();
      break;
    case MotionEvent.ACTION_MOVE://move
    	if(this.pressed){
    		this.moved = true;
            this.currentX = event.getX();
            this.currentY = event.getY();
            this.moveCount++;
    	}
      break;
      default:
    	  break;
    }
    return true;
  }
}
