/*
 * Draws the shared scene held by SceneManager.instance through the GLSurfaceView.Renderer
 * callbacks, either on screen or inside OffscreenBitmapRenderer's pbuffer. onSurfaceCreated sets
 * fixed GL state. onSurfaceChanged loads asset textures and sets the viewport and projection.
 * onDrawFrame applies per-frame state and has the scene render itself while holding the
 * SceneManager lock. lastGl chooses between a full viewport setup and an aspect-preserving rescale
 * of the recorded surface size. The static helpers forward lighting, view and scene resets to the
 * scene manager.
 */
package com.selnerix.droidevo3d.app;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.Log;

import com.selnerix.droidevo3d.ModelCatalog;
import com.selnerix.droidevo3d.geometry.CrashReporter;
import com.selnerix.droidevo3d.geometry.SceneManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// Renderer that draws the 3D scene
public final class SceneRenderer implements GLSurfaceView.Renderer 
{    
	/**
	 * Source of the view matrix array that projectionMatrix is pointed at after a full surface
	 * setup.
	 */
	private Matrices matrices = new Matrices();    
	
	// For tap picking
	public float projectionMatrix[] = new float[16];
	
	/**
	 * Compared against the gl passed to the callbacks. While it is null, onDrawFrame clears the
	 * buffers on every frame and onSurfaceChanged always does the full setup.
	 */
	public GL10	lastGl=null;
	
    // ------------------------------------------------------------------------
    /// CONSTRUCTOR
    // ------------------------------------------------------------------------      
	public SceneRenderer(Context context) 
    {    
		this.context = context;
    }     
	
    // ------------------------------------------------------------------------
    /// ADDITIONAL
    // ------------------------------------------------------------------------

	static public void brightenLight() 
	{   
		SceneManager.instance.brightenLight();
	}

	static public void dimLight() 
	{
		SceneManager.instance.dimLight();
	}

	static public void resetView() 
	{
		SceneManager.instance.resetView();
	}
	
	/**
	 * Asks for garbage collection right after the scenes are dropped.
	 */
	static public void resetScene() 
	{
		SceneManager.instance.clearScenes();
		System.gc();
	}

	//Scaled surface size
	public float aspectRatio = 1;
	/**
	 * Holds the viewport size from the last full setup; the rescale branch of onSurfaceChanged
	 * scales from it.
	 */
	public SceneCamera surfaceSize = new SceneCamera(); 
		
	private Context context;

	// ------------------------------------------------------------------------
    /// GL DRAW
    // ------------------------------------------------------------------------

	@Override
	public final void onDrawFrame(GL10 gl) 
	{	
        // Other code that locks SceneManager.instance, such as OffscreenBitmapRenderer.getBitmap,
        // cannot change the scene while this frame is being drawn.
        synchronized (SceneManager.instance) 
        {        	
            //Render GL        
            if (SceneManager.instance.twoSided == true) 
            {
	           // Two-sided lighting, no face culling
	           gl.glLightModelx(GL10.GL_LIGHT_MODEL_TWO_SIDE, GL10.GL_TRUE);
	           gl.glDisable(GL10.GL_CULL_FACE);
            } 
            else 
            {            
				// One-sided lighting with face culling
				gl.glLightModelx(GL10.GL_LIGHT_MODEL_TWO_SIDE, GL10.GL_FALSE);
				gl.glEnable(GL10.GL_CULL_FACE);            
            }
                        
			// Buffers are cleared only while lastGl is null; otherwise the new frame draws over
			// the previous contents.
			if (lastGl==null)
			{					
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_STENCIL_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			}
					
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
				
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnable(GL10.GL_COLOR_MATERIAL);
            
		    // With GL_COLOR_MATERIAL enabled, this colour acts as the material colour until the
		    // scene sets another.
		    gl.glColor4f( 0.2f,0.2f,0.2f,0.2f);			    

    		gl.glLoadIdentity();
            
            //Draw the scene
            SceneManager.instance.render(gl);
            
			gl.glFlush();
        }
	}

	private boolean transparentBackground = true;
	
	@Override
	public final void onSurfaceChanged(GL10 gl, int w, int h) 
	{
		try
		{			
			Log.i("Surface","Changed");

			if (h==0) h=1;				// To prevent divide by zero
			
			// Textures are reloaded on every size change, using that surface's gl.
			ModelCatalog.loadAssetTextures(gl,context);
						
		    aspectRatio = (float) w / (float)h;
		    
		    // Full setup: records the new size, uses the whole surface and applies a 45 degree
		    // perspective.
		    if (lastGl!=gl)
		    {
		    	surfaceSize.viewHeight = h;
		    	surfaceSize.viewWidth = w;
			    			
	    		gl.glViewport(0, 0, w, h);
			    
		    	gl.glMatrixMode(GL10.GL_PROJECTION);
		    	gl.glLoadIdentity();
		    	GLU.gluPerspective(gl, 45.0f, aspectRatio, 0.01f, 200f);
			}
			else
			{			
				// Scale the viewport to keep the original surface aspect
				float factorH = (float)h / (float)surfaceSize.viewHeight;
				float factorW = (float)w / (float)surfaceSize.viewWidth;
				// Uses the smaller scale factor. Example: recorded 800x480 and new 400x480 give
				// factors 1 and 0.5; with 0.5 the viewport is 400x240 at (0,120), centred with the
				// original aspect.
				if (factorH<factorW) factorW = factorH;
				
				int wsize = (int)(surfaceSize.viewWidth*factorW);
				int hsize = (int)(surfaceSize.viewHeight*factorW);
				
				gl.glViewport(-(wsize-w)/2, -(hsize-h)/2, wsize, hsize);

				Log.i("PixelBuffer"," ViewPort:" + -(wsize-w)/2 + "," + -(hsize-h)/2 + "," + wsize + "," + hsize);
			   	
			    gl.glMatrixMode(GL10.GL_PROJECTION);
			    gl.glLoadIdentity();
			    GLU.gluPerspective(gl, 45.0f, (float) wsize / (float)hsize, 0.01f, 200f);
			}
			
			{
				// Reads the projection set above back into the stored view matrix, for tap
				// picking. The cast requires gl to be a GLWrapperGL.
				if (lastGl!=gl)
				{
					float mat[] = matrices.viewMatrix;
					
					GLWrapperGL glw = (GLWrapperGL)gl;
					
					glw.glMatrixMode(GL10.GL_PROJECTION);
					glw.loadMatrix(mat);
					
					// projectionMatrix now refers to the same array as viewMatrix, not a copy, so
					// later writes to one show through the other.
					projectionMatrix = matrices.viewMatrix;
				}
			}	
												
		    gl.glClear(GL10.GL_COLOR_BUFFER_BIT|GL10.GL_STENCIL_BUFFER_BIT|GL10.GL_DEPTH_BUFFER_BIT);
		        
		    gl.glMatrixMode(GL10.GL_MODELVIEW);

		    gl.glLoadIdentity();
		    // Camera sits 0.01 in front of the origin, looking at it with +y up.
		    GLU.gluLookAt(gl, 0.0f, 0.f, 0.01f, 0.0f,0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
		}
		catch (Exception e)
		{
			CrashReporter.describe(e);
		}
		
        // Runs even after an exception was caught above, leaving the modelview matrix selected as
        // identity.
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
	}
	
	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		try
		{	
			Log.i("Surface","Created");
			
	        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);        
	    	gl.glEnable(GL10.GL_DITHER);
	    	gl.glEnable(GL10.GL_LIGHT0);
	    	
	    	gl.glShadeModel(GL10.GL_SMOOTH);    	
		    gl.glDepthFunc(GL10.GL_LEQUAL);
		    gl.glDepthMask(true);
	        gl.glClearDepthf(1.0f);
	        gl.glEnable(GL10.GL_DEPTH_TEST);    
		    gl.glFrontFace(GL10.GL_CCW);
	        gl.glCullFace(GL10.GL_BACK);	 
	        gl.glEnable(GL10.GL_NORMALIZE);
		
			// Read GL info
	    	int[] tempores = new int[1];
	    	gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, tempores, 0);
	    	Log.i("glinfo","Max texture size = " + tempores[0]      	   );
	    		    	
	    	// The GL texture limit is handed to CameraSettings as the largest picture size.
	    	CameraSettings.setMaxPictureSize(tempores[0]);

	    	// A clear alpha of zero leaves uncovered pixels at alpha 0, which getBitmap's blend
	    	// turns back into the bitmap's own colour.
	    	if (transparentBackground)
	    	{
		    	gl.glClearColor(0.f, 0.f, 0.f, 0.f);
	    	}
	    	else
	    	{
	    		gl.glClearColor(1.f, 1.f, 1.f, 1.f);
	    	}
	    }
		catch (Exception e)
		{
			CrashReporter.describe(e);
		}
    }

}
