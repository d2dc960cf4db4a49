/*
 * Custom view that follows a ViewPager. setViewPager registers it as the page-change listener and
 * copies the current item, and onPageSelected records later selections. Each change invalidates
 * the view, so onDraw repaints the row of dots from the adapter's count. Only selection is
 * tracked; the scroll callbacks are empty, so the filled dot jumps rather than slides.
 */
package com.melronor.MobiPay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.melronor.MobiPay.R;

/**
 * One dot per page of the attached ViewPager; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Sizes scale with density: at density 2 the radius is 8px and the outline is 2px wide.
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mPaint.setStrokeWidth(density);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * May be called again on the same pager after a new adapter; the listener is added once.
     */
    public void setViewPager(ViewPager viewPager) {
        // Detaching from the previous pager first stops it from still moving the dots after a
        // switch.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        // Copied here because onPageSelected reports only later changes.
        mCurrentPage = mViewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes whatever the parent offers. The wanted height is two diameters (4 × radius,
        // e.g. 16dp), reduced if the spec allows less.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize((int) (4 * mRadius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is attached. With a count of 0 the loop
        // below draws nothing.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        // Centres are three radii apart, leaving a one-radius gap, and the first centre is placed
        // so the row sits in the middle. For a width of 200, a radius of 4 and 3 pages: step 12, x
        // = (200 - 24) / 2 = 88, dots at 88, 100 and 112.
        float step = 3 * mRadius;
        float x = (getWidth() - step * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setStyle(i == mCurrentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + i * step, y, mRadius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
