/*
 * Holds the event text and the timeline marker of one timeline row, and passes the row's type to
 * the marker's initLine when the holder is created.
 */
package com.selvelin.partner.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vipul.hp_hp.timelineview.TimelineView;
import com.selvelin.partner.R;

public class TimeLineViewHolder extends RecyclerView.ViewHolder {
    public TextView mEvent;
    public TimelineView mTimelineView;

    public TimeLineViewHolder(View itemView, int type) {
        super(itemView);
        mEvent = itemView.findViewById(R.id.event);
        mTimelineView = itemView.findViewById(R.id.time_marker);
        mTimelineView.initLine(type);
    }
}
