/*
 * Renders queued native YUV frame handles on the GL thread, using a native renderer created in
 * onSurfaceCreated. Producer threads call enqueueFrame while onDrawFrame takes one handle per
 * redraw, and both lock on the frames list. The value -1 is a clear marker. When enqueued, it
 * frees every queued handle before being added. When drawn, it clears the screen and frees
 * anything queued after it.
 */
package com.lorbemex.render;

import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class NativeGLRenderer implements GLSurfaceView.Renderer
{
	private ArrayList frames=new ArrayList();
	
	private native int createRender();
	private native void changeRect(int handle,int w,int h);
	private native void draw(int handle,int frame);

	private native void releaseRender(int handle);
	static { System.loadLibrary("myffmpeg"); }
	public static native int  CreateYUVRenderFrame(int handle);
	public static native void FreeYUVRenderFrame(int handle);
	private int renderHandle;
	
	
	int enqueued=0,drawnCount=0,freedCount=0,drawCount=0;
	boolean ready=false;
	private String tag="NativeGLRenderer";
	
	
	public void release(){
		Log.e(tag,"release");
		releaseRender(renderHandle);
		enqueueFrame(-1);
	}
	protected void enqueueFrame(int frame)
	{
		enqueued++;
		synchronized (frames) 
		{
			if(frame==-1)
			{
				while(frames.size()>0)
				{

					FreeYUVRenderFrame((Integer) frames.get(0));
					freedCount++;
					frames.remove(0);
				}
			}
			else if(frames.size()>6)
			{
				int oldest=(Integer) frames.get(0)==-1?1:0;
				FreeYUVRenderFrame((Integer) frames.get(oldest));
				freedCount++;
				frames.remove(oldest);
			}
			frames.add(frame);
		}
	}
	@Override
	public void onDrawFrame(GL10 gl) 
	{

		drawnCount++;
		int	drawFrame=0;
		synchronized (frames) 
		{
			if(frames.size()>0)
			{
				drawFrame=(Integer) frames.get(0);
				frames.remove(0);
			}
		}
		// 0 means the queue was empty, so no GL call is made.
		if(drawFrame!=0)
		{
			if(drawFrame==-1)
			{
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
				synchronized (frames) 
				{
					Log.e(tag,"onDrawFrame Clean "+frames.size());
					while(frames.size()>0)
					{
						freedCount++;
						FreeYUVRenderFrame((Integer) frames.get(0));
						frames.remove(0);
					}
					
					Log.d(tag,"in:"+enqueued+" out:"+drawnCount+" free:"+freedCount+" draw:"+drawCount);
					enqueued=drawnCount=freedCount=drawCount=0;
				}
			}
			else
			{
				drawCount++;
				draw(this.renderHandle,drawFrame);
			}
		}

	}
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		this.changeRect(this.renderHandle,width, height);
		
	}
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		Log.e(tag,"create");
		renderHandle=this.createRender();
	}

}
