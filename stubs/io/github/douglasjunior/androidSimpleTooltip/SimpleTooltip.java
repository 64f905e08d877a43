// Stands in for the SimpleTooltip library (not served here): a popup window with a text beside an
// anchor view, optionally bouncing without end.
package io.github.douglasjunior.androidSimpleTooltip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {
    private final PopupWindow mPopupWindow;
    private final View mAnchorView;
    private final View mContentView;
    private final int mGravity;
    private final float mMargin;
    /** Bounces the text; the listener that restarts it on end is what makes it endless. */
    private AnimatorSet mAnimator;
    private boolean mPending;
    private boolean mDismissed;

    private SimpleTooltip(Builder builder) {
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setText(builder.text);
        text.setTextColor(0xFFFFFFFF);
        int padding = Math.round(8 * density);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xDD323232);
        background.setCornerRadius(4 * density);
        text.setBackground(background);
        // the frame leaves the text room to bounce in
        FrameLayout frame = new FrameLayout(context);
        frame.setClipToPadding(false);
        frame.addView(text);
        mContentView = frame;
        mAnchorView = builder.anchorView;
        mGravity = Gravity.getAbsoluteGravity(builder.gravity, mAnchorView.getLayoutDirection());
        mMargin = builder.margin;
        // No arrow and no outside-touch handling here: the library by default draws an arrow
        // toward the anchor and closes on a touch outside, while this popup stays until dismiss().
        mPopupWindow = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (builder.animated) {
            boolean vertical = (mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP
                    || (mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
            String property = vertical ? "translationY" : "translationX";
            int bounce = Math.round(4 * density);
            if (vertical) frame.setPadding(0, bounce, 0, 0);
            else frame.setPadding(bounce, 0, 0, 0);
            ObjectAnimator out = ObjectAnimator.ofFloat(text, property, 0f, -bounce);
            ObjectAnimator back = ObjectAnimator.ofFloat(text, property, -bounce, 0f);
            out.setDuration(400);
            back.setDuration(400);
            mAnimator = new AnimatorSet();
            mAnimator.playSequentially(out, back);
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!mDismissed && mPopupWindow.isShowing()) animation.start();
                }
            });
        }
    }

    /** Shows once the anchor is attached to a window (the popup needs its window token). */
    public void show() {
        mPending = true;
        mAnchorView.post(() -> {
            mPending = false;
            if (mDismissed || mAnchorView.getWindowToken() == null) return;
            showBesideAnchor();
        });
    }

    public void dismiss() {
        mDismissed = true;
        if (mAnimator != null) mAnimator.cancel();
        mPopupWindow.dismiss();
    }

    /** True from show() on (also while waiting for the anchor's window) until dismiss(). */
    public boolean isShowing() {
        return !mDismissed && (mPending || mPopupWindow.isShowing());
    }

    private void showBesideAnchor() {
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        int[] anchor = new int[2];
        mAnchorView.getLocationOnScreen(anchor);
        int margin = Math.round(mMargin);
        int x = anchor[0] + (mAnchorView.getWidth() - width) / 2;
        int y = anchor[1] + (mAnchorView.getHeight() - height) / 2;
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (vertical == Gravity.TOP) {
            y = anchor[1] - height - margin;
        } else if (vertical == Gravity.BOTTOM) {
            y = anchor[1] + mAnchorView.getHeight() + margin;
        } else if (horizontal == Gravity.LEFT) {
            x = anchor[0] - width - margin;
        } else if (horizontal == Gravity.RIGHT) {
            x = anchor[0] + mAnchorView.getWidth() + margin;
        }
        mPopupWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY, x, y);
        if (mAnimator != null) mAnimator.start();
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text;
        private int gravity = Gravity.BOTTOM;
        private boolean animated;
        private float margin;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Gravity.TOP, BOTTOM, START, END, LEFT, RIGHT or CENTER: the side of the anchor. */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        /** Gap between anchor and text, from a dimen resource. */
        public Builder margin(int dimenRes) {
            this.margin = context.getResources().getDimension(dimenRes);
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
