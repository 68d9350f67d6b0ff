/*
 * Draws a circle sized to the view. It is a white outlined ring when the view is unchecked, and a
 * filled blue circle when it is checked, with a white number on top when checkedNum is above 0.
 * Both setters keep the two states consistent and invalidate the view.
 */
package preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pick mark of a picker cell: an empty ring, a filled circle when picked, or the pick's
 * number when picks are numbered.
 */
public class CheckView extends View {
    private static final int COLOR = 0xFF1677FF;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private int checkedNum;

    public CheckView(Context context) {
        super(context);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // A plain check clears any number, so a stale number is not drawn over the circle.
        checkedNum = 0;
        invalidate();
    }

    /** 0 or less: not picked. */
    public void setCheckedNum(int checkedNum) {
        this.checkedNum = Math.max(checkedNum, 0);
        checked = this.checkedNum > 0;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public int getCheckedNum() {
        return checkedNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 2px inset keeps the 3px stroke inside the bounds. For example, a 48×48 view gives a
        // radius of 22.
        float radius = Math.min(getWidth(), getHeight()) / 2f - 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(checked ? COLOR : 0xFFFFFFFF);
        canvas.drawCircle(cx, cy, radius, paint);
        if (checkedNum > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(radius);
            paint.setTextAlign(Paint.Align.CENTER);
            // The text size equals the radius. Shifting the baseline down by a third of the radius
            // roughly centers the digits vertically.
            canvas.drawText(String.valueOf(checkedNum), cx, cy + radius / 3, paint);
        }
    }
}
