/*
 * Shows a list of events as a vertical timeline. Each row's view type comes from TimelineView and
 * is computed from the row's position and the total count. The holder receives this type when it
 * is created. Completed events show their name and time with a tinted clock marker, while pending
 * events show only their name and no marker. A null list is treated as empty.
 */
package com.selvelin.partner.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vipul.hp_hp.timelineview.TimelineView;
import com.selvelin.partner.R;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.models.TimeLineModel;
import com.selvelin.partner.viewholders.TimeLineViewHolder;

import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineViewHolder> {
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<TimeLineModel> mFeedList;
    private Context mContext;

    public TimeLineAdapter(List<TimeLineModel> feedList, Context mContext) {
        this.mFeedList = feedList;
        this.mContext = mContext;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on both the position and the count, so adding or removing events can
        // change the type of neighbouring rows.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @NonNull
    @Override
    public TimeLineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = View.inflate(parent.getContext(), R.layout.item_timeline, null);
        // The view type is passed to the holder so it can set up the timeline drawing for its
        // place in the list.
        return new TimeLineViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeLineViewHolder holder, int position) {
        TimeLineModel timeLineModel = mFeedList.get(position);
        // Only completed events set a marker; a pending one clears a marker left by a recycled row.
        if (timeLineModel.getStatus()) {
            // time_line_label is filled with the event name and its time.
            holder.mEvent.setText(mContext.getResources().getString(R.string.time_line_label, timeLineModel.getEvent(), timeLineModel.getTime()));
            holder.mTimelineView.setMarker(Utils.tintIcon(R.drawable.ic_access_time_black_24dp, R.color.fbutton_color_nephritis, mContext));
        } else {
            holder.mEvent.setText(mContext.getResources().getString(R.string.time_line_pending_label, timeLineModel.getEvent()));
            holder.mTimelineView.setMarker(null);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so RecyclerView never asks to bind a row.
        return (mFeedList != null ? mFeedList.size() : 0);
    }
}
