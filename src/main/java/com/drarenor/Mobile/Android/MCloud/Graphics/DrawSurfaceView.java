/*
 * Draws one blue rectangle on a surface. The view registers itself as its holder's callback. Each
 * time the surface is created, it starts a background thread that locks the whole canvas, paints
 * the rectangle from (40,60) to (80,80) and posts the frame. Size changes and destruction do
 * nothing.
 */
package com.drarenor.Mobile.Android.MCloud.Graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class DrawSurfaceView extends SurfaceView implements SurfaceHolder.Callback {      
  
    SurfaceHolder holder = null;  
   
    public DrawSurfaceView(Context context) {        
        super(context);        
        holder = getHolder();                
        holder.addCallback(this);    
    }        
   
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }        
   
    public void surfaceCreated(SurfaceHolder holder) {        
        new Thread(new SurfaceThread()).start();    
    }   
   
    public void surfaceDestroyed(SurfaceHolder holder) { 
    } 
   
    class SurfaceThread implements Runnable{        
        public void run() {            
            Canvas c = holder.lockCanvas(null);             
            // lockCanvas gives null when the surface cannot be drawn on, and the thread then ends
            // without painting.
            if (c == null) return;
            Paint p = new Paint();            
            p.setColor(Color.BLUE);            
            c.drawRect(new RectF(40, 60, 80, 80), p);            
            holder.unlockCanvasAndPost(c);        
       } 
    } 
}
