/*
 * Lets the user pick a gallery photo, shows it under a centered scan rectangle, and on the scan
 * button decodes whatever lies inside that rectangle on screen. onCreate gets storage permission,
 * either directly or through onRequestPermissionsResult, and opens the picker. onActivityResult
 * turns the picked photo into a file path, computes the crop fields, loads a downsampled bitmap
 * and wires the scan button. scanListener snapshots the window, crops it and runs decodeBitmap on
 * a worker thread, which tries rotated, original and inverted luminance with several ZXing
 * readers. The worker reports through handler, which on the main thread stores a success in the
 * application and opens the result screen, or shows a failure dialog.
 */
package com.solbero.qrcode.barcode;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import java.io.File;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

public class DecoderImageActivity extends Activity {
	/**
	 * Message codes posted by scanListener and its worker thread. Because they are final ints with
	 * constant initializers, they are compile-time constants, which the switch in handler needs
	 * for its case labels.
	 */
	private final int decodeSuccessWhat = 90000;
	private final int decodeFailWhat = 90001;
	private String imagePath = "";
	/**
	 * Scan rectangle in window pixel coordinates, written in onActivityResult and read by
	 * scanListener. While all four stay 0 the rectangle is empty, so pressing scan before a photo
	 * is loaded reports failure.
	 */
	int cropLeft = 0;
	int cropRight = 0;
	int cropTop = 0;
	int cropBottom = 0;
	private View overlayView = null;
	
	/**
	 * Created on the main thread, so messages sent by the decoding worker are handled here on the
	 * UI thread, where dialogs and activity starts are allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case decodeSuccessWhat:
					Result result = (Result) msg.obj;
					
					if (result != null) {
						QRApplication appl = (QRApplication) DecoderImageActivity.this.getApplication();
						// check if not null
						if (appl != null) {
							// The result is stored in the application object with the source tag
							// "IMAGE" before DecoderResultActivity starts. This activity then
							// finishes, so it is removed from the back stack.
							appl.setLastScan(result, "IMAGE");
							Intent intent = new Intent(DecoderImageActivity.this, DecoderResultActivity.class);
							startActivity(intent);
							DecoderImageActivity.this.finish();
						}
					}
					break;
					
				case decodeFailWhat:
					AlertDialog.Builder builder = new AlertDialog.Builder(DecoderImageActivity.this );
					builder.setMessage(getResources().getString (R.string.msg_decode_fail));
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setCancelable(false);
					String sBtn_Ok = getResources().getString (R.string.btn_ok);
					builder.setPositiveButton (sBtn_Ok, new DialogInterface.OnClickListener() {
						public void onClick (DialogInterface dialog, int which)	{
							dialog.dismiss();
						}
					});
					
					// A failure message can arrive after the user has already left; a dialog for a
					// finishing activity has no usable window, so it is skipped.
					if ( isFinishing() )
						break;

					builder.show();
					break;
					
				default:
					break;
				}
			}		
	};

	/**
	 * Broad fallback decoder: a MultiFormatReader limited to the 1D, QR, industrial, product, Data
	 * Matrix, Aztec and PDF417 groups, with TRY_HARDER and UTF-8, over a HybridBinarizer that
	 * thresholds locally. Returns null for a null source or when nothing is found; reset clears
	 * the reader state after a miss.
	 */
	private Result decodeHybridMulti(PlanarYUVLuminanceSource source) {
		if (source != null) {
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class); 		
			Collection<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class); 			
			decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.INDUSTRIAL_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.PRODUCT_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.AZTEC_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.PDF417_FORMATS);
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats); 	
			hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); 			
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE); 			
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			MultiFormatReader reader = new MultiFormatReader();
			reader.setHints(hints);
			Result result = null;
			try {
				result = reader.decodeWithState(bitmap);
			} catch (NotFoundException e) {
				reader.reset();
				result = null;
			}
			return result;
		}
		
		return null;
	}

	/**
	 * Same as decodeHybridMulti except for GlobalHistogramBinarizer, which uses one threshold for
	 * the whole image; decodeBitmap calls this variant first on each image it tries.
	 */
	private Result decodeHistogramMulti(PlanarYUVLuminanceSource source) {
		if (source != null) {
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class); 		
			Collection<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
			decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.INDUSTRIAL_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.PRODUCT_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.AZTEC_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.PDF417_FORMATS);
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats); 
			hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); 
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			BinaryBitmap bitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
			MultiFormatReader reader = new MultiFormatReader();
			reader.setHints(hints);
			Result result = null;
			try {
				result = reader.decodeWithState(bitmap);
			} catch (NotFoundException e) {
				reader.reset();
				result = null;
			}
			return result;
		}
		
		return null;
	}

	// Check if QR-Code
	private Result decodeHybridQr(PlanarYUVLuminanceSource source) {
		if (source != null) {
			// The same binarized bitmap serves both attempts: first a QR-only decode with
			// TRY_HARDER, then, if that throws for any reason, a Data Matrix decode without hints.
			// Null means neither reader found a code.
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			try {
				QRCodeMultiReader reader = new QRCodeMultiReader();
				Map <DecodeHintType, Object> hints = new EnumMap <DecodeHintType, Object> (DecodeHintType.class);
				hints.put (DecodeHintType.CHARACTER_SET, "utf-8");
				hints.put (DecodeHintType.TRY_HARDER, Boolean.TRUE);
				hints.put (DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
				Result result = reader.decode(bitmap, hints);
				return result;
			} catch (Exception e) { }
			
			try {
				DataMatrixReader reader = new DataMatrixReader();
				Result result = reader.decode(bitmap);
				return result;
			} catch(Exception e) { }
			
			return null;
		}
		
		return null;
	}

	/**
	 * Variant of decodeHybridQr using GlobalHistogramBinarizer; decodeBitmap calls it before the
	 * hybrid one on the rotated image.
	 */
	private Result decodeHistogramQr(PlanarYUVLuminanceSource source) {
		if (source != null) {
			BinaryBitmap bitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
			try {
				QRCodeMultiReader reader = new QRCodeMultiReader();
				Map <DecodeHintType, Object> hints = new EnumMap <DecodeHintType, Object> (DecodeHintType.class);
				hints.put (DecodeHintType.CHARACTER_SET, "utf-8");
				hints.put (DecodeHintType.TRY_HARDER, Boolean.TRUE);
				hints.put (DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
				Result result = reader.decode(bitmap, hints);
				return result;
			} catch (Exception e) { }
			
			try {
				DataMatrixReader reader = new DataMatrixReader();
				Result result = reader.decode(bitmap);
				return result;
			} catch (Exception e) { }
			
			return null;
		}
		
		return null;
	}
	
	
	/**
	 * Fills yuv420sp as NV21-style data: a full luminance plane, then from offset frameSize one
	 * interleaved V,U pair per 2x2 block, taken from the block's top-left pixel. Alpha is ignored.
	 * For a 4x2 image, Y goes to indices 0–7 and the pairs of pixels (0,0) and (0,2) go to 8–11.
	 */
	private static void convertToYuv(byte[] yuv420sp, int[] rgba, int width, int height) {
		int frameSize = width * height;
		int yIndex = 0;
		int uvIndex = frameSize;
		int i = 0;

		for (int j = 0; j < height; j++) {
			for (int k = 0; k < width; k++) {
				int pixel = rgba[i];
				int redColor = ((pixel & 0x00FF0000) >> 16);
				int greenColor = ((pixel & 0x0000FF00) >> 8);
				int blueColor = (pixel & 0x000000FF);

				// Integer BT.601 weights. For white (255,255,255): (220*255+128)>>8 = 219, plus 16
				// gives Y = 235.
				int Y = ((66 * redColor + 129 * greenColor + 25 * blueColor + 128) >> 8) + 16;
				int U = ((-38 * redColor - 74 * greenColor + 112 * blueColor + 128) >> 8) + 128;
				int V = ((112 * redColor - 94 * greenColor - 18 * blueColor + 128) >> 8) + 128;
				
				// Clamping keeps each value within one unsigned byte before the cast.
				Y = Math.max(0, Math.min(Y, 255));
				U = Math.max(0, Math.min(U, 255));
				V = Math.max(0, Math.min(V, 255));
				
				yuv420sp[yIndex++] = (byte) Y;
				if ((j % 2) == 0 && (k % 2) == 0) {
					// Prepare VU interleaved.
					yuv420sp[uvIndex++] = (byte) V;
					yuv420sp[uvIndex++] = (byte) U;
				}
				i++;
			}
		}
	}
	
	/**
	 * Reads imageWidth x imageHeight ARGB pixels, converts them into yuv and then recycles bitmap,
	 * so the caller must not use the bitmap afterwards. yuv must hold the luminance plane plus the
	 * VU bytes that convertToYuv writes.
	 */
	public static void bitmapToYuv(byte[] yuv, int imageWidth, int imageHeight, Bitmap bitmap) {
		int[] argb = new int[imageWidth * imageHeight];
		bitmap.getPixels(argb, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        convertToYuv(yuv, argb, imageWidth, imageHeight);
        bitmap.recycle();
    }
	
	/**
	 * Tries each attempt in order and stops at the first non-null result: first the rotated
	 * luminance with the QR/Data Matrix readers (histogram, then hybrid), then the original
	 * orientation with all formats (histogram, then hybrid), and last the inverted luminance with
	 * all formats (histogram only). Returns null for a null bitmap or when every attempt misses.
	 */
	private Result decodeBitmap (Bitmap bitmap) {
		if (bitmap == null) return null;
		
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
		
		int width = bmpWidth;
		int height = bmpHeight;
		
		// The luminance plane is read at the width bitmapToYuv writes it with. Only the arrays are
		// sized as if both sides were even, so the interleaved VU plane fits. For example, 641x480
		// gives frameSize 307680, and len is 642x480x3/2 = 462240.
		int frameSize = width * height;
		int len = (width + width % 2) * (height + height % 2) * 3/2;
		
		// rotateData and invertData get only their luminance part filled; PlanarYUVLuminanceSource
		// reads just the first width*height bytes, so the zeroed rest does not matter.
		byte[] data = new byte[len];								// 원본, Yuv
		byte[] rotateData = new byte[len];							// 회전, Yuv
		byte[] invertData = new byte[len];							// 반전, Yuv
		
		// This call recycles bitmap, which is why its size was read into bmpWidth and bmpHeight
		// beforehand.
		bitmapToYuv(data, bmpWidth, bmpHeight, bitmap);

		// Rotate the luminance plane by 90 degrees clockwise
		for (int i = 0; i < height; i++)
			for (int j = 0; j < width; j++)
				rotateData[j * height + height - i - 1] = data[i * width + j];

		// Invert the luminance plane only
		for (int count = 0; count < frameSize; count++) {
			invertData[count] = data[count];
			// XOR with 0xFFFFFF flips every bit, and the byte cast keeps the low 8, so a luminance
			// of 0x10 (16) becomes 0xEF (239). Dark-on-light codes become light-on-dark and the
			// reverse.
			invertData[count] = (byte) (invertData[count] ^ 0xFFFFFF);
		}
		
		// Width and height are swapped because the rotated plane is height pixels wide and width
		// pixels tall. For a 4x3 crop, the pixel at row 0, column 0 lands at index 0*3+3-0-1 = 2,
		// the last column of the first row.
		PlanarYUVLuminanceSource image = new PlanarYUVLuminanceSource(rotateData, height, width, 0, 0, height, width, false); 		// 회전
		Result result = decodeHistogramQr (image);
		if (result == null) {
			result = decodeHybridQr (image);
		}
		
		if (result == null) {
			image = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			result = decodeHistogramMulti (image);
			if (result == null)
				result = decodeHybridMulti (image);
		}
		
		if (result == null) {
			image = new PlanarYUVLuminanceSource(invertData, width, height, 0, 0, width, height, false); 
			result = decodeHistogramMulti (image);
		}
		
		return result;
	}
	
	/**
	 * Reads only the bounds first (inJustDecodeBounds), then picks the smallest sample factor of
	 * 1, 2, 4 or 8 that brings the pixel count under sizeLimit, returning null if even 8 is not
	 * enough. A 4000x3000 photo has 12,000,000 pixels, over the limit, but 2000x1500 = 3,000,000
	 * is not, so it is decoded at half size.
	 */
	private Bitmap loadBitmap (String srcPath) {
		Bitmap bitmap = null;
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, option);
		
		int sizePhoto = option.outWidth * option.outHeight;
		int sizeLimit = 8800000;
		int iScale = 1;		
		if (sizePhoto < sizeLimit) {		
			iScale = 1;
		} else if ((option.outWidth / 2 * (option.outHeight / 2)) < sizeLimit) {
			iScale = 2;
		} else if ((option.outWidth / 4 * (option.outHeight / 4)) < sizeLimit) {
			iScale = 4;
		} else if ((option.outWidth / 8 * (option.outHeight / 8)) < sizeLimit) {
			iScale = 8;
		} else {
			return null;
		}

		if (iScale == 1) {
			bitmap = BitmapFactory.decodeFile(srcPath);
		} else {
			// The bounds-only options object is reused, so inJustDecodeBounds must go back to
			// false or decodeFile would return no pixels.
			option.inJustDecodeBounds = false;
			option.inSampleSize = iScale;
			bitmap = BitmapFactory.decodeFile(srcPath, option);
		}
		
		return bitmap;
	}
	
	/**
	 * Shows the message with a single OK button and leaves the user on this screen.
	 */
	public void showErrorDialog (String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(DecoderImageActivity.this );
		builder.setMessage(msg);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}	

	/**
	 * Like showErrorDialog, but OK returns to DecoderActivity and closes this activity.
	 */
	public void showErrorAndReturn (String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(DecoderImageActivity.this );
		builder.setMessage(msg);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(DecoderImageActivity.this, DecoderActivity.class);
				startActivity(intent);
				DecoderImageActivity.this.finish();
			}
		});
		builder.show();
	}	
	
	/**
	 * Links the gallery pick, started from onCreate or onRequestPermissionsResult, to its handling
	 * in onActivityResult.
	 */
	private final static int REQUEST_CODE_PICK_GALLERY = 8100;

	@Override
	protected void onActivityResult ( int requestCode, int resultCode, Intent intent ) {
		super.onActivityResult( requestCode, resultCode, intent );

		if ( requestCode == REQUEST_CODE_PICK_GALLERY ){
			if ( resultCode == Activity.RESULT_OK && intent != null ) {
				Uri uri = intent.getData();
				// The DATA column holds the image's file path, which loadBitmap needs because it
				// decodes from a path rather than from the content URI.
				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
				// An empty or missing cursor, or an empty path, sends the user back to
				// DecoderActivity. A cancelled pick, a non-OK result or a missing file instead
				// ends at showErrorDialog below, leaving the user here.
				if (cursor == null || cursor.getCount() <= 0) {
					if (cursor != null) cursor.close();
					showErrorAndReturn (getString (R.string.msg_bad_photo));
					return;
				}

				cursor.moveToFirst();
				int column_index = cursor.getColumnIndex(projection[0]);
				String imagePath = "";
				try {
					imagePath = cursor.getString(column_index);
				} catch (Exception e) { }
				cursor.close();
				if (imagePath == null || imagePath.equals("")) {
					showErrorAndReturn (getString (R.string.msg_bad_photo));
					return;
				}
				
				File file = new File(imagePath);
				if (file.exists()) {
					Point size = new Point();
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					display.getSize(size);

					int screenW = size.x;
					int screenH = size.y;
					int cropWidth;
					int cropHeight;
					// The rectangle is centered and sized from the shorter screen side. For a
					// 1920x1080 landscape screen, cropWidth = 972 and cropHeight = 864, giving
					// left 474, top 108, right 1446 and bottom 972. A square screen uses the whole
					// screen.
					if (screenW > screenH) {
						cropWidth = (screenH * 90) / 100;
						cropHeight = (screenH * 80) / 100;
					} else if (screenH > screenW) {
						cropWidth = (screenW * 80) / 100;
						cropHeight = (screenW * 90) / 100;
					} else {
						cropWidth = screenW;
						cropHeight = screenH;
					}

					cropLeft = (screenW - cropWidth) / 2;
					cropTop = (screenH - cropHeight) / 2;
					cropRight = cropLeft + cropWidth;
					cropBottom = cropTop + cropHeight;
					
					// The mask receives the same rectangle that scanListener later crops.
					ImageMask mask = (ImageMask) findViewById(R.id.mask);
					if (mask != null) {
						mask.setMaskBounds(cropLeft, cropTop, cropRight, cropBottom);
					}
					
					Bitmap bitmap = loadBitmap(file.getAbsolutePath());
					// If the photo is too large to load, this returns with no dialog, and the scan
					// button gets no listener.
					if (bitmap == null) {
						return;
					}
					
					ImageScale scaleImage = (ImageScale) findViewById(R.id.scale_image);
					if (scaleImage != null) {
						scaleImage.setImageBitmap(bitmap);
						scaleImage.attachActivity(this);
					}
					
					Button scanButton = (Button) findViewById(R.id.imageDecodeScan);
					if (scanButton != null)
						scanButton.setOnClickListener(scanListener);

					// Returning here skips the error dialog below.
					return;
				}
			}

			showErrorDialog (getString (R.string.msg_bad_photo));
		}
	}

	/**
	 * Decodes what is displayed, not the original file: the window's drawing cache is captured, so
	 * the image as the user sees it on screen is what gets cropped.
	 */
	private View.OnClickListener scanListener = new View.OnClickListener() {
		public void onClick(View v) {
			if ((cropLeft >= cropRight) || (cropTop >= cropBottom)) {
				Message.obtain(handler, decodeFailWhat, null).sendToTarget();
				return;
			}
			

			View rootView = getWindow().getDecorView().getRootView();
			rootView.setDrawingCacheEnabled(true);
			Bitmap bmp = null;
			try {
				bmp = Bitmap.createBitmap(rootView.getDrawingCache());
			} catch(Exception e) { }

			rootView.setDrawingCacheEnabled (false);

			if (bmp == null) {
				Message.obtain(handler, decodeFailWhat, null).sendToTarget();
				return;
			}
			
			final int bmpWidth = bmp.getWidth();
			final int bmpHeight = bmp.getHeight();
			// Rejects a window snapshot smaller than the rectangle, which was computed from the
			// display size; cropping outside the bitmap would make createBitmap throw.
			if ((cropRight > bmpWidth) || (cropBottom > bmpHeight)) {
				Message.obtain(handler, decodeFailWhat, null).sendToTarget();
				return;
			}
			
			final Bitmap cropped = Bitmap.createBitmap(bmp, cropLeft, cropTop, cropRight - cropLeft, cropBottom - cropTop);
			// Decoding runs off the main thread, and results return only through handler messages,
			// so the worker never touches views.
			Thread th = new Thread(new Runnable() {
				public void run() {
					try {
						Result result = decodeBitmap (cropped);
						Message msg = null;
						if (result != null) {
							if (handler == null) {
								return;
							}
							msg = Message.obtain(handler, decodeSuccessWhat, result);
							
						} else {
							msg = Message.obtain(handler, decodeFailWhat, null);
						}
						
						msg.sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} );
			
			th.start();
		}
	};

	/**
	 * Returns to DecoderActivity and closes this activity, the same as the back key in onKeyDown.
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(DecoderImageActivity.this, DecoderActivity.class);
			startActivity(intent);
			DecoderImageActivity.this.finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        setContentView(R.layout.decode_image);
    	ActionBar actionBar = getActionBar();
		actionBar.hide();
		overlayView = findViewById(R.id.decode_image_layout);
		if (overlayView != null) {
			overlayView.setVisibility(View.INVISIBLE);
		}

		Button back = (Button) findViewById(R.id.imageBack);
		if (back != null) {
			back.setOnClickListener(backListener);
		}

		// Without read access the picker is not opened here. The result for request code 6001
		// reaches onRequestPermissionsResult, which opens the picker on grant or returns to
		// DecoderActivity on denial.
		if (checkSelfPermission (Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
			int requestCode = 6001;
			requestPermissions(permissions, requestCode);
			return;
		}

        // ACTION_PICK on the external images collection. If startActivityForResult throws, for
        // example because no app handles the intent, the user is sent back with an error.
        Uri uriExternal = Uri.parse("content://media/external/images/media");
        Intent intent = new Intent(Intent.ACTION_PICK, uriExternal);
        try {
			startActivityForResult (intent, REQUEST_CODE_PICK_GALLERY);
        } catch (Exception e) {
        	showErrorAndReturn (getResources().getString (R.string.msg_cant_open_gallery));
        }
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns to DecoderActivity and consumes the event, so the default back
		// handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent (this, DecoderActivity.class);
			startActivity (i);
			finish();
			return true;
		} 
		
		return super.onKeyDown(keyCode, event);
	}

    @Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
	    switch (requestCode) {
	        case 6001: {
	            // A null or empty grantResults counts as a denial, the same as an explicit
	            // refusal.
	            if (grantResults == null || grantResults.length < 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					String noticeText = getString (R.string.msg_need_gallery_permission);
					showErrorAndReturn (noticeText);
					return;
            	}

		        Uri uriExternal = Uri.parse("content://media/external/images/media");
		        Intent intent = new Intent(Intent.ACTION_PICK, uriExternal);
		        try {
					startActivityForResult (intent, REQUEST_CODE_PICK_GALLERY);
		        } catch (Exception e) {
		        	showErrorAndReturn (getResources().getString (R.string.msg_cant_open_gallery));
		        }
	            
	            return;
	        }
	    }
	}

	@Override
    protected void onResume() {
        super.onResume();
    }
}
