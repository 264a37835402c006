/*
 * Lists the APK files found in the onekey folder directly under each mounted storage path held by
 * PathAndStatus, shows them in a grid, and installs one on a tap or all of them in order.
 * getAllAPK fills the shared paths list and one list per path slot in apk_path. It runs on the
 * main looper, posted either by runThread at start-up or by a MyThread started on a mount
 * broadcast. An eject removes that slot's entries again. For install-all, the confirm dialog
 * installs the first entry, and each package added or replaced event or installer result broadcast
 * lets handleInstallResult start the next one until the list is done.
 */
package com.valdetra.onekeyinstall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdetra.mapcopy.PathAndStatus;
import com.valdetra.settings.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.valdetra.settings.CToast;

@SuppressLint("HandlerLeak") public class ApkInstallActivity5009 extends Activity implements
                View.OnClickListener, AbsListView.OnScrollListener {
 
        private GridView gridview;
        private MyAdapter5009 myAdapter;
        private Button AllApkInstall, showDialogButton;
        public static ApkInstallActivity5009 mInit;
        private String PathNameStr, add_path;
        private ArrayList<String> add_temppath;
        private ArrayList<String> temppath;
        /**
         * Maps "path0" up to "path" + (PATH_SUM - 1) to the APK paths found on that slot, so an
         * eject can remove just that slot's entries from paths. The lists are cleared in place but
         * never replaced, so each key keeps its list object.
         */
        private Map<String, Object> apk_path = new HashMap<String, Object>();
        /**
         * Every APK shown in the grid, in discovery order; grid positions and install_index both
         * index into it.
         */
        private ArrayList<String> paths;
        private TextView textAPKNumber, installCurrApkName;
        private boolean isAllInstallFlag = false;
        /**
         * Index into paths of the APK being installed during install-all; it equals paths.size()
         * once the sequence has run past its end.
         */
        private int install_index = 0;
        private AlertDialog confirmDialog, allInstallDialog;

        private static final int FRESH_LISTVIEW = 0x01;
        private static final int FRESH_TEXTVIEW = 0x02;
        private static final int FRESH_GOTOFIND = 0x03;
        private MyThread myThread;
        /**
         * Only files directly inside <storage path>/onekey are listed; subfolders are not
         * searched.
         */
        private String Folder_name = "/onekey";
        private CToast mCToast;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.onekey_main);
                mInit = this;

                // runThread and the receiver read PathAndStatus.Path, existPath and PATH_SUM, so
                // these calls come before both.
                PathAndStatus.pathList();
                PathAndStatus.existPathList();
                PathAndStatus.pathStatus();

                // One empty list per slot, so apk_path.get("path" + i) is non-null for every slot
                // index used below.
                for (int i = 0; i < PathAndStatus.PATH_SUM; i++) {
                        ArrayList<String> path = new ArrayList<String>();
                        apk_path.put("path" + i, path);
                }

                initView();
                initContainer();

                if (null == myAdapter) {
                        myAdapter = new MyAdapter5009(ApkInstallActivity5009.this);
                        myAdapter.setPaths(paths);
                }
                gridview.setAdapter(myAdapter);

                registerListener();

                gridview.setOnScrollListener(this);

                // The scans are posted, so this first count is 0; FRESH_TEXTVIEW messages correct it.
                runThread();
                textAPKNumber.setText(getResources().getString(R.string.onekey_tv_text) + " (" + paths.size() + ")");

                // Registered last, once the views and lists the receiver touches exist; the single
                // unregisterReceiver in onDestroy drops both filters registered for it.
                registerBroadcast();
        }

        protected void onDestroy() {
                super.onDestroy();
                unregisterReceiver(mBroadcastReceiver);
        };

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollStatus) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        /**
         * The install-all button is refused while a sequence runs and when no APK is listed. The
         * other button reopens the progress dialog after it was cancelled, which is the only time
         * createInstallDialog makes that button visible.
         */
        public void onClick(View v) {
                switch (v.getId()) {
                case R.id.install_all_apk:
                        if (isAllInstallFlag) {
                                displayToast(getResources().getString(R.string.onekey_is_all_install_flag));
                        } else {
                                if (paths.size() > 0) {
                                        createConfirmDialog();
                                } else {
                                        displayToast(getResources().getString(R.string.onekey_sd_no_apk));
                                }
                        }
                        break;
                case R.id.show_dialog_btn:
                        if (null != allInstallDialog) {
                                allInstallDialog.show();
                        }
                        break;
                }
        }

        /**
         * 
         * 描述：广播注册.
         * 
         */
        public void registerBroadcast() {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
                intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
                intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
                intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                // With schemes added, this filter matches only intents whose data uses one of
                // them: media events carry file URIs and package events carry package URIs.
                intentFilter.addDataScheme("file");
                intentFilter.addDataScheme("package");
                registerReceiver(mBroadcastReceiver, intentFilter);
                // The installer's result carries no data, so it needs a filter without schemes.
                registerReceiver(mBroadcastReceiver, new IntentFilter("com.valdetra.market"));
        }

        /**
         * 
         * 描述：安装回调处理.
         * 
         */
        private void handleInstallResult(Boolean isSuccess) {
                // Each package added or replaced event advances install_index, which is the index
                // of the APK currently being installed in the sequence.
                if (isAllInstallFlag) {
                        // Example with three APKs: confirm installs paths[0] at index 0, and the
                        // next two events move to 1 and 2, each installing that entry. The third
                        // event gives 3, which ends the sequence and dismisses the dialog; the
                        // block below then restores the buttons and shows the finish toast.
                        install_index++;
                        if (install_index < paths.size()) {
                                File file = new File(paths.get(install_index));
                                // installCurrApkName is assigned by createInstallDialog, which the
                                // confirm dialog calls before the first install.
                                if (installCurrApkName != null) {
                                        installCurrApkName.setText(getResources().getString(R.string.onekey_dialog_cur_install_name) + file.getName());
                                        // A failed or cancelled install goes on with the next one.
                                        installNewApk(paths.get(install_index));
                                }
                        } else {
                                isAllInstallFlag = false;
                                if (null != allInstallDialog) {
                                        allInstallDialog.dismiss();
                                }
                        }
                        // This runs on the same event that moved install_index past the end, giving
                        // the finish toast once per completed sequence.
                        if (install_index == paths.size()) {
                                showDialogButton.setVisibility(View.GONE);
                                AllApkInstall.setVisibility(View.VISIBLE);
                                mCToast = CToast.makeText(getApplicationContext(), getResources().getString(R.string.onekey_all_apk_finish_show), 10000);
                                mCToast.show();
                        }
                }
        }

        private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        Uri uri = intent.getData();
                        // Only the installer's result comes without a data URI.
                        String path = uri == null ? null : uri.getPath();
                        // A mount is matched to the first slot whose path appears in the mount
                        // path or in its udisk0 sub-path. The trailing slashes keep a slot path
                        // such as /mnt/usb1 from matching /mnt/usb10.
                        if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                                String remount_path = path + "/udisk0";
                                for (int j = 0; j < PathAndStatus.PATH_SUM; j++) {
                                        if ((remount_path + "/").contains(PathAndStatus.Path[j] + "/")
                                                        || (path + "/").contains(PathAndStatus.Path[j] + "/")) {
                                                add_temppath = (ArrayList<String>) apk_path.get("path" + j);
                                                PathAndStatus.existPath[j] = "mounted";
                                                // add_path and add_temppath are read by the MyThread
                                                // created next, which copies them when it is
                                                // constructed.
                                                add_path = path.contains(PathAndStatus.Path[j]) ? path
                                                                : (path + "/udisk0");
                                                myThread = new MyThread();
                                                myThread.start();
                                                break;
                                        }
                                }
                        } else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
                                String removed_path = path + "/udisk0";
                                try {
                                        Thread.currentThread().interrupt();
                                        if (null != myThread) {
                                                myThread.interrupt();
                                        }
                                } catch (Exception e) {
                                }
                                // The flag can only be seen true here after the confirm dialog
                                // started a sequence, since a grid tap clears it again before
                                // returning, so allInstallDialog exists at this point.
                                if (isAllInstallFlag) {
                                        isAllInstallFlag = false;
                                        allInstallDialog.dismiss();
                                        showDialogButton.setVisibility(View.GONE);
                                        AllApkInstall.setVisibility(View.VISIBLE);
                                }
                                for (int k = 0; k < PathAndStatus.PATH_SUM; k++) {
                                        if ((removed_path + "/").contains(PathAndStatus.Path[k] + "/")) {
                                                temppath = (ArrayList<String>) apk_path.get("path" + k);
                                                PathAndStatus.existPath[k] = "remounted";
                                                if (null != paths && null != temppath) {
                                                        // removeAll drops every entry equal to one of the
                                                        // slot's paths. The slot list is then emptied in
                                                        // place, so the same object in apk_path is refilled
                                                        // on the next mount.
                                                        paths.removeAll(temppath);
                                                        myAdapter.setPaths(paths);
                                                        temppath.clear();
                                                        temppath = null;
                                                        // The count and the grid are refreshed through the
                                                        // handler after the list has shrunk.
                                                        mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
                                                        mHandler.sendEmptyMessage(FRESH_LISTVIEW);
                                                        System.gc();
                                                        break;
                                                }
                                        }
                                }
                        } else if ((action.equals(Intent.ACTION_PACKAGE_ADDED)
                                        && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
                                        || action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                                // A reinstall sends both; only the replaced one is counted.
                                handleInstallResult(true);
                        } else if (action.equals("com.valdetra.market")) {
                                // A missing result extra reads as -3; any value other than 1 takes
                                // the failure branch.
                                int result = intent.getIntExtra("fyt.market.result", -3);
                                if (result == 1) {
                                        handleInstallResult(true);
                                } else {
                                        // 安装失败.
                                        handleInstallResult(false);
                                }
                        }
                }
        };

        // Handler
        Handler mHandler = new Handler(Looper.getMainLooper()) {
                // The handler is bound to the main looper, so count and grid updates and
                // FRESH_GOTOFIND scans run on the UI thread, whichever thread sends the message.
                public void handleMessage(Message msg) {
                        switch (msg.what) {
                        case FRESH_LISTVIEW:
                                myAdapter.notifyDataSetChanged();
                                break;
                        case FRESH_TEXTVIEW:
                                textAPKNumber.setText(getResources().getString(R.string.onekey_tv_text) + " (" + paths.size() + ")");
                                break;
                        case FRESH_GOTOFIND:
                                // The message object is the MyThread that sent it, whose fields
                                // hold the mount path and slot list captured when it was created.
                                getAllAPK(((MyThread) msg.obj).path, ((MyThread) msg.obj).temppath);
                                break;
                        }
                }
        };

        // Thread
        // Each thread keeps the volume it was made for, as a second mount overwrites the fields.
        class MyThread extends Thread {
                private final String path = add_path;
                private final ArrayList<String> temppath = add_temppath;

                public void run() {
                        // Only posts a message, so the scan itself runs in handleMessage on the
                        // main looper.
                        mHandler.obtainMessage(FRESH_GOTOFIND, this).sendToTarget();
                }
        }

        public void runThread() {
                // Each mounted path is scanned on the main looper, as a mount is, so the shared paths
                // list is only touched on the main thread.
                for (int i = 0; i < PathAndStatus.PATH_SUM; i++) {
                        // PathNameStr and temppath are overwritten on every pass, so the final
                        // locals below give each posted scan its own slot.
                        PathNameStr = PathAndStatus.Path[i];
                        temppath = (ArrayList<String>) apk_path.get("path" + i);
                        // Slots whose existPath is anything but "mounted" are skipped until a
                        // mount broadcast scans them.
                        if (PathAndStatus.existPath[i].equals("mounted")) {
                                final String cur_path = PathNameStr;
                                final ArrayList<String> cur_temppath = temppath;
                                mHandler.post(new Runnable() {
                                        public void run() {
                                                getAllAPK(cur_path, cur_temppath);
                                        }
                                });
                        }
                }
        }

        /**
         * Looks for the child whose path is exactly path + "/onekey" and adds each regular file in
         * it whose name ends in .apk, in any case, to both slotPaths and paths. Each match sends a
         * count and a grid refresh. It returns with nothing added when path or the onekey folder
         * cannot be listed or is empty, or when no onekey folder exists.
         */
        public void getAllAPK(String path, ArrayList<String> slotPaths) {
                File file = new File(path);
                File[] files = file.listFiles();
                if (null == file || null == files || files.length <= 0) {
                        return;
                }
                for (int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory() && files[i].getPath().equals(path + Folder_name)) {
                                File file_sec = new File(files[i].getPath());

                                File[] files_sec = file_sec.listFiles();
                                if (null == file_sec || null == files_sec || files_sec.length <= 0) {
                                        return;
                                }
                                for (int j = 0; j < files_sec.length; j++) {
                                        if (files_sec[j].isFile() && getMIMEType(files_sec[j]).equals("apk")) {
                                                slotPaths.add(files_sec[j].getPath());
                                                paths.add(files_sec[j].getPath());
                                                mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
                                                mHandler.sendEmptyMessage(FRESH_LISTVIEW);
                                        }
                                }
                                break;
                        }
                }
        }

        public String getMIMEType(File f) {
                String type = "";
                String fName = f.getName();
                String end = getPointString(fName);
                // Example: "Game.APK" gives "apk", while "notes.txt" gives the empty string, which
                // getAllAPK skips.
                if (end.equalsIgnoreCase("apk")) {
                        type = "apk";
                }
                return type;
        }

        /**
         * Returns the text after the last dot, so "app.v2.apk" gives "apk".
         */
        public String getPointString(String fileStr) {
                int len = fileStr.length();
                int pointLocation = 0;
                for (int i = 0; i < len; i++) {
                        if (fileStr.charAt(i) == '.') {
                                pointLocation = i;
                        }
                }
                return fileStr.substring(pointLocation + 1);
        }

        public void initView() {
                AllApkInstall = (Button) findViewById(R.id.install_all_apk);
                showDialogButton = (Button) findViewById(R.id.show_dialog_btn);
                gridview = (GridView) findViewById(R.id.gridView);
                textAPKNumber = (TextView) findViewById(R.id.tv_apk_number);
                // This button stays hidden until the progress dialog is cancelled.
                showDialogButton.setVisibility(View.GONE);
        }

        public void initContainer() {
                paths = new ArrayList<String>();
        }

        public void registerListener() {
                AllApkInstall.setOnClickListener(this);
                showDialogButton.setOnClickListener(this);
                gridview.setOnItemClickListener(listViewItemListener);
        }

        private AdapterView.OnItemClickListener listViewItemListener = new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int pos,
                                long id) {
                        // The grid position indexes paths directly, since the adapter was given
                        // this list.
                        String path = paths.get(pos);
                        if (!isAllInstallFlag) {
                                // Setting install_index to the list size keeps a package event from
                                // a single install from advancing a sequence; getClickItemAction
                                // then clears the flag again.
                                install_index = paths.size();
                                isAllInstallFlag = true;
                                getClickItemAction(path);
                        }
                }
        };

        /**
         * Opens the system installer for one file. It is started from the activity, so no new-task
         * flag is needed, unlike in installNewApk.
         */
        public void getClickItemAction(String path) {
                isAllInstallFlag = false;
                File file = new File(path);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive");
                startActivity(intent);
        }

        public void displayToast(String message) {
                // Inflates the same layout the progress dialog uses and centres the toast on
                // screen.
                View toastRoot = getLayoutInflater().inflate(R.layout.onekey_toast, null);
                TextView toast_message = (TextView) toastRoot.findViewById(R.id.toast_message);
                toast_message.setText(message);
                Toast toastStart = new Toast(this);
                toastStart.setGravity(Gravity.CENTER, 0, 0);
                toastStart.setDuration(1000);
                toastStart.setView(toastRoot);
                toastStart.show();
        }

        public void createConfirmDialog() {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.onekey_dialog_title));
                builder.setMessage(getResources().getString(R.string.onekey_dialog_message));
                builder.setPositiveButton(getResources().getString(R.string.onekey_dialog_yes),
                                new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                                // Order matters here: createInstallDialog must run
                                                // before setText because it assigns
                                                // installCurrApkName, and install_index is reset
                                                // before paths.get reads it. onClick opens this
                                                // dialog only when paths is non-empty.
                                                AllApkInstall.setVisibility(View.GONE);
                                                isAllInstallFlag = true;
                                                createInstallDialog();
                                                install_index = 0;
                                                File file = new File(paths.get(install_index));
                                                installCurrApkName.setText(getResources().getString(R.string.onekey_dialog_cur_install_name) + file.getName());
                                                installNewApk(paths.get(install_index));
                                        }
                                });

                builder.setNegativeButton(getResources().getString(R.string.onekey_dialog_no),
                                null);
                confirmDialog = builder.create();
                confirmDialog.show();
                WindowManager.LayoutParams params = confirmDialog.getWindow().getAttributes();
                params.x = 50;
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                confirmDialog.getWindow().setAttributes(params);
        }

        /**
         * Shows install progress in the toast layout and assigns installCurrApkName. Cancelling
         * only hides the dialog and reveals the reopen button. The sequence keeps running, since
         * handleInstallResult updates the text view either way.
         */
        public void createInstallDialog() {
                View view = LayoutInflater.from(this).inflate(R.layout.onekey_toast, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(view);
                allInstallDialog = builder.create();
                // setView is called again on the created dialog with zero spacing on every side.
                allInstallDialog.setView(view, 0, 0, 0, 0);
                allInstallDialog.show();
                installCurrApkName = (TextView) view.findViewById(R.id.toast_message);
                allInstallDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                                showDialogButton.setVisibility(View.VISIBLE);
                        }
                });
                allInstallDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        public void onShow(DialogInterface dialog) {
                                showDialogButton.setVisibility(View.GONE);
                        }
                });

                WindowManager.LayoutParams params = allInstallDialog.getWindow()
                                .getAttributes();
                params.width = 700;
                params.height = 150;
                allInstallDialog.getWindow().setAttributes(params);
        }

        /**
         * Nothing here waits for the install; the sequence moves on only when the receiver gets a
         * package broadcast or an installer result broadcast.
         */
        public void installNewApk(String apkPath) {
                File file = new File(apkPath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("fyt_test", true);

                intent.setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive");
                startActivity(intent);
        }

}
