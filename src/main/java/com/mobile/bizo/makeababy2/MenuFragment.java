/*
 * Inflates the main menu, connects each button to a listener that forwards to menuCallback, and
 * shows or hides the button container. onAttach takes the host activity as the callback before
 * onCreateView runs, so the listeners find it already set. Two TextSizeSync groups keep font sizes
 * equal within each group. updateVisibility may be called at any time and does nothing until the
 * view exists.
 */
package com.mobile.bizo.makeababy2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public final class MenuFragment extends Fragment
{
    /**
     * Set in onAttach; the host activity must implement MenuActionCallback.
     */
    MenuActionCallback menuCallback;
    /**
     * Holds the buttons whose visibility UpdateVisibilityRunnable toggles.
     */
    ViewGroup buttonContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.baby2_menu_fragment, container, false);
        TextFitButton buttonPlay = (TextFitButton) view.findViewById(R.id.baby2_menu_play);
        buttonPlay.setOnClickListener(new MenuPlayClickListener(this));
        
        TextFitButton buttonGallery = (TextFitButton) view.findViewById(R.id.baby2_menu_gallery);
        buttonGallery.setOnClickListener(new MenuGalleryClickListener(this));
        
        TextFitButton buttonHowToPlay = (TextFitButton) view.findViewById(R.id.baby2_menu_how_to_play);
        buttonHowToPlay.setOnClickListener(new MenuInstructionClickListener(this));
        
        Button buttonDisclaimer = (Button) view.findViewById(R.id.baby2_menu_disclaimer);
        // The disclaimer button is wired to onUnlock.
        buttonDisclaimer.setOnClickListener(new MenuUnlockClickListener(this));
        
        Button buttonInfo = (Button) view.findViewById(R.id.baby2_menu_info);
        // The info button is wired to onFacebook.
        buttonInfo.setOnClickListener(new MenuFacebookClickListener(this));
        
        TextFitButton buttonPp = (TextFitButton) view.findViewById(R.id.baby2_menu_privacy_policy);
        buttonPp.setOnClickListener(new MenuPrivacyPolicyClickListener(this));
        
        TextFitButton buttonMai = (TextFitButton) view.findViewById(R.id.baby2_menu_more_apps);
        buttonMai.setOnClickListener(new MenuMoreGamesClickListener(this));
        
        TextFitButton buttonGp = (TextFitButton) view.findViewById(R.id.baby2_menu_google_play);
        // The Google Play button is wired to onRate. It is in neither TextSizeSync group, so its
        // text size is not tied to any other button.
        buttonGp.setOnClickListener(new MenuRateClickListener(this));
        
        /* keep the text size equal within each group of buttons */
        TextSizeSync sync = new TextSizeSync();
        sync.addViews(buttonPlay, buttonGallery, buttonHowToPlay);
        // The privacy and more-apps buttons form a separate group, so their size does not follow
        // the first three.
        new TextSizeSync().addViews(buttonPp, buttonMai);

        buttonContainer = (ViewGroup) view.findViewById(R.id.baby2_menu_buttons);
        // Called here so the container starts in the correct state. buttonContainer was set on the
        // line above, so the null check passes.
        updateVisibility();
        
        return view;
    }

	public final void updateVisibility()
	{
		/* buttonContainer is only set once the view has been created */
		if(buttonContainer != null)
		{
			// Posted through runOnUiThread so it can be called from any thread. getActivity must
			// not be null, so the fragment must still be attached.
			getActivity().runOnUiThread(new UpdateVisibilityRunnable(this));
		}
	}

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try
        {
            menuCallback = (MenuActionCallback) activity;
        }
        catch (ClassCastException e)
        {
            // Rethrows with the activity's name, so a host that does not implement the callback is
            // reported at attach time.
            throw new ClassCastException(activity.toString() + " must implement OnMenuActionSelectedCallback");
        }
    }
}
