/*
 * Base activity that shows a star-rating dialog and, depending on the chosen rating, opens the
 * app's store page and then a thank-you toast, a contact e-mail dialog or a free-text feedback
 * dialog. Every public showRate... overload funnels into showRateAndOtherDialog. That method
 * stores the texts, the low-rate limit, the finish flag and the optional follow-up (feedback
 * callback or contact info) in fields that the managed dialog's click handlers read later. A
 * private shared-preferences file holds three persisted values: the hide flag, the ever-shown flag
 * and the first-run timestamp, with static variants usable from any Context. When finishActivity
 * is set, the handlers call finish() as the user leaves the dialog chain.
 */
package com.mobile.bizo.rating;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.AsyncTaskHelper;

public abstract class RateActivity extends FragmentActivity {

	/**
	 * Id of the managed dialog passed to showDialog; onCreateDialog and onPrepareDialog recognise
	 * it.
	 */
	public final static int RATE_DIALOG_ID = 1723948103;
	/**
	 * Request code for the mail chooser started from the contact dialog; onActivityResult finishes
	 * the activity when a result comes back with it.
	 */
	public final static int RATE_CONTACT_REQUEST_CODE = 1913;

	/**
	 * Name of the preferences file that holds the three keys below; every reader and writer in
	 * this class opens it by this name, so the values are shared by all activities of the app.
	 */
	private final static String RATING_PREFERENCES = "rating_preferences";
	private final static String RATING_HIDE_KEY = "rating_hide";
	private final static String RATING_EVER_SHOWN_KEY = "rating_ever_shown";
	private final static String RATING_FIRST_RUN_TIME_KEY = "rating_first_run_time";

	public static final String RATING_DEFAULT_TEXT = "Please rate this application. Thank you!";
	public static final String RATING_DEFAULT_RATE_BUTTON_TEXT = "Rate";
	public static final int RATING_DEFAULT_LOW_RATE_UPPER_LIMIT = 3;
	public static final String RATING_DEFAULT_LOW_RATE_TEXT = "Thank you!";
	public static final int RATING_DEFAULT_LOW_RATE_DELAY_MS = 2000;
	public static final String RATING_DEFAULT_DONT_SHOW_TEXT = "Don't show it again";
	
	/**
	 * Created once in onCreateDialog; the click and cancel handlers read the rating bar through
	 * this field.
	 */
	RateDialog rateDialog;
	private String text = RATING_DEFAULT_TEXT;
	private String rateButtonText = RATING_DEFAULT_RATE_BUTTON_TEXT;
	private String dontShowText = RATING_DEFAULT_DONT_SHOW_TEXT;

	/**
	 * Show thank you dialog in case when given rate is lower or equal this
	 * value.
	 */
	int lowRateLimit = RATING_DEFAULT_LOW_RATE_UPPER_LIMIT;

	/**
	 * Thank you text shown after rating.
	 */
	String lowRateText = RATING_DEFAULT_LOW_RATE_TEXT;

	/**
	 * Time to show toast on same screen after rating in milliseconds.
	 */
	private int lowRateDelayMs = RATING_DEFAULT_LOW_RATE_DELAY_MS;

	/**
	 * Whether the dialog handlers end the activity; each showRate... call overwrites it.
	 */
	boolean finishActivity = true;
	
	/**
	 * Optional; notified on rate, don't-show-again and cancel, in each case with the current
	 * rating.
	 */
	OnRateListener ratingListener = null;
	/**
	 * Follow-up for ratings above lowRateLimit; null means no feedback dialog is shown.
	 */
	FeedbackCallback feedbackCallback;
	/**
	 * Follow-up for ratings at or below lowRateLimit; null means a thank-you toast is shown
	 * instead.
	 */
	LowRateDialogInfo contactDialogInfo;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is ignored: returning from the chooser ends the activity when
		// finishActivity is set, whether or not a mail was sent.
		if(requestCode == RATE_CONTACT_REQUEST_CODE && finishActivity) {
			finish();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle args) {
		super.onCreate(args);
		asyncTaskNoClassDefFoundWorkaround();
		// Stores a timestamp only when none is stored yet, so later activities keep the earliest
		// value.
		setRateFirstRunTime();
	}
	
	/**
	 * Loads android.os.AsyncTask early to avoid java.lang.NoClassDefFoundError.
	 */
	private void asyncTaskNoClassDefFoundWorkaround() {
		try {
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
			// ignored
		}
	}
	
	/**
	 * Workaround for Android bug 19917: never save an empty state bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Android calls this once per id for managed dialogs; the texts are set in
		// onPrepareDialog, which runs on every showDialog.
		if (id == RATE_DIALOG_ID) {
			rateDialog = new RateDialog(RateActivity.this);
			// The single-space labels are replaced with rateButtonText and dontShowText in
			// onPrepareDialog.
			rateDialog.setButton(DialogInterface.BUTTON_POSITIVE, " ", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					setRateDialogEverShownFlag();
					// The rating bar's progress is taken as the rating and compared with
					// lowRateLimit below.
					int rating = rateDialog.getRatingBar().getProgress();

					if (ratingListener != null) {
						ratingListener.onRate(rating);
					}

					try {
						// Opens the store page for this package through the market: scheme; if no
						// app handles it, the exception is swallowed and the flow continues.
						Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
						startActivity(myAppLinkToMarket);
					} catch (ActivityNotFoundException e) {
					}

					// A contact or feedback dialog that follows finishes the activity itself when it
					// closes.
					boolean followUpDialog = rating <= lowRateLimit ? contactDialogInfo != null : feedbackCallback != null;
					// Example with the default limit 3: rating 2 with contactDialogInfo set, or
					// rating 4 with feedbackCallback set, leaves the activity open here, because
					// the follow-up dialog's buttons or dismiss listener end it; rating 2 without
					// contact info finishes now.
					if (RateActivity.this.finishActivity && !followUpDialog) {
						finish();
					}

					// Ratings equal to the limit count as low: with limit 3, a rating of 3 leads
					// to the contact dialog or toast, and 4 to the feedback dialog.
					if (rating <= lowRateLimit) {
						if (RateActivity.this.finishActivity && !followUpDialog) {
							scheduleActivityFinishing(lowRateDelayMs);
						}
						
						if(contactDialogInfo != null) {
							showContactDialog(contactDialogInfo, finishActivity);
						} else {
							int lowRateResId = -1;

							// The toast shows one of two string resources, chosen by whether
							// lowRateText is null or empty; the field's own text is not displayed
							// here.
							if (lowRateText == null || lowRateText.isEmpty()) {
								lowRateResId = R.string.rate_low_default_text;
							} else {
								lowRateResId = R.string.rate_low_text;
							}

							TextView lowRateTextView = new TextView(RateActivity.this);
							lowRateTextView.setText(lowRateResId);
							lowRateTextView.setTypeface(lowRateTextView.getTypeface(), Typeface.BOLD);
							lowRateTextView.setTextAppearance(RateActivity.this, android.R.style.TextAppearance_Large);
							Toast lowRateToast = new Toast(RateActivity.this);
							lowRateToast.setView(lowRateTextView);
							lowRateToast.setGravity(Gravity.CENTER, 0, 0);
							lowRateToast.setDuration(Toast.LENGTH_LONG);
							lowRateToast.show();
						}
					} else if(feedbackCallback != null) {
						// Passes the current finishActivity so the feedback dialog's dismiss
						// listener can end the activity.
						showRateFeedbackDialog(rating, RateActivity.this.finishActivity);
					}
				}
			});

			rateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, " ", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Persists the hide flag before notifying the listener, so isHideFlagSet
					// already returns true inside onDontShowAgain.
					setRateDialogHideFlag(true);
					int rating = rateDialog.getRatingBar().getProgress();

					if (ratingListener != null) {
						ratingListener.onDontShowAgain(rating);
					}

					if (RateActivity.this.finishActivity) {
						finish();
					}
				}
			});

			rateDialog.setOnCancelListener(new OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					// Cancelling, for example with the back key, persists nothing, so the dialog
					// can be shown again later.
					int rating = rateDialog.getRatingBar().getProgress();

					if (ratingListener != null) {
						ratingListener.onCancel(rating);
					}

					if (RateActivity.this.finishActivity) {
						finish();
					}
				}
			});
			
			return rateDialog;
		} else {
			return super.onCreateDialog(id, args);
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		if (id == RATE_DIALOG_ID) {
			// Runs before every display, so values stored by the latest showRate... call replace
			// those from an earlier showing of the reused dialog.
			rateDialog.getMessageTextView().setText(text);
			rateDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(rateButtonText);
			rateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(dontShowText);
		}

		super.onPrepareDialog(id, dialog, args);
	}

	protected void showRateFeedbackDialog(final int rating, final boolean finishActivity) {
		// Reuses lowRateText as the confirmation toast shown after the feedback is handed to the
		// callback.
		showFeedbackDialog(rating, feedbackCallback, getString(R.string.feedback_title), getString(R.string.feedback_rate_hint), getString(R.string.feedback_confirm), lowRateText, finishActivity);
	}
	
	/**
	 * Builds a new dialog on each call, with a multi-line input whose raw text, possibly empty,
	 * goes to the callback together with the rating. Both confirm and cancel dismiss the dialog,
	 * so the dismiss listener is the one place that ends the activity.
	 */
	public void showFeedbackDialog(final int rating, final FeedbackCallback callback, String dialogTitle, String inputHint, String buttonText, final String confirmToastText, final boolean finishActivity) {
		final EditText input = new EditText(this);
		input.setMinLines(4);
		input.setHint(inputHint);

		AlertDialog dialog = new Builder(this)
			.setTitle(dialogTitle)
			.setView(input)
			.setPositiveButton(buttonText, new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String text = input.getText().toString();
						// On the path from the rate dialog this only runs when feedbackCallback is
						// non-null.
						callback.onFeedbackObtained(text, rating);
						// The application context keeps the toast independent of the activity,
						// which may be finishing.
						Toast.makeText(getApplication(), confirmToastText, Toast.LENGTH_SHORT).show();
					}
				})
			.setNegativeButton(android.R.string.cancel, null)
			.create();

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if(finishActivity) {
					finish();
				}
			}
		});
		
		dialog.show();
	}
	
	/**
	 * The contact button starts a mail chooser for result, and the activity then ends in
	 * onActivityResult; the cancel button ends it at once when finishActivity is set.
	 */
	protected void showContactDialog(final LowRateDialogInfo info, final boolean finishActivity) {
		new Builder(this)
			.setTitle(info.titleResId)
			.setMessage(info.messageResId)
			.setPositiveButton(info.contactButtonResId, new OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent(Intent.ACTION_SEND);
					// message/rfc822 limits the chooser to apps that handle e-mail; EXTRA_EMAIL
					// takes a String array even for one address.
					i.setType("message/rfc822");
					i.putExtra(Intent.EXTRA_EMAIL, new String[] { info.mailAddress });
					i.putExtra(Intent.EXTRA_SUBJECT, info.mailSubject);
					
					try {
						// Finishing is left to onActivityResult so the chooser can open first.
						startActivityForResult(Intent.createChooser(i, "Send mail..."), RATE_CONTACT_REQUEST_CODE);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(RateActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
						// No chooser means no result will arrive, so the activity must end here.
						if(finishActivity) {
							finish();
						}
					}
				}
			})
			.setNegativeButton(info.cancelButtonResId, new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(finishActivity) {
							finish();
						}
					}
				})
			.create()
			.show();
	}
	
	protected void scheduleActivityFinishing(int delayMs) {
		// Handler() binds to the calling thread's looper, so finish() runs there after delayMs
		// even though this method returns at once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, delayMs);
	}
	
	/**
	 * Call this method if you want to store globally in application that rate
	 * dialog won't be shown anymore.
	 */
	public void setRateDialogHideFlag(boolean hide) {
		setRateDialogHideFlag(this, hide);
	}
	
	public static void setRateDialogHideFlag(Context context, boolean hide) {
		// Mode 0 is MODE_PRIVATE; commit writes synchronously, so a following isHideFlagSet sees
		// the new value. The boolean that commit returns is ignored.
		Editor editor = context.getSharedPreferences(RATING_PREFERENCES, 0).edit();
		editor.putBoolean(RATING_HIDE_KEY, hide);
		editor.commit();
	}

	/**
	 * Call this method if you want to check if user checked "Don't show"
	 * button.
	 */
	public boolean isHideFlagSet() {
		return isHideFlagSet(this);
	}

	public static boolean isHideFlagSet(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(RATING_PREFERENCES, 0);
		// Defaults to false, so the dialog may be shown until the flag has been stored.
		return preferences.getBoolean(RATING_HIDE_KEY, false);
	}

	public boolean isRateDialogEverShown() {
		return isRateDialogEverShown(this);
	}

	/**
	 * True once the rate dialog has been opened or its rate button pressed; nothing in this class
	 * resets it.
	 */
	public static boolean isRateDialogEverShown(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(RATING_PREFERENCES, 0);
		return preferences.getBoolean(RATING_EVER_SHOWN_KEY, false);
	}

	private void setRateDialogEverShownFlag() {
		Editor editor = getSharedPreferences(RATING_PREFERENCES, 0).edit();
		editor.putBoolean(RATING_EVER_SHOWN_KEY, true);
		editor.commit();
	}

	private long getRateFirstRunTime() {
		return getRateFirstRunTime(this);
	}

	private static long getRateFirstRunTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(RATING_PREFERENCES, 0);
		// -1 means no timestamp is stored yet; setRateFirstRunTime tests for a negative value.
		return preferences.getLong(RATING_FIRST_RUN_TIME_KEY, -1);
	}

	/**
	 * Returns true only on the call that stores the timestamp, that is, the first onCreate of any
	 * RateActivity while the preferences are empty.
	 */
	private boolean setRateFirstRunTime() {
		if (getRateFirstRunTime() < 0) {
			Editor editor = getSharedPreferences(RATING_PREFERENCES, 0).edit();
			editor.putLong(RATING_FIRST_RUN_TIME_KEY, System.currentTimeMillis());
			editor.commit();
			return true;
		} else {
			return false;
		}
	}

	public long getSecondsSinceFirstAppRun() {
		return getSecondsSinceFirstAppRun(this);
	}

	public static long getSecondsSinceFirstAppRun(Context context) {
		// Integer division drops the fraction: a stored 1,000,000 ms and a current 61,500,000 ms
		// give 60,500 seconds. With no stored time the -1 default gives roughly the seconds since
		// the epoch.
		return (System.currentTimeMillis() - getRateFirstRunTime(context)) / 1000;
	}

	/**
	 * Set listener. Listener will be called after user will choose one of rate or
	 * negative options or will close dialog.
	 */
	public void setOnRateListener(OnRateListener listener) {
		this.ratingListener = listener;
	}
	
	public FeedbackCallback createRateFeedbackAnalyticsCallback(final Tracker tracker) {
		// Tags feedback from the rating flow with the event action "Rating".
		return createFeedbackAnalyticsCallback(tracker, "Rating");
	}
	
	public FeedbackCallback createFeedbackAnalyticsCallback(final Tracker tracker, final String action) {
		return new FeedbackCallback() {
			@Override
			public void onFeedbackObtained(String text, Integer rate) {
                // The &ec, &ea, &el and &ev keys are the Measurement Protocol's event category,
                // action, label and value; the feedback text goes in the label and the rating in
                // the value, with 0 for a null rating.
                HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                eventBuilder.set("&ec", "Feedback");
                eventBuilder.set("&ea", action);
                eventBuilder.set("&el", text);
                eventBuilder.set("&ev", Long.toString(rate != null ? rate : 0));
                tracker.send(eventBuilder.build());
			}
		};
	}

	/**
	 * Receives the text typed in the feedback dialog and the rating that led to it; rate is an
	 * Integer, and the analytics callback maps null to 0.
	 */
	public interface FeedbackCallback {
		void onFeedbackObtained(String text, Integer rate);
	}
	
	public FeedbackCallback createFeedbackDatabaseCallback(final String appName, final SendFeedbackDBTask.FeedbackSendCallback callback) {
		return new FeedbackCallback() {
			@Override
			public void onFeedbackObtained(String text, Integer rate) {
				// Uses the application context and drops the rating, so only appName and the text
				// are sent; the task is handed to AsyncTaskHelper.executeAsyncTaskParallel.
				SendFeedbackDBTask sendFeedbackTask = new SendFeedbackDBTask(getApplicationContext(), appName, text, callback);
				AsyncTaskHelper.executeAsyncTaskParallel(sendFeedbackTask);
			}
		};
	}
	
	/**
	 * Resource ids and mail data for the contact dialog shown after a low rating; every field is
	 * final.
	 */
	public static class LowRateDialogInfo {
		
		public final String mailAddress;
		public final String mailSubject;
		public final int titleResId;
		public final int messageResId;
		public final int cancelButtonResId;
		public final int contactButtonResId;
		
		public LowRateDialogInfo(int titleResId, int messageResId, int contactButtonResId, int cancelButtonResId, String mailAddress, String mailSubject) {
			this.titleResId = titleResId;
			this.messageResId = messageResId;
			this.contactButtonResId = contactButtonResId;
			this.cancelButtonResId = cancelButtonResId;
			this.mailAddress  = mailAddress;
			this.mailSubject = mailSubject;
		}
		
		public LowRateDialogInfo(String mailAddress,  String mailSubject) {
			// Uses the library's default title, message and contact strings and the platform
			// Cancel label.
			this(R.string.rate_contact_title, R.string.rate_contact_message, R.string.rate_contact_contact, android.R.string.cancel, mailAddress, mailSubject);
		}
	}
	
	/**
	 * Every overload from here on ends in showRateAndOtherDialog, passing library defaults for
	 * omitted texts and null for the follow-up it does not use.
	 */
	public void showRateDialog(final boolean finishActivity) {
		showRateDialog(RATING_DEFAULT_TEXT, RATING_DEFAULT_LOW_RATE_TEXT, RATING_DEFAULT_LOW_RATE_UPPER_LIMIT, RATING_DEFAULT_LOW_RATE_DELAY_MS, RATING_DEFAULT_DONT_SHOW_TEXT, RATING_DEFAULT_RATE_BUTTON_TEXT, finishActivity);
	}

	public void showRateDialog(final String text, final String lowRateText, final int lowRateLimit, final boolean finishActivity) {
		showRateDialog(text, lowRateText, lowRateLimit, RATING_DEFAULT_LOW_RATE_DELAY_MS, RATING_DEFAULT_DONT_SHOW_TEXT, RATING_DEFAULT_RATE_BUTTON_TEXT, finishActivity);
	}
	
	public void showRateDialog(String text, String lowRateText, int lowRateLimit, int lowRateDelayMs, String dontShowText, String rateButtonText, boolean finishActivity) {
		showRateAndFeedbackDialog(text, lowRateText, lowRateLimit, lowRateDelayMs, dontShowText, rateButtonText, finishActivity, null);
	}

	public void showRateAndFeedbackDialog(boolean finishActivity, FeedbackCallback feedbackCallback) {
		showRateAndFeedbackDialog(RATING_DEFAULT_TEXT, RATING_DEFAULT_LOW_RATE_TEXT, RATING_DEFAULT_LOW_RATE_UPPER_LIMIT, RATING_DEFAULT_LOW_RATE_DELAY_MS, RATING_DEFAULT_DONT_SHOW_TEXT, RATING_DEFAULT_RATE_BUTTON_TEXT, finishActivity, feedbackCallback);
	}
	
	public void showRateAndFeedbackDialog(String text, String lowRateText, int lowRateLimit, int lowRateDelayMs, String dontShowText, String rateButtonText, boolean finishActivity, FeedbackCallback feedbackCallback) {
		showRateAndOtherDialog(text, lowRateText, lowRateLimit, lowRateDelayMs, dontShowText, rateButtonText, finishActivity, feedbackCallback, null);
	}
	
	public void showRateAndContactDialog(boolean finishActivity, LowRateDialogInfo contactDialogInfo) {
		showRateAndContactDialog(RATING_DEFAULT_TEXT, RATING_DEFAULT_LOW_RATE_TEXT, RATING_DEFAULT_LOW_RATE_UPPER_LIMIT, RATING_DEFAULT_LOW_RATE_DELAY_MS, RATING_DEFAULT_DONT_SHOW_TEXT, RATING_DEFAULT_RATE_BUTTON_TEXT, finishActivity, contactDialogInfo);
	}
	
	public void showRateAndContactDialog(String text, String lowRateText, int lowRateLimit, int lowRateDelayMs, String dontShowText, String rateButtonText, boolean finishActivity, LowRateDialogInfo contactDialogInfo) {
		showRateAndOtherDialog(text, lowRateText, lowRateLimit, lowRateDelayMs, dontShowText, rateButtonText, finishActivity, null, contactDialogInfo);
	}
	
	private void showRateAndOtherDialog(String text, String lowRateText, int lowRateLimit, int lowRateDelayMs, String dontShowText, String rateButtonText, boolean finishActivity, FeedbackCallback feedbackCallback, LowRateDialogInfo contactDialogInfo) {
		// The fields are stored before showDialog because onPrepareDialog and the click handlers
		// read them; a later call overwrites the previous configuration of the reused dialog.
		this.text = text;
		this.lowRateText = lowRateText;
		this.lowRateLimit = lowRateLimit;
		this.lowRateDelayMs = lowRateDelayMs;
		this.dontShowText = dontShowText;
		this.rateButtonText = rateButtonText;
		this.finishActivity = finishActivity;
		this.feedbackCallback = feedbackCallback;
		this.contactDialogInfo = contactDialogInfo;
		showDialog(RATE_DIALOG_ID);
		// The ever-shown flag is set as soon as the dialog opens, whatever the user then chooses.
		setRateDialogEverShownFlag();
	}
}
