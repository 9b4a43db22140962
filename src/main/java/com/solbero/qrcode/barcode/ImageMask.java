/*
 * Draws a shaded frame over the view, covering everything outside a rectangle given through
 * setMaskBounds. Nothing is drawn until right and bottom are nonzero.
 */
package com.solbero.qrcode.barcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public class ImageMask extends ImageView{

	int left, right, top, bottom;

	public void setMaskBounds(int left, int top, int right, int bottom)
	{
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	private Context context;

	public ImageMask(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.left=0;
		this.right=0;
		this.top=0;
		this.bottom=0;

		this.context = context;
	}

	public void onDraw(Canvas canvas)
	{
		if (right!=0 && bottom!=0)
		{
			// The clear area is pulled in by a twentieth of the mask height on every side: with
			// top 100 and bottom 500, offset is 20, so the unshaded band runs from y 120 to 480.
			int offset = (bottom-top)/20;

			int width = canvas.getWidth();
			int height = canvas.getHeight();

			int color = ContextCompat.getColor(this.context,R.color.mask);
			Paint alphaPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
			alphaPainter.setColor(color);

			// shade everything outside the mask bounds, inset by the offset
			canvas.drawRect(0, 0, width, top + offset, alphaPainter);

			canvas.drawRect(0, top + offset, left + offset, bottom - offset, alphaPainter);
			canvas.drawRect(right - offset, top + offset, width, bottom - offset, alphaPainter);

			canvas.drawRect(0, bottom - offset, width, height, alphaPainter);
		}
	}
}
