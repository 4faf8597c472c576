/*
 * Fetches a product's option groups through a Parse cloud function and flattens them into one
 * list, and sends enable or disable updates for single items through another cloud function. Both
 * calls run in the background and report to the presenter in their callbacks; if the presenter was
 * detached in the meantime, the result is only logged. The model also opens call requests through
 * the user manager and relays their outcome as ICallRequest. setUserManager must be called before
 * any request, because each request uses the user manager.
 */
package com.selvelin.partner.menu.options.activity;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.selvelin.partner.AppApplication;
import com.selvelin.partner.common.BaseModel;
import com.selvelin.partner.listeners.ICallRequest;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.CategoryOption;
import com.selvelin.partner.models.OptionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OptionsModel extends BaseModel<Context, OptionsPresenter> implements ICallRequest {
    private static final String TAG = "OptionModel";
    private HugoUserManager mUserManager;


    @Override
    public void attachPresenter(@NonNull Context context, @NonNull OptionsPresenter presenter) {
        super.attachPresenter(context, presenter);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void cancelTask() {

    }

    public void setUserManager(HugoUserManager mUserManager) {
        this.mUserManager = mUserManager;
    }

    /**
     * The request sends the product id, the user manager's location, the partner flag, the API
     * version and the app language.
     */
    public void getMenuOptions(String id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("locationId", mUserManager.getLocationId());
        params.put("isPartner", true);
        params.put("api", "V2");
        params.put("lang", AppApplication.language);

        ParseCloud.callFunctionInBackground("getmenuoptions", params, new FunctionCallback<HashMap<String, Object>>() {
            @Override
            public void done(HashMap<String, Object> optionResponse, ParseException e) {
                if (e == null) {
                    ArrayList<OptionItem> optionsArray = new ArrayList<>();
                    OptionItem item;
                    // Expected shape: "options" maps "sort" to the ordered option ids, and maps
                    // each option id to an entry with "attr.optionId" and an "items" list.
                    HashMap<String, Object> optionsSummary = (HashMap<String, Object>) optionResponse.get("options");
                    for (String optionIdSort : (List<String>) optionsSummary.get("sort")) {
                        // Each group adds a CategoryOption entry for its sort key and then its
                        // items. For example, two groups with 2 and 3 items produce a list of 7
                        // entries.
                        item = new CategoryOption(optionIdSort);
                        optionsArray.add(item);
                        HashMap<String, Object> option = (HashMap<String, Object>) optionsSummary.get(optionIdSort);
                        String optionId = (String) ((HashMap<String, Object>) option.get("attr")).get("optionId");
                        for (HashMap<String, Object> optionItem : (List<HashMap<String, Object>>) option.get("items")) {
                            item = new OptionItem();
                            item.setProductId(id);
                            item.setOptionId(optionId);
                            item.setItemId((String) optionItem.get("objectId"));
                            item.setName((String) optionItem.get("name"));
                            // Items without an "enabled" key count as enabled.
                            if(optionItem.containsKey("enabled")){
                                item.setEnabled((Boolean) optionItem.get("enabled"));
                            }else{
                                item.setEnabled(true);
                            }
                            optionsArray.add(item);
                        }
                    }

                    if (isPresenterAttached()) {
                        // A response with no groups is reported as a failure, so the view shows
                        // its empty state.
                        if (optionsArray.size() > 0)
                            presenter.onGetOptionsSuccess(optionsArray);
                        else
                            presenter.onGetOptionsFail();
                    } else {
                        Log.e(TAG, "Presenter is unavailable");
                    }
                } else {
                    e.printStackTrace();
                    if (isPresenterAttached())
                        presenter.onGetOptionsFail();
                    else
                        Log.e(TAG, "Presenter is unavailable");
                }

            }
        });
    }

    public void updateOptionStatus(final int position, String productId, String optionId, String itemId, boolean enabled) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("locationId", mUserManager.getLocationId());
        params.put("productId", productId);
        params.put("optionId", optionId);
        params.put("itemId", itemId);
        params.put("enabled", enabled);
        params.put("lang", AppApplication.language);

        ParseCloud.callFunctionInBackground("updatepartnerproduct", params, new FunctionCallback<Boolean>() {

            @Override
            public void done(Boolean response, ParseException e) {
                if (isPresenterAttached()) {
                    // success is true only when the call raised no exception. The requested
                    // enabled value and the position are passed back unchanged, whatever the
                    // response body holds.
                    presenter.onChangeStatusResult(position, e == null, enabled);
                } else {
                    Log.e(TAG, "Presenter is unavailable");
                }

            }
        });
    }

    public void callRequest(String objectId, int orderId, String territory, HugoUserManager.CallRequestOptions callOptions) {
        // Registers this model as the listener, so requested receives the dialog's outcome.
        mUserManager.callRequestListener(this);
        mUserManager.callRequestDialog(context, objectId, orderId, territory, callOptions);
    }

    @Override
    public void requested(boolean success, String message) {
        if (isPresenterAttached()) {
            presenter.onCallRequest(success, message);
        } else {
            Log.e(TAG, "Presenter is unavailable");
        }
    }
}
