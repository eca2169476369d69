package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PatternLockView (com.andrognito.patternlockview): a 3x3 grid of dots. Touching a
 * dot starts a pattern, moving over other dots adds them (a dot jumped over on a straight line is
 * added too), lifting the finger completes it; the listeners hear onStarted / onProgress /
 * onComplete / onCleared. Dot (row, col) sits at the centre of cell (row, col) of the view's area
 * inside its padding, split in 3 x 3; a touch within 35% of a cell's size of a centre hits it.
 */
public class PatternLockView extends View {

    private static final int DOT_COUNT = 3;

    private final List<Dot> mPattern = new ArrayList<Dot>();
    private final List<PatternLockViewListener> mListeners = new ArrayList<PatternLockViewListener>();
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawing;
    private float mTouchX;
    private float mTouchY;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        // Only the View's own attributes take effect; the library's custom XML attributes (dot
        // count, colours, path width) are not read here.
        super(context, attrs);
        mDotPaint.setColor(Color.GRAY);
        mPathPaint.setColor(Color.rgb(63, 143, 229));
        mPathPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        mListeners.add(listener);
    }

    /** Colour of a drawn pattern (its dots and lines). */
    public void setCorrectStateColor(int color) {
        mPathPaint.setColor(color);
        invalidate();
    }

    public void clearPattern() {
        mPattern.clear();
        mDrawing = false;
        invalidate();
        for (PatternLockViewListener listener : new ArrayList<PatternLockViewListener>(mListeners)) {
            listener.onCleared();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 正方形：没有指定确切大小的一边取两边中较小的
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int size = Math.min(width, height);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            width = size;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = size;
        }
        setMeasuredDimension(width, height);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DOT_COUNT;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) DOT_COUNT;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    private Dot dotAt(float x, float y) {
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Dot.of(row, column);
                }
            }
        }
        return null;
    }

    private void touch(float x, float y) {
        mTouchX = x;
        mTouchY = y;
        Dot dot = dotAt(x, y);
        if (dot == null || mPattern.contains(dot)) {
            return;
        }
        if (!mDrawing) {
            mDrawing = true;
            for (PatternLockViewListener listener : new ArrayList<PatternLockViewListener>(mListeners)) {
                listener.onStarted();
            }
        } else {
            // 直线跳过的中间点也算进去
            Dot last = mPattern.get(mPattern.size() - 1);
            int dRow = dot.row - last.row;
            int dColumn = dot.column - last.column;
            if (dRow % 2 == 0 && dColumn % 2 == 0) {
                Dot middle = Dot.of(last.row + dRow / 2, last.column + dColumn / 2);
                if (!mPattern.contains(middle)) {
                    mPattern.add(middle);
                }
            }
        }
        mPattern.add(dot);
        for (PatternLockViewListener listener : new ArrayList<PatternLockViewListener>(mListeners)) {
            listener.onProgress(new ArrayList<Dot>(mPattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPattern.clear();
                mDrawing = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                touch(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    touch(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                touch(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (mDrawing) {
                    mDrawing = false;
                    for (PatternLockViewListener listener : new ArrayList<PatternLockViewListener>(mListeners)) {
                        listener.onComplete(new ArrayList<Dot>(mPattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDrawing) {
                    clearPattern();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dotRadius = Math.min(cellWidth(), cellHeight()) * 0.1f;
        for (int i = 1; i < mPattern.size(); i++) {
            Dot a = mPattern.get(i - 1);
            Dot b = mPattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), mPathPaint);
        }
        if (mDrawing && !mPattern.isEmpty()) {
            Dot last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), mTouchX, mTouchY, mPathPaint);
        }
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                boolean selected = mPattern.contains(Dot.of(row, column));
                canvas.drawCircle(centerX(column), centerY(row), selected ? dotRadius * 1.5f : dotRadius,
                        selected ? mPathPaint : mDotPaint);
            }
        }
    }

    /**
     * One dot of the grid; id = row * 3 + column.
     */
    public static class Dot {

        private static final Dot[][] DOTS = new Dot[DOT_COUNT][DOT_COUNT];

        static {
            for (int row = 0; row < DOT_COUNT; row++) {
                for (int column = 0; column < DOT_COUNT; column++) {
                    DOTS[row][column] = new Dot(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Dot of(int row, int column) {
            // A row or column outside 0-2 throws ArrayIndexOutOfBoundsException here, where the
            // library throws IllegalArgumentException.
            return DOTS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public int getId() {
            return row * DOT_COUNT + column;
        }
    }
}
