/*
 * An ImageView whose bitmap the user drags with one finger and pinch-zooms with two, by editing an
 * image matrix. attachActivity must be called once a drawable is set: it takes the bitmap and its
 * size from the drawable and calls setupImage, which switches to matrix scaling, positions the
 * bitmap and installs the touch handler. Each gesture starts from savedMatrix, a copy of the
 * matrix taken when the gesture begins, and the live matrix is rebuilt from that copy on every
 * move. getmMatrix exposes the live matrix and getmBitmap the bitmap.
 */
package com.solbero.qrcode.barcode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageScale extends ImageView
{
    // touch modes
    private static final int NONE = 0;

	private static final int DRAG = 1;
	private static final int ZOOM = 2;
    
    private Activity activity;
    private DisplayMetrics displayMetrics;
    
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    private float offsetY;
	private float offsetX;
	
	
	// bitmap
	private Bitmap bitmap = null;
	
    private float minScale = 0.05f, maxScale = 5.0f;
    
    // touch mode
    private int touchMode = NONE;
    
    // touch starting point
    private PointF startPoint = new PointF();

    // pinch center point
    private PointF pinchCenter = new PointF();

    // distance between the two fingers when the pinch started
    private float pinchStartDistance = 1f;

    /**
     * The scale applied on the previous move of the current pinch; 0 means no move has been
     * applied yet.
     */
    private float lastPinchScale;

	// bitmap dimensions
	private int bitmapWidth = 0;
	private int bitmapHeight = 0;
	
	
	// method to find middle point between two fingers
    private void midPoint(PointF point, MotionEvent event) 
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    
    // method to find distance between two fingers
    private float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return  (float) Math.sqrt(x * x + y * y);
    }
    
    public Bitmap getmBitmap() 
    {
      return bitmap;
    }

    public Matrix getmMatrix() 
    {
      return matrix;
    }
    
    public ImageScale(Context context, AttributeSet attrs) 
    {
    	super(context, attrs);
    }

    public void setupImage()
    {
		displayMetrics = this.getContext().getResources().getDisplayMetrics();
    
	    setScaleType(ScaleType.MATRIX);
	   
	    setImageBitmap(bitmap);
	    	    
	    // place the bitmap horizontally centered, a third of the way down the screen
	    offsetX = displayMetrics.widthPixels/2 - (bitmap.getWidth()/2);
	    // Integer division: on a 1080x1920 screen a 400x400 bitmap gets offsetX 340 and offsetY
	    // 440.
	    offsetY = displayMetrics.heightPixels/3 - (bitmap.getHeight()/2);
	    
	    matrix.postTranslate(offsetX, offsetY);
	    setImageMatrix(matrix);
	    
        
        // set up OnTouch listener so we can catch user touches
        setOnTouchListener(new ImageMatrixTouchHandler());
    }
    
    public void attachActivity(Activity activity)
    {
    	this.activity = activity;
    	
    	// Without a drawable nothing is set up, so the matrix stays unchanged and touches are not
    	// handled.
    	BitmapDrawable drawable = (BitmapDrawable)  getDrawable();
	    
    	if (null != drawable)
    	{
		    bitmap = drawable.getBitmap();
		    
		   
		    bitmapWidth = bitmap.getWidth();
		    bitmapHeight = bitmap.getHeight();
		    
		    setupImage();
    	}
	    
    }
    
    
    // ImageMatrixTouchHandler class is implementing OnTouchListener interface method
    private class ImageMatrixTouchHandler implements OnTouchListener
    {
        // drags with one finger, zooms with two
        public boolean onTouch(View v, MotionEvent event)
        {            
            // Masking drops the pointer index bits, so second-finger events match
            // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
            switch (event.getAction() & MotionEvent.ACTION_MASK) 
            {
                case MotionEvent.ACTION_DOWN:
                    
                    savedMatrix.set(matrix);
                    startPoint.set(event.getX(), event.getY());
                    touchMode = DRAG;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:

                    // Fingers 10 px apart or closer don't enter zoom, so the one-finger drag
                    // carries on.
                    pinchStartDistance = spacing(event);
                    if (spacing(event) > 10f) 
                    {
                        savedMatrix.set(matrix);
                        midPoint(pinchCenter, event);
                        lastPinchScale = 0;
                        touchMode = ZOOM;
                    }
                    break;
                 
                case MotionEvent.ACTION_POINTER_UP:

                	// Lifting either finger ends the gesture; the remaining finger moves nothing
                	// until a new first touch.
                	touchMode = NONE;
                	break;

                case MotionEvent.ACTION_MOVE:
                    
                    if (touchMode == DRAG) // drag mode
                    {
                		// The offset is measured from the first touch and applied to the saved
                		// copy, so each move replaces the last instead of adding to it.
                		matrix.set(savedMatrix);
		     	        matrix.postTranslate(event.getX() - startPoint.x,
		     	                event.getY() - startPoint.y);
                    }
                    else if (touchMode == ZOOM) 
                    {
                        float pinchEndDistance = spacing(event);
                        if (pinchEndDistance > 10f)
                        {
                        	float[] matrixValues = new float[9];
                        	savedMatrix.getValues(matrixValues);
                        	// On-screen size of the bitmap when the pinch began, used by the
                        	// shrink limit below.
                        	float startWidth = matrixValues[Matrix.MSCALE_X]*bitmapWidth;
                        	float startHeight = matrixValues[Matrix.MSCALE_Y]*bitmapHeight;
                        	
                        	// Scale is relative to the pinch start: fingers 100 px apart that
                        	// spread to 150 px give 1.5, applied about the pinch centre.
                        	float scale = pinchEndDistance/pinchStartDistance;
                        	
                        	// stop shrinking once the image is below 200 pixels on a side
                        	if (lastPinchScale!=0 && scale < lastPinchScale)
                        	{
                        		// The limit uses the size at pinch start, so a pinch that began on
                        		// a bitmap 180 px wide can't shrink it further after its first
                        		// move, while spreading the fingers still zooms in.
                        		if (startWidth<200 || startHeight<200)
                        			return true;
                        	}
                        	
                        	matrix.set(savedMatrix);
                            scale =  pinchEndDistance/pinchStartDistance;
                            lastPinchScale = scale;

                            matrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                        }
                    }
                    break;
            }
            

             // perform transformation
            ImageScale.this.setImageMatrix(matrix);
            // Every touch is consumed, so the view receives no other touch handling.
            return true;
        }
    }

	
}
