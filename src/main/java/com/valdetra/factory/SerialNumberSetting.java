/*
 * Lets a user type a numeric serial of up to twelve digits on an on-screen keypad and, on save,
 * sends it on only if a file named serial_mtu.txt is present on an SD card or USB drive. Digit and
 * delete presses edit a StringBuffer and mirror it in a TextView, which shows a prompt string
 * while the buffer is empty. Save starts a worker thread that checks the two SD paths and then
 * walks four USB roots. That thread records the outcome in fileFound and posts FRESH_FILE to a
 * handler on the main looper. The handler sends the digits with DataMain.PROXY.cmdS(14, ...) when
 * the file was found and clears the input in both outcomes.
 */
package com.valdetra.factory;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdetra.core.Config;
import com.valdetra.mapcopy.MyToast;
import com.valdetra.print.PrintLog;
import com.valdetra.settings.R;

import java.io.File;

import module.main.DataMain;

/**
 * Acts as the single click listener for all twelve keypad buttons, and onClick tells them apart by
 * view id.
 */
public class SerialNumberSetting extends Activity implements android.view.View.OnClickListener{

	private LinearLayout mLinearSetBg;
	private Button mBtnSerialNum1;
	private Button mBtnSerialNum2;
	private Button mBtnSerialNum3;
	private Button mBtnSerialNum4;
	private Button mBtnSerialNum5;
	private Button mBtnSerialNum6;
	private Button mBtnSerialNum7;
	private Button mBtnSerialNum8;
	private Button mBtnSerialNum9;
	private Button mBtnSerialNum0;
	private Button mBtnSerialSave;
	private Button mBtnSerialDelete;
    private TextView currentSerialNumber;
    /**
     * Upper bound on typed digits: a digit press when the buffer already holds 12 characters is
     * ignored.
     */
    private int inputMaxNum=12;
    /**
     * Holds the digits typed so far. onClick edits it on the main thread, the handler reads and
     * clears it, and onResume clears it too.
     */
    private StringBuffer mCurrSerialBuffer=new StringBuffer();
    /**
     * Message code the worker thread in isFileExist posts to mHandler once the file search ends.
     */
    public static final int FRESH_FILE = 100;
    /**
     * Taken from mCurrSerialBuffer when the save result arrives, so it is the digits typed by
     * then.
     */
    private String mSerial;
    //USB 路径
    public String PATH_SD1 = "";
    public String PATH_SD2 = "";
    public String PATH_USB1 = "";
    public String PATH_USB2 = "";
    public String PATH_USB3 = "";
    public String PATH_USB4 = "";
    File fileSD1;
    File fileSD2;    
    
    //文件夹里是否有 .txt
    boolean fileFound = false;
	/**
	 * Absolute path of the serial_mtu.txt that scanUSB found. isFileExist resets it to empty
	 * before each search, and scanUSB takes an empty value to mean nothing was found.
	 */
	public String strPath = "";

    
    //Toast tips
	private Toast toast = null;
	//tips show
	private TextView view = null;
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_serial_set);
        // initView must run before registerListener, which sets listeners on the buttons it looks
        // up, and initData fills the search paths used when save is pressed.
        initView();
        initData();
        registerListener();       
    }
    
    public void initView(){
    	mLinearSetBg = (LinearLayout)findViewById(R.id.serial_bg_set);
    	mBtnSerialNum1 = (Button)findViewById(R.id.serial_num1);
    	mBtnSerialNum2 = (Button)findViewById(R.id.serial_num2);
    	mBtnSerialNum3 = (Button)findViewById(R.id.serial_num3);
    	mBtnSerialNum4 = (Button)findViewById(R.id.serial_num4);
    	mBtnSerialNum5 = (Button)findViewById(R.id.serial_num5);
    	mBtnSerialNum6 = (Button)findViewById(R.id.serial_num6);
    	mBtnSerialNum7 = (Button)findViewById(R.id.serial_num7);
    	mBtnSerialNum8 = (Button)findViewById(R.id.serial_num8);
    	mBtnSerialNum9 = (Button)findViewById(R.id.serial_num9);
    	mBtnSerialNum0 = (Button)findViewById(R.id.serial_num0);
    	mBtnSerialSave = (Button)findViewById(R.id.serial_setting_save);
    	mBtnSerialDelete = (Button)findViewById(R.id.serial_setting_delete);
    	currentSerialNumber=(TextView)findViewById(R.id.serial_setting_number);
    }
    
    public void registerListener(){
    	mBtnSerialNum1.setOnClickListener(this);
    	mBtnSerialNum2.setOnClickListener(this);
    	mBtnSerialNum3.setOnClickListener(this);
    	mBtnSerialNum4.setOnClickListener(this);
    	mBtnSerialNum5.setOnClickListener(this);
    	mBtnSerialNum6.setOnClickListener(this);
    	mBtnSerialNum7.setOnClickListener(this);
    	mBtnSerialNum8.setOnClickListener(this);
    	mBtnSerialNum9.setOnClickListener(this);
    	mBtnSerialNum0.setOnClickListener(this);
    	mBtnSerialSave.setOnClickListener(this);
    	mBtnSerialDelete.setOnClickListener(this);
}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.serial_setting_delete:
			// Deleting from an empty buffer does nothing.
			if(mCurrSerialBuffer.length()>0)
			{
				mCurrSerialBuffer.deleteCharAt(mCurrSerialBuffer.length()-1);
				// When the last digit is removed the prompt string replaces empty text, e.g. "5"
				// followed by delete shows the prompt.
				if(mCurrSerialBuffer.length()==0){
					currentSerialNumber.setText(getResources().getString(R.string.serial_number_set_show));
				}else{
				    currentSerialNumber.setText(mCurrSerialBuffer);
				}
			}
		break;
		case R.id.serial_setting_save:
			// Returns at once; sending and clearing happen later in mHandler, after the worker
			// thread has finished searching.
			isFileExist();
		break;
		case R.id.serial_num1:
			// Each digit case appends only while fewer than inputMaxNum characters are held: with
			// 12 digits typed, a 13th press leaves both buffer and display unchanged.
			if(mCurrSerialBuffer.length()<inputMaxNum){
				mCurrSerialBuffer.append('1');
			    currentSerialNumber.setText(mCurrSerialBuffer);
			}
		break;
		case R.id.serial_num2:
			if(mCurrSerialBuffer.length()<inputMaxNum){
				mCurrSerialBuffer.append('2');
			    currentSerialNumber.setText(mCurrSerialBuffer);
			}
		break;
		case R.id.serial_num3:
			if(mCurrSerialBuffer.length()<inputMaxNum){
				mCurrSerialBuffer.append('3');
			    currentSerialNumber.setText(mCurrSerialBuffer);
			}
		break;
		case R.id.serial_num4:
			if(mCurrSerialBuffer.length()<inputMaxNum){
				mCurrSerialBuffer.append('4');
			    currentSerialNumber.setText(mCurrSerialBuffer);
			}
		break;
		case R.id.serial_num5:
			if(mCurrSerialBuffer.length()<inputMaxNum){
				mCurrSerialBuffer.append('5');
			    currentSerialNumber.setText(mCurrSerialBuffer);
			}
		break;
		case R.id.serial_num6:
			if(mCurrSerialBuffer.length()<inputMaxNum){
				mCurrSerialBuffer.append('6');
			    currentSerialNumber.setText(mCurrSerialBuffer);
			}
		break;
		case R.id.serial_num7:
			if(mCurrSerialBuffer.length()<inputMaxNum){
				mCurrSerialBuffer.append('7');
			    currentSerialNumber.setText(mCurrSerialBuffer);
			}
		break;
		case R.id.serial_num8:
			if(mCurrSerialBuffer.length()<inputMaxNum){
				mCurrSerialBuffer.append('8');
			    currentSerialNumber.setText(mCurrSerialBuffer);
			}
		break;
		case R.id.serial_num9:
			if(mCurrSerialBuffer.length()<inputMaxNum){
				mCurrSerialBuffer.append('9');
			    currentSerialNumber.setText(mCurrSerialBuffer);
			}
		break;
		case R.id.serial_num0:
			if(mCurrSerialBuffer.length()<inputMaxNum){
				mCurrSerialBuffer.append('0');
			    currentSerialNumber.setText(mCurrSerialBuffer);
			}
		break;
		}
	}

	
	   @Override
	    public void onResume() {
	        super.onResume();
			// Drops any digits left from before the activity was paused, so each return to this
			// screen starts at the prompt.
			if(mCurrSerialBuffer.length()>0)
			{
			    mCurrSerialBuffer.delete(0, mCurrSerialBuffer.length());
			}
			currentSerialNumber.setText(getResources().getString(R.string.serial_number_set_show));
	    }
	   
	   
	   
	    private void initData(){
	    	
	    	// On every platform the SD entries point at serial_mtu.txt itself. The USB entries are
	    	// roots that scanUSB walks.
	    	if (Config.PLATFORMAT_ID == 8) {
	    		 // Platform 8 uses fixed mount points instead of asking Environment for them.
	    		 PATH_SD1 = "/mnt/external_sd"+File.separator+"serial_mtu.txt";
	             PATH_SD2 = "/mnt/external_sdio"+File.separator+"serial_mtu.txt";
	             PATH_USB1 = "/mnt/usb_storage/USB_DISK0/udisk0";
	             PATH_USB2 = "/mnt/usb_storage/USB_DISK1/udisk0";
	             PATH_USB3 = "/mnt/usb_storage/USB_DISK2/udisk0";
	             PATH_USB4 = "/mnt/usb_storage/USB_DISK3/udisk0";
	    	}else {		
		         PATH_SD1 = Environment.getExternalSd1Path()+File.separator+"serial_mtu.txt";
		         PATH_SD2 = Environment.getExternalSd2Path()+File.separator+"serial_mtu.txt";
		         PATH_USB1 = Environment.getUsb1Path();
		         PATH_USB2 = Environment.getUsb2Path();
		         PATH_USB3 = Environment.getUsb3Path();
		         PATH_USB4 = Environment.getUsb4Path();
	    	}
	    }	    
	    
	    /**
	     * Bound to the main looper so the worker thread in isFileExist can hand over its result,
	     * and the buffer and view updates run on the UI thread.
	     */
	    private Handler mHandler = new Handler(Looper.getMainLooper()) {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	                case FRESH_FILE:
	                	// the serial number file was found: send the typed number to the MCU
	                	if (fileFound) {
	            	        // This reads mCurrSerialBuffer, not the displayed text, so the placeholder
	            	        // prompt shown when nothing was typed is never sent.
	            	        mSerial = mCurrSerialBuffer.toString();
	            	        PrintLog.i("cx", "mSerial="+mSerial);
		                    // Sends the digits under command code 14. The buffer is cleared only
		                    // after this, because mSerial was just copied from it.
		                    DataMain.PROXY.cmdS(14, mSerial);
	            	        MyToast.getInstance().showMessage(getResources().getString(R.string.serial_number_set_success));
	            	        mCurrSerialBuffer.delete(0,mCurrSerialBuffer.length());
						    currentSerialNumber.setText(getResources().getString(R.string.serial_number_set_show));         
	                	}else{
	                		// Without the file, the typed digits are discarded rather than kept
	                		// for a retry, and the user is told to check the files.
	                		mCurrSerialBuffer.delete(0,mCurrSerialBuffer.length());
						    currentSerialNumber.setText(getResources().getString(R.string.serial_number_set_show));         
	                		MyToast.getInstance().showMessage(getResources().getString(R.string.serial_not_found_check_files));
						}
	                	break;
	            }

	        }
	    };
	    
	    public void isFileExist() {
	    	// Uses a new thread for each save so the file checks and the directory walk stay off
	    	// the UI thread.
	    	new Thread(new Runnable() {
				
				@Override
				public void run() {
					MyToast.getInstance().showMessage(getResources().getString(R.string.checking_files));
					// Reset so that scanUSB's empty-path check reports only a file found during
					// this search.
					strPath = ""; 
					fileSD1 = new File(PATH_SD1);
					fileSD2 = new File(PATH_SD2);
		            // Checks run in the fixed order SD1, SD2, then USB1 to USB4, and the else-if
		            // chain stops at the first hit. For example, a file only on the third USB
		            // drive fails both SD checks and the first two scans, then scanUSB(PATH_USB3)
		            // returns true.
		            if (fileSD1.exists()) {
		               fileFound = true;
		            }
		            else if(fileSD2.exists()) {
		               fileFound = true;
		            }
	                  //扫描USB 
		            else if (scanUSB(PATH_USB1)) {
		            	fileFound = true;
		            }
		            else if(scanUSB(PATH_USB2)) {
		            	fileFound = true;
		            }
		            else if(scanUSB(PATH_USB3)) {
		            	fileFound = true;
		            }
		            else if(scanUSB(PATH_USB4)) {
		            	fileFound = true;
		            }
		            else {
		                // Reached only when no location holds the file; setting it here overwrites
		                // the result of an earlier save.
		                fileFound = false;
		            }
		            // Posted after fileFound is set, so the handler reads this search's outcome.
		            mHandler.sendEmptyMessage(FRESH_FILE);
					
					
					
				}
			}).start();
		}
			  /**
			   * Searches path and all its subdirectories depth first for a file named
			   * serial_mtu.txt, stores its absolute path in strPath and returns whether it was
			   * found.
			   */
			  public boolean scanUSB(String path) {
			        boolean found = true;

			        File usb_root_file = new File(path);
			        // listFiles gives null when path is missing or is not a directory. That skips
			        // the loop and yields false as long as strPath is still empty.
			        File[] files = usb_root_file.listFiles();
			        if (usb_root_file != null && files != null) {
			        	for(File file : files) {
			        		if (file.isDirectory()) {
			        			String str = file.getAbsolutePath();//udiskX/text/
			        			// The recursive result is not used directly. A match deeper down
			        			// sets strPath, which the check after the loop turns into true,
			        			// while this loop goes on through the remaining entries.
			        			scanUSB(str);
			        		}else {
								// A match directly in this directory returns true at once without
								// looking at the remaining entries.
								if (file.getName() != null && file.getName().equals("serial_mtu.txt")) {
									strPath =  file.getAbsolutePath();
									return found;								
								}
							}
			        	}
			        }
			        if(strPath.equals("")){
			        	found = false;
			        }
			        
			        return found;
			    }
			  
			  
			  /**
			   * Shows str in a centred, custom-styled toast.
			   */
			  public void tips(String str) {
					// Builds a new Toast and TextView on each call, replacing the ones held in
					// toast and view.
					toast = new Toast(this);
					toast.setGravity(Gravity.CENTER, 0, 0);// 显示的位置
					toast.setDuration(Toast.LENGTH_SHORT);// 显示的时间
					// 创建显示的View
					view = new TextView(this);
					view.setText(str);
					view.setGravity(Gravity.CENTER);
					view.setBackgroundResource(R.drawable.serial_toast);
					view.setTextSize(24);
					toast.setView(view);
					toast.show();
				}
	}
