/*
 * Runs on the decode thread and turns one preview frame into a barcode result. decodeFrame rotates
 * a copy of the frame by 90 degrees and tries up to six decode passes over full-frame and
 * framing-rect sources, using global-histogram and hybrid binarizers. The last two passes run on
 * inverted luminance. It then posts decode_succeeded with a JPEG thumbnail, or decode_failed, to
 * the activity's capture handler. Single-format passes share one MultiFormatReader, while multi
 * passes use a QR reader with a Data Matrix fallback. A quit message clears running and ends the
 * looper.
 */
package com.solbero.qrcode.barcode;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ProductParsedResult;
import com.google.zxing.client.result.ResultParser;

/**
 * Class to handle background decoding of camera images.
 */
final class DecodeHandler extends Handler
{
  private final DecoderActivity activity;
  /**
   * Once false, every later message, including queued decode requests, is ignored.
   */
  private boolean running = true;
  private final MultiFormatReader reader;
  private final QRCodeMultiReader     multiReader;
  private final DataMatrixReader   fallbackReader;
  private Map       hints;


  /**
   * Only the source's thumbnail is stored, at JPEG quality 50, under the key CaptureHandler reads
   * back.
   */
  private static void storeBitmap(PlanarYUVLuminanceSource source, Bundle bundle) {
	  int[] pixels = source.renderThumbnail();
	  int width = source.getThumbnailWidth();
	  int height = source.getThumbnailHeight();
	  
	  Bitmap bitmap = Bitmap
			  .createBitmap(pixels, 0/*offset*/, width /* stride */, width, height,
					  Bitmap.Config.ARGB_8888);
	  ByteArrayOutputStream baos = new ByteArrayOutputStream();
	  bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
	  byte[] compressed = baos.toByteArray();
	  bundle.putByteArray("barcode_bitmap", compressed);
  }
  
  private void decodeFrame(byte[] data, int width, int height) {
	  if(data == null){
		  return;
	  }
	  
      // Only the comparison p.x < p.y is used, to choose which buffer layout each source gets.
      Point p = activity.getCameraManager().getConfigManager().getScreenResolution();

      byte[] image_copy;
      
      int data_size = data.length;
      int frame_size = width * height;

      if(frame_size > data_size){
    	  // When width * height exceeds data.length, the copy is sized to the full frame so every
    	  // rotated index fits; for example, a 640×480 frame needs 307200 bytes.
    	  data_size = frame_size; 
      }
      
      image_copy = new byte[data_size];
      
      int i, j;
      
      // rotate the frame by 90 degrees
      for(j=0;j<height;j++){
    	  for(i=0;i<width;i++){
    		  // Pixel (i, j) of the width-wide frame lands at row i, column height-1-j of a
    		  // height-wide image, which is a clockwise turn. With width 4 and height 3, pixel
    		  // (0,0) goes to index 2. Only the first width*height bytes are copied.
    		  image_copy[i*height+height-j-1] = data[j*width+i];
    	  }
      }
      
      PlanarYUVLuminanceSource source = null;
      
      // The full-frame and the framing-rect sources always receive opposite layouts (data as
      // width×height, image_copy as height×width), so the four passes cover both layouts.
      if(p.x < p.y){
    	  source = activity.getCameraManager().buildFullLuminanceSource(data, width, height);
      } else {
    	  source = activity.getCameraManager().buildFullLuminanceSource(image_copy, 
				height, width);
      }
      
      // First pass: the multi-reader with the global-histogram binarizer on the full frame.
      Result rawResult = decodeGlobalMulti(source);
      
      if(rawResult == null){
	      if(p.x < p.y){
	    	  source = activity.getCameraManager().buildLuminanceSource(image_copy, 
					height, width);
	      } else {
		      source = activity.getCameraManager().buildLuminanceSource(data, 
					width, height);
	      }
	      rawResult = decodeGlobal(source);
      }
      if(rawResult == null){
	      if(p.x < p.y){
	    	  source = activity.getCameraManager().buildFullLuminanceSource(data, width, height);
	      } else {
	    	  source = activity.getCameraManager().buildFullLuminanceSource(image_copy, 
					height, width);
	      }
	      rawResult = decodeHybridMulti(source);
      }
      if(rawResult == null){
	      if(p.x < p.y){
	    	  source = activity.getCameraManager().buildLuminanceSource(image_copy, height, width);
	      } else {
		      source = activity.getCameraManager().buildLuminanceSource(data, width, height);
	      }
	      rawResult = decodeHybrid(source);
      }
      // invert the luminance to try inverted codes
      if(rawResult == null){
    	  for(i=0;i<data_size;i++){
    		  // XOR with 0xFFFFFF followed by the byte cast flips all 8 bits, so 0x10 becomes 0xEF
    		  // and dark and light swap. Both buffers are inverted in place, so the frame array
    		  // from the message changes too.
    		  data[i] = (byte)(0xFFFFFF ^ data[i]);
    	  }
    	  for(i=0;i<data_size;i++){
    		  image_copy[i] = (byte)(0xFFFFFF ^ image_copy[i]);
    	  }
      }
      // The inverted passes use the framing-rect source only. The last pass reuses this same
      // source.
      if(rawResult == null){
	      if(p.x < p.y){
	    	  source = activity.getCameraManager().buildLuminanceSource(image_copy, height, width);
	      } else {
		      source = activity.getCameraManager().buildLuminanceSource(data, width, height);
	      }
	      rawResult = decodeGlobal(source);
      }
      if(rawResult == null){
	      rawResult = decodeHybrid(source);
      }
      
      Handler handler = activity.getCaptureHandler();
      
      if (rawResult != null) {
        // Don't log the barcode contents for security.
        
        ParsedResult parsedResult = ResultParser.parseResult(rawResult);
        
        // A product code of 12 or 8 characters whose ID differs from its normalized ID is reported
        // as decode_failed, so capture continues with the next frame instead of showing this
        // result.
        if(parsedResult.getType() == ParsedResultType.PRODUCT && parsedResult instanceof ProductParsedResult){
        	ProductParsedResult product = (ProductParsedResult)parsedResult;
        	if(product.getProductID().length() == 12 || product.getProductID().length() == 8){
        		if(product.getProductID().equals(product.getNormalizedProductID()) == false){
        			// reject product codes that differ from their normalized form
        			if(handler != null) {
        				Message message = Message.obtain(handler, R.id.decode_failed);
        				message.sendToTarget();
        			}
        			return;
        		}
        	}
        }
        	
        // With no capture handler there is nowhere to deliver the result, so the frame is dropped.
        if(handler == null){
        	return;
        }
        
        Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
        Bundle bundle = new Bundle();
        // source is the last one built, which is the one the successful pass decoded, so the
        // thumbnail is taken from that same source.
        storeBitmap(source, bundle);
        message.setData(bundle);
        message.sendToTarget();
      } else {
        if(handler == null){
        	return;
        }
        
        // No barcode was found in this frame.
        Message message = Message.obtain(handler, R.id.decode_failed);
        message.sendToTarget();
      }
  }

  private Result decodeHybrid(PlanarYUVLuminanceSource source) {
    Result result = null;

    // A null source yields null, which decodeFrame treats as no barcode before moving on to its
    // next pass.
    if(source == null)
    	return result;
    
    BinaryBitmap bbitmap = 
    		new BinaryBitmap(new HybridBinarizer(source));
    
    // reader.reset() is called here only when NotFoundException is thrown; decodeGlobal calls it in a finally.
    try {
        // decodeWithState uses the hints set in the constructor rather than taking hints per call.
        result = reader.decodeWithState(bbitmap);
      }
      catch (NotFoundException iae) {
        reader.reset();
      }

    return result;
  }

  private Result decodeGlobal(PlanarYUVLuminanceSource source) {
    Result result = null;
    
    if(source == null)
    	return result;
    
    BinaryBitmap bbitmap = 
    		new BinaryBitmap(new GlobalHistogramBinarizer(source));

    // reset() runs after every attempt, whether it succeeds or throws; only ReaderException is caught.
    try {
      result = reader.decodeWithState(bbitmap);
    }
    catch (ReaderException iae) {
    }
    finally {
      reader.reset();
    }

    return result;
  }

  private Result decodeHybridMulti(PlanarYUVLuminanceSource source) {
	  Result    result = null;
	  
	  if(source == null)
	    	return result;
	    
	  BinaryBitmap bbitmap = 
	    		new BinaryBitmap(new HybridBinarizer(source));
	  
	  try {
		  // Any exception from the QR multi-reader, not only a not-found one, leads to a Data
		  // Matrix attempt on the same bitmap without hints. If that also fails, the result stays
		  // null.
		  result = multiReader.decode(bbitmap, hints);
	  } catch (Exception iae) {
		  try {
			  result = fallbackReader.decode(bbitmap);
		  } catch (Exception ex2)
		  {
		  }
	  }
	  
	  return result;
  }

  private Result decodeGlobalMulti(PlanarYUVLuminanceSource source) {
	    Result    result = null;
	    
	    if(source == null)
	    	return result;
	    
	    BinaryBitmap bbitmap = 
	    		new BinaryBitmap(new GlobalHistogramBinarizer(source));

	    try {
	      result = multiReader.decode(bbitmap, hints);
	    }
	    catch(Exception iae) {
	      try {
	    	  result = fallbackReader.decode(bbitmap);
	      }
	      catch (Exception ex2)
	      {
	      }
	    }

	    return result;
	  }

  DecodeHandler(DecoderActivity activity, Map hints) {
    reader = new MultiFormatReader();
    // The shared reader keeps these hints for every decodeWithState call. The same map is also
    // passed to the QR multi-reader on each call, while the Data Matrix fallback gets none.
    reader.setHints(hints);
    this.activity = activity;
    this.hints = hints;
    
    multiReader = new QRCodeMultiReader();
    fallbackReader = new DataMatrixReader();
  }

  @Override
  public void handleMessage(Message message) {
	if(running == false){
		return;
	}
	  
    switch (message.what) {
      case R.id.decode:
        // arg1 and arg2 carry the frame's width and height, and obj carries the frame bytes.
        decodeFrame((byte [])message.obj, message.arg1, message.arg2);
        break;
      case R.id.quit:
          running = false;
          // Ends Looper.loop in DecodeThread.run, so the decode thread can finish and the join in
          // quitSynchronously returns.
          Looper.myLooper().quit();
          break;
    }
  }

}
