/*
 * Records where a gesture starts and, on each move, lets the scroll view take the gesture only
 * when vertical travel is at least as large as horizontal travel; other actions go to ScrollView.
 * startX and startY carry the DOWN point to later MOVE events.
 */
package com.valdetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 重写onInterceptTouchEvent事件，判断x轴y轴滑动的距离
 * 用手指在屏幕上滑动时，如果x轴滑动的距离较大则不拦截事件，不影响水平seekbar和tabhost切换
 */
public class MyCustomScrollView extends ScrollView {  

    public MyCustomScrollView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
  
    public MyCustomScrollView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
      
    public MyCustomScrollView(Context context) {  
        super(context);  
    }  
  
    int startX ;
    int startY ;
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {  
    	boolean intercept = false ;
    	switch(ev.getAction()){
    	case MotionEvent.ACTION_DOWN:
    		startX = (int) ev.getX();
    		startY = (int) ev.getY();
    		intercept = super.onInterceptTouchEvent(ev);
    		break ;
    	case MotionEvent.ACTION_MOVE:
    		int disX = (int) (ev.getX()-startX);
    		int disY = (int) (ev.getY()-startY);
    		// A tie, including no movement at all, intercepts. For example, dx 30 and dy 10 leave
    		// the gesture with the child, while dx 10 and dy 30 give it to the scroll view.
    		if(Math.abs(disX) > Math.abs(disY)){
    			intercept = false ;
    		}else{
    			intercept = true ;
    		}
    		break ;
    	default:
            intercept = super.onInterceptTouchEvent(ev);
    	}
        return intercept ;  
    }  
}
