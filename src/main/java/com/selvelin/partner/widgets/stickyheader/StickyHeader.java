package com.selvelin.partner.widgets.stickyheader;

/**
 * Marks an adapter item as a section header that {@link StickyLayoutManager} pins to the top of
 * the list while the items of its section scroll under it.
 */
public interface StickyHeader {
}
