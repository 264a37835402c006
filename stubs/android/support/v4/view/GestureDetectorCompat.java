package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Stand-in for the support library's GestureDetectorCompat, which support-v4 r7 lacks; it hands
 * on to the framework's GestureDetector.
 */
public class GestureDetectorCompat {
    private final GestureDetector mDetector;

    public GestureDetectorCompat(Context context, GestureDetector.OnGestureListener listener) {
        // This always uses the framework detector. The support library uses its own detector on
        // API 17 and lower.
        mDetector = new GestureDetector(context, listener);
    }

    public void setIsLongpressEnabled(boolean enabled) {
        mDetector.setIsLongpressEnabled(enabled);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }
}
