/*
 * Stand-in for ShowHidePasswordEditText (com.scottyab:showhidepasswordedittext).
 * The app uses it only as a password field: a plain AppCompatEditText inflated from the layout.
 */
package com.scottyab.showhidepasswordedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class ShowHidePasswordEditText extends AppCompatEditText {

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
