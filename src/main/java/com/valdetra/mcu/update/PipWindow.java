/*
 * Shows and removes an overlay window that holds a SurfaceView beneath a half-transparent tinted
 * view, added through WindowManager across the top of the screen. The constructor only prepares
 * the layout parameters. showOnWindow builds the view tree if it is absent, attaches it, and
 * registers the surface callback. dimissFromWindow detaches the tree and drops it, so the next
 * show builds a new one. PipLoaded records whether the view is attached and turns repeated show or
 * dismiss calls into no-ops.
 */
package com.valdetra.mcu.update;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

public class PipWindow {
	public static final String TAG = PipWindow.class.getSimpleName();
	// surfaceview
	SurfaceView mSurfaceView;
	SurfaceHolder mSurfaceHolder;
	private Context mContext = null;
	private TheApp app = null;
	private View remoteView = null;
	private WindowManager mWindowManager = null;
	private LayoutParams mLayoutParams = null;
	private PreviewSurfaceHolderCallback mPreviewSurfaceHolderCallback = new PreviewSurfaceHolderCallback();
	private int mSurfaceWidth;
	private int mSurfaceHeight;

	private boolean bPreviewing = false;
	private boolean PipLoaded = false;

	public PipWindow(Context context) {
		mContext = context;
		init(context);
	}

	private void init(Context context) {
		app = TheApp.mInit;
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		mLayoutParams = new LayoutParams();
		// 系统窗口类型
		mLayoutParams.type = 2024;

		mLayoutParams.format = PixelFormat.RGBA_8888;
		mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		mLayoutParams.x = 0;
		mLayoutParams.y = 0;

		// The window is not focusable and not touch-modal, so key input and touches outside the
		// strip go to the windows beneath it.
		mLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| LayoutParams.FLAG_NOT_TOUCH_MODAL
				| LayoutParams.FLAG_NOT_FOCUSABLE;

		// Full width and 60 pixels tall, anchored at the top-left corner by the gravity and the
		// zero offsets.
		mLayoutParams.width = LayoutParams.MATCH_PARENT;
		mLayoutParams.height = 60;
	}

	/**
	 * Needs mSurfaceView, so it must run after initContextView; showOnWindow keeps that order. The
	 * registered callback replaces mSurfaceHolder when the surface is created.
	 */
	public void getHolder() {
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(mPreviewSurfaceHolderCallback);
		mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
	}

	class PreviewSurfaceHolderCallback implements Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

			mSurfaceHolder = holder;
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}
	}

	private void initContextView(Context context) {
		FrameLayout layout = new FrameLayout(context);
		mSurfaceView = new SurfaceView(context);

		FrameLayout.LayoutParams vParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		View view = new View(context);
			view.setBackgroundColor(context.getResources().getColor(R.color.aliceblue));
			view.setAlpha(0.5f);
			// The surface is added first and the tinted view second, so the tinted view draws on
			// top and receives touches first.
			layout.addView(mSurfaceView,LayoutParams.MATCH_PARENT,vParams);
			layout.addView(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			layout.setBackgroundResource(R.drawable.bk);

		remoteView = layout;

		// Returning true consumes every touch on the tinted view, so touches never reach the
		// surface beneath it.
		view.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("view","view on touched");
				return true;
			}});
	}

	public boolean isPipShow() {
		return PipLoaded;
	}

	public boolean isPreview() {
		return bPreviewing;
	}

	public void showOnWindow() {
		if (!PipLoaded) {
			if (null == remoteView) {
				initContextView(mContext);
			}
			// PipLoaded becomes true only after addView returns, so a failed add leaves the window
			// marked as not shown.
			mWindowManager.addView(remoteView, mLayoutParams);
			PipLoaded = true;
			getHolder();
		}

	}

	public void dimissFromWindow() {
		if (PipLoaded) {
			try {
				// If the view is not attached, the IllegalArgumentException is printed and the
				// state is still reset, so a later show adds a fresh view.
				mWindowManager.removeView(remoteView);
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}
			remoteView = null;
			PipLoaded = false;
		}
	}
}
