package com.mobile.bizo.billing;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.mobile.bizo.common.Log;

/**
 * The class implements custom {@code PurchasingListener} and will contain code how to handle
 * specific amazon billing operations like {@link #onPurchaseUpdatesResponse(PurchaseUpdatesResponse)}
 * {@link #onProductDataResponse(ProductDataResponse)} and etc.
 *
 */
final class AmazonPurchasingListener implements PurchasingListener {

    /**
     * Registration uses the application context, but this reference keeps the activity that
     * registered the listener.
     */
    private AmazonBillingActivity activity;

    AmazonPurchasingListener(AmazonBillingActivity activity) {
        this.activity = activity;
    }
    
    /**
     * You will receive this method call when {@link PurchasingService.getUserData }
     */
    @Override
    public final void onUserDataResponse(final UserDataResponse response) {
        final UserDataResponse.RequestStatus status = response.getRequestStatus();
        final RequestId requestId = response.getRequestId();
        Log.d("AmazonBillingPurchasingListener", "onGetUserDataResponse: requestId (" + requestId + ") userIdRequestStatus: " + status + ")");

        switch (status) {
        case SUCCESSFUL:
            Log.d("AmazonBillingPurchasingListener", "onUserDataResponse: get user id (" + response.getUserData().getUserId()
                    + ", marketplace (" + response.getUserData().getMarketplace() + ") ");

            activity.amazonUserId = response.getUserData().getUserId();
            activity.amazonMarketplace = response.getUserData().getMarketplace();
            break;

        case FAILED:
        case NOT_SUPPORTED:
            Log.d("AmazonBillingPurchasingListener", "onUserDataResponse failed, status code is " + status);

            // Clearing the user id makes isAmazonProductAvailable return false until a later
            // response succeeds. Statuses not listed here leave both fields unchanged.
            activity.amazonUserId = null;
            activity.amazonMarketplace = null;
            break;
        }
    }

    /**
     * You will receive this method call when {@link PurchasingService.getProductData }
     */
    @Override
    public final void onProductDataResponse(final ProductDataResponse response) {
        final ProductDataResponse.RequestStatus status = response.getRequestStatus();
        Log.d("AmazonBillingPurchasingListener", "onProductDataResponse: RequestStatus (" + status + ")");

        // Every response is stored, including failed ones. isAmazonProductAvailable checks the
        // status before using it.
        activity.setProductData(response);
    }

    /**
     * You will receive this method call when {@link PurchasingService.getPurchaseUpdates }
     */
    @Override
    public final void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
        final RequestId requestId = response.getRequestId();
        final UserData userData = response.getUserData();
        final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
        Log.d("AmazonBillingPurchasingListener",
                "onPurchaseUpdatesResponse: requestId (" + requestId + ") purchaseUpdatesResponseStatus (" + status + ") userId ("
                        + userData.getUserId() + ")");

        switch (status) {
        case SUCCESSFUL:
            // A successful restore also sets the user id, so purchases can proceed even before
            // onUserDataResponse arrives.
            activity.amazonUserId = response.getUserData().getUserId();
            activity.amazonMarketplace = response.getUserData().getMarketplace();

            // You can also verify the userId and marketplace from the
            // UserData object that you can get from the response object. You
            // will get the same UserData instance in GetUserDataResponse
            // if the request succeeds

            for (final Receipt receipt : response.getReceipts()) {
                // here we will check signature or other requirements to check if it's legal to give user the entitlement
                activity.handleAmazonPurchase(receipt,userData, true);
            }

            // When hasMore is true, the receipts came in pages. Each further request comes back to
            // this method, so the loop runs until the last page is handled.
            if (response.hasMore()) {
                PurchasingService.getPurchaseUpdates(false);
            }
            break;

        // Nothing is retried here. The next restore happens on the next onResume.
        case FAILED:
        case NOT_SUPPORTED:
            // add logic to retry the request or notify user to try later
            Log.d("AmazonBillingPurchasingListener", "onProductDataResponse: failed, should retry request");
            break;
        }
    }

    /**
     * You will receive this method call when {@link PurchasingService.purchase }
     */
    @Override
    public final void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
        final String requestId = purchaseResponse.getRequestId().toString();
        final String userId = purchaseResponse.getUserData().getUserId();
        final PurchaseResponse.RequestStatus status = purchaseResponse.getRequestStatus();
        Log.d("AmazonBillingPurchasingListener", "onPurchaseResponse: requestId (" + requestId + ") userId (" + userId + ") purchaseRequestStatus ("
                + status + ")");

        switch (status) {
        case SUCCESSFUL:
            final Receipt receipt = purchaseResponse.getReceipt();
            activity.amazonUserId = purchaseResponse.getUserData().getUserId();
            activity.amazonMarketplace = purchaseResponse.getUserData().getMarketplace();

            // You can verify the userId and marketplace from the
            // purchaseResponse.getUserData(). You will get the same UserData
            // in GetUserDataResponse if the request succeeds.

            Log.d("AmazonBillingPurchasingListener", "onPurchaseResponse: receipt json:" + receipt.toJSON());
            // here we will check signature or other requirements to check if it's legal to give user the entitlement
            activity.handleAmazonPurchase(receipt, purchaseResponse.getUserData(),false);

            break;

        // No callback reaches the activity in this case; the item is only granted through a later
        // purchase-updates restore.
        case ALREADY_PURCHASED:
            Log.i("AmazonBillingPurchasingListener", "onPurchaseResponse: already purchased, " +
                    "you should verify the entitlement purchase on your side and make sure the purchase was granted to customer");
            break;

        case INVALID_SKU:
            Log.d("AmazonBillingPurchasingListener", "onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");
            break;

        case FAILED:
        case NOT_SUPPORTED:
            Log.d("AmazonBillingPurchasingListener", "onPurchaseResponse: failed so remove purchase request from local storage");
            // a failed response may carry no receipt
            final Receipt failedReceipt = purchaseResponse.getReceipt();
            // onAmazonPurchaseFailed may receive null here.
            activity.onAmazonPurchaseFailed(failedReceipt != null ? failedReceipt.getSku() : null);
            break;
        }
    }
}
