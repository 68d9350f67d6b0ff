/*
 * Draws 23 thin white bars side by side, centred in the view, and animates them on a main-looper
 * handler. setVoiceSize turns a volume into a level and posts it. A level below 30 starts check
 * mode: a five-bar bump that steps right to left every 100 ms. A higher level gives each bar a
 * peak of its ratio times the level and starts a bounce loop that ticks every 32 ms. Each tick
 * rewrites every bar's bounds and invalidates, onDraw only paints those bounds, and detaching
 * removes all pending messages, which ends both loops.
 */
package com.normerio.raffaele.audio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AudioWaveView extends View {

    /**
     * One WaveBar per RATIOS entry, rebuilt by resetLines; list position is both the left-to-right
     * drawing order and the bar's index in check mode.
     */
    private final List<WaveBar> drawLines = new ArrayList<>();
    private final WaveHandler waveHandler = new WaveHandler(Looper.getMainLooper());
    private final Interpolator interpolator = new BounceInterpolator();
    private int width = 0;
    private int height = 0;
    /**
     * Leftmost bar index of the check-mode bump; it runs from the last index down to -4 before
     * wrapping, so the bump can slide off the left edge.
     */
    private int checkStarIndex = 0;
    private boolean isCheckMode = false;

    //最小音量
    private static final int CHANGE_VOICE_SIZE = 30;
    //声音条的比例，最中间最大
    private static final float[] RATIOS = {
            0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.6f, 0.5f, 0.3f, 0.5f, 0.8f, 1.0f,
            0.8f, 0.5f, 0.3f, 0.5f, 0.6f, 0.7f, 0.6f, 0.5f, 0.4f, 0.3f, 0.2f};
    private final Paint linePaint = new Paint();
    private final int lineWidth;
    private final int lineSpace;
    private final int defaultLineHeight;
    /**
     * Caps the level computed by setVoiceSize, so a bar's bounce peak never exceeds its ratio
     * times this value.
     */
    private final int lineMaxHeight;
    //播放中循环效果的实现，闪动的线的高度
    private final int[] CHECK_MODE_ITEM_SIZE;
    /**
     * Half-cycle time for a bar of ratio 1; createLine divides it by the ratio, so shorter bars
     * move more slowly.
     */
    private static final int DURATION = 400;
    /**
     * Delay between bounce ticks in ms, also the progress step numerator: a 400 ms bar advances
     * 32/400 = 0.08 per tick, about 13 ticks per half-cycle.
     */
    private static final int UPDATE_TIME = 32;

    public class WaveHandler extends Handler {

        public WaveHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Message 1 is a bounce tick, 2 carries a new level from setVoiceSize, and 3 is a
            // check-mode tick; other codes are ignored.
            switch (msg.what) {
                case 1:
                    advanceWaveAnimation();
                    break;
                case 2:
                    handleVoiceLevel(msg);
                    break;
                case 3:
                    advanceCheckAnimation();
                    break;
            }
        }

        /**
         * 波纹滚动动画
         */
        public final void advanceWaveAnimation() {

            for (WaveBar item : drawLines) {

                float singleAmount = UPDATE_TIME * 1.0f / item.duration;

                float percent = item.progress += singleAmount;
                float max = item.maxHeight;
                float selectPercent;
                // A reversed bar shrinks from its peak and a forward bar grows, so each bar
                // alternates every half-cycle.
                if (item.reversed) {
                    selectPercent = 1 - interpolator.getInterpolation(percent);
                } else {
                    selectPercent = interpolator.getInterpolation(percent);
                }

                //最低高度为默认高度
                int newSize = Math.max((int) (max * selectPercent), defaultLineHeight);
                // Reaching 1 flips direction and restarts progress at 0 for the next half-cycle.
                if (percent >= 1) {
                    item.reversed = !item.reversed;
                    item.progress = 0f;
                } else {
                    item.progress = percent;
                }
                // Bounds are centred on y = 0 because onDraw translates the canvas to the view's
                // vertical middle.
                float height = newSize * 1.0f / 2;
                item.bounds.top = -height;
                item.bounds.bottom = height;
                item.currentHeight = newSize;
            }

            invalidate();
            // Removing before re-posting keeps at most one pending tick, even when
            // handleVoiceLevel posts message 1 while the loop is already running.
            removeMessages(1);
            sendEmptyMessageDelayed(1, UPDATE_TIME);
        }

        /**
         * 播放时的动画
         */
        public final void advanceCheckAnimation() {
            if (!isCheckMode) {
                return;
            }

            // Stops the bounce loop for as long as check mode keeps ticking.
            removeMessages(1);
            for (int i = 0; i < drawLines.size(); i++) {
                WaveBar item = drawLines.get(i);
                // Bar i takes bump size i - checkStarIndex when that falls in 0..4; with
                // checkStarIndex 20, bars 20, 21 and 22 get the first three sizes and all others
                // stay at the default.
                int index = i - checkStarIndex;
                if (index >= 0 && index < CHECK_MODE_ITEM_SIZE.length) {
                    item.currentHeight = CHECK_MODE_ITEM_SIZE[index];
                } else {
                    item.currentHeight = defaultLineHeight;
                }
                float height = item.currentHeight / 2f;
                item.bounds.top = -height;
                item.bounds.bottom = height;

            }
            --checkStarIndex;


            // At -5 the bump has fully left the left edge, so it restarts with its first bar at
            // the rightmost position.
            if (checkStarIndex == -CHECK_MODE_ITEM_SIZE.length) {
                checkStarIndex = drawLines.size() - 1;
            }
            invalidate();
            removeMessages(3);
            sendEmptyMessageDelayed(3, 100);
        }

        public final void handleVoiceLevel(Message msg) {
            int level = (int) msg.obj;

            if (level < CHANGE_VOICE_SIZE) { //太小，进练习波纹效果
                // Already being in check mode skips the reset, so the bump keeps moving instead of
                // restarting at the right.
                if (!isCheckMode) {
                    isCheckMode = true;
                    checkStarIndex = drawLines.size() - 1;
                    sendEmptyMessage(3);
                }
            } else {
                isCheckMode = false;
                removeMessages(3);
                // Each bar restarts a growing half-cycle toward ratio times level; level 40 gives
                // the middle bar (ratio 1.0) a 40 px peak and an edge bar (ratio 0.2) 8 px.
                for (WaveBar item : drawLines) {
                    item.progress = 0f;
                    item.reversed = false;
                    item.maxHeight = (int) (item.ratio * level);
                }
                sendEmptyMessage(1);
            }
        }

    }

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        linePaint.setColor(Color.parseColor("#FFFFFF"));
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeCap(Paint.Cap.BUTT);
        linePaint.setAntiAlias(true);

        // lineWidth设定为2dp
        lineWidth = dpToPx(context, 2);
        // 左右间距
        lineSpace = dpToPx(context, 3);
        // 高度默认为6dp
        defaultLineHeight = dpToPx(context, 6);
        // 最大高度设定为30dp
        lineMaxHeight = dpToPx(context, CHANGE_VOICE_SIZE);

        //波纹动画 height
        CHECK_MODE_ITEM_SIZE = new int[]{
                (int) (defaultLineHeight * 1.5f),
                (int) (defaultLineHeight * 2f),
                (int) (defaultLineHeight * 2.5f),
                (int) (defaultLineHeight * 2f),
                (int) (defaultLineHeight * 1.5f)
        };

        // Bars are built only after lineWidth and defaultLineHeight are set, since createLine
        // reads both.
        resetLines();
    }

    /**
     * Rebuilds the bars without touching pending handler messages, so a running loop carries on
     * with the new bars.
     */
    public final void resetLines(){
        drawLines.clear();
        for (float ratio : RATIOS) {
            drawLines.add(createLine(ratio));
        }
    }

    /**
     * 创建一条线，线高度为默认高度乘以一个比例
     *
     * @param ratio 占总高度几分之几(0 -> 1)
     */
    public final WaveBar createLine(float ratio) {
        //像素取整（四舍五入）
        int maxHeight = (int) (defaultLineHeight * ratio + 0.5F);
        // Initial bounds span the resting height centred on 0; ratio 0.5 with a 12 px default
        // gives 6 px, from -3 to 3.
        RectF bounds = new RectF(0, -maxHeight / 2f, lineWidth, maxHeight / 2f);
        WaveBar item = new WaveBar();
        item.maxHeight = maxHeight;
        item.bounds = bounds;
        // Duration is inverse to ratio: 400 ms at ratio 1.0, about 2000 ms at ratio 0.2.
        item.duration = (int) (DURATION * (1 / ratio));
        // Random.nextInt needs a positive bound, which holds while defaultLineHeight times ratio
        // is at least 0.5.
        item.currentHeight = new Random().nextInt(maxHeight);
        item.ratio = ratio;
        // Starting progress at the ratio, with reversed true, puts each bar at a different phase
        // on the first tick.
        item.progress = ratio;

        return item;
    }

    public static class WaveBar {

        public WaveBar() {
        }

        /**
         * 表示一个动画从0到1，再从1到0，
         * 其中从0到1表示一个控件根据类型规则从最小尺寸到最大尺寸，
         * 从1到0表示根据规则从最大尺寸到最小尺寸
         */
        public boolean reversed = true;
        /**
         * 每个item的占比，决定各自从最大值到最小值的尺寸
         */
        public float ratio = 1;
        /**
         * 动画的进度
         */
        public float progress = 0f;

        /**
         * 一次动画的时长(毫秒)
         */
        public int duration = 0;

        /**
         * Peak height in px for the bounce; createLine sets the resting size, and handleVoiceLevel
         * replaces it with ratio times level.
         */
        public int maxHeight;

        /**
         * Painted rectangle in bar-local coordinates: x from 0 to lineWidth, y symmetric around 0.
         */
        public RectF bounds;

        public int currentHeight;//当前高度
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Passing null removes every pending message, ending both animation loops until
        // setVoiceSize posts again.
        waveHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        canvas.translate(width / 2f, height / 2f);
        // Subtracts one trailing gap; with 4 px bars and 6 px gaps, 23 bars span 224 px, so the
        // row starts 112 px left of centre.
        float totalWidth = (lineWidth + lineSpace) * drawLines.size() - lineSpace;
        canvas.translate(-totalWidth * 1.0f / 2f, 0);
        for (WaveBar item : drawLines) {
            canvas.drawRect(item.bounds, linePaint);
            canvas.translate(lineWidth + lineSpace, 0);
        }
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Stored for onDraw; until the first size change both are 0 and the row is centred on the
        // top-left corner.
        width = w;
        height = h;
    }

    /**
     * 设置音量,WaveBar高度会根据这个音量和占比来计算
     *
     * @param volume 音量
     */
    public void setVoiceSize(int volume) {
        Message message = Message.obtain();
        // Integer division by 35, then a cap at lineMaxHeight; volume 1400 gives level 40 (bounce
        // mode) and 700 gives 20 (check mode).
        int size = Math.min(lineMaxHeight, volume / 35);
        message.obj = size;
        message.what = 2;
        // Only posts a message, so bar state is changed on the main looper whichever thread calls
        // this.
        waveHandler.sendMessage(message);
    }

    /**
     * dp 转换 px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 6 dp at density 2.625 gives
        // 15.75 + 0.5, so 16.
        return (int) (dpValue * scale + 0.5f);
    }
}
