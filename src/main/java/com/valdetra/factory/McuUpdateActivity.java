/*
 * Screen for picking an MCU update file, starting the update through DataMain.PROXY and following
 * its progress. onResume takes the file path from MyReceiver.text or the intent, then registers
 * mNotifyMain on notify event 48, which onPause removes. Confirming the dialog sends command 27
 * with 0 and the path. Each event code then sets the result text, and codes 4 and 5 also update
 * the counter and hide the controls. At the finish code the reboot button is shown, or in
 * "changeInterface" mode a timer sends command 27 with 1 and opens the wait dialog. A download
 * task and a URL builder also live here.
 */
package com.valdetra.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valdetra.mapcopy.MySeekBar;
import com.valdetra.mcu.update.FinalMcuUpdate;
import com.valdetra.mcu.update.MCUDownLoad;
import com.valdetra.mcu.update.PipWindow;
import com.valdetra.print.PrintLog;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import module.IUiNotify;
import module.main.DataMain;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class McuUpdateActivity extends Activity{
	private static final String TAG = "McuUpdateActivity";
	
	/**
	 * Values compared against ints[0] of event 48; each picks a result message, 4 and 5 also hide
	 * the controls, and 6 ends the run.
	 */
	public static final int TIP_MCU_UP_READ_FILE_ERROR = 0; // 读取升级包失败
    public static final int TIP_MCU_UP_FILE_SIZE_ERROR = 1; // 文件格式错误
    public static final int TIP_MCU_UP_CUSTOMER_CODE_CHECKSUM_ERROR = 2; // 校验客户代码时在线程序计算出的校验和与
                                                                          // MCU校验和不一致
    public static final int TIP_MCU_UP_CANBUS_NOT_SUPPORT = 3; // 不支持的机型
    public static final int TIP_MCU_UP_START = 4; // MCU 升级开始
    public static final int TIP_MCU_UP_PROGRESS = 5; // MCU 升级中
    public static final int TIP_MCU_UP_FINISH = 6; // MCU 升级完毕

	private TextView mTvFilePath;
	private TextView mTvProgress;
	private TextView mTvResult;
	
	private Button mBtnSearch;
	private Button mBtnStart;
	private Button mBtnReboot;
	
	/**
	 * Empty means no file chosen; the Start button ignores clicks while it is empty or null.
	 */
	private String mUpdateFilePath = "";
	/**
	 * Read from the "InterfaceChanges" extra in onResume; "changeInterface" in any case hides the
	 * manual controls and makes the finish step send the command by itself.
	 */
	private String interfaceChanges = "";
	
	private MySeekBar mDownLoadProgressBar;
	private TextView mDownLoadSpeed;
	private TextView mDownLoadStep;
	private Button mBtnFinishDownLoad;
	private View mViewDownLoad;
	
	/**
	 * Created on the first start or progress event and kept, so later events open no second
	 * window.
	 */
	PipWindow pip;
	
	public static Dialog mDownLoadDialog;
	
	/** 等待重启提示对话框 */
    public static AlertDialog noticeAlertDialog;
    private static TextView mDialogTextView = null;
    Timer timer;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before init, whose findViewById calls need this layout.
		setContentView(R.layout.layout_mcu_update);
		
		try {
			// Failures from initData are printed and ignored so the screen still opens.
			new MCUDownLoad(this).initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// interfaceChanges is still "" here, so init's hiding branch does not run yet; onResume
		// calls init again after reading the extra.
		init();
		
	}
    
	private IUiNotify mNotifyMain = new IUiNotify() {

        @Override
        public void onNotify(int updateCode, int[] ints, float[] floats, String[] strs) {
        	if (updateCode == 48) {
        		 // Events with no codes are dropped before ints[0] is read.
        		 if (ints == null || ints.length <= 0) {
                     return;
                 }
        		
        		 switch (ints[0]) {
                 case TIP_MCU_UP_READ_FILE_ERROR:
                     mTvResult.setText(R.string.mcu_up_read_file_error);
                     break;
                 case TIP_MCU_UP_FILE_SIZE_ERROR:
                     mTvResult.setText(R.string.mcu_up_file_size_error);
                     break;
                 case TIP_MCU_UP_CUSTOMER_CODE_CHECKSUM_ERROR:
                     mTvResult.setText(R.string.mcu_up_customer_code_checksum_error);
                     break;
                 case TIP_MCU_UP_CANBUS_NOT_SUPPORT:
                     mTvResult.setText(R.string.mcu_up_canbus_not_support);
                     break;
                 case TIP_MCU_UP_START:
                     mTvResult.setText(R.string.mcu_up_start);
                     stopControl();
                     break;
                 case TIP_MCU_UP_PROGRESS:
                     mTvResult.setText(R.string.mcu_up_progress);
                     // Needs ints[1] and ints[2]; shorter arrays still set the text but leave the
                     // counter unchanged. For example, ints {5, 30, 120} shows "30/120".
                     if (ints.length>2) {
                    	PrintLog.e("TAG", "ints[1]  =  " + ints[1] + ", ints[2]= " + ints[2]);
                         updateProgress(ints[1], ints[2]);
					}
                     stopControl();
                     break;
                 case TIP_MCU_UP_FINISH:
                	 mTvResult.setText(R.string.mcu_up_finish);
                	 if ((interfaceChanges != null) && interfaceChanges.equalsIgnoreCase("changeInterface")) {
                		 TimerTask task = new TimerTask() {
                	            public void run() {
                	            	// The TimerTask runs on the Timer thread, so the view and
                	            	// dialog work is posted to the UI thread.
                	            	runOnUiThread(new Runnable() {
                	            		public void run() {
                	            			recLen--;
                	            			// With recLen at 1, the first tick after 1 s takes it
                	            			// to 0 and the second after 2 s to -1, which cancels
                	            			// the timer, sends the command and opens the dialog.
                	            			if(recLen < 0) {
                	            				timer.cancel();
                	            				DataMain.PROXY.cmd(27, new int[]{1}, null, null);
                	            				createNoticeAlertDialog();
                	            			}
                	            		}
                	            	});
                	            }
                	    };
                	    if (timer == null) {
                	    	timer = new Timer();
                	    }
                	    timer.schedule(task, 1000, 1000);
					} else {
						// Hides Start and shows the reboot button, leaving the next step to the
						// user.
						ChangeButtonStates();
					}
                     break;
                 default:
                     break;
                 }
        	}
         }
    };
    private int recLen = 1;
	
	/**
	 * Looks up the views and attaches the listeners; run from both onCreate and onResume, and each
	 * setOnClickListener call replaces the earlier listener.
	 */
	public void init(){
		mTvFilePath = (TextView)findViewById(R.id.update_file_path_wc);
		mTvProgress = (TextView)findViewById(R.id.update_progress_wc);
		mTvResult	= (TextView)findViewById(R.id.update_result_wc);
		
		mBtnSearch	= (Button)findViewById(R.id.update_file_path_search_wc);
		mBtnStart	= (Button)findViewById(R.id.start_update_wc);
		mBtnReboot  = (Button)findViewById(R.id.reboot_machine);
		mBtnFinishDownLoad = (Button) findViewById(R.id.finish_download);
		
		
		mDownLoadProgressBar = (MySeekBar) findViewById(R.id.download_progressbar);
		mDownLoadSpeed = (TextView) findViewById(R.id.download_speed);
		mDownLoadStep = (TextView) findViewById(R.id.prompt_download);
		
		mViewDownLoad = findViewById(R.id.view_download_mcu);
		
		// Takes effect only on the call from onResume, after the extra has been read.
		if ((interfaceChanges != null) && interfaceChanges.equalsIgnoreCase("changeInterface")) {
			mBtnSearch.setVisibility(View.GONE);
			mBtnStart.setVisibility(View.GONE);
			mBtnReboot.setVisibility(View.GONE);
			mViewDownLoad.setVisibility(View.GONE);
		}
		
		//Update search button listener
		mBtnSearch.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				// Skips the click when TheApp.delayIsDone(500) is false.
				if (!TheApp.delayIsDone(500)){
					return;
	            }
				
				// The launch goes through TheApp.mInit with NEW_TASK; any failure, such as no app
				// handling the action, is printed and ignored.
				try {
					Intent intent_FileManager = new Intent();
					intent_FileManager.setAction("com.valdetra.filemanager");
					intent_FileManager.addCategory(Intent.CATEGORY_DEFAULT);
					intent_FileManager.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					TheApp.mInit.startActivity(intent_FileManager);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		mBtnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation opens only when a path is set.
				if (mUpdateFilePath != null && !mUpdateFilePath.equals("")) {
					dialog();
				}
			}
		});
		
		mBtnReboot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The command runs off the UI thread, and the dialog is posted back because it
				// must be built on the UI thread.
				new Thread(new Runnable() {
	                @Override
	                public void run() {
				      DataMain.PROXY.cmd(27, new int[]{1}, null, null);
				      // 对话框只能在 UI 线程中创建
				      runOnUiThread(new Runnable() {
				          @Override
				          public void run() {
				              createNoticeAlertDialog();
				          }
				      });
	                }
				}).start();
			}
		});
		
		mBtnFinishDownLoad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Restores focusability and hides the download widgets once the user closes a
				// finished download.
				mBtnSearch.setFocusable(true);
				mBtnStart.setFocusable(true);
				
				mDownLoadProgressBar.setVisibility(View.INVISIBLE);
				mDownLoadSpeed.setVisibility(View.INVISIBLE);
				mDownLoadStep.setVisibility(View.INVISIBLE);
				mBtnFinishDownLoad.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		addNotify();
		
		Intent intent = getIntent();
		// The key must match the sender exactly as written.
		String updateMcuFilePath = intent.getStringExtra("McuUpgarde");
		this.interfaceChanges = intent.getStringExtra("InterfaceChanges");
		// MyReceiver.text wins when both are set; if neither is set the earlier path stays.
		if (MyReceiver.text != null || updateMcuFilePath != null) {
			if(MyReceiver.text != null){
				mUpdateFilePath = MyReceiver.text;
			}else if(updateMcuFilePath != null){
				mUpdateFilePath = updateMcuFilePath;
			}
			
			if(mTvFilePath != null){
				mTvFilePath.setText(mUpdateFilePath);
			}
		}
		// Running init again applies the "changeInterface" hiding now that the extra is known.
		init();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		removeNotify();
	}

	public void addNotify() {
		DataMain.NOTIFY_EVENTS[48].addNotify(mNotifyMain, 1);
	}

	public void removeNotify() {
		DataMain.NOTIFY_EVENTS[48].removeNotify(mNotifyMain);
	}
	
	public void updateProgress(int progress,int totalProgress){
	    if (mTvProgress!=null) {
	    	   // Shown as "done/total", e.g. "30/120".
	    	   mTvProgress.setText(progress + "/" + totalProgress);
		}
	}
	
	private void ChangeButtonStates(){
		mBtnStart.setVisibility(View.GONE);
		mBtnReboot.setVisibility(View.VISIBLE);
	}
	
	protected void dialog()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.mcu_update_warnning));
		builder.setTitle(getResources().getString(R.string.tips));
		builder.setPositiveButton(getResources().getString(R.string.confirm),new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new Thread(new Runnable() {
	                @Override
	                public void run() {
					  // The command goes out on a worker thread so the click does not block the
					  // UI, and the dialog closes without waiting for it.
					  DataMain.PROXY.cmd(27, new int[]{0}, null, new String[]{mUpdateFilePath});
	                }
				}).start();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel),new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	public void createNoticeAlertDialog() {
		// Inflates mcu_update_dialog, shows it, fills its text, then sizes the shown window to 500
		// by 280.
		View view = LayoutInflater.from(this).inflate(R.layout.mcu_update_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		noticeAlertDialog = builder.create();
		// Zero spacing drops the default padding around the custom view.
		noticeAlertDialog.setView(view, 0, 0, 0, 0);
		noticeAlertDialog.show();
		mDialogTextView = (TextView) view.findViewById(R.id.mcu_update_result);
		mDialogTextView.setText(getApplication().getResources().getString(R.string.wiat_reboot_show));
		// 取得当前窗体
		WindowManager.LayoutParams params = noticeAlertDialog.getWindow().getAttributes();
		// 宽度
		params.width = 500;
		// 高度
		params.height = 280;
		noticeAlertDialog.getWindow().setAttributes(params);
	}
	
	private void stopControl() {
        // Runs on start and on every progress event; pip is created once, while the service start
        // and the hiding repeat, and the null checks cover events that arrive before init.
        if (pip == null) {
            pip = new PipWindow(TheApp.mInit);
            pip.showOnWindow();
        }
        startService(new Intent("android.fyt.action.HIDE"));
        if (mBtnSearch != null) {
			mBtnSearch.setVisibility(View.GONE);
		}
     
        if (mBtnStart != null) {
        	mBtnStart.setVisibility(View.GONE);
		}
        
		if (mViewDownLoad != null) {
			mViewDownLoad.setVisibility(View.GONE);
		}
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode==KeyEvent.KEYCODE_BACK) {
	    	// Back sends the whole task to the background instead of finishing, so the activity is
	    	// kept rather than destroyed.
	    	moveTaskToBack(true);
	    	return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//使用AsyncTask异步去处理
	class DownloadMCUTask extends AsyncTask<String,Integer,String>{
		/**
		 * Last percent shown, so repeated values skip the view updates.
		 */
		int lastProgress = 0;
		@Override
		protected void onPreExecute() {
			mDownLoadSpeed.setText("0%");
			mDownLoadProgressBar.setProgress(0);
			
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			OutputStream out = null;
			try {
				
				// Fetches params[0] into FinalMcuUpdate.MCU_ALL_NET_PATH; returns "ok", "no" when
				// the body is 500 bytes or less, or "fail" on any exception.
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(params[0]);
				HttpResponse response = client.execute(get);
				HttpEntity entity = response.getEntity();
				long length = entity.getContentLength();
				InputStream is = entity.getContent();
				entity.getContentType();
				// An unknown length of -1 also fails this check, so length is positive in the
				// division below.
				if(entity.getContentLength() > 500){
							
					String fileName = FinalMcuUpdate.MCU_ALL_NET_PATH;
					File file = new File(fileName);
							
					// Any old file is replaced rather than appended to.
					if(file.exists()){
						file.delete();
					}
					file.createNewFile();
					out = new FileOutputStream(file);
					byte[] buff = new byte[9126];
					int count = -1;
					int position = 0;
					while((count = is.read(buff)) != -1){
						position += count;
						// Float division keeps fractions: 4563 of 9126 bytes gives 0.5 * 100 = 50.
						int percent = (int)((float)position / length * 100);
						publishProgress(percent);
						out.write(buff, 0, count);
					}
					out.flush();
					return "ok";
				}else {
					return "no";
				}
			} catch (Exception e) {
				return "fail";
			}finally{
				// Runs on every path; close errors are ignored since the result is already
				// decided.
				if(out != null){
					try {
						out.close();
					} catch (Exception e2) {
					}
				}
			}
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			// publishProgress fires after every read, often with the same percent, so only changes
			// reach the views.
			if(lastProgress != values[0]){
				lastProgress = values[0];
				mDownLoadSpeed.setText(lastProgress+"%");
				mDownLoadProgressBar.setProgress(values[0]);
			}
			
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Each outcome re-enables search and start; only "ok" keeps the bar visible and shows
			// the finish button.
			if (result.equals("ok")) {
				mBtnFinishDownLoad.setVisibility(View.VISIBLE);
				mDownLoadStep.setVisibility(View.INVISIBLE);
				
				mBtnSearch.setClickable(true);
				mBtnStart.setClickable(true);
				
				Toast.makeText(getApplication(), TheApp.mInit.getResources().getString(R.string.mcu_download_successful), Toast.LENGTH_LONG).show();
			}else if (result.equals("no")) {
				mDownLoadProgressBar.setVisibility(View.INVISIBLE);
				mDownLoadSpeed.setVisibility(View.INVISIBLE);
				mDownLoadStep.setVisibility(View.INVISIBLE);
				mBtnSearch.setClickable(true);
				mBtnStart.setClickable(true);
				Toast.makeText(getApplication(), TheApp.mInit.getResources().getString(R.string.mcu_download_no_data_server), Toast.LENGTH_LONG).show();
			}else {
				mDownLoadProgressBar.setVisibility(View.INVISIBLE);
				mDownLoadSpeed.setVisibility(View.INVISIBLE);
				mDownLoadStep.setVisibility(View.INVISIBLE);
				mBtnSearch.setClickable(true);
				mBtnStart.setClickable(true);
				Toast.makeText(getApplication(), TheApp.mInit.getResources().getString(R.string.mcu_download_failed), Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	//获取联网地址
	String getMCUPath(int loginId,int platId)
	{
	    // Adds the two ids as query parameters, e.g. loginId 5 and platId 2 end the address with
	    // "loginId=5&platId=2".
	    StringBuilder sb = new StringBuilder("http://apk.mcu-update.example/CarMarke/downMcuAction.action?");
	    sb.append("loginId=");
	    sb.append(loginId);
	    sb.append("&platId=");
	    sb.append(platId);
	    return sb.toString();
	}

}
