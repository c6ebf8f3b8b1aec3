/*
 * Builds in code the Drawables otherwise written as shape, selector and layer-list XML: solid,
 * stroked and gradient rounded rectangles, a circle, a pressed/selected selector, a matching
 * ColorStateList and a horizontal progress bar. Color arguments are color resource ids resolved
 * through BigPotato.getInstance().getResources(). The exception is createColorStateList, which
 * takes color values directly. Radii and widths go through DeviceUtils.dp2px before use. Each call
 * builds new Drawable objects, so changing one returned Drawable leaves the others as they were.
 */
package com.syvotia.mmtp.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import com.syvotia.mmtp.application.BigPotato;

/**
 * Xml Drawable 生成对应的drawable对象
 */
public class XmlDrawableUtils {

    /**
     * 获取圆形的Drawable
     *
     * @param colocRes
     * @return
     */
    public static Drawable getCircleDrawable(int colocRes, int dpValue) {
        // The dp2px result plus 0.5 is truncated to an int, which rounds to the nearest pixel; for
        // example 20.6 becomes 21.
        GradientDrawable gradientDrawable = new GradientDrawable();
        //设置矩形的大小
        int size = (int) (DeviceUtils.dp2px(BigPotato.getInstance(), dpValue) + 0.5f);
        gradientDrawable.setSize(size, size);
        //设置矩形的填充色
        gradientDrawable.setColor(BigPotato.getInstance().getResources().getColor(colocRes));
        //设置四个角的弧度，因为是圆形，所以弧度为半径，直接复用size值
        gradientDrawable.setCornerRadius(size);
        //设置渐变类型为线性渐变
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradientDrawable;
    }

    /**
     * 获取圆角的矩形Drawable
     *
     * @param color            矩形Drawable的颜色
     * @param topLeftRadius    左上圆角半径
     * @param topRightRadius   右上圆角半径
     * @param bottomLeftRadius 左下圆角半径
     * @param bottomRightRadius 右下圆角半径
     * @return
     */
    public static Drawable getRoundRectDrawable(int color, float topLeftRadius, float topRightRadius,
                                                float bottomLeftRadius, float bottomRightRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The intrinsic size is 15 raw pixels and is not passed through dp2px; a view background
        // is still stretched to the view bounds.
        gradientDrawable.setSize(15, 15);
        gradientDrawable.setColor(BigPotato.getInstance().getResources().getColor(color));
        float topLeft = DeviceUtils.dp2px(topLeftRadius);
        float topRight = DeviceUtils.dp2px(topRightRadius);
        float bottomLeft = DeviceUtils.dp2px(bottomLeftRadius);
        float bottomRight = DeviceUtils.dp2px(bottomRightRadius);
        // setCornerRadii takes four x/y pairs clockwise from the top-left, so bottomRight comes
        // before bottomLeft here, unlike the argument order.
        gradientDrawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
                bottomLeft, bottomLeft});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradientDrawable;
    }

    /**
     * 描边圆角矩形（背景色为透明）
     *
     * @param strokeColor      描边颜色
     * @param strokeWidth      描边的宽度
     * @param topLeftRadius    左上圆角半径
     * @param topRightRadius   右上圆角半径
     * @param bottomLeftRadius 左下圆角半径
     * @param bottomRightRadius 右下圆角半径
     */
    public static Drawable getStrokeRoundRectDrawable(int strokeColor, float strokeWidth,
                                                      float topLeftRadius, float topRightRadius,
                                                      float bottomLeftRadius, float bottomRightRadius) {
        // android.R.color.transparent goes through the same resource lookup and gives a
        // see-through fill, so only the stroke shows.
        return getStrokeRoundRectDrawable(android.R.color.transparent, strokeColor, strokeWidth,
                topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    /**
     * 描边圆角矩形，可设置背景色
     *
     * @param color            View背景色
     * @param strokeColor      描边颜色
     * @param strokeWidth      描边的宽度
     * @param topLeftRadius    左上圆角半径
     * @param topRightRadius   右上圆角半径
     * @param bottomLeftRadius 左下圆角半径
     * @param bottomRightRadius 右下圆角半径
     */
    public static Drawable getStrokeRoundRectDrawable(int color, int strokeColor, float strokeWidth,
                                                      float topLeftRadius, float topRightRadius,
                                                      float bottomLeftRadius, float bottomRightRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setSize(15, 15);
        gradientDrawable.setColor(BigPotato.getInstance().getResources().getColor(color));
        // The stroke width is rounded to whole pixels in the same way as the circle size, and
        // strokeColor is also a resource id.
        gradientDrawable.setStroke((int) (DeviceUtils.dp2px(strokeWidth) + 0.5f), BigPotato.getInstance().getResources().getColor(strokeColor));
        float topLeft = DeviceUtils.dp2px(topLeftRadius);
        float topRight = DeviceUtils.dp2px(topRightRadius);
        float bottomLeft = DeviceUtils.dp2px(bottomLeftRadius);
        float bottomRight = DeviceUtils.dp2px(bottomRightRadius);
        gradientDrawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
                bottomLeft, bottomLeft});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradientDrawable;
    }

    /**
     * @param startColor  起始颜色
     * @param endColor    终点颜色
     * @param topLeft     左上圆角半径
     * @param topRight    右上圆角半径
     * @param bottomLeft  左下圆角半径
     * @param bottomRight 右下圆角半径
     * @return 圆角矩形渐变色从左到右
     */
    public static Drawable getHorzitonalGradientRoundRectDrawable(int startColor, int endColor, float topLeft, float topRight, float
            bottomLeft, float bottomRight) {
        int[] colors = new int[2];
        colors[0] = BigPotato.getInstance().getResources().getColor(startColor);
        colors[1] = BigPotato.getInstance().getResources().getColor(endColor);
        // LEFT_RIGHT puts colors[0] at the left edge and colors[1] at the right edge.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        //设置矩形的大小
        gradientDrawable.setSize(15, 15);
        //设置渐变类型为线性渐变
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        //设置圆角半径
        float topLeftCorner = DeviceUtils.dp2px(topLeft);
        float topRightCorner = DeviceUtils.dp2px(topRight);
        float bottomLeftCorner = DeviceUtils.dp2px(bottomLeft);
        float bottomRightCorner = DeviceUtils.dp2px(bottomRight);
        gradientDrawable.setCornerRadii(new float[]{topLeftCorner, topLeftCorner, topRightCorner, topRightCorner, bottomRightCorner,
                bottomRightCorner, bottomLeftCorner, bottomLeftCorner});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradientDrawable;
    }

    /**
     * @param startColor  起始颜色
     * @param endColor    终点颜色
     * @param topLeft     左上圆角半径
     * @param topRight    右上圆角半径
     * @param bottomLeft  左下圆角半径
     * @param bottomRight 右下圆角半径
     * @return 圆角矩形渐变色从上到下
     */
    public static Drawable getVerticalGradientRoundRectDrawable(int startColor, int endColor, float
            topLeft, float topRight, float bottomLeft, float bottomRight) {
        int[] colors = new int[2];
        colors[0] = BigPotato.getInstance().getResources().getColor(startColor);
        colors[1] = BigPotato.getInstance().getResources().getColor(endColor);
        // TOP_BOTTOM puts startColor at the top and endColor at the bottom; the corners follow the
        // same clockwise order as in the horizontal version.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        //设置矩形的大小
        gradientDrawable.setSize(15, 15);
        //设置渐变类型为线性渐变
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        //设置圆角半径
        float topLeftCorner = DeviceUtils.dp2px(topLeft);
        float topRightCorner = DeviceUtils.dp2px(topRight);
        float bottomLeftCorner = DeviceUtils.dp2px(bottomLeft);
        float bottomRightCorner = DeviceUtils.dp2px(bottomRight);
        gradientDrawable.setCornerRadii(new float[]{topLeftCorner, topLeftCorner, topRightCorner, topRightCorner, bottomRightCorner,
                bottomRightCorner, bottomLeftCorner, bottomLeftCorner});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradientDrawable;
    }

    /**
     * 获取selector
     *
     * @param normalDrawable
     * @param activeDrawable
     * @return
     */
    public static Drawable getSelectorDrawable(Drawable normalDrawable, Drawable activeDrawable) {
        // A StateListDrawable picks the first entry whose states match, in the order they were
        // added: selected wins, then pressed, and only a view that is neither selected nor pressed
        // reaches normalDrawable.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, activeDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, activeDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);
        return stateListDrawable;
    }

    /**
     * 获取selector
     *
     * @param colorNormal
     * @param colorPress
     * @return
     */
    public static ColorStateList createColorStateList(int colorNormal, int colorPress) {
        // colors and states are parallel arrays read with the same first-match rule, so entries 0
        // and 1 (selected, pressed) map to colorPress and the rest to colorNormal.
        int[] colors = new int[]{colorPress, colorPress, colorNormal, colorNormal};
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_pressed};
        states[2] = new int[]{-android.R.attr.state_selected};
        states[3] = new int[]{-android.R.attr.state_pressed};
        return new ColorStateList(states, colors);
    }

    /**
     * 获取进度条样式
     * @param roundRadius 描边的圆角半径
     * @param backgroundColor 描边背景色
     * @param strokeColor 描边颜色
     * @param progressColor 进度条颜色
     * @return
     */
    public static Drawable getHorPbDrawable(int roundRadius, int backgroundColor, int strokeColor, int progressColor) {
        GradientDrawable shape = new GradientDrawable();
        // The fill and the background use the same converted radius, so their corners line up.
        shape.setCornerRadius(DeviceUtils.dp2px((float) roundRadius));
        shape.setColor(BigPotato.getInstance().getResources().getColor(progressColor));
        // The ClipDrawable shows a left-aligned share of the shape equal to its level out of
        // 10000; for example, level 2500 shows the left quarter.
        ClipDrawable progress = new ClipDrawable(shape, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        GradientDrawable background = new GradientDrawable();
        background.setColor(BigPotato.getInstance().getResources().getColor(backgroundColor));
        background.setCornerRadius(DeviceUtils.dp2px((float) roundRadius));
        // The border width is always DeviceUtils.dp2px(1.0f), whatever roundRadius is.
        background.setStroke(DeviceUtils.dp2px(1.0f), BigPotato.getInstance().getResources().getColor(strokeColor));
        // Layers draw in array order, so the stroked background sits under the clipped progress
        // fill.
        return new LayerDrawable(new Drawable[]{background, progress});
    }
}
