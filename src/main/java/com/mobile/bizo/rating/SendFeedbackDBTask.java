/*
 * Background task that sends one feedback text over HTTP with an MD5 hash attached and reports a
 * FeedbackResult to a callback. doInBackground validates, hashes and sends, storing the outcome in
 * result, and onPostExecute delivers it on the UI thread.
 */
package com.mobile.bizo.rating;

import android.content.Context;
import android.os.AsyncTask;

import com.mobile.bizo.common.HashHelper;
import com.mobile.bizo.common.NetHelper;

import java.io.IOException;
import java.net.URLEncoder;

public class SendFeedbackDBTask extends AsyncTask<Void, Void, Void> {

	public enum FeedbackResult {
		SUCCESS, // feedback sent without error
		INPUT_ERROR, // feedback text is empty
		HASH_ERROR, // MD5 hashing failed, can't calculate message fingerprint
		ANSWER_ERROR, // feedback sending was correct, but server answered it's
						// not
		CONNECTION_ERROR // connectivity or another HTTP error
	}

	public interface FeedbackSendCallback {
		public void onResult(FeedbackResult result);
	}

	private static final int HASH_FEEDBACK_PREFIX_LENGTH = 10;
	private static final String ANSWER_OK = "OK";

	private Context context;
	private String appName;
	private String feedback;
	private SendFeedbackDBTask.FeedbackSendCallback callback;
	/**
	 * Written in doInBackground on the worker thread and read in onPostExecute; AsyncTask runs the
	 * two in that order.
	 */
	private SendFeedbackDBTask.FeedbackResult result;

	public SendFeedbackDBTask(Context context, String appName, String feedback, FeedbackSendCallback callback) {
		this.context = context;
		this.appName = appName;
		this.feedback = feedback;
		this.callback = callback;
	}

	private String sendFeedback(String text, String hash) {
		try {
			String feedbackUrl = String.format("http://feedback-server.example/feedbackApp/index.php?n=%s&feedback=%s&h=%s", appName, URLEncoder.encode(text, "UTF-8"), hash);
			return NetHelper.connectForAnswer(feedbackUrl);
		} catch (IOException e) {
			// Any IOException, including an unsupported encoding, becomes null and then
			// CONNECTION_ERROR.
			return null;
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (feedback == null || feedback.length() == 0) {
			result = FeedbackResult.INPUT_ERROR;
			return null;
		}

		// Only the first ten characters feed the hash: "Great app, thanks" contributes "Great
		// app,", while "Nice" is used whole.
		final int prefixLength = Math.min(HASH_FEEDBACK_PREFIX_LENGTH, feedback.length());
		String hash = HashHelper.calculateMD5("SALT_PART_1_PLACEHOLDER" + feedback.substring(0, prefixLength) + "SALT_PART_2_PLACEHOLDER" + appName + "SALT_PART_3_PLACEHOLDER");

		if (hash == null) {
			result = FeedbackResult.HASH_ERROR;
			return null;
		}

		String answer = sendFeedback(feedback, hash);

		if (answer == null) {
			result = FeedbackResult.CONNECTION_ERROR;
			return null;
		}

		// Any other body gives ANSWER_ERROR; "OK" in any letter case counts as success.
		result = (ANSWER_OK.equalsIgnoreCase(answer)) ? FeedbackResult.SUCCESS : FeedbackResult.ANSWER_ERROR;

		return null;
	}

	@Override
	protected void onPostExecute(Void arg) {
		// With no callback the result is dropped; after delivery the references are cleared so the
		// finished task holds no Context.
		if (callback != null) {
			callback.onResult(result);

			// prevent leaks
			context = null;
			callback = null;
		}
	}
}
