/*
 * Shows orders in preparation as rows in a RecyclerView. Each row has a countdown of the minutes
 * left, the client or driver details, and optional bill number and amount fields. Binding a row
 * restarts its CountDownTimer and swaps its TextWatchers, which write typed bill data back into
 * the shared order list by row position. Completing a row's delivery or takeout slider runs
 * dispatchOrder. It opens a yes/no bill question for the presenter and then, depending on enabled
 * features and bill data, shows a bill dialog or passes the order to the delivery callback. The
 * view and call buttons hand the row's order to the view callback or to the presenter.
 */
package com.selvelin.partner.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;
import com.selvelin.partner.R;
import com.selvelin.partner.common.AssetsUrl;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.interfaces.ICallback;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.Order;
import com.selvelin.partner.order.pendingorders.fragment.OrderFilter;
import com.selvelin.partner.order.preparationorders.fragment.PreparationOrdersPresenter;
import com.selvelin.partner.widgets.CustomProgressBar;
import com.selvelin.partner.widgets.slider.SlideView;

import de.hdodenhof.circleimageview.CircleImageView;

import info.hoang8f.widget.FButton;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class OrdersInProcessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private Context context;
    private Activity activity;
    /**
     * Rows read from this list and the text watchers write into it by index. updateList replaces
     * it, and clear empties it in place.
     */
    private List<Order> orderList;
    /**
     * Receives an order cleared for delivery from dispatchOrder or from the bill dialog. It is set
     * through DeliveryCallbackListener and must be set before any slider is used, since
     * dispatchOrder calls it directly.
     */
    private ICallback<Order> cbDelivery;
    private ICallback<Order> cbViewOrder;
    private PreparationOrdersPresenter presenter;
    /**
     * Built on the first getFilter call and reused afterwards.
     */
    private OrderFilter orderFilter;
    /**
     * Reports which optional features are on, such as the bill number and amount fields, and
     * supplies the territory and location id.
     */
    private HugoUserManager hugoUserManager;

    /**
     * activity is used only to hide the soft keyboard when a slider completes. The list is held by
     * reference, not copied.
     */
    public OrdersInProcessAdapter(Context context, Activity activity, List<Order> orderList, PreparationOrdersPresenter presenter) {
        this.context = context;
        this.activity = activity;
        this.orderList = orderList;
        this.presenter = presenter;
        this.hugoUserManager = new HugoUserManager(context);
    }

    public void DeliveryCallbackListener(ICallback<Order> callback) {
        cbDelivery = callback;
    }

    public void ViewOrderCallbackListener(ICallback<Order> callback) {
        cbViewOrder = callback;
    }

    @Override
    public int getItemCount() {
        return this.orderList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_in_process_row, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast always holds, since onCreateViewHolder creates no other holder type.
        setOrderViewHolder((OrderViewHolder) holder, position);
    }

    @Override
    public Filter getFilter() {
        // The filter is created with the list held at that moment, and later calls return the same
        // instance.
        if (this.orderFilter == null) {
            this.orderFilter = new OrderFilter(this, orderList);
        }
        return orderFilter;
    }

    public void updateList(List<Order> list) {
        this.orderList = list;
        notifyDataSetChanged();
    }

    private Order getItem(int position) {
        // The bounds check also covers RecyclerView.NO_POSITION (-1), which getAdapterPosition
        // returns for a row that is being removed or not yet laid out. In that case click handlers
        // get null instead of an exception.
        if (position >= 0 && position <= this.orderList.size() - 1) {
            return this.orderList.get(position);
        } else {
            return null;
        }
    }

    public List<Order> getItems() {
        return this.orderList;
    }

    private void setOrderViewHolder(OrderViewHolder orderViewHolder, int position) {
        Order order = getItem(position);
        if (order != null) {
            int max_time;
            // An accepted panic delay extends the limit: 30 minutes plus a 10 minute delay gives
            // 40.
            if (order.getPanicAccepted()) {
                max_time = order.getPartnerDeliveredTimeMax() + order.getPanicDelay();
            } else {
                max_time = order.getPartnerDeliveredTimeMax();
            }
            // Seconds elapsed since the partner accepted the order.
            long diff = Utils.getSystemTimeInSeconds() - order.getPartnerAcceptedTime();
            // Example: max_time 30, accepted 600 s ago: 1800 - 600 = 1200 s, so min = 20 and the
            // timer runs for 1,200,000 ms.
            long remainingSeconds = TimeUnit.MINUTES.toSeconds(max_time) - diff;
            // Whole minutes left, truncated toward zero. Both 59 s and -30 s give 0, which sends
            // the row to the expired branch below; -90 s gives -1.
            int min = (int) TimeUnit.SECONDS.toMinutes(remainingSeconds);
            long timeInMilliseconds = TimeUnit.SECONDS.toMillis(remainingSeconds);

            // The bar counts in minutes from 0 to max_time. The secondary mark sits three minutes
            // before the end, for example at 27 of 30.
            orderViewHolder.progressBarTime.setMax(max_time);
            orderViewHolder.progressBarTime.setSecondaryProgress(max_time-3);
            orderViewHolder.progressBarTime.setProgress(min);

            // A recycled holder may still be running the timer of the order it showed before.
            // Cancelling it stops that timer from writing another order's minutes into these
            // views.
            if (orderViewHolder.mCountDownTimer != null) {
                orderViewHolder.mCountDownTimer.cancel();
            }

            final int final_max_time = max_time;

            orderViewHolder.mCountDownTimer = new CountDownTimer(timeInMilliseconds, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Integer division gives whole minutes left, so 1,199,000 ms shows 19 min. The
                    // bar is then set to the minutes already used, 30 - 19 = 11 for a 30 minute
                    // limit.
                    int minute = (int) (millisUntilFinished / (1000 * 60));
                    orderViewHolder.textViewStartTime.setText(String.format("%s min", minute));
                    if (minute >= 0) {
                        int progress = final_max_time - minute;
                        orderViewHolder.progressBarTime.setProgress(progress);
                    }
                }

                // Runs when the countdown reaches zero, leaving the bar full and the label at 0
                // min.
                public void onFinish() {
                    orderViewHolder.textViewStartTime.setText(String.format("%s min", 0));
                    orderViewHolder.progressBarTime.setProgress(final_max_time);
                }
            };

            orderViewHolder.textViewOrderCode.setText(context.getResources().getString(R.string.order_id_value, order.getOrderId().toString()));

            // With less than a full minute left, or the time already past, the new timer is never
            // started and the row is shown as used up.
            if (min <= 0) {
                orderViewHolder.mCountDownTimer.cancel();
                orderViewHolder.progressBarTime.setProgress(max_time);
                orderViewHolder.textViewStartTime.setText(String.format("%s min", 0));
            } else {
                orderViewHolder.mCountDownTimer.start();
            }

            orderViewHolder.textViewEndTime.setText(context.getResources().getString(R.string.order_time_label, String.valueOf(max_time)));

            if (order.getNearestToLocation()) {
                orderViewHolder.textViewNear.setVisibility(View.VISIBLE);
            } else {
                orderViewHolder.textViewNear.setVisibility(View.GONE);
            }

            // The document area appears when either feature is on. A disabled field inside it
            // becomes INVISIBLE rather than GONE, so it keeps its place in the layout.
            if (hugoUserManager.isFeatureAvailable("add_document") || hugoUserManager.isFeatureAvailable("add_document_amount")) {
                orderViewHolder.linearAddDocument.setVisibility(View.VISIBLE);

                if (hugoUserManager.isFeatureAvailable("add_document")) {
                    orderViewHolder.editTextBill.setVisibility(View.VISIBLE);

                    // Detach the watcher of the previously bound position before changing the text
                    if (orderViewHolder.billWatcher != null) {
                        orderViewHolder.editTextBill.removeTextChangedListener(orderViewHolder.billWatcher);
                    }
                    if (order.getPartnerDocument() != null) {
                        orderViewHolder.editTextBill.setText(order.getPartnerDocument());
                    } else {
                        orderViewHolder.editTextBill.setText("");
                    }
                    // The new watcher is attached only after the text is set, so filling the field
                    // from the order does not write that value back. The watcher records this
                    // bind's position.
                    orderViewHolder.billWatcher = new BillEditTextListener(position);
                    orderViewHolder.editTextBill.addTextChangedListener(orderViewHolder.billWatcher);
                } else {
                    orderViewHolder.editTextBill.setVisibility(View.INVISIBLE);
                }

                if (hugoUserManager.isFeatureAvailable("add_document_amount")) {
                    orderViewHolder.editTextAmount.setVisibility(View.VISIBLE);

                    // Same detach step as for the bill field. Without it, setText below would fire
                    // the old watcher and store this order's amount in the order at the holder's
                    // previous position.
                    if (orderViewHolder.amountWatcher != null) {
                        orderViewHolder.editTextAmount.removeTextChangedListener(orderViewHolder.amountWatcher);
                    }
                    // A null or zero amount shows an empty field; 12.5 is shown as "12.5".
                    if (order.getPartnerDocumentAmount() != null && order.getPartnerDocumentAmount() > 0) {
                        orderViewHolder.editTextAmount.setText(String.valueOf(order.getPartnerDocumentAmount()));
                    } else {
                        orderViewHolder.editTextAmount.setText("");
                    }
                    orderViewHolder.amountWatcher = new BillAmountEditTextListener(position);
                    orderViewHolder.editTextAmount.addTextChangedListener(orderViewHolder.amountWatcher);
                } else {
                    orderViewHolder.editTextAmount.setVisibility(View.INVISIBLE);
                }
            } else {
                orderViewHolder.linearAddDocument.setVisibility(View.GONE);
            }

            // Only the exact type "takeout" takes this branch. Any other value, null included, is
            // handled as a driver delivery.
            if (TextUtils.equals(order.getDeliveryType(), "takeout")) {
                // Load client avatar
                if (order.getClientAvatar() != null) {
                    orderViewHolder.imageViewAvatar.setVisibility(View.VISIBLE);
                    // The client avatar URL is used as given and kept on the holder, with the
                    // default avatar shown until the image loads.
                    orderViewHolder.avatarUrl = order.getClientAvatar();
                    Picasso.with(context)
                            .load(orderViewHolder.avatarUrl) // load the image
                            .placeholder(R.drawable.default_avatar)
                            .into(orderViewHolder.imageViewAvatar);
                } else {
                    orderViewHolder.imageViewAvatar.setVisibility(View.GONE);
                }

                orderViewHolder.textViewLabelName.setVisibility(View.VISIBLE);

                // Load client name
                if (order.getClientName() != null) {
                    orderViewHolder.textViewName.setVisibility(View.VISIBLE);
                    orderViewHolder.textViewName.setText(order.getClientName());
                } else {
                    orderViewHolder.textViewName.setVisibility(View.GONE);
                }

                // Typeface and color are reset on every bind because a recycled holder may still
                // carry the bold style of a delivery row.
                orderViewHolder.textViewName.setTypeface(null, Typeface.NORMAL);
                orderViewHolder.textViewName.setTextColor(ContextCompat.getColor(context, R.color.gray_5));

                orderViewHolder.textViewDriverCode.setVisibility(View.GONE);

                orderViewHolder.sliderDelivery.setVisibility(View.GONE);
                orderViewHolder.sliderTakeout.setVisibility(View.VISIBLE);
            } else {
                // Load driver avatar
                if (order.getDriverImage() != null && order.getDriverObject() != null && order.getProfileObject() != null) {
                    orderViewHolder.imageViewAvatar.setVisibility(View.VISIBLE);
                    orderViewHolder.avatarUrl = AssetsUrl.getAssetUrl(context,
                            "driver/" + order.getProfileObject().getObjectId()
                                    + "/avatar/__1024_384_256_128__/" + order.getDriverImage(), 128);
                    Picasso.with(context)
                            .load(orderViewHolder.avatarUrl) // load the image
                            .placeholder(R.drawable.default_avatar)
                            .into(orderViewHolder.imageViewAvatar);
                } else {
                    orderViewHolder.imageViewAvatar.setVisibility(View.GONE);
                }

                orderViewHolder.textViewLabelName.setVisibility(View.GONE);

                // Load driver name
                if (order.getDriverName() != null) {
                    orderViewHolder.textViewName.setVisibility(View.VISIBLE);
                    orderViewHolder.textViewName.setText(order.getDriverName());
                } else {
                    orderViewHolder.textViewName.setVisibility(View.GONE);
                }

                orderViewHolder.textViewName.setTextColor(ContextCompat.getColor(context, R.color.gray_4));
                orderViewHolder.textViewName.setTypeface(null, Typeface.BOLD);

                // The driver code line shows only when the driver object holds a driver_id value.
                if (order.getDriverObject() != null && order.getDriverObject().get("driver_id") != null) {
                    orderViewHolder.textViewDriverCode.setVisibility(View.VISIBLE);
                    orderViewHolder.textViewDriverCode.setText(context.getResources().getString(R.string.driver_identifier, order.getDriverObject().get("driver_id")));
                } else {
                    orderViewHolder.textViewDriverCode.setVisibility(View.GONE);
                }

                // Exactly one slider is visible per row, and both lead to dispatchOrder.
                orderViewHolder.sliderTakeout.setVisibility(View.GONE);
                orderViewHolder.sliderDelivery.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A row that scrolls away for good, or whose list is closed, stops its timer.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof OrderViewHolder && ((OrderViewHolder) holder).mCountDownTimer != null) {
            ((OrderViewHolder) holder).mCountDownTimer.cancel();
        }
    }

    public void clear() {
        // The size is read before clearing so notifyItemRangeRemoved reports every removed row.
        // The list is emptied in place, so the caller that passed it in sees it empty too.
        int size = this.orderList.size();
        this.orderList.clear();
        notifyItemRangeRemoved(0, size);
    }

    // Action dispatch order to deliver
    private void dispatchOrder(Order order) {
        // A 100 ms vibration confirms the slide when the device has a vibrator.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(100);
        }

        if (order != null) {
            // The yes/no question about the issued bill is shown for every non-null order, before
            // and apart from the checks below. A bill dialog may therefore open on top of it.
            showQuestionAlertDialog(order.getObjectId());

            // Without add_document, the order goes straight to delivery. With it, a missing bill
            // number opens a message-only dialog and stops there. With a number and
            // add_document_amount, a missing or zero amount does the same. An amount below the
            // subtotal for cash or CC asks for confirmation first. Example: amount 80, subtotal
            // 100, payment cash opens the cash message, and tapping accept delivers; an amount of
            // 120 delivers at once.
            if (hugoUserManager.isFeatureAvailable("add_document")) {
                if (order.getPartnerDocument() == null || TextUtils.isEmpty(order.getPartnerDocument())){
                    showBillNumberDialog(R.string.num_bill_message, false, order);
                } else {
                    if (hugoUserManager.isFeatureAvailable("add_document_amount")) {
                        if (order.getPartnerDocumentAmount() != null && order.getPartnerDocumentAmount() > 0) {
                            if (order.getPartnerDocumentAmount() < order.getSubTotal() &&
                                    TextUtils.equals(order.getPaymentType(), "cash")) {
                                showBillNumberDialog(R.string.bill_amount_cash_message, true, order);
                            } else if (order.getPartnerDocumentAmount() < order.getSubTotal() &&
                                    TextUtils.equals(order.getPaymentType(), "CC")) {
                                showBillNumberDialog(R.string.bill_amount_cc_message, true, order);
                            } else {
                                cbDelivery.success(order);
                            }
                        } else {
                            showBillNumberDialog(R.string.bill_amount_message, false, order);
                        }
                    } else {
                        cbDelivery.success(order);
                    }
                }
            } else {
                cbDelivery.success(order);
            }
        }
    }

    /**
     * accept decides whether the positive button passes the order to cbDelivery or only closes the
     * dialog. There is no negative button.
     */
    private void showBillNumberDialog(@StringRes int message_id, boolean accept, Order order) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(message_id);
        alertDialog.setPositiveButton(context.getResources().getString(R.string.accept),
                (dialog, id) -> {
                    if (accept) {
                        cbDelivery.success(order);
                    }
                    dialog.dismiss();
                });

        AlertDialog alert = alertDialog.create();

        // The color is set in the show listener because AlertDialog creates its buttons only when
        // shown, and getButton returns null before that.
        alert.setOnShowListener(dialogInterface -> {
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.fbutton_color_belize_hole));
        });

        alert.show();
    }

    // Asks whether the bill was issued for the order
    private void showQuestionAlertDialog(String objectId) {
        // A plain Dialog with the dialog_question layout. The transparent window background leaves
        // only the layout's own drawing visible.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_question);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        AppCompatButton buttonAccept = dialog.findViewById(R.id.buttonAccept);
        AppCompatButton buttonCancel = dialog.findViewById(R.id.buttonCancel);

        buttonAccept.setOnClickListener(v -> {
            // Both answers send the order's object id to the presenter, true for accept and false
            // for cancel, and then close the dialog.
            presenter.confirmIssuedBill(objectId, true);
            dialog.dismiss();
        });

        buttonCancel.setOnClickListener(v -> {
            presenter.confirmIssuedBill(objectId, false);
            dialog.dismiss();
        });

        // Back presses and outside taps do not close the dialog, so one of its two buttons must be
        // chosen.
        dialog.setCancelable(false);
        dialog.show();
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageViewAvatar)
        CircleImageView imageViewAvatar;
        @BindView(R.id.textViewOrderCode)
        TextView textViewOrderCode;
        @BindView(R.id.textViewLabelName)
        TextView textViewLabelName;
        @BindView(R.id.textViewName)
        TextView textViewName;
        @BindView(R.id.textViewDriverCode)
        TextView textViewDriverCode;
        @BindView(R.id.textViewStartTime)
        TextView textViewStartTime;
        @BindView(R.id.textViewNear)
        TextView textViewNear;
        @BindView(R.id.progressBarTime)
        CustomProgressBar progressBarTime;
        @BindView(R.id.fabButtonCallRequest)
        FloatingActionButton fabButtonCallRequest;
        @BindView(R.id.textViewEndTime)
        TextView textViewEndTime;
        @BindView(R.id.buttonLookOrder)
        FButton buttonLookOrder;
        /**
         * URL last loaded into the avatar view; it is set only when an avatar is shown.
         */
        private String avatarUrl;
        @BindView(R.id.sliderDelivery)
        SlideView sliderDelivery;
        @BindView(R.id.sliderTakeout)
        SlideView sliderTakeout;
        @BindView(R.id.linearAddDocument)
        LinearLayout linearAddDocument;
        @BindView(R.id.editTextBill)
        AppCompatEditText editTextBill;
        @BindView(R.id.editTextAmount)
        AppCompatEditText editTextAmount;
        /**
         * Countdown currently driving this row. It is replaced on each bind.
         */
        private CountDownTimer mCountDownTimer;
        /**
         * Watchers attached to the bill and amount fields for the current binding. They are kept
         * so the next bind can detach them.
         */
        private TextWatcher billWatcher;
        private TextWatcher amountWatcher;

        OrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Listeners are set once per holder and read getAdapterPosition at event time, so a
            // recycled holder acts on the order it shows now. The keyboard is hidden before
            // dispatching.
            if (sliderDelivery != null) {
                sliderDelivery.setOnSlideCompleteListener(v -> {
                    Utils.hideSoftKeyboard(activity, editTextBill);
                    dispatchOrder(getItem(getAdapterPosition()));
                });

            }

            if (sliderTakeout != null) {
                sliderTakeout.setOnSlideCompleteListener(v -> {
                    Utils.hideSoftKeyboard(activity, editTextBill);
                    dispatchOrder(getItem(getAdapterPosition()));
                });

            }

            if (buttonLookOrder != null) {
                buttonLookOrder.setOnClickListener(v -> {
                    Order order = getItem(getAdapterPosition());
                    if (order != null) {
                        cbViewOrder.success(order);
                    }
                });
            }

            if (fabButtonCallRequest != null) {
                fabButtonCallRequest.setOnClickListener(v -> {
                    // A fresh manager supplies the territory, and the call request is sent with
                    // the NEED_ORDER_HELP option.
                    HugoUserManager hugoUserManager = new HugoUserManager(context);
                    Order order = getItem(getAdapterPosition());
                    if (order != null) {
                        presenter.callRequest(order.getObjectId(), order.getOrderId(), hugoUserManager.getTerritory(), HugoUserManager.CallRequestOptions.NEED_ORDER_HELP );
                    }
                });
            }
        }
    }

    /**
     * Stores the bill field text in the order at the position captured at bind time. It does not
     * follow the row if it later moves.
     */
    private class BillEditTextListener implements TextWatcher {

        private int position;

        public BillEditTextListener(int position){
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // If the position is past the end of the list, for example after clear, the write is
            // skipped and the location id is logged to Crashlytics instead.
            if (position < orderList.size()) {
                orderList.get(position).setPartnerDocument(editable.toString());
            } else {
                FirebaseCrashlytics.getInstance().log("Location ID: " + hugoUserManager.getLocationId());
            }
        }
    }

    /**
     * Stores the typed amount as a double in the order at the bind-time position.
     */
    private class BillAmountEditTextListener implements TextWatcher {

        private int position;

        public BillAmountEditTextListener(int position){
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text, a lone decimal point or a list that has shrunk since binding leaves the
            // stored amount unchanged. A decimal comma counts as a decimal point.
            if (position < orderList.size() && !TextUtils.isEmpty(editable.toString())) {
                try {
                    // "12,5" is stored as 12.5. A parse failure such as "1.2.3" is caught and its
                    // stack trace printed.
                    orderList.get(position).setPartnerDocumentAmount(Double.parseDouble(editable.toString().replace(',', '.')));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
