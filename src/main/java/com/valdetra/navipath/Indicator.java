/*
 * Draws a centred row of page bars, one in the focus image and the rest in the normal image, and
 * turns a short tap on a bar into a page change. The bars are painted into an offscreen bitmap
 * sized to the view. onDraw rebuilds that bitmap after a resize or a setTotal call, and Drawing
 * copies it to the screen. onTouchEvent and isClick detect the tap, Findindex maps it to a bar,
 * and onClick hands that index to the target set by setTarget when it is an AllApps.
 */
package com.valdetra.navipath;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valdetra.settings.R;

public class Indicator extends View {
	private int mWidth;
	private int mHeight;
	private Bitmap mBitmap = null;
	private Bitmap norBitmap = null;
	private Bitmap focusBitmap = null;
	private Canvas mCanvas = null;
	
	private float mLastX;
	private float mLastY;

	private ViewGroup group;
	
	private int total = 3;//item总数
	private int current = 0;//当前item位置
	private int width,height;
	/**
	 * Gap in pixels between neighbouring bars; bar i starts at xOffset + (width + space) * i.
	 */
	private final int space = 5;
	private int xOffset = 0,yOffset = 0;
	
	public Indicator(Context context) {
		super(context);
		InitIndicator(context);
	}

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);	
		InitIndicator(context);
	}

	public Indicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitIndicator(context);
	}
	
	/**
	 * 初始化资源
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public void InitIndicator(Context context){
		Resources r = context.getResources();
		// Both images are laid out with the normal bar's size read below, and a scale of 1.0 keeps
		// their pixel size.
		norBitmap = createScaleBitmap(((BitmapDrawable)r.getDrawable(R.drawable.indicator_normalbar)).getBitmap(), 1.0F);
		focusBitmap = createScaleBitmap(((BitmapDrawable)r.getDrawable(R.drawable.indicator_lightbar)).getBitmap(), 1.0F);
		width = norBitmap.getWidth();
		height = norBitmap.getHeight();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();	
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The offscreen buffer and centring offsets are computed on the first draw and again after
		// a resize or a setTotal call.
		if (mBitmap == null || mWidth != getWidth() || mHeight != getHeight()) {
			mWidth = getWidth();
			mHeight = getHeight();
			System.out.println("mWidth = "+mWidth+" mHeight = "+mHeight);
			System.out.println("mWidth = "+mWidth+" mHeight = "+mHeight);
			System.out.println("mWidth = "+mWidth+" mHeight = "+mHeight);
			// The row is total bars and the gaps between them.
			if((mWidth-width*total-space*(total-1))<0 || mHeight < height)
				throw new IllegalStateException("mWidth is not enough! mWidth must be more than "+(width*total+space*(total-1))+"or mHeight is not enough! mHeight must be more than "+height);
			// Example: view width 300, bar width 40, total 3 gives xOffset (300-120-10)/2 = 85.
			xOffset = (mWidth-width*total-space*(total-1))/2;
			yOffset = (mHeight - height)/2;
			mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);		
		}
		Drawing(canvas);
		super.onDraw(canvas);
	}
	protected void Drawing(Canvas canvas){
		// With total 0 or less nothing is drawn, not even the cached buffer.
		if(total > 0){
			// Clearing with CLEAR mode erases the previous focus bar before the bars are redrawn.
			mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			for(int index = 0;index < total;index++){
				if(index == current){
					mCanvas.drawBitmap(focusBitmap, xOffset+(width+space)*index, yOffset, null);
				}else{
					mCanvas.drawBitmap(norBitmap, xOffset+(width+space)*index, yOffset, null);
				}
			}
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
		
	}
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		final float x = (int) event.getX();
       	final float y = (int) event.getY();
       	// Touches outside the row's horizontal band or the view's height are refused. Before the
       	// first draw mWidth and xOffset are 0, so any touch with x above 0 is refused. A refused
       	// ACTION_DOWN means the rest of that gesture is not delivered to this view.
       	if(x < xOffset || x > mWidth - xOffset || y<0 || y>mHeight){
       		return false;
       	}
       	int action = event.getAction();
    	switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastX = x;
        	mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
			// Example: a down at (100, 20) and an up at (106, 25) after 300 ms is a click; a
			// 12-pixel move or a 500 ms hold is not.
			if(isClick(mLastX,mLastY,x,y,event.getDownTime(),event.getEventTime(),500l))
			onClick();
			break;
		}
    	return true;
    }
	
	/**
	 * 切换的ViewGroup
	 */
	public void setTarget(ViewGroup pageView){
		this.group = pageView;
	}
	/**
	 * 设置当前页位置
	 * @param current
	 */
	public void setCurrent(int current){
		// There is no range check here: a value outside 0..total-1 leaves every bar in the normal
		// image.
		this.current = current;
		invalidate();
	}
	/**
	 * 设置总页面数
	 * @param total
	 */
	public void setTotal(int total){
		this.total = total;
		// The clamp keeps current on the last bar; the next draw lays out the new row.
		current = Math.min(Math.max(0, this.current), this.total - 1);
		mBitmap = null;
		invalidate();
	}
	
	/**
	 * 判断是否被点击
	 */
	public boolean isClick(float lastX, float lastY, float thisX, float thisY,long downTime,long eventTime,long longPressTime){
			 float offsetx = Math.abs(lastX - thisX);//如果偏移小于10
	         float offsety = Math.abs(lastY - thisY);
	         float validtime = (eventTime-downTime);//和额定时间比较
	         return offsetx <= 10 && offsety <= 10 && validtime < longPressTime;
	         
    }
	/**
	 * 被点击触发方法
	 */
	public void onClick(){
		Findindex(mLastX,mLastY);
		// Findindex does not invalidate, so the new focus bar shows on the next redraw, such as
		// one triggered by setCurrent.
		if(group instanceof AllApps)
			((AllApps) group).snapToScreen(current);
	}
	/**
	 * Bar rectangles span the full view height and include their left edge but not their right.
	 * With xOffset 85, width 40 and space 5, bar 1 covers x 130 to 169. A tap in a gap leaves
	 * current unchanged.
	 */
	public void Findindex(float x, float y){
		for(int index = 0;index < total; index++){
			Rect barRect=new Rect(xOffset+(width+space)*index, 0, xOffset+(width+space)*index+width, mHeight);			
			if(barRect.contains((int)x, (int)y)){//若在块内
				if(current != index)
					current = index;
				break;
			}
		}
	}
	
	 public Bitmap createScaleBitmap(Bitmap bitmap, float scale){
	        Matrix matrix = new Matrix();
	        matrix.postScale(scale, scale);
	        // Filtering is on, which only matters for a scale other than 1.0.
	        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	    }
}
