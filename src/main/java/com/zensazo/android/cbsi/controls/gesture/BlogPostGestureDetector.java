/*
 * Turns touch gestures into blog-post navigation. A mostly horizontal fling that is long and fast
 * enough calls showNext or showPrev, and a double tap calls changeScreenMode. All three of those
 * methods are empty here, so the gestures have no visible effect unless a subclass overrides them.
 */
package com.zensazo.android.cbsi.controls.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class BlogPostGestureDetector extends GestureDetector.SimpleOnGestureListener {

    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_MAX_DISTANCE = 150;
    private static final int SWIPE_THRESHOLD_VELOCITY = 100;
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        
        boolean swiped = false;
        
        // A right-to-left fling needs the start X to exceed the end X by more than 100 pixels. For
        // example, going from 400 to 250 with 30 pixels of vertical drift and a speed of 800
        // counts as next.
        if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && 
            Math.abs(e1.getY() - e2.getY()) < SWIPE_MAX_DISTANCE && 
            Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            
            showNext();
            swiped = true;
        }
        else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && 
            Math.abs(e1.getY() - e2.getY()) < SWIPE_MAX_DISTANCE && 
            Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            
            showPrev();
            swiped = true;
        }
        
        return swiped;
    }
    
    @Override    
    public boolean onDoubleTap(MotionEvent e) {        
        changeScreenMode();
        return true;
    }
        
    public void showPrev() {
        
    }
    
    public void showNext() {
        
    }

    public void changeScreenMode() {
        
    }
}
