/*
 * Screen that lets the user pick an amplifier firmware file, confirm it, and pass its path to
 * DataAmp for flashing. Status text and progress come back through mNotifyAmp, registered on event
 * 101. onResume takes the path from MyReceiver.text or the "McuUpgarde" extra, then reruns init()
 * so button visibility follows the "InterfaceChanges" extra. The reboot button sends command 27 to
 * DataMain on a worker thread and then shows a waiting dialog on the UI thread. The listener is
 * attached in onResume and detached in onPause, so status only reaches the views while the screen
 * is in front.
 */
package com.valdetra.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valdetra.mapcopy.MyToast;
import com.valdetra.print.PrintLog;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

import java.util.Timer;

import module.IUiNotify;
import module.amp.DataAmp;
import module.main.DataMain;

public class AmpUpdateActivity extends Activity {
    /**
     * The start button accepts only a path ending with this name; any other non-empty path shows
     * an error toast.
     */
    private static final String FileName = "Stm32udAMP.bin";
	/** 0-读文件错误*/
	public static final int TIP_MCU_UP_READ_FILE_ERROR = 0;
	
	/** 1-文件太大错误*/
	public static final int TIP_MCU_UP_FILE_SIZE_ERROR = 1;
	
	/** 2-厂商代码校验和错误*/
	public static final int TIP_MCU_UP_CUSTOMER_CODE_CHECKSUM_ERROR = 2;
	
	/** 3-Canbus不支持*/
	public static final int TIP_MCU_UP_CANBUS_NOT_SUPPORT = 3;
	
	/** 4-开始升级*/
	public static final int TIP_MCU_UP_START = 4;
	
	/** 5:升级中...*/
	public static final int TIP_MCU_UP_PROGRESS = 5;
	
	/** 6:升级完成*/
	public static final int TIP_MCU_UP_FINISH = 6;
    
    /**
     * Status codes carried in ints[0] of event 101; the listener maps each one to a result string.
     */
    public static final int UPGRADE_TIP_READ_FILE_ERROR         = 0;
    public static final int UPGRADE_TIP_FILE_CHECKSUM_ERROR     = 1;
    public static final int UPGRADE_TIP_UPGRADE_REQ             = 2;
    public static final int UPGRADE_TIP_CUSTOM_INFO_ERROR       = 3;
    public static final int UPGRADE_TIP_FILE_TO_LARGE_ERROR     = 4;
    public static final int UPGRADE_TIP_UNKOWN_ERROR            = 5;
    public static final int UPGRADE_TIP_SEND_DATA               = 6;
    public static final int UPGRADE_TIP_UPGRADE_OK              = 7;
    
    /**
     * Both dialog fields are static, and each createNoticeAlertDialog call replaces them.
     */
    public static AlertDialog noticeAlertDialog = null;
    
    private static TextView mDialogTextView = null;
    
    /**
     * Stays empty until onResume copies a path in; while it is empty the start button does
     * nothing.
     */
    private String            mUpdateFilePath = "";//升级的bin文件路径
    
    private String            interfaceChanges = "";//通过Action 屏蔽按钮
    
    private TextView mTvFilePath,mTvProgress, mTvResult;
    private Button mBtnSearch, mBtnStart, mBtnReboot;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_amp_update);
        init();
    }
    
    Timer timer = new Timer();
    private int recLen = 1;
    
    /**
     * Looks up the views and attaches the click listeners. It runs from both onCreate and
     * onResume, so every resume replaces the listeners and reapplies visibility.
     */
    public void init() {
        mTvFilePath = (TextView) findViewById(R.id.update_file_path_wc);
        mTvProgress = (TextView) findViewById(R.id.update_progress_wc);
        mTvResult   = (TextView) findViewById(R.id.update_result_wc);
        
        mBtnSearch  = (Button) findViewById(R.id.update_file_path_search_wc);
        mBtnStart   = (Button) findViewById(R.id.start_update_wc);
        mBtnReboot  = (Button) findViewById(R.id.reboot_machine);
        
        // interfaceChanges is only set in onResume, which runs after onCreate. The first
        // init() call therefore always sees the empty string, and the buttons are only hidden on
        // the second init() call from onResume.
        if(interfaceChanges != null&& interfaceChanges.equalsIgnoreCase("changeInterface")){
        	mBtnSearch.setVisibility(View.GONE);
        	mBtnStart .setVisibility(View.GONE);
        	mBtnReboot.setVisibility(View.GONE);
        } 
        
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The file manager is launched only when TheApp.delayIsDone(500) returns true.
            	if(TheApp.delayIsDone(500))
                {
            		try {
						Intent intent_FileManager = new Intent();
						intent_FileManager.setAction("com.valdetra.filemanager");
						intent_FileManager.addCategory(Intent.CATEGORY_DEFAULT);
						// NEW_TASK lets the start go through TheApp.mInit, a context that need not
						// be an activity.
						intent_FileManager.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						TheApp.mInit.startActivity(intent_FileManager);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
                }
            }
        });
        
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	// An empty path ignores the tap. Example: "/sdcard/Stm32udAMP.bin" opens the
            	// confirm dialog, while "/sdcard/other.bin" shows amp_up_file_error.
            	if(mUpdateFilePath !=null && !mUpdateFilePath.equals("")){
            		if(mUpdateFilePath.endsWith(FileName) ){
            			dialog();
            		}else{
            			MyToast.getInstance().showMessage(AmpUpdateActivity.this.getString(R.string.amp_up_file_error));
            		}
            	}
            }
        });
        mBtnReboot.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The command runs off the UI thread, and the dialog is posted back only after cmd
                // returns.
                new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                    	DataMain.PROXY.cmd(27, new int[]{1}, null , null);
                        // 对话框只能在主线程创建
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
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        addNotify();
        // Extras are re-read on every resume. MyReceiver.text takes priority over the McuUpgarde
        // extra when both are set.
        Intent mIntent = getIntent();
        String updateMcuPath = mIntent.getStringExtra("McuUpgarde");
        interfaceChanges = mIntent.getStringExtra("InterfaceChanges");
        if(MyReceiver.text != null || updateMcuPath != null ){
        	if(MyReceiver.text != null ){
        		mUpdateFilePath = MyReceiver.text;
        	}else if(updateMcuPath != null ){
        		mUpdateFilePath = updateMcuPath;
        	}
        	if(mTvFilePath !=null){
        		mTvFilePath.setText(mUpdateFilePath);
        	}
        }  
        // init() runs after interfaceChanges is assigned, so the changeInterface check sees the
        // extra.
        init();        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        removeNotify();
    }
    
    /**
     * Pairs with removeNotify in onPause. Slot 101 matches the updateCode the listener accepts.
     */
    public void addNotify() {
        DataAmp.NOTIFY_EVENTS[101].addNotify(mNotifyAmp, 1);
    }

    public void removeNotify() {
        DataAmp.NOTIFY_EVENTS[101].removeNotify(mNotifyAmp);
    }

    // 用于监听底层升级回调
    private IUiNotify mNotifyAmp = new IUiNotify() {
        
        @Override
        public void onNotify(int updateCode, int[] ints, float[] floats, String[] strings) {
             // Only event 101 with at least one int is handled. ints[0] picks the status text, and
             // unknown values leave the text unchanged.
             if (updateCode == 101) {
                if ((ints != null) && (ints.length > 0))
                {
                    switch (ints[0])
                    {
                    case UPGRADE_TIP_READ_FILE_ERROR:
                    	mTvResult.setText(R.string.mcu_up_read_file_error);
                    	break;
                    case UPGRADE_TIP_FILE_CHECKSUM_ERROR:
                    	mTvResult.setText(R.string.amp_up_code_checksum_error);
                    	break;
                    case  UPGRADE_TIP_UPGRADE_REQ:
                    	mTvResult.setText(R.string.amp_up_requesting);
                    	break;
                    case UPGRADE_TIP_CUSTOM_INFO_ERROR:
                    	mTvResult.setText(R.string.amp_up_customer_info_error);
                    	break;
                    case UPGRADE_TIP_FILE_TO_LARGE_ERROR:
                    	mTvResult.setText(R.string.amp_up_file_size_error);
                    	break;
                    case UPGRADE_TIP_UNKOWN_ERROR:
                    	mTvResult.setText(R.string.amp_up_unknow_error);
                    	break;
                    case UPGRADE_TIP_SEND_DATA:
                    	mTvResult.setText(R.string.mcu_up_progress);
                    	// Progress needs ints[1] as the current count and ints[2] as the total;
                    	// with fewer ints only the status text changes.
                    	if (ints.length > 2)
                    	{
                    		PrintLog.e("TAG", "ints[1]  =  " + ints[1] + ", ints[2]= " + ints[2]);
                    		updateProgress(ints[1], ints[2]);
                    	}
                    	break;
                    case UPGRADE_TIP_UPGRADE_OK:
                    	mTvResult.setText(R.string.amp_up_finish);
                    	break;
                        
                    }
                }
             }
        }
    };
    
    public void updateProgress(int progress, int totalProgress)
    {
    	if (mTvProgress != null) {
    		// Shown as current/total; for example progress 40 with total 200 displays "40/200".
    		mTvProgress.setText(progress + "/" + totalProgress);
    	}
    }
    
    private void ChangeButtonStates()
    {
    	mBtnStart.setVisibility(View.GONE);
    	mBtnReboot.setVisibility(View.VISIBLE);
    }
    
	/**
	 * Confirm dialog. Only the positive button sends command 100 to DataAmp, with the file path as
	 * the only string argument, on a new thread so the UI thread is not blocked. Either button
	 * dismisses the dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.mcu_update_warnning));
		builder.setTitle(getResources().getString(R.string.tips));
		builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    new Thread(new Runnable() {

	                @Override
	                public void run() {
	                    // mUpdateFilePath is read when the thread runs, not when the dialog was
	                    // built.
	                    DataAmp.PROXY.cmd(100, null , null, new String[]{mUpdateFilePath});
	                    
	                }
	            }).start();
			    
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
    
    /**
     * Builds the reboot-wait dialog from mcu_update_dialog. It must run on the UI thread, which
     * the reboot handler ensures through runOnUiThread.
     */
    public void createNoticeAlertDialog()
    {
    	LayoutInflater inflater = LayoutInflater.from(this);
		final View container = inflater.inflate(R.layout.mcu_update_dialog, null);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(container);
		noticeAlertDialog = builder.create();
		// Zero spacing removes the default padding around the custom layout.
		noticeAlertDialog.setView(container, 0, 0, 0, 0);
		
		noticeAlertDialog.show();
		
		// Looked up after show(), then filled with the wait-for-reboot text.
		mDialogTextView = (TextView)container.findViewById(R.id.mcu_update_result);
		mDialogTextView.setText(getApplication().getResources().getString(R.string.wiat_reboot_show));
		
		// The window size is set to 500 by 280 pixels after show(), when the window attributes
		// exist.
		WindowManager.LayoutParams layoutParams=noticeAlertDialog.getWindow().getAttributes();
		layoutParams.width=500;
		layoutParams.height=280;
		noticeAlertDialog.getWindow().setAttributes(layoutParams);
    }
}
