/*
 * Renders a GL scene into an EGL pbuffer of fixed width and height, then composites the result
 * into an Android Bitmap. The constructor picks a config through chooseConfig, creates the context
 * and pbuffer, makes them current on the calling thread and records that thread's name.
 * setRenderer must then be called on that same thread to run the renderer's surface-created and
 * surface-changed callbacks. getBitmap, also called on that thread, draws frames, reads the
 * pbuffer back row by row and blends it over the bitmap. The virtualAlpha flag, set while choosing
 * a config, decides whether opaque pure black pixels count as background during that blend.
 */
package com.selnerix.droidevo3d.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.selnerix.droidevo3d.geometry.CrashReporter;
import com.selnerix.droidevo3d.geometry.SceneManager;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

// Uses EGL to create a PBuffer surface for off-screen rendering into a bitmap
public final class OffscreenBitmapRenderer
{
	/**
	 * Sets up EGL in this order: get the display, release any current context, initialize, choose
	 * a config, create the context and the w by h pbuffer, make them current, then wrap the GL. If
	 * a step throws, the error is logged and construction ends with threadName still null. The
	 * current thread's name never equals null, so later setRenderer and getBitmap calls log that
	 * the thread does not own the context and issue no GL calls.
	 */
	public OffscreenBitmapRenderer(int w, int h)
	{
		width = w;
		height = h;
		int[] version = new int[2];
        int[] attribs = {
                EGL10.EGL_WIDTH, width,
                EGL10.EGL_HEIGHT, height,
                EGL10.EGL_NONE
        };
        
        try 
        {
        	Thread.sleep(100);
        }
        catch(Exception e)
        {
        }

        try
        {
	        egl = (EGL10) EGLContext.getEGL();
	        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
	        // Unbinds any surface and context from this display on this thread before initializing
	        // it.
	        egl.eglMakeCurrent(display,EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,EGL10.EGL_NO_CONTEXT);	        
	        egl.eglInitialize(display, version);
	        
	        config = chooseConfig();
	        context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);        
	        surface = egl.eglCreatePbufferSurface(display, config, attribs);
	        egl.eglMakeCurrent(display, surface, surface, context); 
	        // GL calls go through GLWrapperGL. SceneRenderer.onSurfaceChanged casts its gl to that
	        // type, so a SceneRenderer needs this wrapper.
	        gl = new GLWrapperGL((GL10)context.getGL()); 
	  	    // Alignment 1 packs pixel rows with no padding. getBitmap raises pack alignment to 4
	  	    // before it reads pixels back.
	  	    gl.glPixelStorei(GL10.GL_PACK_ALIGNMENT, 1);
	    	gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 1);
       		
	    	int[] tempores = new int[1];	    			
	    	gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, tempores, 0);
	    	Log.i("glinfo","Pixel Max texture size = " + tempores[0]   );		
	        	        
	        // The EGL context is current only on this thread. setRenderer and getBitmap compare
	        // the caller's thread name against this one before touching GL.
	        threadName = Thread.currentThread().getName();
        }
        catch (Exception e)
        {
        	Log.e("CreateBitmap",e.toString());
        	return;
        }

        try 
        {
        	Thread.sleep(100);
        }
        catch(Exception e)
        {
        }
	}

	/**
	 * Returns 0 when the query fails, so in chooseConfig's tests a failed lookup reads as a
	 * missing buffer.
	 */
	private int getConfigAttrib(EGLConfig config, int attribute) 
    {
        int[] value = new int[1];
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }
    
	/**
	 * Only logs the error. Because glGetError also resets the error flag, each check reports
	 * errors raised since the previous check.
	 */
	private void checkGlError() 
	{
		int error = gl.glGetError();		
		if (error != GL10.GL_NO_ERROR) 
		{
		   Log.e("CreateBitmap",error+"err3");
		}
	}
	
    private void logConfig(EGLConfig config) 
    {       
        Log.i("CreateBitmap",config.toString());

        Log.i("CreateBitmap","Selected    <d,s,r,g,b,a> = " 
                        + "<" + getConfigAttrib(config,EGL10.EGL_DEPTH_SIZE)
                        + "," + getConfigAttrib(config,EGL10.EGL_STENCIL_SIZE)
                        + "," + getConfigAttrib(config,EGL10.EGL_RED_SIZE)
                        + "," + getConfigAttrib(config,EGL10.EGL_GREEN_SIZE)
                        + "," + getConfigAttrib(config,EGL10.EGL_BLUE_SIZE)
                        + "," + getConfigAttrib(config,EGL10.EGL_ALPHA_SIZE)
                        + ">" 
                + "<c,f,sb,sm,n,i>"
                        + "<" + getConfigAttrib(config,EGL10.EGL_CONFIG_CAVEAT)
                        + "," + getConfigAttrib(config,EGL10.EGL_BUFFER_SIZE)
                        + "," + getConfigAttrib(config,EGL10.EGL_SAMPLE_BUFFERS)
                        + ","
                        + "," + getConfigAttrib(config,EGL10.EGL_SAMPLES)
                        + ","
                        + "," + getConfigAttrib(config,EGL10.EGL_NATIVE_VISUAL_TYPE)
                        + "," + getConfigAttrib(config,EGL10.EGL_CONFIG_ID)
                        + ">"
                );
    }
	
    /**
     * True when the chosen config may lack a usable alpha or stencil buffer. getBitmap then treats
     * opaque pure black pixels as background and keeps the bitmap's own colour there.
     */
    private boolean virtualAlpha = false;
    /**
     * Tries the attribute lists in order and stops at the first list that matches at least one
     * config, storing all of its matches in configs. Among those it takes the first with depth,
     * stencil and alpha all nonzero, else the first with depth, else the last one. It returns null
     * when no list matches, or when an exception is caught before a config was picked.
     */
    private EGLConfig chooseConfig() 
    {
        EGLConfig config = null;
        
        try
        {	        
	        int[][] attributes_list = new int[][] 
	                              {
	        						  new int[] {EGL10.EGL_RED_SIZE, 8,EGL10.EGL_GREEN_SIZE, 8,EGL10.EGL_BLUE_SIZE, 8,EGL10.EGL_ALPHA_SIZE, 8,EGL10.EGL_DEPTH_SIZE, -1,EGL10.EGL_STENCIL_SIZE, -1,EGL10.EGL_NONE},        
	        						  new int[] {EGL10.EGL_DEPTH_SIZE, 16,EGL10.EGL_STENCIL_SIZE, 8,EGL10.EGL_RED_SIZE, 8,EGL10.EGL_GREEN_SIZE, 8,EGL10.EGL_BLUE_SIZE, 8,EGL10.EGL_ALPHA_SIZE, 8,EGL10.EGL_NONE},
	        						  new int[] {EGL10.EGL_DEPTH_SIZE, 8,EGL10.EGL_STENCIL_SIZE, 8,EGL10.EGL_RED_SIZE, 8,EGL10.EGL_GREEN_SIZE, 8,EGL10.EGL_BLUE_SIZE, 8,EGL10.EGL_ALPHA_SIZE, 8,EGL10.EGL_NONE},
	        						  new int[] {EGL10.EGL_DEPTH_SIZE, 0,EGL10.EGL_STENCIL_SIZE, 0,EGL10.EGL_RED_SIZE, 8,EGL10.EGL_GREEN_SIZE, 8,EGL10.EGL_BLUE_SIZE, 8,EGL10.EGL_ALPHA_SIZE, 8,EGL10.EGL_NONE}, 
	        						  new int[] {EGL10.EGL_DEPTH_SIZE, -1,EGL10.EGL_STENCIL_SIZE, 8,EGL10.EGL_RED_SIZE, 8,EGL10.EGL_GREEN_SIZE, 8,EGL10.EGL_BLUE_SIZE, 8,EGL10.EGL_ALPHA_SIZE, 8,EGL10.EGL_NONE},        
	        						  new int[] {EGL10.EGL_DEPTH_SIZE, 0,EGL10.EGL_STENCIL_SIZE, 8,EGL10.EGL_RED_SIZE, 8,EGL10.EGL_GREEN_SIZE, 8,EGL10.EGL_BLUE_SIZE, 8,EGL10.EGL_ALPHA_SIZE, 8,EGL10.EGL_NONE},        
	        						  new int[] {EGL10.EGL_DEPTH_SIZE, 16,EGL10.EGL_STENCIL_SIZE, 0,EGL10.EGL_RED_SIZE, 8,EGL10.EGL_GREEN_SIZE, 8,EGL10.EGL_BLUE_SIZE, 8,EGL10.EGL_ALPHA_SIZE, 8,EGL10.EGL_NONE},        
	        						  new int[] {EGL10.EGL_DEPTH_SIZE, 8,EGL10.EGL_STENCIL_SIZE, 0,EGL10.EGL_RED_SIZE, 8,EGL10.EGL_GREEN_SIZE, 8,EGL10.EGL_BLUE_SIZE, 8,EGL10.EGL_ALPHA_SIZE, 8,EGL10.EGL_NONE},        
	        						  new int[] {EGL10.EGL_DEPTH_SIZE, -1,EGL10.EGL_STENCIL_SIZE, -1,EGL10.EGL_RED_SIZE, 8,EGL10.EGL_GREEN_SIZE, 8,EGL10.EGL_BLUE_SIZE, 8,EGL10.EGL_ALPHA_SIZE, 8,EGL10.EGL_NONE},
	        						  };
	        
	        int index = -1;        
	        int found = 0; 
	        int count = 0;
	        
	        for (int i = 0; i < attributes_list.length; i++) 
	        {
	            int _configs[] = new int[1];
	            // Called with a null array, this only counts the matches. The second call then
	            // fetches that many configs.
	            egl.eglChooseConfig(display, attributes_list[i], null, 0, _configs);
	
	            count = _configs[0];
	
	            if (count > 0) 
	            {
	                 configs = new EGLConfig[count];
	                 egl.eglChooseConfig(display, attributes_list[i], configs, count, _configs);
	
	                 index = i;
	                 break;
	             }
	             else
	             {
	               // Each list that matches nothing sets the flag. So if the first list fails,
	               // virtualAlpha starts out true, even if a later list's pick has full alpha.
	               virtualAlpha = true; // Mark if alpha is virtual
	             }
	        }
	        
	        if (index==-1)
	        {
	        	// No attribute list matched any config
	            return null;
	        }
	        else
	        {
	            Log.i("CreateBitmap","Config List {");
	            
	            for (EGLConfig _config : configs) 
	            {
	                Log.i("CreateBitmap",_config.toString());
	
	                int d = getConfigAttrib(_config,EGL10.EGL_DEPTH_SIZE);
	                int s = getConfigAttrib(_config,EGL10.EGL_STENCIL_SIZE);
	                int r = getConfigAttrib(_config,EGL10.EGL_RED_SIZE);
	                int g = getConfigAttrib(_config,EGL10.EGL_GREEN_SIZE);
	                int b = getConfigAttrib(_config,EGL10.EGL_BLUE_SIZE);
	                int a = getConfigAttrib(_config,EGL10.EGL_ALPHA_SIZE);
	                int c = getConfigAttrib(_config,EGL10.EGL_CONFIG_CAVEAT);
	                int f = getConfigAttrib(_config,EGL10.EGL_BUFFER_SIZE);
	                int sb = getConfigAttrib(_config,EGL10.EGL_SAMPLE_BUFFERS);
	                int i = getConfigAttrib(_config,EGL10.EGL_SAMPLES);
	                int n = getConfigAttrib(_config,EGL10.EGL_NATIVE_VISUAL_TYPE);
	                int t = getConfigAttrib(_config,EGL10.EGL_CONFIG_ID);
	                
	                Log.i("CreateBitmap","    <d,s,r,g,b,a> = <"+d+","+s+","+r+","+g+","+b+","+a+">"
	                        +"<c,f,sb,sm,n,i><" +c+","+f+","+sb+",,"+i+",,"+n+","+t+">");
	            }
	            Log.i("CreateBitmap","}");
	
	            for (EGLConfig _config : configs) 
	            {
	                int d = getConfigAttrib(_config,EGL10.EGL_DEPTH_SIZE);
	                int s = getConfigAttrib(_config,EGL10.EGL_STENCIL_SIZE);
	                int a = getConfigAttrib(_config,EGL10.EGL_ALPHA_SIZE);
	                
	                if ((d > 0) && (s > 0) && (a > 0))
	                {
	                    config = _config;
	                    found = 1;
	                    break;
	                }
	            }        
	
	            if (found == 1) 
	            {        
	                logConfig(config);           
	            } 
	            else 
	            {
                	// This loop overwrites virtualAlpha for every config it inspects and ends with
                	// the value for the config it picks. For example, configs with (d,s,a) of
                	// (0,8,8) then (16,0,8) pick the second and leave virtualAlpha true, because
                	// its stencil is 0.
                	for (EGLConfig _config : configs) 
                	{
                		int d = getConfigAttrib(_config,EGL10.EGL_DEPTH_SIZE);
                		int s = getConfigAttrib(_config,EGL10.EGL_STENCIL_SIZE);
                		int a = getConfigAttrib(_config,EGL10.EGL_ALPHA_SIZE);
                		
                		if ((a <=0) || (s <=0))
                			virtualAlpha=true;
                		else
                			virtualAlpha=false;
                		
                		if (d > 0) 
                		{
                			config = _config;
                			found = 1;                    
                			break;
                		}
                	}
                	
                	if (found == 1)
                	{
                		if (virtualAlpha==true)
                			Log.w("CreateBitmap","Virtual Alpha");                	
                		
                		logConfig(config);            
                	}
	                else
	                {                    
	                    // No match has depth, so the last config is used and alpha is assumed
	                    // virtual.
	                    virtualAlpha = true;
	                    
	                    Log.w("CreateBitmap","Virtual Alpha 2");                    
	                    
	                    logConfig(configs[count -1]);
	                    return configs[count -1];
	                }
	            	  
	            }
	        }
        }
        catch (Exception e)
        {
        	CrashReporter.describe(e);
        }

        return config;
    }     
	    
	/**
	 * Runs the renderer's creation and size callbacks against the pbuffer's fixed width and
	 * height. It must be called on the constructing thread before getBitmap. The renderer is
	 * stored even when the thread check fails.
	 */
	public final void setRenderer(GLSurfaceView.Renderer _renderer)
	{	
		try
		{
		renderer = _renderer;
		
	    if (Thread.currentThread().getName().equals(threadName)==false)
    	{
    		Log.e("CreateBitmap","setRenderer: This thread does not own the OpenGL context.");
    	}
	    else
    	{	    
	        checkGlError();
	
	        Log.i("CreateBitmap","CreateBitmapPixel:OnSurfaceCreated");
	        renderer.onSurfaceCreated(gl, config);
	        checkGlError();
	        
	        Log.i("CreateBitmap","CreateBitmapPixel:onSurfaceChanged");
	        renderer.onSurfaceChanged(gl, width, height);
	        checkGlError();
    	}
		}
		catch (Exception e)
		{
		Log.e("CreateBitmap",e.toString());
		}
	}
	
	/**
	 * Renders into the PBuffer, then composites the result over the existing contents of bmp row
	 * by row, writing back into bmp. bmp must be at least width by height. filter is 1 for
	 * luminance, 2 for sepia, anything else for colour.
	 */
	public final void getBitmap(Bitmap bmp, int filter) 
	{
		try
		{
		int		ptr[]; 
		 
		// Without a renderer there is nothing to draw, so the bitmap is left untouched.
		if (renderer==null)
    	{
    		Log.e("CreateBitmap","getBitmap: Renderer was not set.");
    		return;
    	}
		
	    if (Thread.currentThread().getName().equals(threadName)==false)
    	{
    		Log.e("CreateBitmap","getBitmap: This thread does not own the OpenGL context.");
    	}
	    else
    	{	
	        checkGlError();
	                
	        boolean mTint = false;
	        
	        Log.i("CreateBitmap","CreateBitmapPixel:Sync Scene");
	        
	        // Holding the scene lock keeps the scene unchanged across every frame drawn here. If
	        // the renderer is a SceneRenderer, its onDrawFrame takes this same lock again, which
	        // Java allows on the thread that already holds it.
	        synchronized (SceneManager.instance)
	        {
	        	// Check that tint is on
	            mTint = SceneManager.instance.fog.getEnabled();
	
		        checkGlError();
		        		        
		        Log.i("CreateBitmap","CreateBitmapPixel:Start For");
		        
	        	// Draws up to 32 frames. Once a second has passed, the counter jumps by 100, so
	        	// the loop ends after the current frame; if the 5th draw finishes late, i goes
	        	// from 4 to 104 and the loop exits.
	        	long stop = System.currentTimeMillis()+1000;
	        	int i = 0;
	        	for (i=0;i<32;i++)
	        	{	        		
	                Log.i("CreateBitmap","CreateBitmapPixel:Draw Frame");
	                renderer.onDrawFrame(gl);
	                if (stop < System.currentTimeMillis())
	                {
	                	i+=100;
	                }
	        	}
	            
	        	Log.i("CreateBitmap","CreateBitmapPixel:End For");
	    	}
	        
	        checkGlError();
	        
	        Log.i("CreateBitmap","CreateBitmapPixel:Convert to Bitmap");
	        
	        // Read offscreen data row by row
        	IntBuffer	pixels = IntBuffer.allocate(width);	
        	gl.glFlush();		        	
        	
        	gl.glPixelStorei(GL10.GL_PACK_ALIGNMENT, 4 );
        		        	
        	ptr = new int[width];

        	int pixel;
            int bmppixel;

            checkGlError();
        	
        	for(int i=0;i<height;i++) 
        	{  
        		pixels.position(0);
    			// GL rows count from the bottom and bitmap rows from the top, so bitmap row i
    			// reads GL row height-i-1. With height 100, bitmap row 0 reads GL row 99.
    			gl.glReadPixels(0, height-i-1, width, 1, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
    			
    	        checkGlError();
    	        
    	        // The current bitmap row is fetched so each rendered pixel can be blended over
    	        // what is already there.
    	        bmp.getPixels(ptr,0, width, 0, i, width, 1);
    	        
        		for (int j=0;j<width;j++) 
        	    {
            		pixel = pixels.get(j);
            		bmppixel = ptr[j];

            		// Little-Endian vs Big-Endian problems, Android uses ARGB and GL RGBA as internal format
            		int alpha = Color.alpha(pixel);
            		float alphaf = (float)alpha / 255.0f;

            		// Red is taken from the lowest byte, green from the next, blue from the third,
            		// and alpha from the highest byte via Color.alpha.
            		int nR = ((pixel >> 0) & 0xFF);
            		int nG = ((pixel >> 8) & 0xFF);
            		int nB = ((pixel >> 16) & 0xFF);
            		
            		// Blends in every case except one: virtualAlpha is set and the read pixel is
            		// opaque pure black (alpha 255, red, green and blue all 0). Such a pixel is
            		// treated as background and takes the else branch.
            		if ( (!virtualAlpha) || ((alpha != 255) || ((nR != 0) || (nG != 0) || (255 - (nB) != 255) ) ) || (alpha == 0) )
            		{
            			int nR2 = Color.red(bmppixel);
	            		int nG2 = Color.green(bmppixel);
	            		int nB2 = Color.blue(bmppixel);
            			
	            		// Source-over blend. With alpha 128, alphaf is about 0.502, so a rendered
	            		// red of 200 over a bitmap red of 100 gives (int)(0.498*100 + 0.502*200) =
	            		// 150.
	            		nR = (int) ((1.f - alphaf) * nR2 + nR * alphaf);
	            		nG = (int) ((1.f - alphaf) * nG2 + nG * alphaf);
	            		nB = (int) ((1.f - alphaf) * nB2 + nB * alphaf);

	            		if (mTint)
	                    {
	                            // Maps each channel linearly, so 0 becomes 90 and 255 becomes
	                            // about 165, squeezing the colours toward a light grey.
	                            nR = (int) (nR * 0.29411763f + 90f);
	                            nG = (int) (nG * 0.29411763f + 90f);
	                            nB = (int) (nB * 0.29411763f + 90f);
	                    }

	            		if (filter==1)// Luminance
	            		{
	            			// A weighted grey of the blended colour is written into all three
	            			// channels.
	            			nB = (int)(nB * 0.114f + (nG * 0.587f + nR * 0.299f));
	            			nG = nB;
	            			nR = nB;
	            		}
	            		else if (filter==2)// Sepia
	            		{
	            			nB = (int)(nB * 0.114f + (nG * 0.587f + nR * 0.299f));
	            			// Grey shifted warm: a grey of 100 gives red 140, green 120 and blue
	            			// 100, while a grey of 230 gives red 270, which the clamps below cut
	            			// to 255.
	            			nG = nB + 20;
	            			nR = nB + 40;
	            		}
        		        		
	            		if (nR<0) nR=0; if (nR>255) nR=255;
		            	if (nG<0) nG=0; if (nG>255) nG=255;
			            if (nB<0) nB=0; if (nB>255) nB=255;

			        	// The output is always opaque; the rendered alpha is not carried into the
			        	// bitmap.
			        	ptr[j] = (0xFF<<24) | (nR << 16) | (nG << 8) | nB;
	                }
            		else
            		{	
            			
            			// Background pixel: the bitmap keeps its own colour. It is tinted first
            			// when fog is on, and the tinted value is what the filters below start
            			// from. With no tint and no filter, ptr[j] stays as read, so the pixel is
            			// unchanged.
            			if (mTint)
	                    {
		                        int R2 = Color.red(bmppixel);
		                        int G2 = Color.green(bmppixel);
		                        int B2 = Color.blue(bmppixel);
		                        
	                            R2 = (int) (R2 * 0.29411763f + 90f);
	                            G2 = (int) (G2 * 0.29411763f + 90f);
	                            B2 = (int) (B2 * 0.29411763f + 90f);
	                            if (R2<0) R2=0; if (R2>255) R2=255;
	                            if (G2<0) G2=0; if (G2>255) G2=255;
	                            if (B2<0) B2=0; if (B2>255) B2=255;
	                            
	                            bmppixel = B2|(G2<<8)|(R2<<16)|0xff000000;
	                            ptr[j] = bmppixel;
	                    }

            			if (filter==1)// Luminance
        		        {
	        		        // Grey of the bitmap pixel, tinted if fog is on, copied into all three
	        		        // channels.
	        		        int gray = (int)(0.114f*Color.blue(bmppixel)+(0.299f*Color.red(bmppixel)+0.587f*Color.green(bmppixel)));
	        		        if (gray < 0) gray=0; if (gray > 255) gray=255; 
	        		        nR = gray;
        			        if (gray < 0) gray=0; if (gray > 255) gray=255; 
	        		        nG = gray;	        
        			        if (gray < 0) gray=0; if (gray > 255) gray=255; 
	        		        nB = gray;		

	        		        ptr[j] = (0xFF<<24) | (nR << 16) | (nG << 8) | nB;
        		        }
        		        else
        		        {
        		        	if (filter==2)// Sepia
        		        	{
	        		        	int gray = (int)(0.114f*Color.blue(bmppixel)+(0.299f*Color.red(bmppixel)+0.587f*Color.green(bmppixel)));
	        		        	nR = gray + 40;
	        		        	nG = gray + 20;
	        		        	nB = gray;
		        		        
        			        	if (nR < 0) nR=0; if (nR > 255) nR=255; 
        			        	if (nG < 0) nG=0; if (nG > 255) nG=255; 
        			        	if (nB < 0) nB=0; if (nB > 255) nB=255; 

        			        	ptr[j] = (0xFF<<24) | (nR << 16) | (nG << 8) | nB;
	        		        }
        		        }     	       
        	            
            		}
	            }  

		        // Writes the finished row back into the same bitmap row it was read from.
		        bmp.setPixels(ptr, 0, width, 0, i, width, 1);
    		}
	        
	        checkGlError();            
    	}
       
		}
		catch (Exception e)
		{
    		Log.e("CreateBitmap",e.toString());        						
		}

	}	
	
	/**
	 * Name of the thread the context was made current on. It stays null if construction failed.
	 */
	String threadName;
	EGL10 egl;
	EGLConfig config;
	int width;
	int height;
	EGLContext context; 
	EGLDisplay display; 
	EGLSurface surface;
	GL10 gl;				
	/**
	 * All configs matched by the winning attribute list, filled by chooseConfig.
	 */
	EGLConfig[] configs;
	/**
	 * Set by setRenderer. getBitmap returns early while this is null.
	 */
	GLSurfaceView.Renderer renderer;
}
