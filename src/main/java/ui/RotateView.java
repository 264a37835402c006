/*
 * Spins its content around the view's center, clipped to the top three quarters. The per-frame
 * step eases up to 12 degrees while running and back down to zero when stopped.
 */
package ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class RotateView extends View {
    private float mAngle;
    private float mStep;
    private boolean mRun;

    public RotateView(Context context) {
        super(context);
    }

    public void setRun(boolean run) {
        if(mRun != run) {
            mRun = run;
            // Only starting needs an invalidate; on stop, the running loop slows itself down.
            if(mRun) invalidate();
        }
    }

    public void resetStep() {
        mStep = 0;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight()*3>>2);
        canvas.rotate(mAngle, getWidth()>>1, getHeight()>>1);
        super.draw(canvas);
        canvas.restore();
        if(mRun) {
            if(mStep < 12) mStep += 0.1f;
        } else {
            if(mStep > 0) {
                mStep -= 0.1f;
                // Repeated 0.1f subtraction leaves a small float remainder; snapping it to 0 ends
                // the redraw loop.
                if(Math.abs(mStep) <= 0.05) {
                    mStep = 0;
                }
            }
        }
        if(mStep != 0) {
            mAngle += mStep;
            invalidate();
        }
    }
}
