/*
 * Builds one inflated row view per ordered product and appends it to a given LinearLayout. Each
 * product map is converted through Gson into an OrderProduct. Its options become a text block, and
 * option items with a price are added to a unit total, which is multiplied by the quantity for the
 * price label. Images load with Picasso and open a FullScreenDialog on tap. A NullPointerException
 * or IllegalStateException stops the loop and shows a toast, leaving the rows added so far in
 * place.
 */
package com.selvelin.partner.models;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.selvelin.partner.R;
import com.selvelin.partner.common.AssetsUrl;
import com.selvelin.partner.common.CustomAnimation;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.widgets.FullScreenDialog;

import java.util.HashMap;
import java.util.List;

/**
 * renderOrderDetail is static, so callers need not go through getInstance to use it.
 */
public class OrderDetail {
    private static OrderDetail _instance = null;

    private OrderDetail() {}

    public static OrderDetail getInstance() {
        if (_instance == null) {
            _instance = new OrderDetail();
        }

        return _instance;
    }

    /**
     * products must be a List of maps whose keys match OrderProduct fields. Rows are appended to
     * mLinearLayout, which is also returned, and with a null context nothing is added.
     */
    public static LinearLayout renderOrderDetail(final Context context, final FragmentManager fragmentManager, Object products,  final LinearLayout mLinearLayout) {
        if (context != null) {
            try {
                // Supplies the currency, decimal point and thousands separator for every amount
                // formatted below.
                HugoUserManager userManager = new HugoUserManager(context);
                Double itemTotal;
                final List<HashMap> productList = ((List<HashMap>) products);
                Gson gson = new Gson();

                StringBuilder options;

                for (HashMap productHM : productList) {
                    // Rebuilt for each product so one row's option text never carries into the
                    // next.
                    options = new StringBuilder();

                    // Round-trips the map through a JSON tree so Gson maps its keys, including
                    // nested options and items, onto OrderProduct fields.
                    final OrderProduct orderProduct = gson.fromJson(gson.toJsonTree(productHM), OrderProduct.class);
                    // The per-unit total starts at the product price, and option items with a
                    // price are added below.
                    itemTotal = orderProduct.getPrice();

                    // A null or empty option list leaves options empty, so the options view is
                    // left untouched further down.
                    if (orderProduct.getOptions() != null) {
                        if (orderProduct.getOptions().size() > 0) {
                            List<Option> optionList = orderProduct.getOptions();
                            int optionListSize = optionList.size();

                            for (int i=0; i<optionListSize; i++) {
                                Option option = optionList.get(i);
                                options.append(option.getCategory()).append("\n");

                                List<Item> items = option.getItems();
                                int itemsSize = items.size();

                                for(int k=0; k<itemsSize; k++) {
                                    Item itemOption = items.get(k);

                                    String name = itemOption.getName();
                                    Double price = itemOption.getPrice();

                                    // Only positive prices add to itemTotal and show a +amount
                                    // suffix. For price 10.0 with items Large at 2.5 and Regular
                                    // at 0.0 under category Size, itemTotal becomes 12.5. The text
                                    // is then Size, an arrow line for Large with the formatted
                                    // +2.5, and an arrow line for Regular with no price.
                                    if (price > 0.0) {
                                        itemTotal = itemTotal + price;
                                        String amount = Utils.formatCash(price, userManager.getDecimalPointSymbol(), userManager.getThousandsSepSymbol());
                                        String cash = context.getResources().getString(R.string.cash_label, userManager.getCurrency(), amount);
                                        options.append("  ").append(Utils.fromHtml("&#8594;")).append(" ").append(name).append(" +").append(cash);
                                    } else {
                                        options.append("  ").append(Utils.fromHtml("&#8594;")).append(" ").append(name);
                                    }

                                    options.append("\n");
                                }
                            }
                        }
                    }

                    // Inflated without a parent; the row receives layout parameters when it is
                    // added to mLinearLayout.
                    View view = View.inflate(context, R.layout.order_detail_product_row, null);
                    CustomAnimation.setFadeAnimation(view);

                    final TextView textViewSku = (TextView)view.findViewById(R.id.textViewSku);
                    // The text view lookups are null-checked, so a row layout lacking one of them
                    // is still filled in.
                    if (textViewSku != null) {
                        if (orderProduct.getSku() != null && !orderProduct.getSku().isEmpty()) {
                            textViewSku.setVisibility(View.VISIBLE);
                            textViewSku.setText(context.getString(R.string.sku_value, orderProduct.getSku()));
                        } else {
                            textViewSku.setVisibility(View.GONE);
                        }
                    }

                    ImageView mImageView = (ImageView)view.findViewById(R.id.imageViewProduct);

                    if (orderProduct.getImg() != null) {
                        // Row thumbnail URL, plus a second URL with width argument 1024 that is
                        // kept for the full-screen dialog.
                        String url = AssetsUrl.getAssetUrl(context, "products/" + orderProduct.getProductId() + "/image/w256/" + orderProduct.getImg(), 256);
                        final String urlFullSize = AssetsUrl.getAssetUrl(context, "products/" + orderProduct.getProductId() + "/image/w256/" + orderProduct.getImg(), 1024);
                        Picasso.with(context).load(url).into(mImageView);
                        mImageView.setVisibility(View.VISIBLE);
                        // The listener captures orderProduct and fragmentManager and passes url,
                        // name and desc to the dialog as arguments.
                        mImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FullScreenDialog fullScreenDialog = new FullScreenDialog();
                                Bundle args = new Bundle();
                                args.putString("url", urlFullSize);
                                args.putString("name", orderProduct.getName());
                                args.putString("desc", orderProduct.getDesc());
                                fullScreenDialog.setArguments(args);
                                fullScreenDialog.show(fragmentManager, "product");
                            }
                        });
                    } else {
                        mImageView.setVisibility(View.GONE);
                    }


                    TextView textViewName = (TextView)view.findViewById(R.id.product_name);

                    if (textViewName != null) {
                        // Gives 2x Burger without a category, or 2x Burger (Drinks) with one.
                        if (orderProduct.getCategory() == null || orderProduct.getCategory().isEmpty()) {
                            textViewName.setText(orderProduct.getQty() + "x " + orderProduct.getName());
                        } else  {
                            textViewName.setText(orderProduct.getQty() + "x " + orderProduct.getName() + " (" + orderProduct.getCategory() + ")");
                        }
                    }

                    TextView textViewPrice = (TextView)view.findViewById(R.id.product_price);

                    if (textViewPrice != null) {
                        // The unit total including options is multiplied by the quantity truncated
                        // by intValue; with itemTotal 12.5 and quantity 3, the label shows 37.5.
                        String amount = Utils.formatCash(itemTotal * orderProduct.getQty().intValue(), userManager.getDecimalPointSymbol(), userManager.getThousandsSepSymbol());
                        textViewPrice.setText(context.getResources().getString(R.string.cash_label, userManager.getCurrency(), amount));
                    }

                    // Shown only when at least one option line was appended.
                    if (options.length() > 0) {
                        TextView mTextViewOptions = (TextView)view.findViewById(R.id.product_options);

                        if (mTextViewOptions != null) {
                            mTextViewOptions.setText(options.toString());
                            mTextViewOptions.setVisibility(View.VISIBLE);
                        }
                    }

                    if (orderProduct.getNote() != null && !orderProduct.getNote().isEmpty()) {
                        TextView mTextViewNotes = (TextView)view.findViewById(R.id.product_notes);

                        if (mTextViewNotes != null) {
                            // The Nota: prefix is fixed text, not a string resource.
                            mTextViewNotes.setText("Nota: " + orderProduct.getNote());
                            mTextViewNotes.setVisibility(View.VISIBLE);
                        }
                    }

                    mLinearLayout.addView(view);
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                Toast.makeText(context, R.string.error_cannot_load_order_detail, Toast.LENGTH_SHORT).show();
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
                Toast.makeText(context, R.string.error_cannot_load_order_detail, Toast.LENGTH_SHORT).show();
            }
        }

        return mLinearLayout;
    }
}
