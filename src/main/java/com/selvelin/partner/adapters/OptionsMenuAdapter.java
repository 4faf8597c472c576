/*
 * Adapts a list of option items to a RecyclerView in which header entries and toggleable options
 * share one row layout. Each bind hides one half of that layout and fills the other, and option
 * rows get a switch whose listener, built per bind, forwards toggles and the item's ids to the
 * presenter. The list is held by reference, and changeStatusItem changes it in place before
 * redrawing.
 */
package com.selvelin.partner.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelin.partner.R;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.menu.options.activity.IOptions;
import com.selvelin.partner.models.OptionItem;
import com.selvelin.partner.widgets.stickyheader.StickyHeader;
import com.selvelin.partner.widgets.stickyheader.StickyHeaderHandler;

import java.util.List;

public class OptionsMenuAdapter extends RecyclerView.Adapter<OptionsMenuAdapter.BaseViewHolder> implements StickyHeaderHandler {

    private Context context;
    private List<OptionItem> optionsList;
    private IOptions.RequiredPresenterOps presenter;

    public OptionsMenuAdapter(Context context, IOptions.RequiredPresenterOps presenter,
                              List<OptionItem> optionsList) {
        this.context = context;
        this.presenter = presenter;
        this.optionsList = optionsList;
    }

    @Override
    public int getItemCount() {
        return optionsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Items implementing StickyHeader are type 1 and every other item is type 0;
        // onCreateViewHolder and onBindViewHolder both branch on these two values.
        if (optionsList.get(position) instanceof StickyHeader)
            return 1;

        return 0;
    }

    @Override
    public OptionsMenuAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_option, parent, false);
        // Both types inflate the same layout, so the holder class chosen here does not change
        // which views exist.
        return viewType == 0 ? new OptionViewHolder(itemView) : new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            // Header rows show only textViewHeader; their switch is neither set nor given a
            // listener.
            holder.textViewHeader.setVisibility(View.VISIBLE);
            holder.linearOption.setVisibility(View.GONE);
            holder.textViewHeader.setText(optionsList.get(position).getName());
        } else {
            holder.textViewHeader.setVisibility(View.GONE);
            holder.linearOption.setVisibility(View.VISIBLE);
            holder.textViewName.setText(optionsList.get(position).getName());
            // The stored state is applied before the new listener is attached, so this setChecked
            // call does not reach the listener created below.
            holder.switchOption.setChecked(optionsList.get(position).isEnabled());
            // The listener keeps this bind's position and item, so a later toggle reports the ids
            // of the row as it was when bound.
            holder.switchOption.setOnCheckedChangeListener(new OnStatusChange(position, optionsList.get(position)));
        }
    }

    @Override
    public void onViewRecycled(OptionsMenuAdapter.BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Removing the listener keeps a reused holder from reporting toggles for the item it
        // showed before.
        holder.switchOption.setOnCheckedChangeListener(null);
    }

    @Override
    public List<?> getAdapterData() {
        return optionsList;
    }

    public void changeStatusItem(int position, boolean status){
        optionsList.get(position).setEnabled(status);
        // position must be a valid index into the list; every row is then rebound, which also
        // attaches new switch listeners.
        notifyDataSetChanged();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textViewHeader)
        TextView textViewHeader;

        @BindView(R.id.linearOption)
        LinearLayout linearOption;

        @BindView(R.id.textViewName)
        TextView textViewName;

        @BindView(R.id.switchOption)
        Switch switchOption;

        BaseViewHolder(View v) {
            super(v);
            // Binding happens in the base constructor, so both subclasses get all four view fields
            // without further code.
            ButterKnife.bind(this, v);
        }

    }

    private class OptionViewHolder extends BaseViewHolder {

        OptionViewHolder(View v) {
            super(v);
        }
    }

    private class CategoryViewHolder extends BaseViewHolder {

        CategoryViewHolder(View v) {
            super(v);
        }
    }

    private class OnStatusChange implements CompoundButton.OnCheckedChangeListener {

        private int position;
        private OptionItem optionItem;

        public OnStatusChange(int position, OptionItem optionItem) {
            this.position = position;
            this.optionItem = optionItem;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // With no connection the presenter is only told so, and no status change is sent.
            if (Utils.isInternetAvailable(context)) {
                presenter.changeOptionStatus(position, optionItem.getProductId(), optionItem.getOptionId(),
                        optionItem.getItemId(), isChecked);
            } else {
                presenter.onNoInternetConnection();
            }
        }
    }
}
