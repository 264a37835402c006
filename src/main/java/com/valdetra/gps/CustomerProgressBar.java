/*
 * A vertical signal bar view that fills a bitmap from the bottom in proportion to a progress value
 * from 0 to PROGRESS_MAX. Callers set the target with setProgressNew and the colour with setIsUse:
 * zero draws gray, anything else draws green. Each setter stores its value and invalidates. onDraw
 * then moves the drawn level, nLastProgress, toward the target by up to mStepIncrement per frame.
 * It invalidates itself again until the two match, which animates the change. The bar height is
 * 115 when MainActivity.screen_w is 800, otherwise 141.
 */
package com.valdetra.gps;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.valdetra.settings.MainActivity;
import com.valdetra.settings.R;

public class CustomerProgressBar extends View{
    /**
     * init decodes these resource ids once, so changing them after construction does not change
     * the drawables.
     */
    protected int mId = R.drawable.ic_gps_strength_null_v;
    protected int mIdFocus = R.drawable.ic_gps_strength_gray_v;
    protected int mIdSuccess = R.drawable.ic_gps_strength_green_v;

    protected Paint mPaint = new Paint();

    protected Drawable mDrawableNormal;
    protected Drawable mDrawableGray;
    protected Drawable mDrawableGreen;

    /**
     * Public, so writing it directly skips the invalidate that setProgressNew does, and nothing is
     * redrawn until something else invalidates.
     */
    public int mProgressTarget = 0;

    /**
     * Level actually drawn; it starts at 0, so the first draw with a non-zero target animates up
     * from empty.
     */
    private int nLastProgress;
    public final int PROGRESS_MAX = 60;
    // 是否参与定位 0-灰色 其他-绿色
    public int mIsUse = 0;
    // 每次绘制的进度步长
    private int mStepIncrement = 3;
    // 信号更新高度
    private final int PROGRESS_HIGHT_MAX = MainActivity.screen_w == 800 ? 115 : 141;
    protected final Rect RECT_EMPTY = new Rect(0, 0, 0, 0);
    //进度图片区域
    protected final Rect mRectDrawable = new Rect(0, 0, 24, PROGRESS_HIGHT_MAX);
    //进度裁剪区域
    protected final Rect mRectStrong = new Rect(0, 0, 24, PROGRESS_HIGHT_MAX);

    public CustomerProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CustomerProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public CustomerProgressBar(Context context) {
        super(context);
        init();
    }

    /**
     * All three bitmaps get the same bounds, 24 wide by PROGRESS_HIGHT_MAX tall, so the coloured
     * one overlays the empty one exactly.
     */
    private void init() {
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mDrawableNormal = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), mId));
        mDrawableNormal.setBounds(mRectDrawable);
        mDrawableGray = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), mIdFocus));
        mDrawableGray.setBounds(mRectDrawable);
        mDrawableGreen = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), mIdSuccess));
        mDrawableGreen.setBounds(mRectDrawable);
    }

    /**添加动画效果**/
    public void setProgressNew(int progress){
        // An unchanged value skips the redraw.
        if(mProgressTarget != progress) {
            mProgressTarget = progress;
            invalidate();
        }
    }

    public void setIsUse(int isUse){
        if(mIsUse != isUse) {
            mIsUse = isUse;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean bLoop = false;
        // The empty bitmap is always drawn first, so the part above the clipped fill shows it.
        mDrawableNormal.draw(canvas);
        if(mIsUse != 0) {
            int prg = mProgressTarget;
            // The step snaps to the target when closer than mStepIncrement, e.g. 0 toward 10 draws
            // 3, 6, 9, then 10.
            if(nLastProgress != prg) {
                bLoop = true;
                if(nLastProgress > prg) {// 从大变小
                    if(nLastProgress - prg < mStepIncrement) {
                        nLastProgress = prg;
                    } else {
                        nLastProgress -= mStepIncrement;
                    }
                } else {
                    if(prg - nLastProgress < mStepIncrement) {// 从小变大
                        nLastProgress = prg;
                    } else {
                        nLastProgress += mStepIncrement;
                    }
                }
            }
            // bottom stays PROGRESS_HIGHT_MAX and only top moves; e.g. height 115 and level 30
            // give 30*115/60 = 57, so top is 58. A level above 60 gives a negative top, and the
            // whole bitmap shows.
            mRectStrong.top = mRectStrong.bottom - (nLastProgress * PROGRESS_HIGHT_MAX / PROGRESS_MAX);
            // The clip limits the green bitmap to the filled strip, and restore keeps that clip
            // from affecting later drawing on this canvas.
            canvas.save(Canvas.CLIP_SAVE_FLAG);
            canvas.clipRect(mRectStrong);
            mDrawableGreen.draw(canvas);
            canvas.restore();
        } else {
            // Same stepping on the shared nLastProgress, so toggling mIsUse mid-animation carries
            // on from the current height.
            int prg = mProgressTarget;
            if(nLastProgress != prg) {
                bLoop = true;
                if(nLastProgress > prg) {// 从大变小
                    if(nLastProgress - prg < mStepIncrement) {
                        nLastProgress = prg;
                    } else {
                        nLastProgress -= mStepIncrement;
                    }
                } else {
                    if(prg - nLastProgress < mStepIncrement) {// 从小变大
                        nLastProgress = prg;
                    } else {
                        nLastProgress += mStepIncrement;
                    }
                }
            }
            mRectStrong.top = mRectStrong.bottom - (nLastProgress * PROGRESS_HIGHT_MAX / PROGRESS_MAX);
            canvas.save(Canvas.CLIP_SAVE_FLAG);
            canvas.clipRect(mRectStrong);
            mDrawableGray.draw(canvas);
            canvas.restore();
        }
        // Invalidating from onDraw schedules the next frame; this stops once nLastProgress equals
        // the target.
        if(bLoop){
            invalidate();
        }
    }
}
