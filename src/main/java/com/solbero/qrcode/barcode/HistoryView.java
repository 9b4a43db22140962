/*
 * Shows the saved scan history as a list where the user can tick entries, delete the ticked ones,
 * tick or untick all, export everything as a CSV attachment, or reopen one scan in the result
 * screen. onCreate builds an empty shared items list and its adapter, then starts
 * HistoryLoaderThread, which fills items from HistoryDatabase off the UI thread. The loading and
 * deletion threads report back by posting UPDATE_VIEW, UPDATE_PROGRESS or UPDATE_PROGRESS_END to
 * handler, which runs on the UI thread and refreshes the adapter, the progress dialog and the
 * title count. The select-all and export threads use the handler or runOnUiThread for the same
 * purpose. Adding, removing and clearing items is done while holding the list's lock, so the
 * adapter can take a consistent copy.
 */
package com.solbero.qrcode.barcode;

import history.HistoryDatabase;
import history.HistoryItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class HistoryView extends Activity {

	/**
	 * Runs loadHistory off the UI thread so a long database read doesn't block the screen;
	 * onCreate starts it and onDestroy interrupts it if it is still alive.
	 */
	class HistoryLoaderThread extends Thread
	{
		@Override
		public void run() {
			super.run();

			loadHistory();
		}
	}

	/**
	 * Caches a row's three child views in the row's tag, so a recycled row skips findViewById.
	 */
	class ViewHolder {
		CheckBox 	checkBox;
		TextView    secondaryText;
		TextView    primaryText;
	}

	/**
	 * Adapter over a copy of the activity's items list, taken on the UI thread at each
	 * notifyDataSetChanged, so the list view never sees a count it was not told of. getItem always
	 * returns null, so rows read items directly by position.
	 */
	public class HistoryAdapter extends ArrayAdapter
	{
		private ArrayList items=new ArrayList();
		private Context ctx;
		private int itemLayoutId = 0;
		private LayoutInflater inflater=null;

		public HistoryAdapter(Context context, int resourceId, ArrayList aitems)
		{
			// The base class keeps its own reference to aitems, but getCount and getView below
			// read only the private copy.
			super(context, resourceId,aitems);
			itemLayoutId = resourceId;
			ctx = context;
			items = new ArrayList(aitems);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public void notifyDataSetChanged() {
			// The worker threads change the activity's items only while holding its lock.
			synchronized (HistoryView.this.items) {
				items = new ArrayList(HistoryView.this.items);
			}
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids shift when earlier rows are removed.
			return position;
		}


		@Override
		public View getView(final int position, View view, ViewGroup parent)
		{

			ViewHolder holder;


			// A null view means a fresh row must be inflated and its holder stored in the tag;
			// otherwise the recycled row's holder is read back from its tag.
			if (view == null)
			{
				view = inflater.inflate(R.layout.historyitem, parent, false);
				holder = new ViewHolder();
				holder.checkBox = (CheckBox)view.findViewById(R.id.checkBox1);
				holder.secondaryText = (TextView)view.findViewById(R.id.secondaryText);
				holder.primaryText= (TextView)view.findViewById(R.id.primaryText);
				view.setTag(holder);
			} else {
				holder = (ViewHolder)view.getTag();
			}

			// A position past the end of the list gets the row back unfilled.
			if (position>=items.size())
				return view;

			final HistoryItem item = (HistoryItem)items.get(position);

			// Listeners are set on every bind, not only at inflation, because a recycled row must
			// act on the item now at this position rather than the one it showed before.
			holder.primaryText.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Tapping the text hands the stored result to QRApplication under the source
					// tag HISTORY and replaces this screen with DecoderResultActivity; an item
					// without a result ignores the tap.
					QRApplication app = (QRApplication)getApplication();
					if (item.getResult() != null && app != null)
					{
						app.setLastScan(item.getResult(),"HISTORY");
						Intent nextIntent = new Intent(HistoryView.this, DecoderResultActivity.class);

						startActivity(nextIntent);
						finish();
					}
				}
			});

			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					CheckBox checkBox = (CheckBox) v;
					// Only the item's flag changes; the delete-all menu action reads these flags
					// later to decide what to remove.
					item.setChecked(checkBox.isChecked());

				}
			});

			// The checkbox state always comes from the item, so a recycled row doesn't keep the
			// previous item's tick.
			holder.checkBox.setChecked(item.isChecked());
			holder.primaryText.setText(item.getTitle() + "\n" + item.getText());
			holder.secondaryText.setText("");

			return view;
		}


	}

	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back hides the overlay if it is showing; otherwise it opens DecoderActivity in a new
		// task and finishes this screen. Either way the key is consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (overlayView.getVisibility()!=View.VISIBLE)
			{
				Intent nextIntent = new Intent(HistoryView.this, DecoderActivity.class);
				nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(nextIntent);
				finish();
				return true;
			}
			else
			{
				hideOverlay();
				return true;
			}
			
		}
		else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shared between the UI thread and the worker threads; structural changes to it are made while
	 * synchronized on the list itself.
	 */
	private ArrayList items;
	/**
	 * Created afresh for each delete run; the handler moves its bar and dismisses it.
	 */
	private ProgressDialog progressDialog;
	private HistoryAdapter adapter;
	private ListView listView;
	private HistoryLoaderThread loaderThread;
	private View overlayView = null;


	/**
	 * Reads all rows from the database in one call, then clears items and refills it one row at a
	 * time, skipping null rows, posting UPDATE_VIEW so the list fills in while loading and once
	 * more at the end.
	 */
	private void loadHistory()
	{
		List<HistoryItem> itemsDB;

		HistoryDatabase dbase = new HistoryDatabase(this);
		itemsDB = dbase.getItems();

		// onCreate sets items before starting the loader, so this branch only runs if loadHistory
		// is reached without it.
		if (items==null)
			items = new ArrayList();

		synchronized (items) {
			items.clear();
		}

		// With 12 rows from the database, intermediate refreshes go out after indices 5 and 10 are
		// added, then one after the loop; a null row at a multiple of 5 skips that refresh.
		for(int i =0;i<itemsDB.size();i++)
		{
			if (itemsDB.get(i)!=null)
			{
				synchronized (items) {
					items.add(itemsDB.get(i));
				}
				// refresh the list every few loaded items
				if (handler!=null && i!=0 && i%5==0)
				{
					Message notifyDataMsg = new Message();
					notifyDataMsg.what = UPDATE_VIEW;
					handler.sendMessage(notifyDataMsg);
				}
			}
		}

		// The closing message covers the last partial batch and the empty case, so the title ends
		// at the real count, such as (0).
		if (handler!=null)
		{
			Message notifyDataMsg = new Message();
			notifyDataMsg.what = UPDATE_VIEW;
			handler.sendMessage(notifyDataMsg);
		}

	}

	/**
	 * Message codes for handler: UPDATE_VIEW refreshes list and title, UPDATE_PROGRESS moves the
	 * delete dialog's bar to arg2, UPDATE_PROGRESS_END closes that dialog and refreshes.
	 */
	final static int UPDATE_VIEW = 100;
	final static int UPDATE_PROGRESS = 101;
	final static int UPDATE_PROGRESS_END = 102;

	/**
	 * Built when the activity is constructed, so it runs on the main thread's looper; worker
	 * threads send it messages instead of touching views.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {

			switch(msg.what)
			{
				case UPDATE_VIEW:
				{
					// Skipped while the activity is finishing so nothing is drawn into a closing
					// window.
					if (!HistoryView.this.isFinishing())
					{
						adapter.notifyDataSetChanged();
						getActionBar().setTitle(getResources().getString(R.string.history_activity_title) + "(" + items.size() + ")");
					}
				}
				break;
				case UPDATE_PROGRESS:
				{
					if (!HistoryView.this.isFinishing() && progressDialog!=null)
					{
						// arg2 is the running count of deleted items; 0 and counts above the
						// dialog max are ignored. With 3 items checked, the bar steps to 1, 2 and
						// 3.
						if (msg.arg2!=0)
						{
							if (msg.arg2<=progressDialog.getMax())
							{
								progressDialog.setProgress(msg.arg2);
							}
						}
					}
				}
				break;
				case UPDATE_PROGRESS_END:
				{
					if (!HistoryView.this.isFinishing())
					{
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						adapter.notifyDataSetChanged();
						getActionBar().setTitle(getResources().getString(R.string.history_activity_title) + "(" + items.size() + ")");
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
		
	
	/**
	 * Sets every item's checked flag on a worker thread, then asks the UI thread to redraw; the
	 * runOnUiThread branch is used only if handler is null. An exception in the loop is dropped,
	 * leaving whatever flags were already set.
	 */
	public void setAllChecked(boolean aChecked)
	{
		final boolean bChecked = aChecked;

		Thread thread = new Thread(new Runnable() {

                    public void run() {
	                	try
	                	{
		                   	for(int i =0;i<items.size();i++)
		                	{
		                		((HistoryItem)items.get(i)).setChecked(bChecked);
		                	}

		                	if (handler!=null)
	                   		{
	                   			Message notifyDataMsg = new Message();
	        					notifyDataMsg.what = UPDATE_VIEW;
	        					handler.sendMessage(notifyDataMsg);
	                   		}
	                   		else
	                   			HistoryView.this.runOnUiThread(new Runnable() {
	                                      public void run() {
	                                      adapter.notifyDataSetChanged();
	                                }});

	                	}catch(Exception ex)
	                	{
	                	}
                    }
                });



				thread.start();
		
	}
	
	
	/**
	 * With an empty list, shows a dialog and returns. Otherwise a worker thread writes one quoted
	 * row of title, type and text per item to history.csv in the external cache dir and offers it
	 * through a send chooser with a FileProvider URI. A text of He said "hi" becomes "He said
	 * ""hi""" in its field.
	 */
	public void exportHistory()
	{
        {
        	if (items.size()==0)
        	{
        		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	        builder.setMessage(getString(R.string.empty_history_msg));
    			builder.setIcon(android.R.drawable.ic_dialog_alert);
    			builder.setCancelable(false);
    			// The button only dismisses the dialog.
    			builder.setPositiveButton(getString(R.string.action_settings),
    			                new DialogInterface.OnClickListener() {
    			                    public void onClick(DialogInterface dialog, int id) {
    			                		if (!HistoryView.this.isFinishing())
    			                		{
    			                			dialog.dismiss();                    			
    			                		}
    			                    }
    			                }
    			);
    	        if (!HistoryView.this.isFinishing())
        		{
        			builder.show();
        		}
    			
        		return;
        	}
        			
					Thread thread = new Thread(new Runnable() {


                    public void run() {

                    	String csvReport = "";
                    	FileOutputStream csvFile=null;

	                	try
	                	{
		                   	int i;

		                    	for(i =0;i<items.size();i++)
			                	{
		                    		HistoryItem item = (HistoryItem) items.get(i);
		                    		
		                    		// CSV escaping: double the quotes inside the field
		                    		String escapedText = (item.getText()).replace("\"","\"\"");

		                    		csvReport+="\""+item.getTitle()+"\",\""+item.getType()+"\",\""+escapedText+"\"\n";
			                	}

	                    	// onCreateOptionsMenu hides the export entry when this directory is
	                    	// unavailable.
	                    	String fName = getExternalCacheDir().getAbsolutePath()+"/history.csv";

	                    	File aFile = new File(fName);
	        			
		                    // Deleting the old file first means each export replaces the previous
		                    // one.
		                    aFile.delete();
		                    csvFile = new FileOutputStream(fName);
		                    csvFile.write(csvReport.getBytes());
		                    csvFile.close();
		                    
		                    aFile = new File(fName);

		                    // getUriForFile throws if no provider with this authority covers the
		                    // cache path; that lands in the catch below and shows the error
		                    // dialog.
		                    Uri aFileUri = FileProvider.getUriForFile(HistoryView.this, getPackageName() + ".fileprovider", aFile);

	                		final Intent sendIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
	                		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "QR Code History");
	                		sendIntent.putExtra(Intent.EXTRA_TEXT, "");
	                		sendIntent.putExtra(Intent.EXTRA_STREAM, aFileUri);
	                		sendIntent.setType("text/csv");
	                		
	                		// The chooser is started on the UI thread, since this code runs on the
	                		// worker thread.
	                		HistoryView.this.runOnUiThread(new Runnable() {
		                                public void run() {
		                                	Intent i = Intent.createChooser(sendIntent, "Application chooser");
		        							startActivity(i);
		                                }});
	                		
	                	}catch(Exception ex)
	                	{
	                		// The stream may already be closed if the failure came after writing;
	                		// a second close error is ignored.
	                		if (csvFile!=null)
	        		        	try 
	        		        	{
	        						csvFile.close();
	        					} catch (Exception e1) 
	        					{
	        					}
	                		
	                		// The error dialog must be built and shown on the UI thread.
	                		HistoryView.this.runOnUiThread(new Runnable() {
	                                public void run() {
	                                	
	                                	
	                	            	AlertDialog.Builder builder = new AlertDialog.Builder(HistoryView.this);
	                    		        builder.setMessage(getString(R.string.export_data_error));
	                    				builder.setIcon(android.R.drawable.ic_dialog_alert);
	                    				builder.setCancelable(false);
	                    				builder.setPositiveButton(getString(R.string.action_settings),
	                    				                new DialogInterface.OnClickListener() {
	                    				                    public void onClick(DialogInterface dialog, int id) {
	                    				                		if (!HistoryView.this.isFinishing())
	                    				                		{
	                    				                			dialog.dismiss();                    			
	                    				                		}
	                    				                    }
	                    				                }
	                    				);
	                    		        if (!HistoryView.this.isFinishing())
	                            		{
	                            			builder.show();
	                            		}
	                                }});
	                		
	                	}
						
                    }
                });

                thread.start();
		}
	}

	/**
	 * Looks up the container view if it isn't known yet and hides it; onCreate and onResume call
	 * this, and the back key checks its visibility.
	 */
	protected void hideOverlay() {

		if (overlayView == null)
		{
			overlayView = findViewById(R.id.container);
		}

		if (overlayView != null)
		{
			overlayView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Hides the status bar while this screen is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_history);

		overlayView = findViewById(R.id.container);
		
		items = new ArrayList();
		
		listView = (ListView)findViewById(R.id.listLayout);

		adapter = new HistoryAdapter(this,R.layout.historyitem, items);

		listView.setAdapter(adapter);
		// The title shows (0) here; the handler updates it as the loader adds rows.
		getActionBar().setTitle(getResources().getString(R.string.history_activity_title) + "(" + items.size() + ")");

		
		hideOverlay();

        // On a fresh activity loaderThread is null, so a new loader is made; only a thread still
        // in the NEW state is started, so a live one is never started twice.
        if (loaderThread==null || !loaderThread.isAlive())
		{
        	loaderThread = null;
        	loaderThread = new HistoryLoaderThread();
		}
        
        if (loaderThread.getState() == Thread.State.NEW)
        {
            loaderThread.start();
        }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.history, menu);

		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);

			if (item.getItemId() == R.id.action_export) {
				// Export writes to the external cache dir, so the entry is hidden when that
				// directory is unavailable.
				if (getExternalCacheDir() == null) {
					item.setVisible(false);
				}
			}
		}
	    return super.onCreateOptionsMenu(menu);
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    switch (item.getItemId()) 
	    {
	    	case R.id.history_deleteall:
	    	{
	    		// Counts checked items first; an empty list or no ticks leaves everything as is
	    		// and opens no dialog. The count becomes the progress bar's maximum.
	    		if (items==null || items.size()==0)
	    			break;
	    		
	    		int checkedCount =0;
	    		for(int i =0;i<items.size();i++)
            	{
            		HistoryItem currentItem = (HistoryItem)items.get(i);
            		if (currentItem.isChecked())
            			checkedCount++;
            	}

				if (checkedCount <= 0) {
					break;
				}

				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("Processing ...");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setProgress(0);
				progressDialog.setMax(checkedCount);
				progressDialog.show();
				
				// Each checked item is deleted from the database, then removed from items. Flags
				// [A ticked, B not, C ticked, D ticked]: A goes at index 0, the index moves past
				// B, then C and D are both removed at index 1, sending counts 1, 2 and 3.
				Thread thread = new Thread(new Runnable() {


                    public void run() {
                    	
                    	
                    	try 
                    	{
	                		int itemsCount =0,i=0;
	                		// removing an item shifts the rest down, so the index only advances for kept items
	                		while(i<items.size())
		                	{
		                		HistoryItem currentItem = (HistoryItem)items.get(i);
		                		if (currentItem.isChecked())
		                		{
		                			HistoryDatabase dbase = new HistoryDatabase(HistoryView.this);
		                			dbase.deleteItem(currentItem.getId());
		                			
		                			itemsCount++;

		                			synchronized (items) {
		                				items.remove(i);
		                			}
		                			
		                			Message notifyProgressMsg = new Message();
		                			notifyProgressMsg.what = UPDATE_PROGRESS;
		                			notifyProgressMsg.arg1 = i;
		                			notifyProgressMsg.arg2 = itemsCount;
		                			handler.sendMessage(notifyProgressMsg);
		                		}
		                		else
		                			i++;
		                	}
	                		

	                   		Message notifyDataMsg = new Message();
	        				notifyDataMsg.what = UPDATE_PROGRESS_END;
	        				handler.sendMessage(notifyDataMsg);

                    		
                    	} catch (Exception e) 
                    	{
                			// On any failure the dialog is still closed and the list refreshed,
                			// showing whatever was removed before the error.
                			Message notifyProgressMsg = new Message();
                			notifyProgressMsg.what = UPDATE_PROGRESS_END;
                			handler.sendMessage(notifyProgressMsg);
					}

                    }
                });
				
				thread.start();

	    		break;
	    	}

	        case R.id.history_editmode: 
	        {
	            // The menu icon itself holds the mode: if it matches the filled checkbox,
	            // everything is unticked and the icon becomes the empty box; otherwise everything
	            // is ticked and it shows the filled box.
	            Drawable currentDrawable = item.getIcon();
	            Drawable defaultDrawable = (ContextCompat.getDrawable(this, R.drawable.ic_baseline_check_box_24));
	            
	            if (currentDrawable.getConstantState().equals(defaultDrawable.getConstantState()))
	            {
	            	setAllChecked(false);

	            	item.setIcon(R.drawable.ic_baseline_check_box_outline_blank_24);
	            }
	            else
	            {
	            	
	            	setAllChecked(true);
	            	item.setIcon(R.drawable.ic_baseline_check_box_24);
	            }
	            break;
			}
	        // Returns to DecoderActivity and closes the history screen.
	        case R.id.action_settings:
			{
				Intent nextIntent = new Intent(this, DecoderActivity.class);
				startActivity(nextIntent);
	    		finish();
				break;
			}
		    case R.id.action_export:
			{
				exportHistory();
			    break;
		    }
	        default:
	        	return super.onOptionsItemSelected(item);
				
	    }
	    
	    // Every case above except default reports the selection as handled.
	    return true;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

		hideOverlay();
	}

	@Override
	public void onDestroy(){

		super.onDestroy();

		// Interrupts a loader that is still running, then pauses the calling thread for half a
		// second.
		if (loaderThread.isAlive())
		{
			loaderThread.interrupt();
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Opens DecoderActivity and closes the history screen.
	 */
	View.OnClickListener startCaptureListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent nextIntent = new Intent(HistoryView.this, DecoderActivity.class);
			startActivity(nextIntent);
			finish();
		}
	};

}
