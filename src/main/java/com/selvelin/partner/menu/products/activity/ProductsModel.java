/*
 * Fetches the partner's menu and changes a product's enabled state through Parse cloud functions,
 * then reports each outcome to the attached ProductsPresenter. getProductList flattens the
 * server's category map into one list in which each category entry is followed by its products, in
 * the order given by the "sort" key. Call requests are handed to HugoUserManager, which reports
 * back through requested. setUserManager must be called before any request, because each request
 * reads the location from the user manager or registers on it.
 */
package com.selvelin.partner.menu.products.activity;

import android.content.Context;
import android.util.Log;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.selvelin.partner.AppApplication;
import com.selvelin.partner.common.BaseModel;
import com.selvelin.partner.listeners.ICallRequest;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.CategoryItem;
import com.selvelin.partner.models.ProductItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductsModel extends BaseModel<Context, ProductsPresenter> implements ICallRequest {

    private static final String TAG = "ProductModel";
    private HugoUserManager mUserManager;

    @Override
    public void attachPresenter(Context context, ProductsPresenter presenter) {
        super.attachPresenter(context, presenter);
    }

    public void setUserManager(HugoUserManager userManager) {
        mUserManager = userManager;
    }

    public void getProductList(String partnerId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", partnerId);

        // locationId is sent only when the user manager has one, while the partner id is sent even
        // when it is null.
        if (mUserManager.getLocationId() != null) {
            params.put("locationId", mUserManager.getLocationId());
        }

        params.put("api", "V2");
        params.put("lang", AppApplication.language);

        ParseCloud.callFunctionInBackground("getmenupartner", params, new FunctionCallback<HashMap<String, Object>>() {
            @Override
            public void done(HashMap<String, Object> object, ParseException e) {
                if (e == null) {
                    ArrayList<ProductItem> productItems = new ArrayList<>();
                    HashMap<String, Object> menu = (HashMap<String, Object>) object.get("menu");
                    // A response without a "sort" key counts as a failure. Example: a sort of
                    // ["Drinks","Food"] with 2 and 1 products yields Drinks, its 2 products, Food
                    // and its 1 product, which is five items.
                    if (menu.containsKey("sort")) {
                        List<String> sort = (List<String>) menu.get("sort");
                        for (String category : sort) {
                            productItems.add(new CategoryItem(category));

                            // Each name in sort is also used as the key for that category's
                            // product list.
                            List<HashMap<String, Object>> products = (List<HashMap<String, Object>>) menu.get(category);
                            for (HashMap<String, Object> product : products) {
                                ProductItem productItem = new ProductItem();
                                productItem.setProductId((String) product.get("objectId"));
                                productItem.setName((String) product.get("name"));
                                productItem.setDesc((String) product.get("desc"));
                                // the price may arrive as a Double, Integer or Long
                                double price = (product.get("price") instanceof Double) ? ((Double) product.get("price")).doubleValue()
                                        : (product.get("price") instanceof Integer) ? ((Integer) product.get("price")).doubleValue()
                                        : ((Long) product.get("price")).doubleValue();
                                // The casts expect enabled and hasOptions to be booleans and
                                // optionsDisabled to be an integer for every product.
                                productItem.setEnabled((Boolean) product.get("enabled"));
                                productItem.setOptionsDisabled((Integer) product.get("optionsDisabled"));
                                productItem.setHasOptions((Boolean) product.get("hasOptions"));
                                productItem.setPrice(price);
                                productItems.add(productItem);
                            }
                        }

                        if (isPresenterAttached()) {
                            // Only an empty sort list leads here. A category without products
                            // still adds its header entry, so its size is above zero.
                            if (productItems.size() <= 0) {
                                presenter.onGetMenuFail();
                            } else {
                                presenter.onGetMenuSuccess(productItems);
                            }
                        } else {
                            Log.e(TAG, "Presenter is unavailable");
                        }
                    } else if (isPresenterAttached()) {
                        presenter.onGetMenuFail();
                    }
                } else {
                    e.printStackTrace();
                    if (isPresenterAttached()) {
                        presenter.onGetMenuFail();
                    } else {
                        Log.e(TAG, "Presenter is unavailable");
                    }
                }

            }
        });
    }

    public void updateProductStatus(final int position, String productId, final boolean enabled) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("locationId", mUserManager.getLocationId());
        params.put("productId", productId);
        params.put("enabled", enabled);
        params.put("lang", AppApplication.language);

        ParseCloud.callFunctionInBackground("updatepartnerproduct", params, new FunctionCallback<Boolean>() {
            @Override
            public void done(Boolean status, ParseException e) {
                if (isPresenterAttached()) {
                    // Success is judged only by the absence of an exception, and the returned
                    // Boolean is not read. position and enabled are passed back so the presenter
                    // can update the right row.
                    presenter.onChangeStatusResult(position, (e == null), enabled);
                } else {
                    Log.e(TAG, "Presenter is unavailable");
                }

            }
        });
    }

    @Override
    public void requested(boolean success, String message) {
        if (isPresenterAttached()) {
            presenter.onCallRequest(success, message);
        } else {
            Log.e(TAG, "Presenter is unavailable");
        }
    }

    public void callRequest(String orderObjectId, int orderId, String territoryId, HugoUserManager.CallRequestOptions option) {
        // Registering this model as the listener first makes the dialog's outcome come back
        // through requested.
        mUserManager.callRequestListener(this);
        mUserManager.callRequestDialog(context, orderObjectId, orderId, territoryId, option);
    }

    @Override
    public void cancelTask() {

    }

    @Override
    public void onDestroy() {

    }
}
