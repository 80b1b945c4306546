/*
 * Loads a page into a web view, with a dark loading dialog over it until the page finishes, under
 * a help caption. newInstance puts the URL in the arguments, onCreate reads it and onViewCreated
 * loads it. The page-finished hook dismisses the dialog through tryToStopProgress, and
 * NetworkFragment also calls stopProgress on destroy.
 */
package com.lordevia.ezbuyerlib.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordevia.appslib.animation.ProgressDialogs;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.interfaces.CustomActivityCallbacks;

public class WebViewFragment extends NetworkFragment<CustomActivityCallbacks> {

    private static final String URL_KEY = "URL";

    private Dialog progressDialog;
    private String url;

    public static WebViewFragment newInstance() {
        // The no-argument form opens the fixed help page.
        return newInstance("https://live.payments.example/taxiFAQ");
    }

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(mInteractionActivity != null) {
            mInteractionActivity.setCaption(mAppContext.getString(R.string.help));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments url stays null, and onViewCreated then shows no dialog and loads
        // nothing.
        if (getArguments() != null) {
            url = getArguments().getString(URL_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WebView webView = view.findViewById(R.id.webview);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismisses the dialog only while the fragment is still added to an activity.
                tryToStopProgress();
            }
        });
        if (this.url != null) {
            if (getActivity() != null) {
                // The dialog is opened here directly, which is why startProgress stays empty.
                // Without an activity the page still loads, but no dialog appears.
                progressDialog = ProgressDialogs.showDarkProgressDialog(getActivity(), mAppContext.getString(R.string.loading));
            }
            webView.loadUrl(this.url);
        }
        setTitle(mAppContext.getString(R.string.help));
    }

    @Override
    protected void startProgress() {
    }

    @Override
    protected void stopProgress() {
        stopProgressForDialog(progressDialog);
    }
}
