/*
 * Shows the combined result image built from three photo holders, together with retry, share and
 * mode buttons, up to three share-target thumbnails plus a default one, and a banner ad. Photos
 * can arrive through setPhotos before or after onCreateView: they are stored and pushed into the
 * ResultImageView once both exist. Every button forwards to the ResultCallback that onAttach takes
 * from the host activity, and CycleModeClickListener updates presetIndex.
 */
package com.mobile.bizo.makeababy2;

import android.app.Activity;
import android.os.Bundle;
import android.support.graphics.drawable.g;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdView;

import java.util.List;

public class ResultFragment extends Fragment {
   private PhotoHolder mainPhoto;
   private PhotoHolder sidePhoto;
   private PhotoHolder otherPhoto;
   private ResultImageView resultImage;
   private TextFitButton retryButton;
   protected TextFitButton shareButton;
   /**
    * Index into PresetWeights.weights; it starts at 0 and CycleModeClickListener keeps it in the
    * range 0..4.
    */
   int presetIndex;
   protected TextFitButton cycleModeButton;
   ResultCallback callback;
   private ImageButton thumbButtonA;
   private ImageButton thumbButtonB;
   private ImageButton thumbButtonC;
   private ImageButton thumbButtonDefault;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_result, container, false);
      this.retryButton = (TextFitButton)view.findViewById(R.id.retry_button);
      this.retryButton.setOnClickListener(new ResultRetryClickListener(this));
      this.shareButton = (TextFitButton)view.findViewById(R.id.share_button);
      this.shareButton.setOnClickListener(new ShareClickListener(this));
      TextSizeSync textSizeSync = new TextSizeSync();
      textSizeSync.addViews(this.retryButton, this.shareButton);
      this.cycleModeButton = (TextFitButton)view.findViewById(R.id.mode_button);
      this.cycleModeButton.setMaxLines(2);
      this.cycleModeButton.setOnClickListener(new CycleModeClickListener(this));
      // The first three share targets fill the thumb buttons in order; bindThumbButton makes only
      // bound buttons visible, and the others stay as the layout defines them.
      List targets = g.shareTargets(this.getActivity(), null);
      if(!targets.isEmpty()) {
         this.thumbButtonA = (ImageButton)view.findViewById(R.id.thumb_1_button);
         this.bindThumbButton(this.thumbButtonA, (ShareTarget)targets.get(0));
      }

      if(targets.size() > 1) {
         this.thumbButtonB = (ImageButton)view.findViewById(R.id.thumb_2_button);
         this.bindThumbButton(this.thumbButtonB, (ShareTarget)targets.get(1));
      }

      if(targets.size() > 2) {
         this.thumbButtonC = (ImageButton)view.findViewById(R.id.thumb_3_button);
         this.bindThumbButton(this.thumbButtonC, (ShareTarget)targets.get(2));
      }

      // The default target is looked up every time, but its button is bound only when the target
      // has an intent.
      this.thumbButtonDefault = (ImageButton)view.findViewById(R.id.thumb_default_button);
      ShareTarget defaultTarget = g.otherShareTarget(this.getActivity(), null);
      if(defaultTarget.intent != null) {
         this.bindThumbButton(this.thumbButtonDefault, defaultTarget);
      }

      this.resultImage = (ResultImageView)view.findViewById(R.id.result_image_view);
      if(this.mainPhoto != null) {
         this.updateResultImage();
      }

      FrameLayout adLayout = (FrameLayout)view.findViewById(R.id.ad_layout);
      AdView bannerAd = AdManager.getBannerAd();
      // The banner is one shared view and a view can have only one parent, so it is detached from
      // any previous parent before addView, which would otherwise throw.
      if(bannerAd.getParent() != null) {
         ((ViewGroup)bannerAd.getParent()).removeView(bannerAd);
      }

      adLayout.addView(bannerAd, AdManager.getBannerLayoutParams());
      AdManager.refreshBanner();
      return view;
   }

   private void bindThumbButton(ImageButton button, ShareTarget target) {
      button.setImageResource(target.iconResId);
      button.setOnClickListener(new ThumbClickListener(this, target));
      button.setVisibility(View.VISIBLE);
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);

      try {
         // The host activity must implement ResultCallback; otherwise attaching fails with a
         // ClassCastException.
         this.callback = (ResultCallback)activity;
      } catch (ClassCastException castException) {
         throw new ClassCastException(activity.toString() + " must implement OnResultCallback");
      }
   }

   public final void setPhotos(PhotoHolder main, PhotoHolder side, PhotoHolder other) {
      // Only the main bitmap is recycled, and only when a different bitmap replaces it; the side
      // and other holders are simply replaced.
      if(this.mainPhoto != null && this.mainPhoto.getBitmap() != main.getBitmap()) {
         this.mainPhoto.getBitmap().recycle();
      }

      this.mainPhoto = main;
      this.sidePhoto = side;
      this.otherPhoto = other;
      // Before onCreateView, the holders are only stored.
      if(this.resultImage != null) {
         this.updateResultImage();
      }

   }

   private void updateResultImage() {
      if(this.mainPhoto != null) {
         // The side and other holders must be set whenever the main one is, or this call throws.
         this.resultImage.setImages(this.mainPhoto.getBitmap(), this.sidePhoto.getBitmap(), this.otherPhoto.getBitmap());
      }
   }

   public final PhotoHolder getMainPhoto() {
      return this.mainPhoto;
   }

   public final PhotoHolder getSidePhoto() {
      return this.sidePhoto;
   }

   public final PhotoHolder getOtherPhoto() {
      return this.otherPhoto;
   }
}
