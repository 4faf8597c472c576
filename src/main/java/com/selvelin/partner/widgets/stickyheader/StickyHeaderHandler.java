package com.selvelin.partner.widgets.stickyheader;

import java.util.List;

/**
 * Gives {@link StickyLayoutManager} the adapter's items, in adapter order, so it can tell which
 * positions are headers (items implementing {@link StickyHeader}).
 */
public interface StickyHeaderHandler {
    List<?> getAdapterData();
}
