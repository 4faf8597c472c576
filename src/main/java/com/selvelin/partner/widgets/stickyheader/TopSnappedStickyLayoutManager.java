package com.selvelin.partner.widgets.stickyheader;

import android.content.Context;

/**
 * {@link StickyLayoutManager} that pins the header at the very top edge of the list, ignoring the
 * list's top padding.
 */
public class TopSnappedStickyLayoutManager extends StickyLayoutManager {

    public TopSnappedStickyLayoutManager(Context context, StickyHeaderHandler headerHandler) {
        super(context, headerHandler);
    }
}
