package com.mobile.bizo.mail;

import com.mobile.bizo.ads.AdsWindowActivity;

/**
 * The link between the key and the ads activities in the library's chain.
 */
public abstract class MailActivity extends AdsWindowActivity {
}
