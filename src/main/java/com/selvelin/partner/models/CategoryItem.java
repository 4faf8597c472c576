/*
 * A ProductItem holding only a category name, marked with the StickyHeader interface.
 */
package com.selvelin.partner.models;

import com.selvelin.partner.widgets.stickyheader.StickyHeader;

public class CategoryItem extends ProductItem implements StickyHeader {
    public CategoryItem(String category) {
        super(category);
    }
}
