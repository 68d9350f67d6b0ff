/*
 * Plays an android.graphics.Movie as an animation. Each onDraw works out the playback position
 * from the time elapsed since movieStart, draws that frame scaled and offset, and asks for another
 * frame while the view is visible. onMeasure sizes the DEFAULT scale type to the movie, shrunk to
 * fit the limits. onLayout computes scale and centring offsets for the other types. setPaused
 * stops the loop and, on resume, shifts movieStart so playback continues from movieTime. Every
 * method swallows its exceptions, so a bad source leaves an empty view rather than a crash.
 */
package com.normerio.raffaele.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import app.resource.ids.StyleableResIds;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class GifMovieView extends View {

    public static enum ScaleType {
        DEFAULT,
        CENTER_CROP,
        FIT_XY,
        FIT_CENTER;
    }

    /**
     * Null means nothing is drawn, and both onDraw and onMeasure fall back to doing nothing or to
     * the minimum size.
     */
    public Movie movie;

    /**
     * Uptime in milliseconds that counts as playback time 0. A value of 0 means not started yet,
     * and the first advanceFrame fills it in.
     */
    public long movieStart;

    /**
     * Highest number of completed passes seen so far. It only ever grows.
     */
    public int loopCount = 0;

    /**
     * Position in milliseconds handed to Movie.setTime on each draw.
     */
    public int movieTime = 0;

    public int movieResId;

    /**
     * Offsets in view pixels that centre the scaled movie, set in onLayout.
     */
    public float offsetX = 0;

    public float offsetY = 0;

    /**
     * Canvas scale factors. drawFrame draws nothing unless both are above 0.
     */
    public float scaleX = 1;

    public float scaleY = 1;

    /**
     * When true, onDraw draws the current frame once and does not schedule another.
     */
    public volatile boolean paused = false;

    public int scaledWidth;
    public int scaledHeight;

    /**
     * Gates scheduleInvalidate, so the frame loop stops while the view, its window or the screen
     * is not visible.
     */
    public boolean visible = true;
    public ScaleType scaleType = ScaleType.FIT_XY;

    /**
     * When set, playback stops on the last frame after one pass instead of looping.
     */
    public boolean runOnce = false;

    public static abstract class MovieListener {
    }

    public GifMovieView(Context context) {
        this(context, null);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        try {
            initFromAttributes(context, attrs, defStyle);
        } catch (Exception e) {
        }
    }

    public final void initFromAttributes(Context context, AttributeSet attrs, int defStyle) {
        try {
            // Movie drawing is done on a software layer. Without this the view would render with
            // hardware acceleration.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            TypedArray array = context.obtainStyledAttributes(attrs, StyleableResIds.gifMovieView);
            // -1 marks the movie attribute as absent, and the check below then skips decoding.
            movieResId = array.getResourceId(StyleableResIds.gifMovieViewMovie, -1);
            paused = array.getBoolean(StyleableResIds.gifMovieViewPaused, false);
            array.recycle();

            if (movieResId != -1) {
                try (InputStream in = getResources().openRawResource(movieResId)) {
                    movie = Movie.decodeStream(in);
                }
            }
        } catch (Throwable t) {
        }
    }

    public final void drawFrame(Canvas canvas) {
        try {
            if (movie != null && scaleX > 0 && scaleY > 0) {
                movie.setTime(movieTime);
                canvas.save();
                // The canvas is scaled first, so the offsets are divided by the scale to stay in
                // view pixels. An offset of 50 at scale 2 is drawn at 25 scaled units, which is 50
                // pixels.
                canvas.scale(scaleX, scaleY);
                movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
                canvas.restore();
            }
        } catch (Throwable t) {
        }
    }

    public final void advanceFrame() {
        try {
            if (movie != null && movie.duration() > 0) {
                long now = SystemClock.uptimeMillis();
                // Lazily anchors the clock on the first animated frame.
                if (movieStart == 0) {
                    movieStart = now;
                }
                int dur = movie.duration();
                if (dur == 0) {
                    dur = 1000;
                }

                // With a 1200 ms movie and 1500 ms elapsed, runOnce pins the position at 1200 and
                // pauses. Otherwise the position wraps to 1500 % 1200 = 300.
                if (runOnce && now - movieStart >= dur) {
                    movieTime = dur;
                    setPaused(true);
                } else {
                    movieTime = (int) ((now - movieStart) % dur);
                }

                // 1500 ms elapsed divided by 1200 gives 1 completed pass.
                int looped = (int) (now - movieStart) / dur;
                if (looped > loopCount) {
                    loopCount = looped;
                }
            }
        } catch (Exception e) {
        }
    }

    public final void scheduleInvalidate() {
        try {
            if (visible) {
                // Schedules the next onDraw for the next animation frame. This call is what keeps
                // the animation running.
                postInvalidateOnAnimation();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            if (movie != null) {
                // A paused movie, or one with no duration, is drawn once at movieTime without
                // scheduling more frames.
                if (!paused && movie.duration() > 0) {
                    advanceFrame();
                    drawFrame(canvas);
                    scheduleInvalidate();
                } else {
                    drawFrame(canvas);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);

            if (movie != null) {
                final int viewW = getWidth();
                final int viewH = getHeight();

                final int movieW = movie.width();
                final int movieH = movie.height();

                if (viewW > 0 && viewH > 0 && movieW > 0 && movieH > 0) {
                    boolean scaled = false;

                    // Example: a 200x100 movie in a 400x400 view gives ratios 0.5 and 0.25. FIT_XY
                    // scales by 2 and 4. CENTER_CROP scales by 4 to 800x400, overflowing with
                    // offsetX -200. FIT_CENTER scales by 2 to 400x200, with offsetY 100.
                    final float ratioX = (float) movieW / (float) viewW;
                    final float ratioY = (float) movieH / (float) viewH;

                    if (scaleType == ScaleType.FIT_XY) {
                        scaleX = 1.0f / ratioX;
                        scaleY = 1.0f / ratioY;
                        scaled = true;
                    } else if (scaleType == ScaleType.CENTER_CROP) {
                        scaleX = scaleY = 1.0f / Math.min(ratioX, ratioY);
                        scaled = true;
                    } else if (scaleType == ScaleType.FIT_CENTER) {
                        scaleX = scaleY = 1.0f / Math.max(ratioX, ratioY);
                        scaled = true;
                    }

                    // For DEFAULT the scales and scaled size set by onMeasure are kept and only
                    // the centring is recomputed.
                    if (scaled) {
                        scaledWidth = (int) (movieW * scaleX);
                        scaledHeight = (int) (movieH * scaleY);
                    }

                    offsetX = (viewW - scaledWidth) / 2f;
                    offsetY = (viewH - scaledHeight) / 2f;
                }
            }

            // Refreshed on every layout so the frame loop follows the current visibility.
            visible = (getVisibility() == View.VISIBLE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            if (movie != null) {
                final int movieW = movie.width();
                final int movieH = movie.height();

                if (movieW > 0 && movieH > 0) {
                    // Only shrinks, never enlarges. Example: an 800x400 movie with a width limit
                    // of 400 and an unspecified height gives revisions 2 and 1. The larger one, 2,
                    // gives scale 0.5 and a measured size of 400x200.
                    if (scaleType == ScaleType.DEFAULT) {
                        float scaleRevisionW = 1.0f, scaleRevisionH = 1.0f;
                        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                            int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                            if (maximumWidth < movieW && maximumWidth > 0) {
                                scaleRevisionW = (float) movieW / (float) maximumWidth;
                            }
                        }

                        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                            int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                            if (maximumHeight < movieH && maximumHeight > 0) {
                                scaleRevisionH = (float) movieH / (float) maximumHeight;
                            }
                        }

                        float max = Math.max(scaleRevisionW, scaleRevisionH);
                        if (max > 0) {
                            scaleX = scaleY = 1.0f / max;
                        }

                        this.scaledWidth = (int) (movieW * scaleX);
                        this.scaledHeight = (int) (movieH * scaleY);
                        setMeasuredDimension(this.scaledWidth, this.scaledHeight);
                    } else {
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    }
                } else {
                    // A movie with no width or height is measured at the minimum size.
                    setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
                }
            } else {
                setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        try {
            super.onScreenStateChanged(screenState);
            // Each visibility callback updates the flag and then tries to reschedule, so the loop
            // restarts when the view is shown again.
            visible = (screenState == SCREEN_STATE_ON);
            scheduleInvalidate();
        } catch (Exception e) {
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        try {
            super.onVisibilityChanged(changedView, visibility);
            visible = (visibility == VISIBLE);
            scheduleInvalidate();
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        try {
            super.onWindowVisibilityChanged(visibility);
            visible = (visibility == VISIBLE);
            scheduleInvalidate();
        } catch (Exception e) {
        }
    }

    public void setMovie(Movie m) {
        try {
            movie = m;
            if (movie != null && movie.duration() != 0) {

            }
            // Requests layout so onMeasure and onLayout recompute size, scale and offsets for the
            // new movie.
            requestLayout();
        } catch (Exception e) {
        }
    }

    public void setMovie(String filePath) {
        try {
            if (new File(filePath).exists()) {
                // Decodes from the path first. If that yields nothing or a zero duration, it tries
                // again through a stream with a 16 KB buffer.
                movie = Movie.decodeFile(filePath);

                if(movie == null || movie.duration() == 0){
                    BufferedInputStream is = null;
                    try {
                        is = new BufferedInputStream(new FileInputStream(filePath), 16*1024);
                        is.mark(16*1024);
                    } catch (FileNotFoundException ex){
                    }

                    if(is != null){
                        try {
                            movie = Movie.decodeStream(is);
                        } finally {
                            is.close();
                        }
                    }
                }


                if (movie == null || movie.duration() == 0) {
                }

                requestLayout();
            }
        } catch (Throwable e) {
        }
    }

    public void setMovie(int resId) {
        try {
            // Replaces any earlier movie. Whatever decodeStream returns, including null, becomes
            // the current movie.
            this.movieResId = resId;
            try (InputStream in = getResources().openRawResource(movieResId)) {
                movie = Movie.decodeStream(in);
            }
            if (movie == null || movie.duration() == 0) {
            }

            requestLayout();
        } catch (Throwable t) {
        }
    }

    public Movie getMovie() {
        return movie;
    }

    /**
     * Lasts only while paused. While running, the next advanceFrame recomputes movieTime from
     * movieStart.
     */
    public void setMovieTime(int time) {
        try {
            movieTime = time;
            invalidate();
        } catch (Exception e) {
        }
    }

    public void setPaused(boolean paused) {
        try {
            this.paused = paused;
            if (!paused) {
                // Moves the start back by the current position. With movieTime 300 and uptime
                // 10000, movieStart becomes 9700, so playback resumes at 300.
                movieStart = SystemClock.uptimeMillis() - movieTime;
                invalidate();
            }
        } catch (Exception e) {
        }
    }

    public void setListener(MovieListener listener) {
    }

    public void setRunOnce(boolean runOnce) {
        this.runOnce = runOnce;
    }

    /**
     * The new type is applied at the next measure and layout. This call does not request one.
     */
    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
