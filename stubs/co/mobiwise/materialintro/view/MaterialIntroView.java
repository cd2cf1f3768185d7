// Small working replacement for co.mobiwise.materialintro (not served by a registry), written from
// the app's own call: a dimmed overlay with a clear focus round a target view and an info text,
// shown once per usage id.
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;

public class MaterialIntroView extends FrameLayout {

    private static final String PREFERENCES = "material_intro_preferences";

    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView infoText;
    private View target;
    private String usageId;
    private MaterialIntroListener listener;
    private boolean performClick;
    private boolean fadeAnimation;
    private int delayMillis;

    private MaterialIntroView(Context context) {
        super(context);
        setWillNotDraw(false);
        dimPaint.setColor(0xB3000000);
        infoText = new TextView(context);
        infoText.setTextColor(Color.WHITE);
        infoText.setTextSize(18);
        infoText.setPadding(48, 24, 48, 24);
        addView(infoText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private float[] focusCircle() {
        int[] overlay = new int[2];
        int[] place = new int[2];
        getLocationInWindow(overlay);
        target.getLocationInWindow(place);
        float radius = Math.max(target.getWidth(), target.getHeight()) / 2f + 16;
        return new float[]{place[0] - overlay[0] + target.getWidth() / 2f,
                place[1] - overlay[1] + target.getHeight() / 2f, radius};
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float[] circle = focusCircle();
        // The text goes below the focus in the top half of the screen, above it in the bottom half.
        boolean below = circle[1] < getHeight() / 2f;
        infoText.setY(below ? circle[1] + circle[2] : circle[1] - circle[2] - infoText.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] circle = focusCircle();
        Path dim = new Path();
        dim.addCircle(circle[0], circle[1], circle[2], Path.Direction.CW);
        dim.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(dim, dimPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) {
            listener.onUserClicked(usageId);
        }
        if (performClick) {
            target.performClick();
        }
        return true;
    }

    private void show(Activity activity) {
        if (preferences(activity).getBoolean(usageId, false) || activity.isFinishing()) {
            return;
        }
        preferences(activity).edit().putBoolean(usageId, true).apply();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (fadeAnimation) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(700);
        }
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialIntroView view;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new MaterialIntroView(activity);
        }

        /** The pulsing dot is not drawn by this replacement; only false is asked for. */
        public Builder enableDotAnimation(boolean dotAnimation) {
            return this;
        }

        /**
         * The gravity is ignored in this stub, and the focus circle always sits at the target's
         * centre; the library can also place the focus toward the target's left or right.
         */
        public Builder setFocusGravity(FocusGravity focusGravity) {
            return this;
        }

        /**
         * The focus type is ignored in this stub, and the radius is always half the target's
         * longer side plus 16 px; the library also offers smaller and larger focus sizes.
         */
        public Builder setFocusType(Focus focus) {
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            view.delayMillis = delayMillis;
            return this;
        }

        public Builder enableFadeAnimation(boolean fadeAnimation) {
            view.fadeAnimation = fadeAnimation;
            return this;
        }

        public Builder performClick(boolean performClick) {
            view.performClick = performClick;
            return this;
        }

        public Builder setInfoText(String infoText) {
            view.infoText.setText(infoText);
            return this;
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setUsageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        public Builder setListener(MaterialIntroListener listener) {
            view.listener = listener;
            return this;
        }

        public MaterialIntroView show() {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.show(activity);
                }
            }, view.delayMillis);
            return view;
        }
    }
}
