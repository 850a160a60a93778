package com.batch.android.unlock;

import com.batch.android.BatchCodeListener;
import com.batch.android.BatchRestoreListener;
import com.batch.android.BatchURLListener;
import com.batch.android.BatchUnlockListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Offer;
import com.batch.android.core.GooglePlayServicesHelper;
import com.batch.android.core.Logger;
import com.batch.android.core.ObjectStorage;
import com.batch.android.UnlockRequests;
import com.batch.android.runtime.OfferHandler;
import com.batch.android.runtime.OfferRunnable;
import com.batch.android.runtime.RuntimeManager;
import com.batch.android.runtime.State;
import com.batch.android.runtime.StateAction;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><b>Do Not Use</b> - internal class</p>
 * <p>UnlockFeature is the implementation of the unlock module</p>
 */
public class UnlockFeature extends Feature implements OfferHandler {

    /**
     * Storage key shared by popFailedSends and saveFailedSends; both must use the same key or
     * saved offers are never read back.
     */
    private static final String FAILED_SEND_KEY = "failedSend";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static UnlockFeature instance = new UnlockFeature();

    BatchUnlockListener unlockListener;
    BatchURLListener urlListener;
    /**
     * Offers that could not be handed to the app; null until the first failure, and reset to null
     * after each save.
     */
    private ArrayList failedSendOffers;

    /**
     * <p>Constructor</p>
     */
    public UnlockFeature() {
    }

    /**
     * <p>Set the BatchUnlockListener</p>
     *
     * @param listener (BatchUnlockListener) The listener that will be called for the actions you need to do within your app
     */
    public void setUnlockListener(final BatchUnlockListener listener) {
        // The listener is set through the runtime rather than assigned here, so the change is
        // applied by the runtime's run call.
        RuntimeManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                unlockListener = listener;
                // Offers that could not be delivered before reach the new listener.
                List offers = listener != null ? popFailedSends() : null;
                if (offers != null) {
                    for (Object offer : offers) {
                        dispatchUnlockOffer((Offer) offer);
                    }
                }
            }
        });
    }

    /**
     * <p>Set the BatchURLListener</p>
     *
     * @param listener (BatchURLListener) The listener that will be called with the URL code
     */
    public void setURLListener(final BatchURLListener listener) {
        RuntimeManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                urlListener = listener;
            }
        });
    }

    /**
     * <p>Redeems a code.</p>
     * <p>Don't forget to set an BatchUnlockListener in order to get the result
     *
     * @param code     (String) The redeemable code to check
     * @param listener (BatchCodeListener) BatchCodeListener to be called to notify about the redeem state
     */
    public void redeemCode(final String code, final BatchCodeListener listener) {
        // With no listener there is nobody to report a failure to, so the call only logs and
        // returns.
        if (listener == null) {
            Logger.error(false, "Batch.Unlock.redeemCode called with null BatchCodeListener, aborting");
            return;
        }

        if (code == null) {
            Logger.error(false, "Batch.Unlock.redeemCode called with null code");
            listener.onRedeemCodeFailed(null, FailReason.UNEXPECTED_ERROR, null);
            return;
        }

        // A code made only of whitespace counts as an invalid code, not an unexpected error, and
        // the original untrimmed code is passed back.
        if (code.trim().isEmpty()) {
            Logger.error(false, "Batch.Unlock.redeemCode called with an empty code");
            listener.onRedeemCodeFailed(code, FailReason.INVALID_CODE, null);
            return;
        }

        Logger.debug("unlockCode called for code : " + code);

        // We need to wait asynchronously for the Batch state to handle that
        if (!RuntimeManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                final Runnable failure = new Runnable() {
                    @Override
                    public void run() {
                        listener.onRedeemCodeFailed(code, FailReason.UNEXPECTED_ERROR, null);
                    }
                };
                // Without an unlock listener the redeem is not sent at all, and the failure is
                // posted back instead.
                if (unlockListener == null) {
                    // No unlock listener set yet
                    RuntimeManager.getInstance().post(failure);
                    return;
                }

                // A false return means the request could not be started, and a failure is posted
                // to the listener.
                if (!UnlockRequests.redeemCode(RuntimeManager.getInstance(), code, listener)) {
                    RuntimeManager.getInstance().post(failure);
                }
            }
        })) {
            Logger.error(false, "Batch.Unlock.redeemCode called when Batch is not started, you must call Batch.onStart before any other action");
            listener.onRedeemCodeFailed(code, FailReason.UNEXPECTED_ERROR, null);
        }
    }

    /**
     * <p>Asks Batch to dispatch a restore command.</p>
     * <p>Don't forget to set an BatchUnlockListener in order to get the result</p>
     *
     * @param listener (BatchRestoreListener) BatchRestoreListener to be called to notify about the restore result
     */
    public void restore(final BatchRestoreListener listener) {
        if (listener == null) {
            Logger.error(false, "Batch.Unlock.restore called with null BatchRestoreListener, aborting");
            return;
        }

        Logger.debug("restore called");

        // We need to wait asynchronously for the Batch state to handle that
        if (!RuntimeManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                final Runnable failure = new Runnable() {
                    @Override
                    public void run() {
                        listener.onRestoreFailed(FailReason.UNEXPECTED_ERROR);
                    }
                };
                // A restore is refused until an unlock listener exists, because its result would
                // have no one to receive it.
                if (unlockListener == null) {
                    // No unlock listener set yet
                    RuntimeManager.getInstance().post(failure);
                    return;
                }

                // When the request cannot be started, the failure is posted back rather than
                // reported inline.
                if (!UnlockRequests.restore(RuntimeManager.getInstance(), listener)) {
                    RuntimeManager.getInstance().post(failure);
                }
            }
        })) {
            Logger.error(false, "Batch.Unlock.restore called when Batch is not started, you must call Batch.onStart before any other action");
            listener.onRestoreFailed(FailReason.UNEXPECTED_ERROR);
        }
    }

    //
    //   Callbacks
    //

    // INTERNAL
    public void dispatchURLCode(final String code) {
        if (this.urlListener != null) {
            // Nothing is posted when no URL listener is set, so a URL code that arrives without a
            // listener is dropped.
            RuntimeManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (urlListener != null) {
                        urlListener.onURLWithCodeFound(code);
                    }
                }
            });
        }
    }

    // INTERNAL
    public void dispatchURLSchemeCode(final String schemeURL, final Offer offer) {
        // A failed post is only logged; the offer is not queued for a later retry.
        if (!RuntimeManager.getInstance().post(new OfferRunnable() {
            @Override
            public void run() {
                // The URL listener takes priority; the offer falls back to the unlock path only
                // when no URL listener is set.
                if (urlListener != null) {
                    urlListener.onURLCodeSuccess(schemeURL, offer);
                } else {
                    // No URL listener: dispatch the offer as a regular unlock
                    UnlockFeature.getInstance().dispatchUnlockOffer(offer);
                }
            }

            @Override
            public Offer getOffer() {
                return offer;
            }
        })) {
            Logger.debug("urlSchemeCodeUnlockFeature send fail");
        }
    }

    // INTERNAL
    public void dispatchRedeemCodeFailure(final String code, final FailReason reason, final CodeErrorInfo errorInfo) {
        RuntimeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (urlListener != null) {
                    urlListener.onURLCodeFailed(code, reason, errorInfo);
                }
            }
        });
    }

    // INTERNAL
    public void dispatchUnlockOffer(final Offer offer) {
        if (offer != null) {
            if (!RuntimeManager.getInstance().post(new OfferRunnable() {
                @Override
                public void run() {
                    // An offer with nobody to receive it is kept for the next unlock listener.
                    if (unlockListener != null) {
                        unlockListener.onRedeemAutomaticOffer(offer);
                    } else {
                        sendOffer(offer);
                    }
                }

                @Override
                public Offer getOffer() {
                    return offer;
                }
            })) {
                Logger.debug("dispatchUnlockOffer send fail");
            }
        }
    }

    //
    //   Internal
    //

    public synchronized boolean hasUnlockListener() {
        return this.unlockListener != null;
    }

    /**
     * Reads and clears the persisted failed offers in one step, so each stored list is returned at
     * most once. Returns null when nothing is stored, when the list is empty, or when reading
     * fails.
     */
    public synchronized List popFailedSends() {
        List result = null;

        try {
            Object stored = ObjectStorage.getInstance(RuntimeManager.getInstance().getContext()).read(FAILED_SEND_KEY);

            if (stored == null) {
                Logger.debug("handleFailedSend called, nothing retrieved from storage");
                return result;
            }

            // The cast assumes the stored value is a List; any other type throws
            // ClassCastException, which the catch turns into null.
            result = (List) stored;

            Logger.debug("handleFailedSend called, " + result.size() + " retrieved");

            // Clear our saved failures
            ObjectStorage.getInstance(RuntimeManager.getInstance().getContext()).remove(FAILED_SEND_KEY);

            // No use to continue to pass things if the list is empty
            if (result.size() <= 0) {
                // Callers can test for null alone instead of also checking for an empty list.
                result = null;
            }
        } catch (Exception e) {
            Logger.error("Error while reading " + FAILED_SEND_KEY, e);
            result = null;
        }

        return result;
    }

    /**
     * Called on stop. The in-memory list is dropped even when persisting fails, so those offers
     * are lost and only logged.
     */
    private synchronized void saveFailedSends() {
        if (this.failedSendOffers != null && this.failedSendOffers.size() > 0) {
            Logger.debug("doStop, failed send : " + this.failedSendOffers.size() + " to save");

            if (!ObjectStorage.getInstance(RuntimeManager.getInstance().getContext()).persist(FAILED_SEND_KEY, this.failedSendOffers)) {
                Logger.error("Error while saving " + FAILED_SEND_KEY + " features, " + this.failedSendOffers.size() + " features lost");
            }
        } else {
            Logger.debug("doStop, failed send : nothing to save");
        }

        this.failedSendOffers = null;
    }

    /**
     * Builds the list lazily so nothing is allocated until a send has failed.
     */
    final synchronized void addFailedSend(Offer offer) {
        if (this.failedSendOffers == null) {
            this.failedSendOffers = new ArrayList();
        }

        this.failedSendOffers.add(offer);
    }

    @Override
    public synchronized void sendOffer(final Offer offer) {
        RuntimeManager.getInstance().run(new StateAction() {
            @Override
            public void run(State batchState) {
                // Offers that arrive after stop are discarded. In any other state they are
                // queued, so they can be saved on the next stop.
                if (batchState == State.OFF) {
                    Logger.error("Failed send to app while in stop state, items lost");
                } else {
                    addFailedSend(offer);
                }
            }
        });
    }

    @Override
    public int getUnlockStatus() {
        // 1 means an unlock listener is set and 0 means none is.
        int status = 0;

        if (this.unlockListener != null) {
            status = 1;
        }

        return status;
    }

    @Override
    public void onStart() {
        if (this.urlListener != null) {
            Logger.debug("onStart called with url listener");
        }

        // Only a warning: unlock still runs without the ads services.
        if (this.unlockListener != null && !GooglePlayServicesHelper.isAdsAvailable(RuntimeManager.getInstance().getContext())) {
            Logger.warning(false, "Batch.Unlock works better with Google Play Services Ads SDK. Please consider to include GooglePlayServices into your apps (the base and ads modules at least), more info at https://batch.com/");
        }
    }

    @Override
    public void clearListeners() {
        // The failed-send list is left as it is, so pending offers survive clearing the listeners.
        this.unlockListener = null;
        this.urlListener = null;
    }

    @Override
    public void stop() {
        saveFailedSends();
    }

    /**
     * Get the singleton instance of the {@link UnlockFeature}
     *
     * @return The UnlockFeature instance
     */
    public static UnlockFeature getInstance() {
        return instance;
    }

    @Override
    public String getName() {
        return "unlock";
    }
}
