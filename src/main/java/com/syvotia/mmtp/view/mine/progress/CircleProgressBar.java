/*
 * Draws a square progress ring: a full background circle with a colored arc over it whose sweep is
 * currentData/maxData of 360 degrees, starting at the top. The two-argument constructor reads
 * colors and text size from styled XML attributes and then builds the paints. onMeasure sets the
 * view size, the ring bounds and the stroke width, so it has to run before onDraw. progress sets a
 * clamped value at once, while goToProgress animates toward a clamped target and redraws on every
 * frame.
 */
package com.syvotia.mmtp.view.mine.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.syvotia.mmtp.R;

/**
 * 自定义View进度条
 */
public class CircleProgressBar extends View {
    //画笔
    private Paint circle_paint, background_circle_paint, text_paint;
    //背景色，文字，进度条颜色
    private int circle_color, background_color, text_color;
    //文字大小
    private int text_size = 23;
    //圆环区域和边长
    private RectF rectF;
    /**
     * Side of the square view in pixels, the smaller of the measured width and height; the ring
     * bounds and the stroke width are fractions of it.
     */
    private int border_length;
    //进度
    private int currentData = 0;
    //最大进度
    private int maxData = 100;
    
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index: 0 is the background color, 1 the arc color, 2 the text
        // color and 3 the text size, each with a fallback when absent.
        TypedArray type = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        background_color = type.getColor(0, Color.parseColor("#cccccc"));
        circle_color = type.getColor(1, Color.parseColor("#3333ff"));
        text_color = type.getColor(2, Color.parseColor("#3333ff"));
        // getDimension returns pixels, and the fallback 23 is used as raw pixels with no dp
        // conversion.
        text_size = (int) type.getDimension(3, 23);
        type.recycle();
        initView();
    }
    
    /**
     * This constructor only calls super; it reads no attributes and does not call initView.
     */
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
    }
    
    /**
     * Creates both ring paints from the colors read in the constructor as stroked outlines; their
     * stroke width is set later in onMeasure, once the size is known.
     */
    private void initView() {
        //背景圆环画笔
        background_circle_paint = new Paint();
        background_circle_paint.setStyle(Paint.Style.STROKE);
        background_circle_paint.setColor(background_color);
        background_circle_paint.setAntiAlias(true);
        
        //进度圆环画笔
        circle_paint = new Paint();
        circle_paint.setStyle(Paint.Style.STROKE);
        circle_paint.setColor(circle_color);
        circle_paint.setAntiAlias(true);
        // Round caps give the progress arc rounded ends.
        circle_paint.setStrokeCap(Paint.Cap.ROUND);
        
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //自定义view一般重写onMeasure和onDraw方法
        border_length = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        //定义圆环区域
        rectF = new RectF(0.1f * border_length, 0.1f * border_length, 0.9f * border_length, 0.9f * border_length);
        background_circle_paint.setStrokeWidth(0.03f * border_length);
        circle_paint.setStrokeWidth(0.03f * border_length);
        // Replaces the size that super recorded, so the view is measured as a square.
        setMeasuredDimension(border_length, border_length);
        
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is drawn first so that the progress arc is painted on top of it.
        drawBackgroundCircle(canvas);
        drawCircle(canvas);
        
    }
    
    //绘制背景圆环
    private void drawBackgroundCircle(Canvas canvas) {
        // A start of -90 degrees is the top of the circle, and a 360-degree sweep closes the ring.
        canvas.drawArc(rectF, -90, 360, false, background_circle_paint);
        canvas.save();
        
    }
    
    //绘制进度圆环
    private void drawCircle(Canvas canvas) {
        // Both values are cast to float before dividing to avoid integer division: 25 of 100 gives
        // 0.25 × 360 = 90 degrees, a quarter arc clockwise from the top.
        float angle = (float) currentData / (float) maxData * 360;
        canvas.drawArc(rectF, -90, angle, false, circle_paint);
        canvas.save();
        
    }
    
    //绘制最内层文字
    private void drawText(Canvas canvas) {
        // Measures the label so it can be centered: x is half the width minus half the text width,
        // and y is half the height plus half the text height, because drawText positions text at
        // its baseline.
        Rect bounds = new Rect();
        text_paint.getTextBounds(currentData + "%", 0, (currentData + "%").length(), bounds);
        canvas.drawText(currentData + "%", getWidth() / 2 - bounds.width() / 2, getHeight() / 2 + bounds.height() / 2, text_paint);
        canvas.save();
        
    }
    
    //直接设置进度
    public void progress(int progress) {
        // Clamps to 0..maxData; with maxData 100, -5 becomes 0 and 150 becomes 100.
        currentData = progress < 0 ? 0 : progress;
        currentData = currentData > maxData ? maxData : currentData;
        // Schedules onDraw so the new arc is shown.
        invalidate();
        
    }
    
    //带动画的设置进度，从当前进度过渡到目标进度
    public void goToProgress(int progress) {
        progress = progress < 0 ? 0 : progress;
        progress = progress > maxData ? maxData : progress;
        // Animates floats from the current value to the clamped target.
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(currentData, progress);
        // Runs 30 ms per unit of change, so 20 to 80 lasts 1800 ms; an unchanged target gives a
        // duration of zero.
        progressAnimator.setDuration(Math.abs(currentData - progress) * 30L);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) progressAnimator.getAnimatedValue();//当前值
                // Rounds to tenths, then integer division by 10 drops the fraction: 42.96 becomes
                // 430 and then 43, while 42.94 becomes 429 and then 42.
                int temp = Math.round(animatedValue * 10f);//四舍五入
                currentData = temp / 10;
                invalidate();
                
            }
        });
        progressAnimator.start();
    }
    
    
    public int getCurrentData() {
        return currentData;
    }
    
    public int getMaxData() {
        return maxData;
    }
    
    /**
     * Changes only the bound; currentData is not re-clamped and no redraw is requested.
     */
    public void setMaxData(int maxData) {
        this.maxData = maxData;
    }
    
    /**
     * dp转px
     */
    protected int dp2px(int dp) {
        // Converts dp to pixels using the screen density from the display metrics.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    
}
