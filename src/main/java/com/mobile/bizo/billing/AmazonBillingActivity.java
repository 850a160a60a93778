package com.mobile.bizo.billing;

import android.os.Bundle;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.key.BatchActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Abstract activity class for working with Amazon Billing
 *
 */
public abstract class AmazonBillingActivity extends BatchActivity {
    /**
     * Package-private so AmazonPurchasingListener can set it. It is null until a user-data,
     * purchase or purchase-updates response succeeds, and it is reset to null when user data
     * fails.
     */
    String amazonUserId;
    String amazonMarketplace;
    private ProductDataResponse productData;

    public boolean isAmazonBillingEnabled() {
        String[] skus = getAmazonSkus();
        return skus != null && skus.length > 0;
    }

    protected void onAmazonItemBought(String itemId, boolean alreadyPurchased) {
        showToastOnUI(getString(R.string.billing_item_bought) + " itemId=" + itemId + ", restored=" + alreadyPurchased);
    }

    protected void onAmazonItemRevoked(String itemId, long revocationDate) {
        showToastOnUI("Item has been revoked: " + itemId);
    }

    /**
     * The listener passes null when a failed purchase response has no receipt, so overrides must
     * accept a null SKU.
     */
    protected void onAmazonPurchaseFailed(String skuTriedForPurchase) {
        showToastOnUI(getString(R.string.amazon_purchase_failed));
    }

    /**
     * Returning false skips both onAmazonItemBought and the fulfillment notice for that receipt.
     */
    protected boolean verifyAmazonPurchase(Receipt receipt, UserData userData) {
        // here place code for server-side validation if required
        return true;
    }

    protected String[] getAmazonSkus() {
        // override in derived classes
        return null;
    }

    public boolean isAppFromAmazonAppStore() {
        String installerPackageName = getPackageManager().getInstallerPackageName(getPackageName());
        // The installer name is null when no installer is recorded, so such installs count as not
        // from the Amazon Appstore.
        return installerPackageName != null && installerPackageName.startsWith("com.amazon");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(isAmazonBillingEnabled()) initAmazonBilling();
    }

    /**
     * Func to register listener for receiving various billing requests, by default uses
     * {@link AmazonPurchasingListener} for this aim
     */
    protected void initAmazonBilling() {
        PurchasingService.registerListener(getApplicationContext(), new AmazonPurchasingListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(isAmazonBillingEnabled()) {
            // The HashSet drops duplicate SKUs. For example, {"a", "a", "b"} becomes a request for
            // two products.
            Set<String> productSkus = new HashSet<String>(Arrays.asList(getAmazonSkus()));
            PurchasingService.getProductData(productSkus);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isAmazonBillingEnabled()) PurchasingService.getUserData();
        // This call checks isAmazonBillingEnabled itself, so it needs no guard here.
        restoreAmazonItemsAsync();
    }

    /**
     * Func to start asynchronous amazon restore request
     *
     * @return true if restore request was sent otherwise returns false
     */
    public boolean restoreAmazonItemsAsync() {
        if(!isAmazonBillingEnabled()) return false;

        PurchasingService.getPurchaseUpdates(false);
        return true;
    }

    /**
     * This method must be called by the application to purchase an item
     *
     * @param itemId
     */
    public void purchaseAmazonItem(String itemId) {
        // Until both the user data and the product data have arrived, every purchase attempt goes
        // to onAmazonPurchaseFailed instead.
        if (isAmazonProductAvailable(itemId)) {
            PurchasingService.purchase(itemId);
        } else {
            onAmazonPurchaseFailed(itemId);
        }
    }


    /**
     * Helper method to check is specified item id is available for purchase
     *
     * @param itemId
     * @return true if specified {@code itemId} is available for purchase
     */
    protected boolean isAmazonProductAvailable(String itemId) {
        // A failed product-data response also replaces an earlier successful one, which blocks
        // purchases until the next onStart fetches the data again.
        boolean productDataReceived = (productData != null && productData.getRequestStatus() == ProductDataResponse.RequestStatus.SUCCESSFUL);

        return (amazonUserId != null && productDataReceived
                && productData.getProductData().containsKey(itemId)
                && !productData.getUnavailableSkus().contains(itemId));
    }

    final void setProductData(ProductDataResponse productData) {
        this.productData = productData;
    }

    final void handleAmazonPurchase(Receipt receipt, UserData userData, boolean alreadyPurchased) {
        try {
            if(receipt.isCanceled()) {
                long cancelTimeStamp;
                // If the receipt has no cancel date, the current time is reported instead.
                if(receipt.getCancelDate()!=null) cancelTimeStamp = receipt.getCancelDate().getTime();
                else cancelTimeStamp = System.currentTimeMillis();

                onAmazonItemRevoked(receipt.getSku(), cancelTimeStamp);
            } else {
                if (verifyAmazonPurchase(receipt, userData)) {
                    onAmazonItemBought(receipt.getSku(), alreadyPurchased);
                    // Notify the Amazon Appstore of the fulfillment
                    PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
                }
            }
        } catch(Throwable e) {
            // This also catches exceptions from overridden callbacks. If onAmazonItemBought
            // throws, fulfillment is never sent for that receipt.
            onAmazonPurchaseFailed(receipt.getSku());
        }
    }
}
