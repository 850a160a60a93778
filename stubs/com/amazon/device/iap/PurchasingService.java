/*
 * Stand-in for Amazon's in-app purchasing (a billing service is not rebuilt here): the Amazon
 * Appstore is not on this device, so every request is answered NOT_SUPPORTED, on the main thread.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Set;

public final class PurchasingService {
    private static PurchasingListener listener;

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    private static RequestId answer(final Runnable response) {
        new Handler(Looper.getMainLooper()).post(response);
        // A new RequestId, unlike Amazon's, where the response carries the id that the call
        // returned.
        return new RequestId();
    }

    public static RequestId getUserData() {
        return answer(() -> listener.onUserDataResponse(new UserDataResponse(new RequestId(), UserDataResponse.RequestStatus.NOT_SUPPORTED, null)));
    }

    public static RequestId getProductData(Set<String> skus) {
        return answer(() -> listener.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.NOT_SUPPORTED, skus)));
    }

    public static RequestId getPurchaseUpdates(boolean reset) {
        return answer(() -> listener.onPurchaseUpdatesResponse(
                new PurchaseUpdatesResponse(new RequestId(), new UserData(null, null), PurchaseUpdatesResponse.RequestStatus.NOT_SUPPORTED)));
    }

    public static RequestId purchase(String sku) {
        return answer(() -> listener.onPurchaseResponse(
                new PurchaseResponse(new RequestId(), new UserData(null, null), PurchaseResponse.RequestStatus.NOT_SUPPORTED)));
    }

    /**
     * Does nothing here; Amazon's reports the fulfillment result to the Appstore.
     */
    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
    }
}
