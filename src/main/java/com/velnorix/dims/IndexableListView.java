/*
 * Draws a translucent index bar down the right edge over the normal list and turns touches on that
 * bar into jumps to section starts. onSizeChanged fixes the bar rectangle, draw spaces the
 * adapter's sections evenly down it, and onInterceptTouchEvent claims a press that lands on the
 * bar so that onTouchEvent receives the whole gesture. The touching flag and currentSection
 * connect touch handling to drawing: jumpTo sets the section and invalidates, and draw shows the
 * enlarged preview only while both are valid. Sections are read fresh from the adapter on every
 * draw and every touch.
 */
package com.velnorix.dims;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView with an alphabet index along its right edge. The index shows the sections of an
 * adapter that implements SectionIndexer; touching or dragging along it jumps to the first row of
 * the section under the finger and shows that section large in the middle of the list. The index is
 * on while fast scroll is enabled.
 */
public class IndexableListView extends ListView {

    /**
     * Backs the overridden fast-scroll getter and setter, so these calls never turn on the
     * platform's own fast scroller; while it is false, no bar is drawn and every touch reaches the
     * list.
     */
    private boolean indexEnabled = false;
    /**
     * Pixels per dp, read once; the bar width, margins, corner radii and preview size are all
     * multiples of it.
     */
    private final float density;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set in onSizeChanged; until then it is all zeros.
     */
    private final RectF barRect = new RectF();
    /**
     * True from a press that started inside the bar until the up or cancel event of that same
     * gesture; move events jump only while it is set.
     */
    private boolean touching = false;
    /**
     * Index into sections() of the last section jumped to, or -1 when no index gesture is active.
     */
    private int currentSection = -1;

    public IndexableListView(Context context) {
        this(context, null);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.argb(64, 0, 0, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity is used for text so the index letters follow the user's font scale, while
        // the bar's own size follows density only.
        textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        previewPaint.setColor(Color.argb(160, 0, 0, 0));
        previewTextPaint.setColor(Color.WHITE);
        previewTextPaint.setTextAlign(Paint.Align.CENTER);
        previewTextPaint.setTextSize(40 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public boolean isFastScrollEnabled() {
        // Reports the index state, not the platform fast scroller.
        return indexEnabled;
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        indexEnabled = enabled;
        // Redraws so the bar appears or disappears at once.
        invalidate();
    }

    /**
     * Returns an empty array when there is no adapter, when the adapter is not a SectionIndexer,
     * or when it returns null sections, so callers need only check the length.
     */
    private Object[] sections() {
        Adapter adapter = getAdapter();
        if (adapter instanceof SectionIndexer) {
            Object[] s = ((SectionIndexer) adapter).getSections();
            return s != null ? s : new Object[0];
        }
        return new Object[0];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float width = 20 * density;
        float margin = 4 * density;
        // Example: a 1080 x 1920 view at density 3 gives a width of 60 and a margin of 12, so the
        // bar runs from x 1008 to 1068 and from y 12 to 1908.
        barRect.set(w - margin - width, margin, w - margin, h - margin);
    }

    @Override
    public void draw(Canvas canvas) {
        // The list is drawn first so that the bar and the preview paint on top of the rows.
        super.draw(canvas);
        if (!indexEnabled) return;
        Object[] sections = sections();
        if (sections.length == 0) return;

        canvas.drawRoundRect(barRect, 5 * density, 5 * density, barPaint);
        // Each section gets an equal slice of the bar height; for example, 26 sections over 1896
        // px gives about 72.9 px each.
        float step = barRect.height() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            // Adding half a slice finds the slot's centre, and subtracting half of descent plus
            // ascent (ascent is negative) shifts the baseline so the glyph's middle sits on that
            // centre.
            float y = barRect.top + step * i + step / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(sections[i]), barRect.centerX(), y, textPaint);
        }

        // The range check keeps a section index left over from an earlier section list from
        // reading past the current array.
        if (touching && currentSection >= 0 && currentSection < sections.length) {
            float size = 80 * density;
            float left = (getWidth() - size) / 2;
            float top = (getHeight() - size) / 2;
            // An 80 dp square centred in the whole view, not in the bar.
            RectF preview = new RectF(left, top, left + size, top + size);
            canvas.drawRoundRect(preview, 8 * density, 8 * density, previewPaint);
            float y = preview.centerY() - (previewTextPaint.descent() + previewTextPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(sections[currentSection]), preview.centerX(), y, previewTextPaint);
        }
    }

    /**
     * Only the bar's left edge is tested horizontally, so any x from there to the view's right
     * edge counts, including the margin.
     */
    private boolean inBar(float x, float y) {
        return x >= barRect.left && y >= barRect.top && y <= barRect.bottom;
    }

    private void jumpTo(float y) {
        Object[] sections = sections();
        if (sections.length == 0) return;
        // Maps the finger to a slice using the same step as draw; for example, y 500 with a top of
        // 12 and a step of 72.9 gives 488 / 72.9 = 6.69, which truncates to section 6. Dragging
        // above or below the bar gives values out of range, and the next two lines clamp them to
        // the first or last section.
        int section = (int) ((y - barRect.top) / (barRect.height() / sections.length));
        if (section < 0) section = 0;
        if (section >= sections.length) section = sections.length - 1;
        currentSection = section;
        // The cast holds because sections() returned a non-empty array, which happens only when
        // the adapter is a SectionIndexer.
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
        setSelection(position);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With the index off or no sections, every event goes straight to the list's own handling.
        if (indexEnabled && sections().length > 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (inBar(ev.getX(), ev.getY())) {
                        touching = true;
                        jumpTo(ev.getY());
                        return true;
                    }
                    // A press outside the bar falls through to the list, so normal scrolling and
                    // item clicks keep working.
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag that began on the list never turns into index scrolling, even if it
                    // crosses the bar.
                    if (touching) {
                        jumpTo(ev.getY());
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (touching) {
                        touching = false;
                        // Clearing currentSection hides the preview on the next draw.
                        currentSection = -1;
                        invalidate();
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down event on the bar is intercepted, which stops a child row from taking the
        // gesture; the rest of the gesture is then delivered to onTouchEvent.
        if (indexEnabled && ev.getAction() == MotionEvent.ACTION_DOWN && inBar(ev.getX(), ev.getY())
                && sections().length > 0) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Redraws so the bar shows the new adapter's sections, or disappears when it has none.
        super.setAdapter(adapter);
        invalidate();
    }
}
