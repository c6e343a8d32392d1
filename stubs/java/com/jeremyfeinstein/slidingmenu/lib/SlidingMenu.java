// Stand-in for the SlidingMenu library's class SlidingMenu, which no registry serves, written
// from its callers in the app. Only the members the app uses.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A small sliding menu: a content view above a left menu and a right (secondary) menu.
 * Opening a menu shows it (width = own width minus the behind offset) and moves the content
 * aside by translationX so that a strip of behind-offset width stays visible; a tap on that
 * strip closes the menu again.
 */
public class SlidingMenu extends FrameLayout {

    /** attachToActivity style: the menu takes the place of the activity's content view. */
    public static final int SLIDING_CONTENT = 1;

    /** Modes: only the left menu, only a right menu, or both. */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    private static final int SHOWING_CONTENT = 0;
    private static final int SHOWING_MENU = 1;
    private static final int SHOWING_SECONDARY = 2;

    private static final long ANIMATION_MS = 200;

    /** Told when the sliding menu has closed and the content shows again. */
    public interface OnClosedListener {
        void onClosed();
    }

    /** Told when a menu of the sliding menu opens. */
    public interface OnOpenListener {
        void onOpen();
    }

    private View content;
    private View menu;
    private View secondaryMenu;

    private int mode = LEFT;
    private int showing = SHOWING_CONTENT;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;
    private Drawable secondaryShadow;
    private int touchModeAbove;
    private float fadeDegree;

    private OnClosedListener closedListener;
    private OnOpenListener openListener;
    private OnOpenListener secondaryOpenListener;

    private ValueAnimator animator;

    public SlidingMenu(Activity activity) {
        super(activity);
    }

    // ---- settings ----

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setShadowWidthRes(int dimenRes) {
        shadowWidth = getResources().getDimensionPixelSize(dimenRes);
        invalidate();
    }

    public void setShadowDrawable(int drawableRes) {
        shadow = getContext().getDrawable(drawableRes);
        invalidate();
    }

    public void setSecondaryShadowDrawable(int drawableRes) {
        secondaryShadow = getContext().getDrawable(drawableRes);
        invalidate();
    }

    public void setBehindOffsetRes(int dimenRes) {
        setBehindOffset(getResources().getDimensionPixelSize(dimenRes));
    }

    /** Width in pixels of the content strip left visible while a menu is open. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        requestLayout();
    }

    /** LEFT, RIGHT or LEFT_RIGHT. */
    public void setMode(int newMode) {
        if (newMode != LEFT && newMode != RIGHT && newMode != LEFT_RIGHT) {
            throw new IllegalArgumentException("mode must be LEFT, RIGHT or LEFT_RIGHT");
        }
        mode = newMode;
        if (menu != null) {
            ((LayoutParams) menu.getLayoutParams()).gravity = menuGravity();
            requestLayout();
        }
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setSecondaryOnOpenListner(OnOpenListener listener) {
        secondaryOpenListener = listener;
    }

    // ---- views ----

    /**
     * Puts this menu in the place of the activity's content view (the child of
     * android.R.id.content), which becomes the menu's content.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (slideStyle != SLIDING_CONTENT) {
            throw new IllegalArgumentException("slideStyle must be SLIDING_CONTENT");
        }
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu is already attached");
        }
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View activityContent = contentParent.getChildCount() > 0 ? contentParent.getChildAt(0) : null;
        if (activityContent != null) {
            contentParent.removeView(activityContent);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (activityContent != null) {
            setContent(activityContent);
        }
    }

    public void setContent(int layoutRes) {
        setContent(inflate(layoutRes));
    }

    public void setMenu(int layoutRes) {
        View view = inflate(layoutRes);
        removeOld(menu);
        menu = view;
        addMenu(view, menuGravity(), showing == SHOWING_MENU);
    }

    public void setSecondaryMenu(int layoutRes) {
        View view = inflate(layoutRes);
        removeOld(secondaryMenu);
        secondaryMenu = view;
        addMenu(view, Gravity.RIGHT, showing == SHOWING_SECONDARY);
    }

    // ---- showing and hiding ----

    /** Opens the (left) menu. */
    public void showMenu() {
        show(SHOWING_MENU, false);
    }

    /** Opens the secondary (right) menu; only in LEFT_RIGHT mode. */
    public void showSecondaryMenu() {
        if (mode == LEFT_RIGHT) {
            show(SHOWING_SECONDARY, false);
        }
    }

    /** Closes the open menu and shows the content. */
    public void showContent() {
        showContent(false);
    }

    /** Closes the open menu and shows the content, sliding it back when animate is true. */
    public void showContent(boolean animate) {
        show(SHOWING_CONTENT, animate);
    }

    // ---- internals ----

    private View inflate(int layoutRes) {
        return LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
    }

    private void setContent(View view) {
        removeOld(content);
        content = view;
        // Added last, so the content lies above both menus.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setTranslationX(targetTranslation());
    }

    private void removeOld(View old) {
        if (old == null) {
            return;
        }
        if (old == content && animator != null) {
            animator.cancel();
        }
        removeView(old);
    }

    private void addMenu(View view, int gravity, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
        // Added first, so the menus lie below the content.
        addView(view, 0, new LayoutParams(Math.max(0, getWidth() - behindOffset),
                LayoutParams.MATCH_PARENT, gravity));
    }

    private int menuGravity() {
        return mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
    }

    private void show(int newShowing, boolean animate) {
        if (newShowing == showing) {
            return;
        }
        showing = newShowing;
        if (newShowing != SHOWING_CONTENT) {
            updateMenuVisibility();
        }
        // When closing, the menu stays visible until the content has slid back.
        slideContent(animate);
        if (newShowing == SHOWING_CONTENT) {
            if (closedListener != null) {
                closedListener.onClosed();
            }
        } else if (newShowing == SHOWING_MENU) {
            if (openListener != null) {
                openListener.onOpen();
            }
        } else if (secondaryOpenListener != null) {
            secondaryOpenListener.onOpen();
        }
    }

    private void updateMenuVisibility() {
        if (menu != null) {
            menu.setVisibility(showing == SHOWING_MENU ? VISIBLE : GONE);
        }
        if (secondaryMenu != null) {
            secondaryMenu.setVisibility(showing == SHOWING_SECONDARY ? VISIBLE : GONE);
        }
    }

    /** translationX of the content for the current state. */
    private float targetTranslation() {
        int distance = Math.max(0, getWidth() - behindOffset);
        boolean menuOnRight = mode == RIGHT;
        if (showing == SHOWING_MENU) {
            return menuOnRight ? -distance : distance;
        }
        if (showing == SHOWING_SECONDARY) {
            return -distance;
        }
        return 0;
    }

    private void slideContent(boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        final View view = content;
        float target = targetTranslation();
        if (view == null || !animate || view.getTranslationX() == target) {
            if (view != null) {
                view.setTranslationX(target);
            }
            updateMenuVisibility();
            invalidate();
            return;
        }
        ValueAnimator slide = ValueAnimator.ofFloat(view.getTranslationX(), target);
        slide.setDuration(ANIMATION_MS);
        slide.addUpdateListener(animation -> {
            view.setTranslationX((Float) animation.getAnimatedValue());
            invalidate();
        });
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    animator = null;
                }
                updateMenuVisibility();
            }
        });
        animator = slide;
        slide.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int menuWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
        if (menu != null) {
            menu.getLayoutParams().width = menuWidth;
        }
        if (secondaryMenu != null) {
            secondaryMenu.getLayoutParams().width = menuWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The width may have changed since the menu opened.
        if (animator == null && content != null) {
            content.setTranslationX(targetTranslation());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (content == null || shadowWidth <= 0 || content.getVisibility() != VISIBLE) {
            return;
        }
        float translation = content.getTranslationX();
        if (translation > 0 && shadow != null) {
            int edge = Math.round(content.getLeft() + translation);
            shadow.setBounds(edge - shadowWidth, content.getTop(), edge, content.getBottom());
            shadow.draw(canvas);
        } else if (translation < 0) {
            Drawable rightShadow = mode == RIGHT ? shadow : secondaryShadow;
            if (rightShadow != null) {
                int edge = Math.round(content.getRight() + translation);
                rightShadow.setBounds(edge, content.getTop(), edge + shadowWidth, content.getBottom());
                rightShadow.draw(canvas);
            }
        }
    }

    /** While a menu is open, a touch on the visible strip of content closes it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (showing != SHOWING_CONTENT && content != null
                && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float left = content.getLeft() + content.getTranslationX();
            float x = event.getX();
            if (x >= left && x < left + content.getWidth()) {
                showContent(true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
