/*
 * Shows an image, a name and a description, taken from the url, name and desc arguments, in a
 * dialog with a transparent window background and the DialogTheme style. The dialog can't be
 * cancelled with back or an outside touch, so the exit icon's dismiss is the way to close it.
 * ButterKnife binds the views in onCreateView, and the returned Unbinder clears them in
 * onDestroyView.
 */
package com.selvelin.partner.widgets;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.selvelin.partner.R;

public class FullScreenDialog extends DialogFragment {

    @BindView(R.id.imageViewProduct)
    ImageView imageViewProduct;
    @BindView(R.id.textViewName)
    TextView textViewName;
    @BindView(R.id.textViewDesc)
    TextView textViewDesc;
    @BindView(R.id.imageViewExit)
    ImageView imageViewExit;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_full_size, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be set before the dialog is shown, since getArguments() is dereferenced
        // here. A missing key gives an empty string.
        String url = getArguments().getString("url", "");
        String name = getArguments().getString("name", "");
        String desc = getArguments().getString("desc", "");

        Picasso.with(getContext())
                .load(url)
                .into(imageViewProduct);
        textViewName.setText(name);
        textViewDesc.setText(desc);
        imageViewExit.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }
}
