/*
 * A button view that draws a centered black 30px text label over its background and switches to
 * the selector background when pressed.
 */
package ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class NumBtn extends View {
    private static final Paint PAINT = new Paint();
    static {
        PAINT.setAntiAlias(true);
        PAINT.setTextAlign(Paint.Align.CENTER);
        PAINT.setTextSize(30);
        PAINT.setColor(Color.BLACK);
    }
    private String mText = "";
    private int mIdSelector;
    private boolean mFirstPressed = true;

    public NumBtn(Context context, int idNor, int idSelector) {
        super(context);
        mIdSelector = idSelector;
        setBackgroundResource(idNor);
    }

    public void setText(String text) {
        // Nothing invalidates the view here, so the new text shows only at the next redraw.
        mText = text;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline sits 10px below the center to roughly center the text; with a height of 80
        // the baseline is at y 50.
        canvas.drawText(mText, getWidth()>>1, (getHeight()>>1) + 10, PAINT);
    }
    @Override
    protected void drawableStateChanged() {
        // mFirstPressed is never cleared, so the background is set again on every pressed state
        // change.
        if (mFirstPressed && isPressed()) {
            setBackgroundResource(mIdSelector);
        }
        super.drawableStateChanged();
    }
}
