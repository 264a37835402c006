/*
 * Searches the storage paths in PathAndStatus for a file named pcdvdrom.bin, shows the path found
 * and, after the user confirms, sends it to the DVD module with command 22 on a new thread.
 * Progress comes back as event 37 notifications, registered in onResume and removed in onPause,
 * whose step codes set the status text and the progress count.
 */
package com.valdetra.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdetra.mapcopy.PathAndStatus;
import com.valdetra.print.PrintLog;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

import java.io.File;

import module.IUiNotify;
import module.dvd.DataDvd;

//DVD Update
public class DvdUpdateActivity extends Activity {
	private static Button mBtnStart;
	private Button mBtnSearch;
	private TextView mTvFilePath;
	private TextView mTvProgress;
	private TextView mTvResult;
	private String dvdUpgradePath;
	private static final String UPGRADE_FILE = "pcdvdrom.bin";
	/**
	 * Set by GetFiles when the file is found; it ends the path loop in the search click and is
	 * reset to false after each search.
	 */
	private boolean isFound = false;
	/**
	 * Reacts only to event 37 carrying at least one int; ivalues[0] is the step code, and codes
	 * outside 0 to 7 leave the text unchanged.
	 */
	private IUiNotify mNotifyDvd = new IUiNotify() {

		@Override
		public void onNotify(int what, int[] ivalues, float[] fvalues,
				String[] svalues) {
			if(what == 37 && ivalues != null && ivalues.length > 0) {
				switch (ivalues[0]) {
				case 0:
					mTvResult.setText(R.string.dvd_upgrade_step_idle);
					break;
				case 1:
					mTvResult.setText(R.string.dvd_upgrade_step_read_file);
					break;
				case 2:
					mTvResult.setText(R.string.dvd_upgrade_step_read_file_fail);
					break;
				case 3:
					mTvResult.setText(R.string.dvd_upgrade_step_request_upgrade);
					break;
				case 4:
					mTvResult.setText(R.string.dvd_upgrade_step_send_data);
					// Progress needs three ints: for example {4, 120, 480} shows 120/480.
					if(ivalues.length > 2) {
						PrintLog.e("TAG", "ints[1]  =  " + ivalues[1] + ", ints[2]= " + ivalues[2]);
						updateProgress(ivalues[1], ivalues[2]);
					}
					break;
				case 5:
					mTvResult.setText(R.string.dvd_upgrade_step_on_upgrade);
					break;
				case 6:
					mTvResult.setText(R.string.dvd_upgrade_step_result_ok);
					// A successful result hides the start button, so the same upgrade cannot be
					// started again from this screen.
					mBtnStart.setVisibility(View.GONE);
					break;
				case 7:
					mTvResult.setText(R.string.dvd_upgrade_step_result_fail);
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dvd_update);
		PathAndStatus.pathList();
		init();
	}

	//UI Init Start
	public void init() {
		mTvFilePath = (TextView) findViewById(R.id.update_file_path_dvd);
		mTvProgress = (TextView) findViewById(R.id.update_progress_dvd);
		mTvResult = (TextView) findViewById(R.id.update_result_dvd);
		mBtnSearch = (Button) findViewById(R.id.update_file_path_search_dvd);
		mBtnStart = (Button) findViewById(R.id.start_update_dvd);
		mBtnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				// The search runs only when TheApp.delayIsDone(1500) returns true; otherwise the
				// click does nothing.
				boolean delayDone = TheApp.delayIsDone(1500);
				try {
					if (delayDone) {
						// Cleared first so that a path from an earlier search is never shown when
						// this one finds nothing.
						dvdUpgradePath = null;
		        		search:
						for(int i = 0; i < PathAndStatus.PATH_SUM; i ++) {
							if (isFound)
								break search;
							GetFiles(PathAndStatus.Path[i], UPGRADE_FILE, true);
						}
						if (mTvFilePath != null && dvdUpgradePath != null) {
							mTvFilePath.setText(dvdUpgradePath);
							mBtnStart.setVisibility(View.VISIBLE);
						} else if (mTvFilePath != null && dvdUpgradePath == null) {
							mTvFilePath.setText(R.string.dvd_upgrade_step_file_not_exist_or_read);
							mBtnStart.setVisibility(View.GONE);
						}
						// Reset so that the next search scans every path again.
						isFound = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mBtnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirmation dialog opens only after a search has found a path.
				if (mTvFilePath != null && dvdUpgradePath != null
					&& !mTvFilePath.equals("")) {
					dialog();
				}
			}

		});
	}
	//UI INIT END
	
	@Override
	protected void onResume() {
		super.onResume();
		addNotify();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		removeNotify();
	}
	
	//Add Notify for Update State
	public void addNotify() {
		// Registering in onResume and removing in onPause keeps the listener attached only while
		// the screen is in front.
		DataDvd.NOTIFY_EVENTS[37].addNotify(mNotifyDvd, 1);
	}
	
	//Remove Notify for Update State
	public void removeNotify() {
		DataDvd.NOTIFY_EVENTS[37].removeNotify(mNotifyDvd);
	}

	//Upgrade / PROGRESS
	public void updateProgress(final int progress, final int totalProgress) {
		if (mTvProgress != null) {
			// Shows done over total, for example 120/480.
			mTvProgress.setText(progress + "/" + totalProgress);
		}
	}
	
	//Upgrade Dialog
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.dvd_update_warnning));
		builder.setTitle(getResources().getString(R.string.tips));
		builder.setPositiveButton(getResources().getString(R.string.confirm),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The command runs on its own thread so the click returns at once; it
						// sends the path from the last search.
						new Thread(new Runnable() {
							@Override
							public void run() {
								DataDvd.PROXY.cmd(22, null, null,
										new String[] { dvdUpgradePath });		
							}
						}).start();
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * fileName is compared with the whole file name, ignoring case, not with a suffix. The search
	 * recurses into subfolders, and isIterative is passed along unchanged.
	 */
	public void GetFiles(String directory, String fileName,
			boolean isIterative) {  
		// listFiles gives null when the path is not a readable directory, and then nothing is
		// changed.
		File[] files = new File(directory).listFiles();
		File f;
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				f = files[i];
				if (!f.canRead()) {
					return;
				} else if (f.isFile()) {
					if (f.getName().equalsIgnoreCase(fileName)) {
						dvdUpgradePath = f.getPath();
						isFound = true;
						return;
					}
				} else if (f.isDirectory()) {
					GetFiles(f.getPath(), fileName, isIterative);
					// stop once a subfolder has found the file
					if (isFound) {
						return;
					}
				}
			}
			// Reached only when a full listing finds no match, since a match returns earlier; this
			// clears any stale path.
			dvdUpgradePath = null;
		}
	}
	
}
