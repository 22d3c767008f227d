/*
 * A View that draws focus feedback and overlays. animateFocus stores the mode and runs a scale
 * animation: MODE_FOCUSING draws a gray inset rectangle and MODE_FOCUSED a green one. With any
 * other mode, such as the initial 0, onDraw draws a translucent gray fill when showOverlay is set,
 * a centred waiting bitmap, a plus/minus bitmap for one second after showPlusMinus, and a thirds
 * grid. Each setter stores its flag and schedules a delayed invalidate; onDraw itself reschedules
 * while the plus/minus image is due.
 */
package com.selnerix.droidevo3d.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.selnerix.droidevo3d.R;
import com.selnerix.droidevo3d.geometry.CrashReporter;

public class ViewAutoFocus extends View
{
	
	/**
	 * A mode of 0 (the int default) matches neither constant and selects the overlay branch in
	 * onDraw.
	 */
	private static int MODE_FOCUSING = 1;
	private static int MODE_FOCUSED = 2;
	private boolean showWaiting=false;
	private boolean showGrid=false;
	private boolean showOverlay=true;
	
	int mode;
	ScaleAnimation animation;
	  private Bitmap waitingBitmap;
	  private Bitmap plusMinusBitmap;

  @Override  protected void onDetachedFromWindow() 
  {
	  
	  // Recycles the bitmaps and drops them; onDraw checks for null and recycled bitmaps, so later
	  // draws just skip them.
	  if (this.waitingBitmap!=null) waitingBitmap.recycle();
	  if (this.plusMinusBitmap!=null) plusMinusBitmap.recycle();
	  this.plusMinusBitmap=null;
	  this.waitingBitmap = null;
  }
	
    public ViewAutoFocus(Context context) {
        super(context);
        try
        { 
            // Decoding failures, including OutOfMemoryError, are swallowed and leave the bitmaps
            // null, which onDraw tolerates.
            this.waitingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.waiting);
            this.plusMinusBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sunplusmin);
            }
        catch (Exception ex)
        {
        	
        }
        catch (java.lang.OutOfMemoryError ex2)
        {
        	
        }
    }
    
    public ViewAutoFocus(Context context, AttributeSet attr) {
        super(context, attr);
        try
        { 
            this.waitingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.waiting);
            this.plusMinusBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sunplusmin);
            }
        catch (Exception ex)
        {
        	
        }
        catch (java.lang.OutOfMemoryError ex2)
        {
        	
        }
    }
    
    Paint paint = new Paint();
    /**
     * Time until which the plus/minus bitmap is shown; -1 keeps it hidden until showPlusMinus is
     * called.
     */
    private long hideTime=-1;


    
    /**
     * Focusing scales from 1 to 0.5 and, with one REVERSE repeat, back to 1: two 300 ms passes.
     * Focused grows once from 0.5 to 1. The pivot is the view centre in pixels, (400,240) for an
     * 800x480 view.
     */
    private void animateFocus(int width, int height, int mode) 
    {
    	if (mode == MODE_FOCUSING)
    	{
	    	animation = new ScaleAnimation
	     		  (1, 0.5f,1, 0.5f, (width/2),  (height/2));
	    	animation.setRepeatCount(1);
	    	animation.setRepeatMode(Animation.REVERSE);
    	}
    	else 
    	{
 
    	animation = new ScaleAnimation
		  (0.5f, 1, 0.5f, 1, (width/2),  (height/2));
		  animation.setRepeatCount(0);
    	}
	     animation.setAnimationListener(new AutoFocusAnimationListener(this));
	     animation.setDuration(300);
	     animation.setInterpolator(new AccelerateInterpolator());
	     // The mode is stored before the animation starts, so the next draw uses the matching
	     // rectangle colour.
	     this.mode = mode;
	     this.startAnimation(animation);
    	
    }
    
    public final void showPlusMinus()
    {
		    // Shows the bitmap for 1000 ms; onDraw keeps redrawing until this time passes and then
		    // leaves it out.
		    hideTime = System.currentTimeMillis()+ 1000;
		    this.postInvalidateDelayed(10);
    }
    
	public final void setGridVisible(boolean visible)
	{
		this.showGrid = visible;
    	try
    	{
		    this.postInvalidateDelayed(100);
    	}
		catch (Exception ex) { }
	}
	
    public final void showFocused()
    {
    	try
    	{
		    this.animateFocus(this.getWidth(), this.getHeight(), MODE_FOCUSED);
    	}
    	catch (Exception ex)
    	{
    		CrashReporter.describe(ex);
    	}
    }
    
    public final void setOverlayVisible(boolean visible)
    {
    	this.showOverlay = visible;
    	try
    	{
		    this.postInvalidateDelayed(10);
    	}
    	catch(Exception ex) {}
    }
    
    public final void showFocusing()
    { 
    	try
    	{
		    this.animateFocus(this.getWidth(), this.getHeight(), MODE_FOCUSING);
    	}
    	catch (Exception ex)
    	{
    		CrashReporter.describe(ex);
    	}
    }

    public final void setWaiting(boolean value)
    {
    	this.showWaiting = value;
    	try
    	{
		    this.postInvalidateDelayed(100);
    	}
    	catch (Exception ex) { }
    }
    
    @Override  protected void onDraw(Canvas canvas) 
    {
        try 
        { 
        	if (mode == MODE_FOCUSING)
        {
			// Rectangle inset 140 px on each side and 130 px top and bottom; an 800x480 view gives
			// (140,130)-(660,350).
			Rect rect = new Rect(140, 130,this.getWidth()-140,this.getHeight()-130);
			paint.setAntiAlias(true);
			paint.setColor(Color.GRAY);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(3);
			canvas.drawRect(rect, paint);
        }
        	else if (mode== MODE_FOCUSED)
        	{
            	
    			Rect rect = new Rect(140, 130,this.getWidth()-140,this.getHeight()-130);
    			paint.setAntiAlias(true);
    			paint.setColor(Color.GREEN);
    			paint.setStyle(Style.STROKE);
    			paint.setStrokeWidth(3);
    			canvas.drawRect(rect, paint);
        		
        	}
        	else
        	{
	        	if (showOverlay)
	        	{
	    			Rect rect = new Rect(0, 0,this.getWidth(),this.getHeight());
	    			
	    			// Mid-gray fill at alpha 180 of 255, so the content behind stays partly
	    			// visible.
	    			int color = Color.argb (180, 128, 128, 128);
	    			paint.setAntiAlias(true);
	    			paint.setStrokeWidth(1);
	    			paint.setColor(color);
	    			paint.setStyle(Style.FILL);
	    			canvas.drawRect(rect, paint);
	        	}
	        	
	    		if (this.showWaiting && this.waitingBitmap!=null && !this.waitingBitmap.isRecycled())
	        	{
	        		int width = this.waitingBitmap.getWidth();
	        		int height = this.waitingBitmap.getHeight();
	        		
	        		// Centres the bitmap: a 100 px wide bitmap in an 800 px view gets left 350.
	        		int left = (int) (((float)this.getWidth()-(float)width)/2);
	        		int top = (int) (((float)this.getHeight()-(float)height)/2);
	    			paint.setAntiAlias(true);
	    			
	    			canvas.drawBitmap(this.waitingBitmap, left, top, paint);
	        	}
	
	    		if (System.currentTimeMillis() < hideTime && this.plusMinusBitmap!=null && !this.plusMinusBitmap.isRecycled())
	        	{
	        		int width = this.plusMinusBitmap.getWidth();
	        		int height = this.plusMinusBitmap.getHeight();
	        		
	        		int left = (int) (((float)this.getWidth()-width)/2f);
	        		// Placed one bitmap height below the centred position; a 60 px tall bitmap in
	        		// a 480 px view gets top 60 + 210 = 270.
	        		int top = (int) (height+ ((float)this.getHeight()-height)/2f);
	    			paint.setAntiAlias(true);
	    			
	    			canvas.drawBitmap(this.plusMinusBitmap, left, top, paint);
	    			// Keeps redrawing every 100 ms so the bitmap disappears soon after hideTime
	    			// passes.
	    			this.postInvalidateDelayed(100);
	        	}
	
	    		if (this.showGrid)
	    		{
	            	int  minorColor = Color.RED;
	    			paint.setAntiAlias(true);
	            	paint.setColor(minorColor);
	            	paint.setStyle(Paint.Style.STROKE);
	            	float w = this.getWidth();
	            	float h = this.getHeight();
	            	paint.setStrokeWidth(1);
	            	// Lines at one and two thirds of each side; an 800x480 view gets y = 160 and
	            	// 320 and x ≈ 266.7 and 533.3.
	            	canvas.drawLine(0 , h/3, w, h/3, paint);
	            	canvas.drawLine(0 , h/3*2, w, h/3*2, paint);
	            	canvas.drawLine(w/3 , 0, w/3, h, paint);
	            	canvas.drawLine(w/3*2 , 0, w/3*2, h, paint);
	    		}
        	}
		} catch (Exception ex)
		{
			CrashReporter.describe(ex);
		}
    
    }
    
}
