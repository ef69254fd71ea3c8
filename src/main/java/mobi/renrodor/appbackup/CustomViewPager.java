/*
 * A ViewPager whose finger paging can be turned off. While swipeEnabled is false, both touch
 * handling and touch interception return false, so the pager neither consumes nor steals gestures
 * and its children receive them. Page changes made from code are not affected.
 */
package mobi.renrodor.appbackup;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (this.swipeEnabled) ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return (this.swipeEnabled) ? super.onInterceptTouchEvent(event) : false;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
