package com.solbero.qrcode.barcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import camera.CameraManager;
import com.google.zxing.ResultPoint;

/**
 * This view is overlaid on top of the camera preview. It darkens the area outside the
 * viewfinder rectangle and draws the result bitmap inside it.
 */
public final class ViewfinderView extends View {
  private static final int[] ALPHA_PULSE = { 0, 64, 128, 192, 255, 192, 128, 64 };
  private static final int CONTENT_ALPHA = 160;
  /**
   * Cap on stored points. At 21 points, subList(0, 21 - 10) removes the 11 oldest, leaving the
   * newest 10.
   */
  private static final int MAX_RESULT_POINTS = 20;
  
  private final Paint paint;
  private Bitmap resultBitmap;
  private final int maskColor;
  private final int resultColor;
  private final int laserColor;
  private final int resultPointColor;
  private final int frameColor;
  private int scannerAlpha;
  private List possibleResultPoints;
  private List lastPossibleResultPoints;

  private CameraManager cameraManager;
  private Context context;

  // This constructor is used when the class is built from an XML resource.
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);
   
    this.context = context;

    // Initialize these once for performance rather than calling them every time in onDraw().
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Resources resources = getResources();
    maskColor = resources.getColor(R.color.viewfinder_mask);
    resultColor = resources.getColor(R.color.result_view);
    laserColor = resources.getColor(R.color.viewfinder_laser);
    resultPointColor = resources.getColor(R.color.possible_result_points);
    frameColor = resources.getColor(R.color.viewfinder_frame);
    scannerAlpha = 0;
    possibleResultPoints = new ArrayList<ResultPoint>(5);
    lastPossibleResultPoints = null;
  }

  public void setCameraManager(CameraManager cameraManager) {
    this.cameraManager = cameraManager;
  }
  
  @Override
  public void onDraw(Canvas canvas) {
	  if (cameraManager == null) {
      return; // not ready yet, early draw before done configuring
    }
		  
    int height;
    int width;
    
	Rect frame = cameraManager.getFramingRect();
	if (frame == null) {
		return;
	}
    
	// Frames whose bottom or right edge is below 88 px are not drawn at all.
	if(frame.bottom < 88 || frame.right < 88){
		return;
	}

	// Inset equal to one twentieth of the frame height. The clear window is the frame shrunk by sz
	// on every side: a 400 px tall frame gives sz 20.
	int sz = (frame.bottom - frame.top) / 20;
	
	width = canvas.getWidth();
    height = canvas.getHeight();  
    
    // Draw the exterior (i.e. outside the framing rect) darkened
    paint.setColor(resultBitmap != null ? resultColor : maskColor);
    canvas.drawRect(0, 0, width, frame.top + sz, paint);
    canvas.drawRect(0, frame.top + sz, frame.left + sz, frame.bottom - sz, paint);
    canvas.drawRect(frame.right - sz, frame.top + sz, width, frame.bottom - sz, paint);
    canvas.drawRect(0, frame.bottom - sz, width, height, paint);

    if (resultBitmap != null) {
      // Draw the opaque result bitmap over the scanning rectangle
      paint.setAlpha(CONTENT_ALPHA);
      // A null source rect scales the whole bitmap into the frame, drawn at alpha 160 of 255.
      canvas.drawBitmap(resultBitmap, null, frame, paint);
    }
  }

  /**
   * Shows the scanned barcode's image inside the frame until clearResultBitmap.
   */
  public void drawResultBitmap(Bitmap barcode) {
    resultBitmap = barcode;
    invalidate();
  }

  /**
   * The field is nulled before recycle(), so onDraw no longer reaches the recycled bitmap;
   * invalidate() redraws without it.
   */
  public void clearResultBitmap() {
    Bitmap temp = resultBitmap;
    resultBitmap = null;
    if (temp != null) {
      temp.recycle();
    }
    invalidate();
  }

  public void addPossibleResultPoint(ResultPoint point) {
    List points = possibleResultPoints;
    synchronized (point) {
      points.add(point);
      int size = points.size();
      // Trimming happens only past MAX_RESULT_POINTS and removes the oldest entries.
      if (size > MAX_RESULT_POINTS) {
        // trim it
        points.subList(0, size - MAX_RESULT_POINTS / 2).clear();
      }
    }
  }

}
