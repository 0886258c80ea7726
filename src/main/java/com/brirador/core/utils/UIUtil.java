/*
 * Resolves resources through a stored application context and provides helpers that animate views
 * in and out or make an EditText read-only. init must run before getString, getColor or
 * getDrawable, which throw otherwise. The fold and alpha animations drive a ValueAnimator between
 * 0 and 1, apply the current fraction to every view passed in on each frame, and cancel themselves
 * once the Activity is null or finishing. The show variants make views visible as they begin, and
 * hideAlphaAnim and hideView set them GONE when they end.
 */
package com.brirador.core.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.core.widget.HeightLimitListView;

import java.util.List;

public class UIUtil {

    /**
     * Always the application context of whatever was passed to init, so an Activity given to init
     * is not retained here; null until init runs.
     */
    private static Context mContext;

    /**
     * Later calls replace the stored context; a null argument throws NullPointerException.
     */
    public static void init(Context mContext) {
        UIUtil.mContext = mContext.getApplicationContext();
    }

    public static String getString(@StringRes int res) {
        if (mContext == null) {
            throw new RuntimeException("Please invoke UIUtil.init();");
        }
        return mContext.getResources().getString(res);
    }

    /**
     * Looks the color up through Resources without a theme.
     */
    public static int getColor(@ColorRes int res) {
        if (mContext == null) {
            throw new RuntimeException("Please invoke UIUtil.init();");
        }
        return mContext.getResources().getColor(res);
    }

    public static Drawable getDrawable(@DrawableRes int res) {
        if (mContext == null) {
            throw new RuntimeException("Please invoke UIUtil.init();");
        }
        return ContextCompat.getDrawable(mContext, res);
    }

    /**
     * A null view yields an empty string instead of throwing.
     */
    public static String getUIString(TextView textView) {
        if (textView == null) return "";
        return textView.getText().toString();
    }

    /**
     * Returns null before init; unlike the resource getters it does not throw.
     */
    public static Context getApplicationContext() {
        return mContext;
    }

    /**
     * Slides the view in from one own width to the right back to its place, making it visible
     * right after the animation starts. TranslateAnimation only moves the drawing, so the layout
     * position never changes.
     */
    public static void showView(View v, long animDuration) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(animDuration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        v.startAnimation(translateAnimation);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the view one own width to the right; it stays visible and laid out during the slide.
     */
    public static void hideView(final View v, long animDuration) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(animDuration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The translation is not kept after the animation, so without GONE here the view
                // would reappear in its place.
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(translateAnimation);
    }

    /**
     * Grows every view's height from 0 to the shared realHeight while fading it in. Views are made
     * visible first so they are laid out from the first frame. Each view must already have layout
     * params, since they are changed in place.
     */
    public static void showFoldAnim(final Activity activity, final int realHeight, long animDuration, final View... v) {
        if (activity == null || activity.isFinishing()) return;
        for (View view : v) {
            view.setVisibility(View.VISIBLE);
        }
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(animDuration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (activity != null && !activity.isFinishing()) {
                    float p = (float) valueAnimator.getAnimatedValue();
                    // The height is truncated: realHeight 300 at p 0.5 gives 150, at p 0.333 gives
                    // 99, and the last frame at p 1 gives exactly 300.
                    int height = (int) (realHeight * p);
                    for (View view : v) {
                        view.setAlpha(p);
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.height = height;
                        // A HeightLimitListView inside a LinearLayout also gets the height through
                        // setFixedHeight, besides its layout params.
                        if (view instanceof HeightLimitListView && layoutParams instanceof LinearLayout.LayoutParams) {
                            HeightLimitListView listView = (HeightLimitListView) view;
                            listView.setFixedHeight(height);
                        }
                        // Setting the params back requests a new layout so the changed height
                        // takes effect.
                        view.setLayoutParams(layoutParams);
                    }
                } else {
                    // Stops further frames once the Activity is gone, so views of a finishing
                    // screen are not touched again.
                    valueAnimator.cancel();
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Mirrors showFoldAnim, shrinking height and alpha to 0; visibility is left unchanged, so
     * views end at zero height rather than GONE.
     */
    public static void hideFoldAnim(final Activity activity, final int realHeight, long animDuration, final View... v) {
        if (activity == null || activity.isFinishing()) return;
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
        valueAnimator.setDuration(animDuration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (activity != null && !activity.isFinishing()) {
                    float p = (float) valueAnimator.getAnimatedValue();
                    int height = (int) (realHeight * p);
                    for (View view : v) {
                        view.setAlpha(p);
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.height = height;
                        if (view instanceof HeightLimitListView && layoutParams instanceof LinearLayout.LayoutParams) {
                            HeightLimitListView listView = (HeightLimitListView) view;
                            listView.setFixedHeight(height);
                        }
                        view.setLayoutParams(layoutParams);
                    }
                } else {
                    valueAnimator.cancel();
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * A null or empty list returns without animating; otherwise the list is copied into an array
     * for the varargs overload.
     */
    public static void showAlphaAnim(final Activity activity, long animDuration, List<View> v) {
        if (v == null || v.isEmpty()) return;
        View[] views = new View[v.size()];
        for (int i = 0; i < v.size(); i++) {
            views[i] = v.get(i);
        }
        showAlphaAnim(activity, animDuration, views);
    }

    /**
     * Fades the views from alpha 0 to 1; they become VISIBLE in onAnimationStart, so they are
     * shown when the animation begins.
     */
    public static void showAlphaAnim(final Activity activity, long animDuration, final View... v) {
        if (activity == null || activity.isFinishing()) return;
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(animDuration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (activity != null && !activity.isFinishing()) {
                    float p = (float) valueAnimator.getAnimatedValue();
                    for (View view : v) {
                        view.setAlpha(p);
                    }
                } else {
                    valueAnimator.cancel();
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (View view : v) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Fades alpha from 1 to 0 and sets the views GONE in onAnimationEnd. ValueAnimator.cancel also
     * reports onAnimationEnd, so the views are still hidden if the animation stops early because
     * the Activity is finishing.
     */
    public static void hideAlphaAnim(final Activity activity, long animDuration, final View... v) {
        if (activity == null || activity.isFinishing()) return;
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
        valueAnimator.setDuration(animDuration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (activity != null && !activity.isFinishing()) {
                    float p = (float) valueAnimator.getAnimatedValue();
                    for (View view : v) {
                        view.setAlpha(p);
                    }
                } else {
                    valueAnimator.cancel();
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (View view : v) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Read-only turns off focus and clicks, so the field cannot be edited by touch. The long-click
     * listener returns true while read-only, consuming the long press so no text selection starts,
     * and false otherwise to leave default handling. It replaces any long-click listener already
     * set.
     */
    public static void setEdit2ReadOnly(EditText view, final boolean isReadOnly) {

        if (view == null) return;

        view.setFocusableInTouchMode(!isReadOnly);
        view.setFocusable(!isReadOnly);
        view.setClickable(!isReadOnly);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return isReadOnly;
            }
        });
    }

}
