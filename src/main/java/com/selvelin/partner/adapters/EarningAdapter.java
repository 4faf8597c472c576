/*
 * Lists weeks as tappable rows labelled "Semana (n)", backed by a list of WeekObject held by
 * reference. Tapping anywhere on a row reports that WeekObject to the callback set through
 * EarningCallbackListener, and getItems hands back the same list. Changes made to the list through
 * that reference show up only after the caller notifies the adapter.
 */
package com.selvelin.partner.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvelin.partner.R;
import com.selvelin.partner.interfaces.ICallback;
import com.selvelin.partner.models.WeekObject;

import java.util.List;

public class EarningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //Interfaces
    private ICallback<WeekObject> cb;

    //List of weeks
    private List<WeekObject> values;

    public EarningAdapter(List<WeekObject> values) {
        this.values = values;
    }

    //Interfaces****************************************************************************
    public void EarningCallbackListener(ICallback<WeekObject> callback) {
        cb = callback;
    }

    //Overriding methods***********************************************************

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read with no guard.
        return values.size();
    }

    private WeekObject getItem(int position) {
        return values.get(position);
    }

    /**
     * Returns the adapter's own list, not a copy, so edits through it change the rows.
     */
    public List<WeekObject> getItems() {
        return values;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;

        // Inflate the custom layout
        view = inflater.inflate(R.layout.earning_week_row, parent, false);

        return new WeekViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setWeekViewHolder((WeekViewHolder)holder, position);
    }

    //Populate ViewHolder
    private void setWeekViewHolder(WeekViewHolder weekViewHolder, int position) {

        WeekObject weekObject = getItem(position);
        if (weekObject != null) {
            // The week field is wrapped in the label text, so week 12 displays as "Semana (12)".
            weekViewHolder.mWeek.setText("Semana (" + weekObject.week + ")");
        }
    }

    //ViewHolder ***********************************************************************
    private class WeekViewHolder extends RecyclerView.ViewHolder {

        private TextView mWeek;
        private TextView mTotal;

        private WeekViewHolder(View itemView) {
            super(itemView);

            // The listener is on the whole row and reads the position when tapped, so it reports
            // the week shown there now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeekObject weekObject = getItem(getAdapterPosition());
                    cb.success(weekObject);
                }
            });

            mWeek = (TextView)itemView.findViewById(R.id.week);
            mTotal = (TextView)itemView.findViewById(R.id.total);

        }

    }
}
