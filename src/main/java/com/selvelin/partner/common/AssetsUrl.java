package com.selvelin.partner.common;

import android.content.Context;

import com.selvelin.partner.R;

/**
 * Builds the address of an image of the assets server. A path names its available sizes either
 * as a token such as {@code __132-88-44__} or as {@code w256}; the token is replaced by the size
 * asked for.
 */
public class AssetsUrl {

    public static String getAssetUrl(Context context, String path, int size) {
        String sized = path.replaceFirst("__[0-9_-]+__|(?<=/)w[0-9]+(?=/)", "w" + size);
        return context.getString(R.string.assets_url) + sized;
    }
}
