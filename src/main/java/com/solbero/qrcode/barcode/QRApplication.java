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
	 * Starts as an empty string, so getLastText is usable before any scan.
	 */
	private String       lastText = "";
	
 	public boolean isReady(){
		return ready;
	}
		
	public Result getLastResult(){
		return lastResult;
	}
	
	public String getLastText(){
		return lastText;
	}
	
	public void setReady(boolean isReady){
		ready = isReady;
	}
	
	public void setLastScan(Result result, String text){
		lastResult = result;
		lastText = text;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		lastText = "";
	}
		
}
