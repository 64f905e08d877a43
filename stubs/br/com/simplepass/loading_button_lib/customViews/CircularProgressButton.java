// Stands in for the loading-button library's CircularProgressButton (not served here): a button
// that shows a spinning progress arc, then a "done" fill with an icon, then its text again.
package br.com.simplepass.loading_button_lib.customViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import br.com.simplepass.loading_button_lib.interfaces.OnAnimationEndListener;

public class CircularProgressButton extends AppCompatButton {
    private static final int IDLE = 0;
    private static final int PROGRESS = 1;
    private static final int DONE = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = IDLE;
    private ValueAnimator animator;
    private float arcStart;
    private int doneColour;
    private Bitmap doneBitmap;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Idle -> progress: the text is kept but not drawn; an arc spins in its place. */
    public void startAnimation() {
        if (state != IDLE) return;
        state = PROGRESS;
        // The arc spins over the full-size button at once in this stub, unlike the library, which
        // first shrinks the button into a circle before the progress arc appears.
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            arcStart = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public boolean isAnimating() {
        return state == PROGRESS;
    }

    /** Progress -> done: the button is filled with the colour and shows the bitmap centred. */
    public void doneLoadingAnimation(int fillColour, Bitmap bitmap) {
        if (state != PROGRESS) return;
        dispose();
        state = DONE;
        doneColour = fillColour;
        doneBitmap = bitmap;
        invalidate();
    }

    /** Back to idle with the kept text; the listener is called afterwards on the view's handler. */
    public void revertAnimation(OnAnimationEndListener listener) {
        // This stub returns to idle in one step and only posts the listener, unlike the library,
        // which first animates the button back to its full shape and calls the listener when that
        // animation ends.
        dispose();
        state = IDLE;
        doneBitmap = null;
        invalidate();
        post(listener::onAnimationEnd);
    }

    public void dispose() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == IDLE) {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (state == PROGRESS) {
            float radius = Math.min(getWidth(), getHeight()) * 0.3f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 4);
            paint.setColor(getCurrentTextColor());
            canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), arcStart, 270, false, paint);
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(doneColour);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (doneBitmap != null) {
            // shrunk to fit when larger than the button
            float scale = Math.min(1f, Math.min((float) getWidth() / doneBitmap.getWidth(),
                    (float) getHeight() / doneBitmap.getHeight()));
            float w = doneBitmap.getWidth() * scale;
            float h = doneBitmap.getHeight() * scale;
            canvas.drawBitmap(doneBitmap, null, new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2), null);
        }
    }
}
