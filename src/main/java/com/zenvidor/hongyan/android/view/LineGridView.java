/*
 * Draws the divider lines after the children, so they sit on top of the cells. The two setters
 * switch the outer edges on or off and redraw at once.
 */
package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that draws a thin divider line on the right and bottom edge of each cell; the grid's own
 * right and bottom edges are drawn only when switched on.
 */
public class LineGridView extends GridView {

    private final Paint paint = new Paint();
    private boolean drawRightBorder = true;
    private boolean drawBottomBorder = true;

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x33ffffff);
        paint.setStrokeWidth(1);
    }

    public void setDrawRightBorder(boolean draw) {
        drawRightBorder = draw;
        invalidate();
    }

    public void setDrawBottomBorder(boolean draw) {
        drawBottomBorder = draw;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // One column is assumed when no positive count is known, which avoids a modulo by zero.
        int columns = getNumColumns() > 0 ? getNumColumns() : 1;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View cell = getChildAt(i);
            boolean lastColumn = (i + 1) % columns == 0;
            // Position goes by visible child index. For example, with 3 columns and 7 children,
            // children 4 to 6 count as the last row, and children 2 and 5 as the last column.
            boolean lastRow = i >= count - columns;
            if (!lastColumn || drawRightBorder) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), paint);
            }
            if (!lastRow || drawBottomBorder) {
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), paint);
            }
        }
    }
}
