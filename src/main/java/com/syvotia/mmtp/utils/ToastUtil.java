/*
 * Shows Android Toast messages through two shared static instances: mToast for plain and
 * positioned text, and mViewToast for toasts with a custom view, margin or gravity. Every toast is
 * built with BigPotato.getInstance() as its Context. The isShow flag, set through controlShow,
 * gates most methods. Some methods reuse the existing toast and only swap its text. Others cancel
 * it and build a new one, so settings from an earlier call do not carry over.
 */
package com.syvotia.mmtp.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvotia.mmtp.application.BigPotato;

public class ToastUtil {

    /**
     * Global switch checked by the gated show methods and cancelToast; when false they do nothing.
     */
    private static boolean isShow = true;
    /**
     * Shared across calls, so a new message acts on the same toast instead of stacking a new one;
     * gravity set by customToastGravity stays on it until a method recreates it.
     */
    private static Toast mToast;
    /**
     * Kept apart from mToast so a custom view set here never lands on the plain text toast.
     */
    private static Toast mViewToast;

    /**
     * Throwing here also blocks creation through reflection, so the class is only used through its
     * static methods.
     */
    private ToastUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("不能被实例化");
    }

    /**
     * 控制是否显示Toast
     *
     * @param isShow
     */
    public static void controlShow(boolean isShow) {
        ToastUtil.isShow = isShow;
    }

    /**
     * 结束显示
     */
    public static void cancelToast() {
        // Acts only on mToast; mViewToast is left showing.
        if (isShow && mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * 使用这个显示 Toast.LENGTH_SHORT
     */
    public static void showShort(CharSequence message) {
        if (mToast == null) {
            mToast = Toast.makeText(BigPotato.getInstance(), message, Toast.LENGTH_SHORT);
        } else {
            // The old toast is cancelled before a new one is made, so the previous message leaves
            // the screen at once.
            mToast.cancel();
            mToast = Toast.makeText(BigPotato.getInstance(), message, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * 使用这个显示 Toast.LENGTH_SHORT
     */
    public static void showShort(int message) {
        if (isShow) {
            if (mToast == null) {
                // The int overloads take a string resource id, which makeText and setText resolve.
                mToast = Toast.makeText(BigPotato.getInstance(), message, Toast.LENGTH_SHORT);
            } else {
                // An existing toast only has its text replaced and is shown again.
                mToast.setText(message);
            }
            mToast.show();
        }
    }

    /**
     * 使用这个显示 Toast.LENGTH_LONG
     */
    public static void showLong(CharSequence message) {
        if (isShow) {
            if (mToast == null) {
                mToast = Toast.makeText(BigPotato.getInstance(), message, Toast.LENGTH_LONG);
            } else {
                mToast.setText(message);
            }
            mToast.show();
        }
    }

    /**
     * 使用这个显示 Toast.LENGTH_LONG
     */
    public static void showLong(int message) {
        if (isShow) {
            if (mToast == null) {
                mToast = Toast.makeText(BigPotato.getInstance(), message, Toast.LENGTH_LONG);
            } else {
                mToast.setText(message);
            }
            mToast.show();
        }
    }

    /**
     * 自定义显示 Toast 时间
     */
    public static void show(CharSequence message, int duration) {
        if (isShow) {
            if (mToast == null) {
                mToast = Toast.makeText(BigPotato.getInstance(), message, duration);
            } else {
                mToast.setText(message);
            }
            mToast.show();
        }
    }

    /**
     * 自定义显示 Toast 时间
     */
    public static void show(int message, int duration) {
        if (isShow) {
            if (mToast == null) {
                mToast = Toast.makeText(BigPotato.getInstance(), message, duration);
            } else {
                mToast.setText(message);
            }
            mToast.show();
        }
    }

    /**
     * 自定义Toast View
     *
     * @param message
     * @param duration
     * @param view
     */
    public static void customToastView(CharSequence message, int duration, View view) {
        if (isShow) {
            if (mViewToast == null) {
                // Built once and then reused; later calls change only the view, and only when view
                // is non-null.
                mViewToast = Toast.makeText(BigPotato.getInstance(), message, duration);
            }
            if (view != null) {
                mViewToast.setView(view);
            }
            mViewToast.show();
        }
    }

    /**
     * 自定义Toast 显示的位置
     *
     * @param message
     * @param duration
     * @param gravity
     * @param xOffset
     * @param yOffset
     */
    public static void customToastGravity(CharSequence message, int duration, int gravity, int xOffset, int yOffset) {
        if (isShow) {
            if (mToast == null) {
                mToast = Toast.makeText(BigPotato.getInstance(), message, duration);
            } else {
                mToast.setText(message);
            }
            // The gravity stays on the shared mToast and applies to later calls that reuse it.
            mToast.setGravity(gravity, xOffset, yOffset);
            mToast.show();
        }
    }

    /**
     * 显示带图片与文字的吐司
     *
     * @param msg
     * @param icon
     * @param duration 显示时间
     * @param gravity  位置
     * @param xOffset  位置x
     * @param yOffset  位置y
     */
    public static void showToastWithImageAndText(CharSequence msg, int icon, int duration, int gravity, int xOffset, int yOffset) {
        if (isShow) {
            if (mToast == null) {
                mToast = Toast.makeText(BigPotato.getInstance(), msg, duration);
            } else {
                // Recreated rather than reused, so the ImageView added below is not stacked onto
                // one from an earlier call.
                mToast.cancel();
                mToast = Toast.makeText(BigPotato.getInstance(), msg, duration);
            }
            mToast.setGravity(gravity, xOffset, yOffset);

            // 获取Toast的view对象
            LinearLayout toastView = (LinearLayout) mToast.getView();

            // 在现有基础上新增一个ImageView
            ImageView imageCodeProject = new ImageView(BigPotato.getInstance());
            imageCodeProject.setImageResource(icon);
            // getView can return null, so the icon is added only when a default layout exists;
            // index 0 puts it before the text.
            if (toastView != null) {
                toastView.addView(imageCodeProject, 0);
            }
            mToast.show();
        }
    }

    /**
     * 自定义Toast 显示的位置
     *
     * @param message
     * @param duration
     * @param gravity
     * @param xOffset
     * @param yOffset
     * <p>
     * useGravity 是否使用下面的位置信息
     * useAlpha 是否设置margin
     * alpha 水平margin
     * extraMargin 垂直margin
     */
    public static void customToastAll(CharSequence message, int duration, View view, boolean useGravity
            , int gravity, int xOffset, int yOffset, boolean useAlpha, float alpha, float extraMargin) {
        if (isShow) {
            if (mViewToast == null) {
                mViewToast = Toast.makeText(BigPotato.getInstance(), message, duration);
            } else {
                // Recreated each time, so a view, margin or gravity from an earlier call does not
                // carry over when this call leaves it unset.
                mViewToast.cancel();
                mViewToast = Toast.makeText(BigPotato.getInstance(), message, duration);
            }

            if (view != null) {
                mViewToast.setView(view);
            }

            if (useAlpha) {
                // setMargin takes the horizontal and vertical margins as fractions of the
                // container size.
                mViewToast.setMargin(alpha, extraMargin);
            }

            if (useGravity) {
                mViewToast.setGravity(gravity, xOffset, yOffset);
            }

            mViewToast.show();
        }
    }

    /**
     * 自定义Toast 显示的位置
     *
     * @param message
     * @param duration
     * @param gravity
     * @param xOffset
     * @param yOffset
     * <p>
     * useGravity 是否使用下面的位置信息
     * useAlpha 是否设置margin
     * alpha 水平margin
     * extraMargin 垂直margin
     */
    public static void customToastAll(int message, int duration, View view, boolean useGravity
            , int gravity, int xOffset, int yOffset, boolean useAlpha, float alpha, float extraMargin) {
        // Same steps as the CharSequence overload, with message as a string resource id.
        if (isShow) {
            if (mViewToast == null) {
                mViewToast = Toast.makeText(BigPotato.getInstance(), message, duration);
            } else {
                mViewToast.cancel();
                mViewToast = Toast.makeText(BigPotato.getInstance(), message, duration);
            }

            if (view != null) {
                mViewToast.setView(view);
            }

            if (useAlpha) {
                mViewToast.setMargin(alpha, extraMargin);
            }

            if (useGravity) {
                mViewToast.setGravity(gravity, xOffset, yOffset);
            }

            mViewToast.show();
        }
    }
}
