/*
 * A GL surface that passes native frame handles to a NativeGLRenderer and redraws only on request.
 * setupRenderer must run before the view is shown, selecting OpenGL ES 2 and dirty-only rendering.
 * addFrame ignores 0, clearFrames queues the -1 clear marker, and detaching from the window
 * releases the renderer.
 */
package com.lorbemex.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class BasicGLSurfaceView extends GLSurfaceView 
{
	private NativeGLRenderer renderer;
	private String tag="BasicGLSurfaceView";
	
    public void clearFrames() {
		Log.e(tag, "clearScreen");
    	this.renderer.enqueueFrame(-1);
    	this.requestRender();
    }

	public void addFrame(int drawFrame)
	{
        if(drawFrame!=0)
    	{
	    	this.renderer.enqueueFrame(drawFrame);
	    	this.requestRender();
    	}
	}
	
	public BasicGLSurfaceView( Context context ) 
	{
		super(context);
		this.renderer = new NativeGLRenderer();
	}
	public void setupRenderer() //设置渲染线程
	{
		this.setEGLContextClientVersion(2);
       	this.setRenderer(renderer);
       	this.setRenderMode(RENDERMODE_WHEN_DIRTY);

	}
	@Override
	protected void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
		Log.e(tag, "GLSurfaceView destoryed");
		this.renderer.release();
	}
}
