package com.solbero.qrcode.barcode;

import android.app.Application;

import com.google.zxing.Result;

/**
 * Process-wide state shared between activities: the ready flag and the last scan.
 */
public class QRApplication extends Application
{
	private boolean      ready;
	private Result       lastResult = null;
	/**
	 * Where the last scan came from ("CAMERA", "IMAGE" or "HISTORY"). Starts as an empty string,
	 * so getLastSource is usable before any scan.
	 */
	private String       lastSource = "";
	
 	public boolean isReady(){
		return ready;
	}
		
	public Result getLastResult(){
		return lastResult;
	}
	
	public String getLastSource(){
		return lastSource;
	}
	
	public void setReady(boolean isReady){
		ready = isReady;
	}
	
	public void setLastScan(Result result, String source){
		lastResult = result;
		lastSource = source;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		lastSource = "";
	}
		
}
