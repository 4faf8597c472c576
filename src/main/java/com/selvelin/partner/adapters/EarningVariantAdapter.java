/*
 * Drives a mixed earnings list in which each IRowVariant row is a week summary, a weekly row or a
 * single order's Earning, each with its own layout. getItemViewType maps the row's class to a type
 * constant; onCreateViewHolder inflates the matching layout and onBindViewHolder fills the holder
 * according to its stored type. Amounts are formatted with the currency and separator symbols that
 * HugoUserManager reads for the user. Tapping a weekly row sends its week text to cbViewWeekly,
 * and tapping an earning row sends the Earning to cbViewOrder. The list is shared by reference,
 * and clear empties it in place.
 */
package com.selvelin.partner.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selvelin.partner.R;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.interfaces.ICallback;
import com.selvelin.partner.interfaces.IRowVariant;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.Earning;
import com.selvelin.partner.models.WeekRow;
import com.selvelin.partner.models.WeeklyRow;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class EarningVariantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids that link getItemViewType to the create and bind switches and must stay
     * distinct.
     */
    private static final int WEEK_TYPE = 1;
    private static final int EARNING_TYPE = 2;
    private static final int WEEKLY_TYPE = 3;

    //Interfaces
    private ICallback<Earning> cbViewOrder;
    /**
     * Receives the week text of a tapped weekly row.
     */
    private ICallback<String> cbViewWeekly;

    //List of rows
    private List<IRowVariant> items;
    private Context context;
    /**
     * Source of the currency and separator symbols used by formatCash, built from the context
     * given to the constructor.
     */
    private HugoUserManager mUserManager;

    public EarningVariantAdapter(List<IRowVariant> items, Context ctx) {
        this.items = items;
        this.context = ctx;
        this.mUserManager = new HugoUserManager(ctx);
    }

    //Interfaces****************************************************************************
    public void ViewOrderCallbackListener(ICallback<Earning> callback) {
        cbViewOrder = callback;
    }

    /**
     * Set this before weekly rows can be tapped, because the handler calls it without a null
     * check.
     */
    public void ViewWeeklyCallbackListener(ICallback<String> callback) {
        cbViewWeekly = callback;
    }

    //Overriding methods***********************************************************

    //Used to assign the view type of each row
    @Override public int getItemViewType(int position) {
        // Rows of any class other than these three map to -1, which neither switch handles, so
        // every row must be a WeekRow, WeeklyRow or Earning.
        IRowVariant e = items.get(position);
        if (e instanceof WeekRow) {
            return WEEK_TYPE;
        } else if (e instanceof WeeklyRow) {
            return WEEKLY_TYPE;
        } else if (e instanceof Earning) {
            return EARNING_TYPE;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clear() {
        // The size is taken before clearing so that the removal notice spans every old row. The
        // clear happens in place, so the caller's list becomes empty too.
        int size = items.size();
        items.clear();

        notifyItemRangeRemoved(0, size);
    }

    private IRowVariant getItem(int position) {
        // NO_POSITION comes from getAdapterPosition when a tapped holder no longer has a row. It
        // yields null here, which the click handlers skip.
        return position == RecyclerView.NO_POSITION ? null : items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;

        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case WEEK_TYPE:
                // Inflate the custom layout
                view = inflater.inflate(R.layout.earning_by_week_row, parent, false);

                // The holder type must match what onBindViewHolder casts to for the same view
                // type.
                holder = new EarningVariantAdapter.WeekViewHolder(view);
                break;
            case EARNING_TYPE:
                view = inflater.inflate(R.layout.earning_order_row, parent, false);

                holder = new EarningVariantAdapter.EarningViewHolder(view);
                break;
            case WEEKLY_TYPE:
                view = inflater.inflate(R.layout.earning_weekly_row, parent, false);

                holder = new EarningVariantAdapter.WeeklyViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's own type keeps each cast consistent with the layout that was
        // inflated for it.
        switch (holder.getItemViewType()) {
            case WEEK_TYPE:
                setWeekViewHolder((EarningVariantAdapter.WeekViewHolder)holder, position);
                break;
            case EARNING_TYPE:
                setEarningViewHolder((EarningVariantAdapter.EarningViewHolder)holder, position);
                break;
            case WEEKLY_TYPE:
                setWeeklyViewHolder((EarningVariantAdapter.WeeklyViewHolder)holder, position);
                break;
        }
    }

    //Populate ViewHolder
    private void setWeekViewHolder(EarningVariantAdapter.WeekViewHolder weekViewHolder, int position) {
        WeekRow weekObject = (WeekRow)getItem(position);
        if (weekObject != null) {
            // Shows the count after a label, so 12 orders reads "Ordenes: 12".
            weekViewHolder.mNumOrders.setText("Ordenes: " + weekObject.num_orders);
            weekViewHolder.mTotalOrders.setText(formatCash(weekObject.total_orders));
        }
    }

    // Populates the view holder of a row in the weekly list
    private void setWeeklyViewHolder(EarningVariantAdapter.WeeklyViewHolder weeklyViewHolder, int position) {
        WeeklyRow weeklyObject = (WeeklyRow)getItem(position);
        if (weeklyObject != null) {
            weeklyViewHolder.mWeek.setText(weeklyObject.week);
            weeklyViewHolder.mWeekTotalOrders.setText("Ordenes: " + weeklyObject.num_orders);
            weeklyViewHolder.mWeekTotal.setText(formatCash(weeklyObject.total));
        }
    }

    // Populates the view holder of a row in the daily list
    private void setEarningViewHolder(EarningVariantAdapter.EarningViewHolder earningViewHolder, int position) {
        Earning earning = (Earning)getItem(position);
        if (earning != null) {

            // A known order id is shown with an "HO-" prefix. Without one, the localized
            // not-available text appears.
            if (earning.getOrderIdHugo() != null) {
                earningViewHolder.mOrderId.setText("HO-" + earning.getOrderIdHugo());
            } else {
                earningViewHolder.mOrderId.setText(context.getString(R.string.not_available));
            }

            // Day/month/year with a 12-hour clock and AM/PM marker in Spanish. A formatter is
            // built on each bind, and the same one also formats the paid date.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm a", new Locale("es", "ES"));
            earningViewHolder.mDate.setText(format.format(earning.getCreatedAt()));
            earningViewHolder.mTotal.setText(formatCash(earning.getTotalPartner()));

            // Paid orders show a green "Pagada" and reveal the paid date, converted from the unix
            // value by Utils.unixToDate. Others show a red "Pendiente".
            if (earning.getPartnerPay()) {
                earningViewHolder.mOrderStatus.setText("Pagada");
                earningViewHolder.mOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.fbutton_color_nephritis));
                earningViewHolder.mPaidOrderDate.setText(format.format(Utils.unixToDate(earning.getPartnerPayDate())));
                earningViewHolder.mPaidOrderLayout.setVisibility(View.VISIBLE);
            } else {
                earningViewHolder.mOrderStatus.setText("Pendiente");
                earningViewHolder.mOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.fbutton_color_pomegranate));
                // Hiding the paid layout on unpaid rows stops a recycled holder from still showing
                // an earlier row's paid date.
                earningViewHolder.mPaidOrderLayout.setVisibility(View.GONE);
            }
        }
    }

    // The amount with the currency and the user's decimal and thousands symbols.
    private String formatCash(double amount) {
        String cash = Utils.formatCash(amount, mUserManager.getDecimalPointSymbol(), mUserManager.getThousandsSepSymbol());
        // The cash_label string resource combines the user's currency with the number formatted by
        // Utils.formatCash.
        return context.getString(R.string.cash_label, mUserManager.getCurrency(), cash);
    }

    //ViewHolder ***********************************************************************
    private class WeekViewHolder extends RecyclerView.ViewHolder {

        private TextView mNumOrders;
        private TextView mTotalOrders;

        private WeekViewHolder(View itemView) {
            super(itemView);

            mNumOrders = (TextView)itemView.findViewById(R.id.num_orders);
            mTotalOrders = (TextView)itemView.findViewById(R.id.total_orders);
        }
    }

    private class WeeklyViewHolder extends RecyclerView.ViewHolder {

        private TextView mWeek;
        private TextView mWeekTotal;
        private TextView mWeekTotalOrders;

        private WeeklyViewHolder(View itemView) {
            super(itemView);

            mWeek = (TextView)itemView.findViewById(R.id.week);
            mWeekTotal = (TextView)itemView.findViewById(R.id.week_total);
            mWeekTotalOrders = (TextView)itemView.findViewById(R.id.week_total_orders);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast assumes the tapped holder is still a weekly row. A null row, at
                    // NO_POSITION, sends nothing.
                    WeeklyRow weeklyObject = (WeeklyRow)getItem(getAdapterPosition());
                    if (weeklyObject != null) {
                        cbViewWeekly.success(weeklyObject.week);
                    }
                }
            });
        }
    }

    private class EarningViewHolder extends RecyclerView.ViewHolder {

        private TextView mOrderId;
        private TextView mDate;
        private TextView mTotal;
        private TextView mOrderStatus;
        private TextView mPaidOrderDate;
        private LinearLayout mPaidOrderLayout;

        private EarningViewHolder(View itemView) {
            super(itemView);

            // Tapping a daily earning row reports its earning; cbViewOrder must be set first.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Earning earning = (Earning)getItem(getAdapterPosition());
                    if (earning != null) {
                        // Logs the tapped order id under the "test" tag before handing the earning
                        // to the callback.
                        Log.d("test", earning.getOrderIdHugo() + "");
                        cbViewOrder.success(earning);
                    }
                }
            });

            mOrderId = (TextView)itemView.findViewById(R.id.order_id);
            mDate = (TextView)itemView.findViewById(R.id.date);
            mTotal = (TextView)itemView.findViewById(R.id.total);
            mOrderStatus = (TextView)itemView.findViewById(R.id.order_status);
            mPaidOrderDate = (TextView)itemView.findViewById(R.id.paid_order_date);
            mPaidOrderLayout = (LinearLayout)itemView.findViewById(R.id.paid_order_layout);
        }
    }
}
