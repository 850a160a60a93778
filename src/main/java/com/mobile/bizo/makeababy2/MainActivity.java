/*
 * Runs the whole app on one screen by swapping fragments in the bottombar container, each tagged
 * and back-stacked under a FragmentTag name: menu, photo pickers, face choice, adjustment,
 * results, gallery and result viewer. Photo loading, warping, blending, saving and watermarking
 * run as tasks queued on taskManager, each with a callback object built around this activity. The
 * flow's state lives in yourPhoto, partnerPhoto, faceSet, morph and currentImageFiles.
 * onSaveInstanceState writes that state to the Bundle, and onCreate rebuilds it by reloading
 * bitmaps from URIs and files. Back presses and retries clear the fields of the screen being left,
 * and touch input is dropped until touchEnabled is set.
 */
package com.mobile.bizo.makeababy2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.mobile.bizo.makeababy2.IFaceDetector.FaceCoordinatesMode;
import com.mobile.bizo.makeababy2.ResultsFileManager.ImageFiles;
import com.mobile.bizo.moreapps.MoreAppsActivity;

import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends InstagramActivity implements FaceChosenCallback, PhotoPickedCallback, ImageFilesCallback, MenuActionCallback, ResultCallback, PhotoActionListener {

	/**
	 * Each constant's name() is used as both a fragment tag and a back-stack name, and the
	 * FragmentManager keeps those tags across recreation, so renaming a constant breaks
	 * findFragmentByTag for screens restored from saved state.
	 */
	public enum FragmentTag {

		MENU,
		GALLERY,
		INSTRUCTION,
		CHOOSE_YOUR_PHOTO,
		CHOOSE_YOUR_FACE,
		ADJUST_YOUR_PHOTO,
		CHOOSE_PARTNER_PHOTO,
		CHOOSE_PARTNER_FACE,
		ADJUST_PARTNER_PHOTO,
		RESULT,
		RESULT_VIEWER,
		MORPHING_BLOCKED,
		INVITE_FRIENDS,
		STYLIST_EDIT,
		STYLIST_CHOOSE_ELEMENT,
		STYLIST_PAID_ELEMENTS_USED, STYLIST_CHOOSE_COMPOSITION;
	}

	/**
	 * The first row of PresetWeights.weights, exposed as the default blend weights.
	 */
	public static final float[] defaultWeights = PresetWeights.weights[0];

	protected AtomicBoolean saving = new AtomicBoolean();
	protected AtomicBoolean warping = new AtomicBoolean();
	protected AtomicBoolean busy = new AtomicBoolean();

	/**
	 * While false, finish() requests an interstitial after the activity finishes.
	 */
	protected boolean interstitialShown;

	/**
	 * Starts false, so dispatchTouchEvent drops every touch until something sets it.
	 */
	protected boolean touchEnabled = false;

	protected Runnable refresher = new GalleryRefresher(this);

	/**
	 * Set by showAdjust and onPhotosChosen according to the picture type. Cleared by a back press
	 * from its own adjust screen and by a full retry. Saved as a Parcelable without its bitmap.
	 */
	protected Photo yourPhoto;
	protected Photo partnerPhoto;
	/**
	 * faceSet and morph hold the current result; only their files are saved, and a back press from
	 * the result screen or a full retry clears both.
	 */
	protected BabyFaceSet faceSet;
	protected PhotoHolder morph;
	protected File tempFile;

	protected Thread worker;

	public final boolean isBusy(boolean abort) {
		boolean booleanValue = busy.get();
		return booleanValue;
	}

	@Override
	protected void unlockAllItems() {
		applyImmersiveMode();
	}

	/**
	 * Any partial unlock is handled the same way as a full one.
	 */
	@Override
	protected void unlockSomeItems(List hashes) {
		unlockAllItems();
	}

	/**
	 * After the base class applies immersive mode, the menu fragment is looked up by its tag and
	 * refreshes its visibility; nothing more happens when the menu is not in the fragment manager.
	 */
	@Override
	protected final void applyImmersiveMode() {
		super.applyImmersiveMode();

		MenuFragment menuFragment = (MenuFragment)getSupportFragmentManager().findFragmentByTag(FragmentTag.MENU.name());
		if(menuFragment != null) {
			menuFragment.updateVisibility();
		}
	}

	@Override
	protected void onUnlockAllItems() {
		Toast.makeText(this, R.string.unlock_thank_you, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onUnlockSomeItems() {
		// Shows the same thank-you toast as a full unlock.
		onUnlockAllItems();
	}

	/**
	 * Each kind of unlock failure maps to its own long toast string.
	 */
	@Override
	protected void onServerError() {
		Toast.makeText(this, R.string.unlock_error_BAD_DATA, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onConnectionError() {
		Toast.makeText(this, R.string.unlock_error_CONNECTION, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDeviceError() {
		Toast.makeText(this, R.string.unlock_error_DEVICE, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onHashError() {
		Toast.makeText(this, R.string.unlock_error_HASH, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onKeyError() {
		Toast.makeText(this, R.string.unlock_error_KEY, Toast.LENGTH_LONG).show();
	}

	/**
	 * On a fresh start it adds the menu and may show the GDPR dialog; on recreation it restores
	 * whichever screen the FragmentManager brought back. openCvLoaderCallback is already set here,
	 * because field initializers run at construction, before onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_loader);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new FirstDrawListener(this));

		// initDebug loads an OpenCV library bundled in the package; if that fails, initialization
		// goes through the OpenCV Manager asynchronously. In the bundled case the same callback is
		// called directly with SUCCESS, so both paths end in one place.
		if (!OpenCVLoader.initDebug()) {
			Log.d("MainActivity", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
			OpenCVLoader.initAsync("3.1.0", this, openCvLoaderCallback);
		} else {
			Log.d("MainActivity", "OpenCV library found inside package. Using it!");
			openCvLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
		}

		// Must exist before the restore branch below, which enqueues load tasks on it.
		taskManager = new TaskManager(this, new TaskCompleteListener(this));

		AdManager.init(this);

		MoreAppsActivity.downloadData(this);

		if(savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

			// The menu is added without a back-stack entry, so it stays as the root screen.
			ft.add(R.id.bottombar, new MenuFragment(), FragmentTag.MENU.name());

			ft.commit();

			showGDPRDialogIfNecessary();
		} else {
			// ResultFragmentWithoutButtons is a subtype of ResultFragment, so it has to be tested
			// first; the viewer is rebuilt from the ImageFiles saved under "resultViewer".
			if(getCurrentFragment() instanceof ResultFragmentWithoutButtons) {
				showResultViewer((ImageFiles)savedInstanceState.getSerializable("resultViewer"));
			} else {
				boolean resultFragment = getCurrentFragment() instanceof ResultFragment;

				if(resultFragment) {
					// Each holder starts with a null bitmap and only its saved file; a key absent
					// from the Bundle gives a null file.
					BabyFaceSet babyFaceSet = new BabyFaceSet(
							new PhotoHolder(null, (File)savedInstanceState.getSerializable("parent1FaceFile")),
							new PhotoHolder(null, (File)savedInstanceState.getSerializable("parent2FaceFile")),
							new PhotoHolder(null, (File)savedInstanceState.getSerializable("babyWarpFile")),
							new PhotoHolder(null, (File)savedInstanceState.getSerializable("parent1WarpFile")),
							new PhotoHolder(null, (File)savedInstanceState.getSerializable("parent2WarpFile")));

					PhotoHolder morphPhotoHolder = new PhotoHolder(null, (File)savedInstanceState.getSerializable("morphFile"));

					// there must be all file
					boolean allPhotoHolderHasFile = babyFaceSet.parent1Face.hasFile() && babyFaceSet.parent2Face.hasFile()
							&& babyFaceSet.babyWarp.hasFile() && babyFaceSet.parent1Warp.hasFile()
							&& babyFaceSet.parent2Warp.hasFile();

					// The six files are loaded by one task only when all five face-set files and
					// the morph file are present. The same array, in this order, is handed to the
					// restore callback.
					if(allPhotoHolderHasFile && morphPhotoHolder.hasFile()) {
						File[] tmpFiles = new File[] { babyFaceSet.parent1Face.getFile(), babyFaceSet.parent2Face.getFile(), babyFaceSet.babyWarp.getFile(),
								babyFaceSet.parent1Warp.getFile(), babyFaceSet.parent2Warp.getFile(), morphPhotoHolder.getFile() };

						BitmapLoadTask loadTask = new BitmapLoadTask(this, tmpFiles);

						taskManager.enqueue(loadTask, new SessionRestoreCallback(this, tmpFiles));
					}
				}

				FragmentManager mng = getSupportFragmentManager();

				List<DialogFragment> fragments = new ArrayList<>();

				for (Fragment fragment : mng.getFragments()) {
					if (fragment instanceof DialogFragment) {
						fragments.add((DialogFragment) fragment);
					}
				}

				// Face chooser dialogs are dismissed because they hold a Photo whose bitmap is not
				// restored; the face is chosen again after the photo reloads. The invite picker is
				// dismissed too, as its actions are not saved.
				for (DialogFragment fragment : fragments) {
					if (fragment instanceof FaceChooserDialog || fragment instanceof ActionPickerDialogFragment) {
						fragment.dismiss();
					}
				}

				// A Photo read from the Bundle carries no bitmap, so each one is reloaded from its
				// URI with its saved type and rotation. The partner photo is queued first with no
				// follow-up. Your photo is queued second with a PendingPhotosRunnable, which is
				// told whether the result screen is showing.
				Photo savedPartnerPhoto = savedInstanceState.getParcelable("partnerPhoto");

				partnerPhoto = savedPartnerPhoto;

				if(savedPartnerPhoto != null) {
					loadPhoto(savedPartnerPhoto, null);
				}

				Photo savedYourPhoto = savedInstanceState.getParcelable("yourPhoto");

				yourPhoto = savedYourPhoto;

				if(savedYourPhoto != null) {
					loadPhoto(savedYourPhoto, new PendingPhotosRunnable(this, resultFragment));
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses the task progress UI before the activity is torn down.
		taskManager.dismissProgress();

		super.onDestroy();
	}

	/**
	 * Unlike onPhotoPicked, this reload passes the photo's stored rotation and no face detector.
	 * PhotoAdjustCallback gets the existing Photo plus an optional runnable, which is null for the
	 * partner photo.
	 */
	private void loadPhoto(Photo photo, Runnable callback) {
		ImageLoadTask loadTask = new ImageLoadTask(photo.getUri(), this, photo.getPictureType(), photo.getRotation());

		PhotoAdjustCallback updateCallback = new PhotoAdjustCallback(this, photo, callback);

		taskManager.enqueue(loadTask, updateCallback);
	}

	protected TaskManager taskManager;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Any exception while saving is logged and swallowed, so keys written before it stay in
		// the Bundle and the later ones are missing.
		super.onSaveInstanceState(outState);

		try {
			if(yourPhoto != null) {
				// The copy gets new Face objects, so converting its coordinates below leaves the
				// live photo's faces in their current mode; the bitmap reference is shared but is
				// never parceled.
				Photo toSave = new Photo(yourPhoto);

				// A restored photo still loading has no bitmap and keeps its saved percentages.
				if(yourPhoto.getBitmap() != null) {
					// Uses the loaded bitmap's width and height for the conversion, so the
					// parceled faces are in PERCENTAGE mode.
					toSave.setCoordinatesMode(FaceCoordinatesMode.PERCENTAGE, yourPhoto.getBitmap().getWidth(), yourPhoto.getBitmap().getHeight());
				}

				outState.putParcelable("yourPhoto", toSave);
			}
			if(partnerPhoto != null) {
				Photo toSave = new Photo(partnerPhoto);

				if(partnerPhoto.getBitmap() != null) {
					toSave.setCoordinatesMode(FaceCoordinatesMode.PERCENTAGE, partnerPhoto.getBitmap().getWidth(), partnerPhoto.getBitmap().getHeight());
				}

				outState.putParcelable("partnerPhoto", toSave);
			}
			// Only file references are saved; onCreate restores the result only when all five of
			// these and morphFile are present.
			if(faceSet != null) {

				outState.putSerializable("parent1FaceFile", faceSet.parent1Face.getFile());
				outState.putSerializable("parent2FaceFile", faceSet.parent2Face.getFile());
				outState.putSerializable("babyWarpFile", faceSet.babyWarp.getFile());
				outState.putSerializable("parent1WarpFile", faceSet.parent1Warp.getFile());
				outState.putSerializable("parent2WarpFile", faceSet.parent2Warp.getFile());
			}
			if(morph != null) {
				outState.putSerializable("morphFile", morph.getFile());
			}
			if(currentImageFiles != null) {
				outState.putSerializable("resultViewer", currentImageFiles);
			}
		} catch(Exception e) {
			Log.e("MainActivity", "onSaveInstanceState exception", e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onChooseYourPhoto() {
		replaceFragment(new YourPhotoFragment(), FragmentTag.CHOOSE_YOUR_PHOTO.name());

		// The interstitial is requested after the fragment transaction has been queued.
		AdManager.showInterstitial(false);
	}

	/**
	 * Non-null while the result viewer shows saved files. Written to the Bundle under
	 * "resultViewer", and cleared when that viewer is left by a back press or a retry.
	 */
	private ImageFiles currentImageFiles;

	@Override
	public final void onGallery() {
		// The array of ImageFiles for the gallery comes from g.savedResults(); an empty array shows a toast
		// instead of an empty gallery.
		ImageFiles[] imageFiles = (ImageFiles[]) android.support.graphics.drawable.g.savedResults().toArray(new ImageFiles[0]);

		if(imageFiles.length > 0) {
			ResultsGalleryFragment resultsGalleryFragment = new ResultsGalleryFragment();

			resultsGalleryFragment.setImageFiles(imageFiles);

			replaceFragment(resultsGalleryFragment, FragmentTag.GALLERY.name());
		} else {
			Toast.makeText(MainActivity.this, R.string.no_gallery_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onInstruction() {
		// Shown as a dialog over the current screen instead of being swapped into the bottombar.
		PreviewDialogFragment f = new PreviewDialogFragment();

		f.show(getSupportFragmentManager(), FragmentTag.INSTRUCTION.name());
	}

	@Override
	public final void onMoreGames() {
        Intent intent = new Intent(this, MoreGamesActivity.class);

        // The title string reaches the library screen under the "more_apps_title_key" extra.
        intent.putExtra("more_apps_title_key", getString(R.string.more_games));

        startActivity(intent);
	}

	@Override
	public final void onUnlock() {
        showKeyUnlockDialog("Instababy", getString(R.string.unlock_title), getString(R.string.unlock_mail_title), getString(R.string.unlock_dialog_title),
                getString(R.string.unlock_dialog_ok), getString(R.string.unlock_dialog_cancel), new DialogButtonConfigurator(this));
	}

	/**
	 * Each screen change replaces the bottombar content and records a back-stack entry under the
	 * same tag, so a back press returns to the previous screen. commitAllowingStateLoss lets a
	 * change arrive after the state was saved, such as from a finished task, but that change is
	 * then absent after recreation. Any IllegalStateException still thrown is logged, and the
	 * screen stays as it was.
	 */
	private void replaceFragment(final Fragment fragment, String tag) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.replace(R.id.bottombar, fragment, tag);
        ft.addToBackStack(tag);

		try {
			ft.commitAllowingStateLoss();
		} catch (IllegalStateException e) {
			Log.e("MainActivity", "replaceFragment exception", e);
		}
	}

	/**
	 * The fragment now in the bottombar, or null when none is attached.
	 */
	private Fragment getCurrentFragment() {
		Fragment bottombar = getSupportFragmentManager().findFragmentById(R.id.bottombar);

		return bottombar;
	}

	@Override
	public final void onRate() {
		showAppRateDialog(true);
	}

	/**
	 * When opened from the menu, no rate listener is set and the last argument is false; when
	 * opened by a back press on the menu, a RateListener is set and the last argument is true.
	 */
	private void showAppRateDialog(boolean fromMenu) {
		if(!fromMenu) {
			setOnRateListener(new RateListener(this));
		} else {
			setOnRateListener(null);
		}

		showRateDialog(
				getString(R.string.rate_message),
				getString(R.string.rate_low),
				3,
				2000,
				getString(R.string.rate_hide_button),
				getString(R.string.rate_rate_button),
				!fromMenu);
	}

	@Override
	public void finish() {
		// The activity finishes first; an interstitial follows only if one has not already been
		// shown.
		super.finish();

		if(!interstitialShown) {
			AdManager.showInterstitial(true);
		}
	}

	@Override
	public final void onPrivacyPolicy() {
		// Opens the privacy policy page in whichever app handles ACTION_VIEW for the link.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://examplestudio.example/privacy-policy.html")));
	}

	@Override
	public final void onPhotoPicked(Uri uri, ChoosePhotoFragment.PictureType pictureType) {
		// A fresh pick loads the image with a face detector, and PictureSelectionHandler keeps the
		// picture type to route the result.
		ImageLoadTask loadTask = new ImageLoadTask(uri, this, pictureType, new FaceDetectorProvider(this));

		PictureSelectionHandler updateCallback = new PictureSelectionHandler(this, pictureType);

		taskManager.enqueue(loadTask, updateCallback);
	}

	@Override
	public final void onFaceChosen(FaceChooserDialog faceChooserDialog, IFaceDetector.Face face, float rotation) {
		faceChooserDialog.dismiss();

		Photo photo = faceChooserDialog.getPhoto();

		// Java's remainder keeps the sign, so 450 becomes 90, -90 stays -90, and 360 becomes 0,
		// which skips the rotation.
		rotation = rotation % 360;

		if(rotation != 0) {
			// The rotated Photo is built from the old bitmap first; only then is the old bitmap
			// recycled, and it must not be used again.
			Photo toWrap = new Photo(photo, rotation);

			photo.getBitmap().recycle();

			photo = toWrap;
		}

		// The chosen face replaces whatever face the Photo held, including the transformed face
		// the rotating constructor copied.
		photo.setFace(face);

		showAdjust(photo);
	}

	void showAdjust(Photo photo) {
		// Only YOUR_GALLERY and YOUR_CAMERA count as your photo; every other type is stored as the
		// partner photo and opens the partner adjust screen.
		boolean isYourPhoto = (photo.getPictureType() == ChoosePhotoFragment.PictureType.YOUR_GALLERY || photo.getPictureType() == ChoosePhotoFragment.PictureType.YOUR_CAMERA);

		if(isYourPhoto) {
			yourPhoto = photo;
		} else {
			partnerPhoto = photo;
		}

		showAdjustFragment(photo, isYourPhoto ? FragmentTag.ADJUST_YOUR_PHOTO.name() : FragmentTag.ADJUST_PARTNER_PHOTO.name(), false);
	}

	/**
	 * An adjust fragment already under this tag, such as one restored after recreation, receives
	 * the photo in place; otherwise a new fragment is pushed onto the back stack.
	 */
	void showAdjustFragment(Photo photo, String tag, boolean show) {
		AdjustPhotoFragment adjustPhoto = (AdjustPhotoFragment) getSupportFragmentManager().findFragmentByTag(tag);

		if(adjustPhoto != null) {
			adjustPhoto.setPhoto(photo, show);
		} else {
			final AdjustPhotoFragment adjustPhotoFragment = new AdjustPhotoFragment();

			adjustPhotoFragment.setPhoto(photo, show);

			replaceFragment(adjustPhotoFragment, tag);
		}
	}

	@Override
	public final void onAction() {
		// Finishing an action behaves exactly like a back press, including its cleanup.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Before popping, the screen being left drops its state. Photos are compared by identity,
		// so only the field holding that exact object is cleared.
		Fragment bottombar = getSupportFragmentManager().findFragmentById(R.id.bottombar);

		if (bottombar instanceof AdjustPhotoFragment) {
			Photo photo = ((AdjustPhotoFragment)bottombar).getPhoto();

			if(photo == yourPhoto) {
				yourPhoto = null;
			} else if(photo == partnerPhoto) {
				partnerPhoto = null;
			}

		} else if(bottombar instanceof ResultFragmentWithoutButtons) {
			currentImageFiles = null;
		} else if(bottombar instanceof ResultFragment) {
			faceSet = null;
			morph = null;

			AdManager.showInterstitial(false);
		} else if(bottombar instanceof MenuFragment && !isHideFlagSet()) {
			showAppRateDialog(false);

			return;
		}

		super.onBackPressed();
	}

	@Override
	public final void onPhotosChosen(Photo toAdjust, Photo toRemove) {
		// toRemove's bitmap is recycled at once, so the caller must not draw it afterwards.
		toRemove.getBitmap().recycle();

		boolean isYourPhoto = (toAdjust.getPictureType() == ChoosePhotoFragment.PictureType.YOUR_GALLERY || toAdjust.getPictureType() == ChoosePhotoFragment.PictureType.YOUR_CAMERA);

		if(isYourPhoto) {
			yourPhoto = toAdjust;
		} else {
			partnerPhoto = toAdjust;
		}
	}

	@Override
	public final void onGroupSelected(AdjustPhotoFragment adjustFragment) {
		// After your photo is adjusted the partner picker opens; after the partner photo is
		// adjusted, both photos are warped.
		ChoosePhotoFragment.PictureType pictureType = adjustFragment.getPhoto().getPictureType();

		if(pictureType == ChoosePhotoFragment.PictureType.YOUR_GALLERY || pictureType == ChoosePhotoFragment.PictureType.YOUR_CAMERA) {
			replaceFragment(new PartnerPhotoFragment(), FragmentTag.CHOOSE_PARTNER_PHOTO.name());
		} else {
			warpPhotos();

			AdManager.showInterstitial(false);
		}
	}

	final void warpPhotos() {
		// Needs both yourPhoto and partnerPhoto set; PhotoSetLoadCallback receives the warp task's
		// result.
		WarpImageTask warpTask = new WarpImageTask(this, yourPhoto, partnerPhoto);

		PhotoSetLoadCallback updateCallback = new PhotoSetLoadCallback(this);

		taskManager.enqueue(warpTask, updateCallback);
	}

	void blendFaces(BabyFaceSet set, float[] weights) {
		// The three warped bitmaps go to the blend task in the order baby, parent 1, parent 2,
		// together with the weights; BlendResultCallback keeps the set for the result.
		BitmapBlendTask blendTask = new BitmapBlendTask(this, new Bitmap[] { set.babyWarp.getBitmap(), set.parent1Warp.getBitmap(), set.parent2Warp.getBitmap() }, weights);
		BlendResultCallback updateCallback = new BlendResultCallback(this, set);

		taskManager.enqueue(blendTask, updateCallback);
	}

	public final void onRetry(ResultFragment f) {
		boolean clearBitmaps;

		// From the result viewer only currentImageFiles is cleared. From a fresh result, both
		// photos, faceSet and morph are cleared too, and an interstitial follows.
		if(f instanceof ResultFragmentWithoutButtons) {
			currentImageFiles = null;

			clearBitmaps = false;
		} else {
			yourPhoto = null;
			partnerPhoto = null;
			faceSet = null;
			morph = null;

			clearBitmaps = true;
		}

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.replace(R.id.bottombar, new MenuFragment(), FragmentTag.MENU.name());

		// The pop of every back-stack entry is queued before the menu transaction commits. The
		// replace therefore runs on an emptied stack and, having no addToBackStack, leaves the
		// menu as the root.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        ft.commit();

		if(clearBitmaps) {
			AdManager.showInterstitial(false);
		}
	}

	@Override
	public final void onShare(ResultFragment resultFragment) {
		// Nothing happens until the result has a main photo.
		if (resultFragment.getMainPhoto() != null) {
			int resultsCount = android.support.graphics.drawable.g.d(this, 13);

			boolean unlocked = android.support.graphics.drawable.g.r(this);

			// When g.r returns true the limit is 13, otherwise 4. For example, a count of 4 with
			// g.r false shows the blocked dialog, unless g.q returns true.
			final int maxCount = unlocked ? 13 : 4;

			if(!android.support.graphics.drawable.g.q(this) && resultsCount >= maxCount) {
				ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance(!unlocked, new RetryClickListener(this), new OnlineCheckClickListener(this));

				confirmDialogFragment.show(getSupportFragmentManager(), FragmentTag.MORPHING_BLOCKED.name());
			} else {
				// The g.e call with 13 runs before the save starts; the save's outcome goes to
				// SavedFileToastCallback.
				android.support.graphics.drawable.g.e(this, 13);

				saveBitmap(resultFragment.getMainPhoto().getBitmap(), new SavedFileToastCallback(this));
			}
		}
	}

	@Override
	public final void onThumbSelected(ResultFragment resultFragment, Intent shareIntent) {
		if (resultFragment.getMainPhoto() != null) {
			// The viewer's photos come from saved files, so they are only watermarked and shared.
			// A fresh result is saved first, and ThreeImageCallback carries the share intent
			// onward.
			if(resultFragment instanceof ResultFragmentWithoutButtons) {
				shareResult(resultFragment.getMainPhoto(), resultFragment.getSidePhoto(), resultFragment.getOtherPhoto(), shareIntent);
			} else {
				saveBitmap(resultFragment.getMainPhoto().getBitmap(), new ThreeImageCallback(this, shareIntent));
			}
		}
	}

	private void saveBitmap(Bitmap main, TaskResultCallback callback) {
		// Requires faceSet to be set, since both parent face bitmaps are saved along with the main
		// image.
		SaveImageTask saveTask = new SaveImageTask(faceSet.parent1Face.getBitmap(), faceSet.parent2Face.getBitmap(), main, this);

		taskManager.enqueue(saveTask, callback);
	}

	final void shareResult(PhotoHolder mainHolder, PhotoHolder sideHolder, PhotoHolder otherHolder, Intent shareIntent) {
		WatermarkTask task = new WatermarkTask(this, mainHolder, sideHolder, otherHolder);

		taskManager.enqueue(task, new ShareImageCallback(this, shareIntent));
	}

	@Override
	public final void onPresetChanged(float[] weights) {
		// Re-blends the current faceSet with the chosen preset's weights, so faceSet must be set.
		blendFaces(faceSet, weights);
	}

	@Override
	public final void onImageFiles(final ImageFiles imageFiles) {
		showResultViewer(imageFiles);
	}

	private void showResultViewer(final ImageFiles imageFiles) {
		currentImageFiles = imageFiles;

		// The files are decoded synchronously on the calling thread; a file that cannot be decoded
		// leaves a null bitmap in its holder.
		PhotoHolder mainHolder = new PhotoHolder(BitmapFactory.decodeFile(imageFiles.resultFile.getAbsolutePath()), imageFiles.resultFile);
		PhotoHolder sideHolder = new PhotoHolder(BitmapFactory.decodeFile(imageFiles.parent1File.getAbsolutePath()), imageFiles.parent1File);
		PhotoHolder otherHolder = new PhotoHolder(BitmapFactory.decodeFile(imageFiles.parent2File.getAbsolutePath()), imageFiles.parent2File);

			// reuse ResultFragmentWithoutButtons
		ResultFragmentWithoutButtons fragment = (ResultFragmentWithoutButtons)getSupportFragmentManager().findFragmentByTag(FragmentTag.RESULT_VIEWER.name());

		// A viewer already under RESULT_VIEWER, for example one restored after recreation, gets
		// the new photos in place instead of adding a second back-stack entry.
		if(fragment != null) {
			fragment.setPhotos(mainHolder, sideHolder, otherHolder);
		} else {
			ResultFragmentWithoutButtons resultFragment = new ResultFragmentWithoutButtons();

			resultFragment.setPhotos(mainHolder, sideHolder, otherHolder);

			replaceFragment(resultFragment, FragmentTag.RESULT_VIEWER.name());
		}
	}

	final void showResult(PhotoHolder mainHolder, PhotoHolder sideHolder, PhotoHolder otherHolder) {
		// reuse an existing result fragment
		ResultFragment fragment = (ResultFragment)getSupportFragmentManager().findFragmentByTag(FragmentTag.RESULT.name());

		// Reuses the fragment by its tag in the same way, under RESULT.
		if(fragment != null) {
			fragment.setPhotos(mainHolder, sideHolder, otherHolder);
		} else {
			ResultFragment resultFragment = new ResultFragment();

			resultFragment.setPhotos(mainHolder, sideHolder, otherHolder);

			replaceFragment(resultFragment, FragmentTag.RESULT.name());
		}
	}

	/**
	 * The save limit dialog's "start over": back to the menu, as the result screen's retry does.
	 */
	final void retry() {
		Fragment current = getCurrentFragment();
		// Does nothing when any other screen is current.
		if(current instanceof ResultFragment) {
			onRetry((ResultFragment) current);
		}
	}

	/**
	 * The save limit dialog's way to a larger limit: inviting friends earns it.
	 */
	final void startDownload() {
		showInviteFriends();
	}

	/**
	 * The unlock dialog's third button buys the full version.
	 */
	final void onDialogNeutralButtonClicked() {
		purchaseUnlock();
	}

	final void showInviteFriends() {
		// The options appear in this order; the third is added only when isInstagramInstalled()
		// returns true. onCreate dismisses this picker on recreation.
		ActionItem facebookOption = new ActionItem(2131165368, "Facebook", new MainCallbackRunnable(this));
		ActionItem googlePlusOption = new ActionItem(2131165371, "Google+", new AdLoadRunnable(this));
		ActionItem instagramOption = new ActionItem(2131165386, "Instagram", new InterstitialRunnable(this));

		List<ActionItem> options = new ArrayList<>();

		options.add(facebookOption);
		options.add(googlePlusOption);

		if(isInstagramInstalled()) {
			options.add(instagramOption);
		}

		ActionPickerDialogFragment.newInstance(options.toArray(new ActionItem[options.size()]))
				.show(getSupportFragmentManager(), FragmentTag.INVITE_FRIENDS.name());
	}

	/**
	 * Built at construction, before onCreate, which may call it straight away.
	 */
	private LoaderCallbackInterface openCvLoaderCallback = new OpenCvLoaderCallback(this, this);

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(touchEnabled) {
			// While enabled, events go through the normal dispatch.
			return super.dispatchTouchEvent(ev);
		}

		// touches are swallowed until enabled
		return true;
	}

	@Override
	public boolean requestWriteExternalPermissionOrRun(Runnable permissionGrantedRunnable, Runnable permissionDeniedRunnable) {
		return super.requestWriteExternalPermissionOrRun(permissionGrantedRunnable, permissionDeniedRunnable);
	}

	@Override
	public boolean showWriteExternalPermissionNeededSnackbar(String reason) {
		return super.showWriteExternalPermissionNeededSnackbar(reason);
	}

	@Override
	public final void onFacebook() {
		Uri uri = Uri.parse("http://facebook.com/ExampleStudio");
		Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

		// Starts the activity only when at least one app can handle the intent, so a missing
		// handler does not throw.
		if(getPackageManager().queryIntentActivities(likeIng, 0).size() > 0) {
			startActivity(likeIng);
		}
	}
}
