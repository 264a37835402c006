/*
 * A view that switches to a selector background on its first press. In its default custom mode it
 * clicks on touch-down rather than on release. Setting a long-click listener, or choosing
 * ANDROID_MODE, brings back standard View touch handling.
 */
package ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class MyView extends View {
    final int ANDROID_MODE = 0;
    final int FYT_CUSTOM_MODE = 1;
    private int mIdSelector;
    private boolean mFirstPressed = true;
    protected boolean longClick = false;
    protected int clickMode = FYT_CUSTOM_MODE;

    public MyView(Context context, int idNor, int idSelector) {
        super(context);
        mIdSelector = idSelector;
        super.setBackgroundResource(idNor);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Replacing the background also replaces the pressed resource, so a later first press
        // shows this same resource.
        mIdSelector = resid;
        super.setBackgroundResource(resid);
    }

    @Override
    protected void drawableStateChanged() {
        if (mFirstPressed && isPressed()) {
            // This runs once per view: once the flag is false, later state changes never swap the
            // background again.
            mFirstPressed = false;
            super.setBackgroundResource(mIdSelector);
        }
        super.drawableStateChanged();
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        if(l != null) {
            // Passing null does not reset longClick, so after any listener is set the view keeps
            // standard touch handling.
            longClick = true;
        }
        super.setOnLongClickListener(l);
    }

    public void setClickMode(int mode) {
        clickMode = mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(longClick || clickMode == ANDROID_MODE) {
            return super.onTouchEvent(event);
        }
        // Click fires on press; the pressed state is cleared on release or after a delay
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                performClick();
                // If no UP or CANCEL arrives within 500 ms, refresh clears the pressed state
                // anyway.
                postDelayed(refresh, 500);
                break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
        }
        // Every event is consumed in custom mode, so ACTION_MOVE and other actions are ignored.
        return true;
    }

    Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if(isPressed()) {
                setPressed(false);
            }
        }
    };
}
