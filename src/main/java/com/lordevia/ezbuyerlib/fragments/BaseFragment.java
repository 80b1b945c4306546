/*
 * Common base for these screens. It captures the application context on attach and provides
 * helpers for the toolbar caption and for error, success and info dialogs. Each dialog helper does
 * nothing when the fragment has no activity or the caption is null, so it can be called from
 * callbacks that arrive after detach.
 */
package com.lordevia.ezbuyerlib.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.lordevia.appslib.popups.OkMsgBox;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.delegates.OkMsgBoxColors;
import com.lordevia.ezbuyerlib.dialogs.DialogBox;

public abstract class BaseFragment extends Fragment {

	/**
	 * Holds the application context rather than the activity, so it can be kept beyond the
	 * activity's lifetime; it is null until the fragment is first attached.
	 */
	protected Context mAppContext;

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both overloads may run during one attach; onContextAttached only stores the application
		// context, so running it twice changes nothing.
		onContextAttached(activity);
	}

	@TargetApi(23)
	@Override
	public void onAttach (Context context) {
		super.onAttach(context);
		onContextAttached(context);
	}

	/**
	 * Subclasses extend this to capture attach-time state, and each override must call super so
	 * that mAppContext gets set.
	 */
	protected void onContextAttached (Context context) {
		mAppContext = context.getApplicationContext();
	}

	protected void setTitle(String title) {
		// Requires an attached fragment, because getActivity is dereferenced without a check.
		Activity activity = getActivity();
		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		if(toolbar != null) {
			ImageView tphLogo = activity.findViewById(R.id.ivLogo);
			ImageView tphLogo1 = activity.findViewById(R.id.ivLogo1);
			if(tphLogo != null) {
				// An empty or null title shows both logos, and any other title hides them. For
				// example, "About" hides the logos and writes "About" as the caption, while ""
				// shows the logos and clears the caption.
				tphLogo.setVisibility(TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
			}
			if(tphLogo1 != null){
				tphLogo1.setVisibility(TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
			}
			TextView captionText = activity.findViewById(R.id.captionText);

			if(captionText != null) {
				captionText.setText(title);
			}
		}
	}

	protected void showErrorMsg(String caption) {
		if (getActivity() != null) {
			if (caption != null) {
				OkMsgBox.showAlerBoxOk(getActivity(), OkMsgBox.DIALOG_ERROR, caption , new OkMsgBoxColors(mAppContext), null);
			}
		}
	}

	protected void showErrorMsg(String caption, String subCaption){
		// Opens the info dialog with both captions, not the error alert used by the one-argument
		// form.
		showInfoMsg(caption,subCaption);
	}

	protected void showInfoMsg(String caption) {
		showInfoMsg(caption, null);
	}

	protected void showSuccessMsg(String caption) {
		if (getActivity() != null) {
			if (caption != null) {
				OkMsgBox.showAlerBoxOk(getActivity(), OkMsgBox.DIALOG_SUCCESS, caption, new OkMsgBoxColors(mAppContext), null);
			}
		}
	}

	public void showInfoMsg(String caption, String subCaption) {
		if (getActivity() != null) {
			if (caption != null) {
				DialogBox dialog = new DialogBox.Builder(getActivity(), DialogBox.TYPE_MSG)
						.setCaption(caption)
						.setSubCaption(subCaption)
						.build();
				dialog.show();
			}
		}
	}

}
