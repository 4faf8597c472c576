/*
 * An OptionItem holding only a category name, marked with the StickyHeader interface.
 */
package com.selvelin.partner.models;

import com.selvelin.partner.widgets.stickyheader.StickyHeader;

public class CategoryOption extends OptionItem implements StickyHeader {
    public CategoryOption(String category) {
        super(category);
    }
}
