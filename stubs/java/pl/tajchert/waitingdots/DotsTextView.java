package pl.tajchert.waitingdots;

// A small replacement for pl.tajchert waitingdots' DotsTextView, whose 0.2.0 is not served: a TextView whose
// text cycles ".", "..", "..." every 500 ms while it is attached and shown.

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class DotsTextView extends TextView {

    private int dots;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            dots = dots % 3 + 1;
            setText("...".substring(0, dots));
            postDelayed(this, 500);
        }
    };

    public DotsTextView(Context context) {
        super(context);
    }

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        update();
    }

    // Also runs from the View constructor (tick is still null then), before any window: isShown() is false.
    private void update() {
        removeCallbacks(tick);
        if (isAttachedToWindow() && isShown()) {
            post(tick);
        }
    }
}
