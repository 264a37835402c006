/*
 * Draws a dial image with a movable slider image on it, optionally with lines crossing at the
 * slider, and turns touches into two grid values from 0 to 16. Gestures store the touch point in
 * touchX/touchY and redraw. onTouchEvent then maps that point to grid steps and calls the listener
 * only when a step changed, while setField maps steps back to a point. onMeasure sets scale and
 * onDraw sets startX/startY, and both mappings read them, so results depend on a layout and a draw
 * having happened. setIcons reads appController, which the constructors set.
 */
package com.valdetra.sound.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.valdetra.AppController;
import com.valdetra.parse.UiItem;
import com.valdetra.theme.JResources;
import com.valdetra.utils.JLog;
import com.valdetra.utils.JTools;

/**
 * 监听field的变化，滑动时通过onChanged(int x, int y)发送变化后的值
 */
public class SoundField extends View {

    // 表盘的drawable
    Drawable mDial;
    // slider的drawable
    Drawable slider;
    // slider开始的点坐标
    int startX;
    /**
     * Set in onDraw to the smallest slider-centre position inside the dial; the step mapping
     * measures from here.
     */
    int startY;

    // slider可移动的最大范围
    int maxH;
    /**
     * Distance the slider centre can travel, set in setIcons as dial size minus slider size; the
     * 16 steps are spread over this span.
     */
    int maxW;
    // 表盘的宽高
    int dialWith;
    int dialHeight;
    // 按下时，属于view的x坐标
    float downX;
    // 按下时，属于view的y坐标
    float downY;
    // 缓存上次发送的值
    int cacheX;
    /**
     * Last steps sent to the listener; they start at 0, so a first result of (0, 0) is not sent.
     */
    int cacheY;
    // 用于监听触摸的事件
    GestureDetector.SimpleOnGestureListener mGestureListener;
    // 手势处理
    GestureDetectorCompat mGestureDetectorCompat;
    // touchX 是手指的x坐标
    float touchX;
    // touchY 是手指的y坐标
    float touchY;

    // 画线的画笔
    Paint mPaint;
    // 刻度的最大值
    final static int max = 16;
    // 伸缩的比例
    float scale = 1.0f;
    // 视图的资源文件名称
    String[] icons;
    boolean isNeedLine = false;

    OnFieldChangeListener mFieldChangeListener;

    AppController appController;

    public SoundField(Context context) {
        super(context);
        init(context);
    }

    public SoundField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Moves the slider to the given steps and redraws without calling the listener; before the
     * first draw startX/startY are still 0.
     */
    public void setField(int x, int y) {
        toX(x);
        toY(y);
        invalidate();
    }

    /**
     * Takes a point in view pixels and keeps it in the dial's own pixels, which startX, maxW and
     * onDraw use: a dial drawn smaller (scale below 1) is shrunk around the view centre.
     */
    public void setSlider(float x, float y) {
        // With getWidth() 200, scale 0.5 and x 150, touchX becomes 100 + 50 / 0.5 = 200.
        touchX = scale < 1 ? getWidth() / 2 + (x - getWidth() / 2) / scale : x;
        touchY = scale < 1 ? getHeight() / 2 + (y - getHeight() / 2) / scale : y;
        invalidate();
    }

    public void init(UiItem item) {
        setIcons(item.getExtraStrs());
        setNeedLine(item.getExtra1());
    }

    void setNeedLine(int need) {
        if (need != 0) {
            isNeedLine = true;
        } else {
            isNeedLine = false;
        }
    }

    /**
     * icons[0] is the dial and icons[1] the slider. A missing dial keeps the previous dial size (0
     * at first). With a 300x300 dial and a 40x40 slider, maxW and maxH are 260.
     */
    public void setIcons(String[] icons) {
        this.icons = icons;
        JResources res = appController.getResources();
        if (JTools.check(icons, 0)) {
            mDial = res.getDrawable(icons[0]);
            if (mDial != null) {
                dialWith = mDial.getIntrinsicWidth();
                dialHeight = mDial.getIntrinsicHeight();
            }
        }
        if (JTools.check(icons, 1)) {
            slider = res.getDrawable(icons[1]);
        }
        this.maxH = dialHeight - (slider == null ? 0 : slider.getIntrinsicHeight());
        this.maxW = dialWith - (slider != null ? slider.getIntrinsicWidth() : 0);
    }

    /**
     * Long press is turned off so holding a finger still produces no long-press callback; onDown
     * only records the press point, while scrolls and taps move the slider.
     */
    void init(Context context) {
        appController = JTools.getAppController(context);
        mGestureListener = new GestureDetector.SimpleOnGestureListener() {
            // e2 is the latest event of the scroll, so the slider follows the finger.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                touchX = e2.getX();
                touchY = e2.getY();
                setSlider(touchX, touchY);
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                downX = e.getX();
                downY = e.getY();
                return super.onDown(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                touchX = e.getX();
                touchY = e.getY();
                setSlider(touchX, touchY);
                return super.onSingleTapUp(e);
            }
        };
        mGestureDetectorCompat = new GestureDetectorCompat(context, mGestureListener);
        mGestureDetectorCompat.setIsLongpressEnabled(false);
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);
        mPaint.setAntiAlias(true);
    }

    /**
     * Below scale 1 the canvas is shrunk around the view centre and everything is drawn at
     * intrinsic size, which is why setSlider maps touches into unscaled space.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getRight() - getLeft();
        int height = getBottom() - getTop();
        int x = width / 2;
        int y = height / 2;

        boolean needResume = false;
        if (scale < 1) {
            needResume = true;
            canvas.save();
            canvas.scale(scale, scale, x, y);
        }
        JLog.e("----------------------" + "scale == " + scale);
        if (mDial != null) {
            int dw = mDial.getIntrinsicWidth();
            int dh = mDial.getIntrinsicHeight();
            mDial.setBounds(x - dw / 2, y - dh / 2, dw / 2 + x, dh / 2 + y);
            canvas.save();
            mDial.draw(canvas);
            canvas.restore();

            // Dial left edge plus half the slider width; in a 300-wide view with a 300 dial and 40
            // slider, x is 150 and startX is 20.
            startX = scale > 1 ? 0 : x - dw / 2 + (slider == null ? 0 : slider.getIntrinsicWidth() / 2);
            startY = scale > 1 ? 0 : y - dh / 2 + (slider == null ? 0 : slider.getIntrinsicHeight() / 2);
            JLog.e(" touchX = " + touchX + " touchY == " + touchY);
            if (slider != null) {
                int sw = slider.getIntrinsicWidth();
                int sh = slider.getIntrinsicHeight();
                // Clamp box for the slider centre that keeps the whole slider inside the dial; in
                // the example above it runs from 20 to 280, a span equal to maxW.
                int left = x - dw / 2 + sw / 2;
                int top = y - dh / 2 + sh / 2;
                int right = dw / 2 + x - sw / 2;
                int bottom = dh / 2 + y - sh / 2;
                int sliderX = (int) (scale > 1 ? touchX * dialWith / width : touchX);
                int sliderY = (int) (scale > 1 ? touchY * dialHeight / height : touchY);
                sliderX = Math.max(left, Math.min(sliderX, right));
                sliderY = Math.max(top, Math.min(sliderY, bottom));
                slider.setBounds(sliderX - sw / 2, sliderY - sh / 2, sw / 2 + sliderX, sh / 2 + sliderY);
                // One vertical and one horizontal line across the full dial, crossing at the
                // slider centre.
                if (isNeedLine) {// 是否画线
                    float[] line = {
                            sliderX, y - dh / 2, // 竖线
                            sliderX, dh / 2 + y,
                            x - dw / 2, sliderY, // 横线
                            dw / 2 + x, sliderY
                    };
                    canvas.drawLines(line, mPaint);
                }
                canvas.save();
                slider.draw(canvas);
                canvas.restore();
            }
        }

        // Undoes the scaling save made at the start, after the dial's own save/restore pairs.
        if (needResume) {
            canvas.restore();
        }
    }

    /**
     * Shrinks only when a bounded size is below the dial size, and takes the smaller ratio to keep
     * the aspect. A 300x200 dial with width at most 150 and height 400 gives scale 0.5 and asks
     * for 150x100.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        float scaleX = 1f;
        float scaleY = 1f;
        if (widthMode != MeasureSpec.UNSPECIFIED && widthSize < dialWith) {
            scaleX = (float) widthSize / dialWith;
        }
        if (heightMode != MeasureSpec.UNSPECIFIED && heightSize < dialHeight) {
            scaleY = (float) heightSize / dialHeight;
        }
        scale = Math.min(scaleX, scaleY);
        setMeasuredDimension(resolveSizeAndState((int) (dialWith * scale), widthMeasureSpec, 0),
                resolveSizeAndState((int) (dialHeight * scale), heightMeasureSpec, 0));
    }

    /**
     * Always returns true so this view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 用手势处理滑动事件
        mGestureDetectorCompat.onTouchEvent(event);
        // 在滑动后发送滑动的结果
        if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Adding half a step rounds to the nearest step. With maxW 260, a step is 260/16 = 16;
            // with startX 20 and touchX 150, x = 16 * 138 / 260 = 8.
            int swidth = scale > 1 ? getWidth() : maxW;
            int sHeight = scale > 1 ? getHeight() : maxH;
            int xwith = swidth / max;
            int yheight = sHeight / max;
            int x = (int) (max * (touchX - startX + xwith / 2) / (scale > 1 ? getWidth() : maxW));
            int y = (int) (max * (touchY - startY + yheight / 2) / (scale > 1 ? getHeight() : maxH));
            x = Math.max(0, Math.min(x, max));
            y = Math.max(0, Math.min(y, max));
            boolean needUpdate = false;
            // The listener hears only real step changes, not every move event.
            if (cacheX != x) {
                cacheX = x;
                needUpdate = true;
            }
            if (cacheY != y) {
                cacheY = y;
                needUpdate = true;
            }
            if (needUpdate && mFieldChangeListener != null) {
                mFieldChangeListener.onChanged(x, y);
            }
        }
        return true;
    }

    /**
     * 通过外界得到的值来确定位置
     */
    public void toX(int x) {
        JLog.e("=============== toX");
        // Inverse of the step mapping: step 8 with maxW 260 and startX 20 gives 260 * 8 / 16 + 20
        // = 150.
        touchX = (scale > 1 ? dialWith : maxW) * x / (float) max + startX;
    }

    /**
     * 通过外界得到的值来确定位置
     */
    public void toY(int y) {
        JLog.e("=============== toY");
        // Vertical counterpart of toX; at scale 1 or below it spreads the 16 steps over maxH from
        // startY.
        touchY = (scale > 1 ? dialWith : maxH) * y / (float) max + startY;
    }

    public void setFieldChangeListener(OnFieldChangeListener l) {
        mFieldChangeListener = l;
    }

    /**
     * Both values are steps clamped to 0..16.
     */
    public interface OnFieldChangeListener {
        public void onChanged(int x, int y);
    }
}
