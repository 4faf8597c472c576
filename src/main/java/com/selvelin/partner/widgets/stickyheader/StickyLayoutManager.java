package com.selvelin.partner.widgets.stickyheader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Vertical list whose section headers stick: the header of the section at the top of the list stays
 * pinned at the top while the items of its section scroll under it, and the next header pushes it
 * up when it arrives.
 * <p>
 * The pinned header is an extra child of the RecyclerView, bound by the adapter like any header
 * row. It is kept out of the RecyclerView's bookkeeping ({@link #ignoreView(View)}), detached while
 * LinearLayoutManager lays out or scrolls, and hidden from {@link #getChildCount()} while attached,
 * so the linear layout only ever sees the regular rows.
 */
public class StickyLayoutManager extends LinearLayoutManager {

    private static final int DEFAULT_ELEVATION_DP = 5;

    private final StickyHeaderHandler headerHandler;
    private final float density;
    /** Elevation of the pinned header in dp, 0 when headers are not elevated. */
    private int elevationDp;

    private View stickyView;
    private int stickyPosition = RecyclerView.NO_POSITION;
    private float stickyOriginalElevation;

    StickyLayoutManager(Context context, StickyHeaderHandler headerHandler) {
        super(context);
        this.headerHandler = headerHandler;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Turns the shadow under the pinned header on (with a default elevation) or off.
     */
    public void elevateHeaders(boolean elevate) {
        elevationDp = elevate ? DEFAULT_ELEVATION_DP : 0;
        applyElevation();
    }

    /**
     * Elevates the pinned header by the given amount of dp; 0 turns the shadow off.
     */
    public void elevateHeaders(int dp) {
        elevationDp = Math.max(0, dp);
        applyElevation();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        boolean detached = detachSticky();
        super.onLayoutChildren(recycler, state);
        if (detached) {
            attachView(stickyView);
        }
        if (!state.isPreLayout()) {
            // Items may have changed, so the pinned header is bound again from the adapter.
            releaseSticky(recycler);
            updateSticky(recycler, state);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        boolean detached = detachSticky();
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        if (detached) {
            attachView(stickyView);
        }
        updateSticky(recycler, state);
        return scrolled;
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler,
                                    RecyclerView.State state) {
        boolean detached = detachSticky();
        View result = super.onFocusSearchFailed(focused, focusDirection, recycler, state);
        if (detached) {
            attachView(stickyView);
        }
        updateSticky(recycler, state);
        return result;
    }

    /**
     * The pinned header, always the last child, is not one of the rows the linear layout places.
     */
    @Override
    public int getChildCount() {
        int count = super.getChildCount();
        if (stickyView != null && count > 0 && getChildAt(count - 1) == stickyView) {
            return count - 1;
        }
        return count;
    }

    /**
     * The pinned header belongs to the old adapter: it is dropped, the next layout binds a new one.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        if (stickyView != null) {
            View view = stickyView;
            restoreSticky(view);
            if (view.getParent() != null) {
                stopIgnoringView(view);
                removeView(view);
            }
        }
    }

    /**
     * Detaches the pinned header for a pass of the linear layout. Returns false when there is
     * nothing to detach (no header, or an outer pass already detached it).
     */
    private boolean detachSticky() {
        if (stickyView != null && stickyView.getParent() != null) {
            detachView(stickyView);
            return true;
        }
        return false;
    }

    /**
     * Picks the header of the section at the top, binds it if it changed and places it.
     */
    private void updateSticky(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (stickyView != null && stickyView.getParent() == null) {
            // Removed by the RecyclerView itself (e.g. on a layout manager change).
            stickyView = null;
            stickyPosition = RecyclerView.NO_POSITION;
        }
        List<?> data = headerHandler != null ? headerHandler.getAdapterData() : null;
        int itemCount = data == null ? 0 : Math.min(data.size(), state.getItemCount());
        // The header pins at the very top edge of the list, the top padding ignored.
        int top = 0;

        int headerPosition = RecyclerView.NO_POSITION;
        if (itemCount > 0 && getOrientation() == VERTICAL && !getReverseLayout()) {
            headerPosition = findHeaderAtOrBefore(data, Math.min(topPosition(top), itemCount - 1));
        }
        if (headerPosition == RecyclerView.NO_POSITION) {
            releaseSticky(recycler);
            return;
        }
        if (headerPosition != stickyPosition) {
            releaseSticky(recycler);
            acquireSticky(recycler, headerPosition);
        }

        View regularHeader = findViewByPosition(headerPosition);
        if (regularHeader != null && getDecoratedTop(regularHeader) >= top) {
            // The header row itself is still fully in place: nothing to pin.
            stickyView.setVisibility(View.INVISIBLE);
            return;
        }
        stickyView.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) stickyView.getLayoutParams();
        int height = getDecoratedMeasuredHeight(stickyView) + lp.topMargin + lp.bottomMargin;
        int width = getDecoratedMeasuredWidth(stickyView) + lp.leftMargin + lp.rightMargin;
        int stickyTop = top;
        for (int i = headerPosition + 1; i < itemCount; i++) {
            if (data.get(i) instanceof StickyHeader) {
                View next = findViewByPosition(i);
                if (next != null) {
                    // The next header pushes the pinned one up as it reaches it.
                    stickyTop = Math.min(top, getDecoratedTop(next) - lp.topMargin - height);
                }
                break;
            }
        }
        int left = getPaddingLeft();
        layoutDecoratedWithMargins(stickyView, left, stickyTop, left + width, stickyTop + height);
    }

    /**
     * Adapter position of the first row that reaches below the line where the header is pinned, or
     * NO_POSITION when no row is laid out.
     */
    private int topPosition(int top) {
        int position = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childPosition = getPosition(child);
            if (childPosition != RecyclerView.NO_POSITION && getDecoratedBottom(child) > top
                    && (position == RecyclerView.NO_POSITION || childPosition < position)) {
                position = childPosition;
            }
        }
        return position;
    }

    private static int findHeaderAtOrBefore(List<?> data, int position) {
        for (int i = position; i >= 0; i--) {
            if (data.get(i) instanceof StickyHeader) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private void acquireSticky(RecyclerView.Recycler recycler, int position) {
        View view = recycler.getViewForPosition(position);
        // Added last, so it is drawn above the rows.
        addView(view);
        ignoreView(view);
        measureChildWithMargins(view, 0, 0);
        stickyView = view;
        stickyPosition = position;
        stickyOriginalElevation = ViewCompat.getElevation(view);
        applyElevation();
    }

    /**
     * Gives the pinned header back to the recycler (it is rebound before any reuse).
     */
    private void releaseSticky(RecyclerView.Recycler recycler) {
        if (stickyView == null) {
            return;
        }
        View view = stickyView;
        restoreSticky(view);
        stopIgnoringView(view);
        removeAndRecycleView(view, recycler);
    }

    private void restoreSticky(View view) {
        stickyView = null;
        stickyPosition = RecyclerView.NO_POSITION;
        view.setVisibility(View.VISIBLE);
        ViewCompat.setElevation(view, stickyOriginalElevation);
    }

    private void applyElevation() {
        if (stickyView != null) {
            ViewCompat.setElevation(stickyView, elevationDp > 0 ? elevationDp * density : stickyOriginalElevation);
        }
    }
}
