/*
 * A GLSurfaceView that owns a SceneRenderer and turns touches into scene rotation, camera zoom and
 * clicks. Construction creates the renderer and sets up EGL, the GL wrapper and on-demand
 * rendering. onTouchEvent runs a small state machine in touchMode (0 idle, 1 one-finger drag, 2
 * pinch). Across events it shares lastPoint, downPoint, pinchDistance and downTime, and it ends
 * each event with requestRender. zoomIn and zoomOut do nothing until the renderer's surfaceSize is
 * set.
 */
package com.selnerix.droidevo3d.app;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.selnerix.droidevo3d.geometry.CrashReporter;

public class GLTouchSurfaceView extends GLSurfaceView {

	/**
	 * Previous position of the dragging finger; each rotating move passes only its delta since
	 * this point and then moves it forward.
	 */
	PointF lastPoint = new PointF();
	/**
	 * Where the first finger touched down; it is passed to rotate as the fixed anchor for the
	 * whole drag.
	 */
	PointF downPoint = new PointF();
	PointF pinchCenter = new PointF();
	
	/**
	 * Distance between the two pointers at the last pinch step; each move compares the new
	 * distance with it to choose the zoom direction.
	 */
	Float pinchDistance = 0f;
	/**
	 * 0 means no gesture, 1 a single-finger drag and 2 a pinch; ACTION_DOWN, ACTION_POINTER_DOWN
	 * and the up actions switch between them.
	 */
	int touchMode = 0;
	/**
	 * Time in milliseconds of the last ACTION_DOWN or ACTION_POINTER_DOWN; the tap and drag
	 * thresholds are measured from it.
	 */
	private long downTime;
	/**
	 * Threshold in milliseconds: a release sooner than this is a tap, and single-pointer moves
	 * before it has passed are ignored.
	 */
	private static long tapTimeout = 100;
	public boolean paused=false;
	public boolean rotateMode = false;
	/**
	 * 
	 * @param c - Activity context 
	 */
	
	public GLTouchSurfaceView(Context c) 
	{
		super(c);
		init(c);
	}
	
	/**
	 * 
	 * @param c - Activity context 
	 * @param attr - XML inflated attrs
	 */
	
	public GLTouchSurfaceView(Context c, AttributeSet attr) 
	{
		super(c,attr);
		init(c);
	}
	
	private void init(Context c)
	{
		renderer = new SceneRenderer(c);
		initRenderer();
	}
	private void initRenderer()
	{
		try
		{
		    // Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no
		    // stencil.
		    setEGLConfigChooser(8, 8, 8, 8, 16, 0);

			  setGLWrapper(new SurfaceWrapper(this));
			  
			  setRenderer(renderer);
			  // Renders only on request, so every input path below must call requestRender to
			  // update the view.
			  setRenderMode(RENDERMODE_WHEN_DIRTY);

			  // The surface holder format must match the alpha-capable config chosen above for the
			  // camera preview to show through.
			  getHolder().setFormat(PixelFormat.TRANSPARENT);
		}
		catch (Exception ex)
		{ 
			CrashReporter.describe(ex);  
		}
	}
	
	private OnClickListener clickListener;
	public  SceneRenderer renderer;
	 

	
	/**
	 * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers;
	 * for example (0,0) and (30,40) give 50.
	 */
	private static float pointerDistance(MotionEvent event)
	{
		float xDiff=  event.getX(0) -  event.getX(1);
		float yDiff=  event.getY(0) -  event.getY(1);
		
		return  FloatMath.sqrt((xDiff*xDiff + yDiff*yDiff));
	}

   /**
    * Steps the camera back by 1.8 and redraws; zoomIn below uses +1.8 under the same surfaceSize
    * guard.
    */
   public final void zoomOut()
    { if (renderer!= null && renderer.surfaceSize!=null) 
    	{
    	SceneCamera.zoom(-1.8f); 
    	this.requestRender();
    	}
    }
   
   public final void setClickListener(OnClickListener list)
   {
	   this.clickListener = list;
   }

   public final void zoomIn()
    { if (renderer!= null && renderer.surfaceSize!=null) 
    	{
    	SceneCamera.zoom(1.8f);
    	this.requestRender();
    	}
    }

	   @Override public void onPause() 
	   {
		   super.onPause();
		   paused = true;
	   }
	   /**
	    * Consumes trackball events without acting on them.
	    */
	   @Override public boolean onTrackballEvent(MotionEvent event) 
	   {
	       return true;
	   }
	    
	    @Override public void onResume() 
	    {
	       super.onResume();
	   
	       // Redraws the restored surface straight away, because in when-dirty mode nothing is
	       // drawn until a render is requested.
	       this.requestRender();
	       paused = false;
	    }
	
	@Override public void surfaceCreated(SurfaceHolder holder)
	{
		super.surfaceCreated(holder);
	}
	 
	
	@Override public boolean onTouchEvent(MotionEvent event)
	{
		try
		{	
                    long timeEnter= System.currentTimeMillis();
                    Log.i("autofocus", "time enter" + timeEnter);
        			// Masking removes the pointer-index bits, so multi-touch actions match the
        			// plain action constants.
        			switch (event.getAction() & (MotionEvent.ACTION_MASK)) 
        			{
        			case MotionEvent.ACTION_DOWN:
        				lastPoint.set(event.getX(), event.getY());
        				downPoint.set(event.getX(), event.getY());
        				touchMode = 1;
                        downTime = timeEnter;
    				break;
        			case MotionEvent.ACTION_UP:
        			// The first pointer lifting while others stay down also ends the gesture.
        			case MotionEvent.ACTION_POINTER_1_UP:
                        touchMode = 0;

                        Log.i("autofocus", "time " + (int)(timeEnter-downTime) + " pointer" + event.getPointerCount());
                        // a short single-finger touch in the central area counts as a click
                        if ((Math.abs(timeEnter - downTime) < tapTimeout & (event.getPointerCount()==1)))
        					{
        						final float w = (float)this.getWidth();
        						final float h = (float)this.getHeight();
        						final float x = event.getX();
        						final float y = event.getY();
        						// Only the middle half on each axis counts; in an 800x480 view a
        						// tap needs 200 < x < 600 and 120 < y < 360.
        						if (x>w/4 && x<w/4*3 && y>h/4 && y<h/4*3)
        						{
        						
        							if (clickListener!= null) clickListener.onClick(this);
        						
        						}
        					}

        			break;
        			case MotionEvent.ACTION_MOVE:
                        // Moves act only after 100 ms since the last down or while two pointers
                        // are down, so jitter during a tap does not rotate the scene.
                        if (Math.abs(timeEnter - downTime) > tapTimeout | event.getPointerCount() > 1)
        			{
        				
        			if (touchMode == 1)
        			{
        				float xVector= event.getX() - lastPoint.x;
        				float yVector =event.getY() - lastPoint.y;
        				lastPoint.set(event.getX(), event.getY() );

	     			       // Forwards the drag anchor, this move's delta and rotateMode as they
	     			       // stand.
	     			       renderer.surfaceSize.rotate(renderer, rotateMode, downPoint.x, downPoint.y, xVector, yVector);
        			}
        			else if (touchMode == 2)
        			{
        				float dist=pointerDistance(event);
        				// Distances of 10 px or less are ignored. Each accepted move zooms a fixed
        				// 0.7 step, whatever the size of the change: with pinchDistance 200, a
        				// distance of 180 (ratio 0.9) zooms out and 220 zooms in. An unchanged
        				// distance zooms in.
        				if (dist>10)
        				{
	        				if (dist/pinchDistance<1)
	        				{
		        		       SceneCamera.zoom(-.7f);
	        				}
	        				else 
	        				{
		        		       SceneCamera.zoom(.7f);
	        				}
	        				pinchDistance = dist;
        				}
        			}
        			}
        			break;
        			case MotionEvent.ACTION_POINTER_DOWN:
        				// The second finger sets the pinch baseline and restarts the timer; if the
        				// fingers are 10 px apart or less, touchMode stays 1 and moves keep
        				// rotating.
        				pinchDistance = pointerDistance(event);
                        downTime = timeEnter;
                        if (pinchDistance > 10)
        				{
        					pinchCenter.set( (event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
        					touchMode = 2;
        				}

        			break;
        			default:
        			break;
        			}
            } 
		
		catch (Exception ex)
		{ 
			// Exceptions are reported rather than thrown, and the view still redraws and consumes
			// the event.
			CrashReporter.describe(ex);  
			requestRender();
			return true;
		}
		
		requestRender();
		// Returning true for every event keeps later MOVE and UP events coming to this view.
		return true;
		
	}
	
	
}
