/*
 * Runs a 3-D Secure challenge in a WebView and reads its result from the page it lands on.
 * authorize derives the transaction URL prefix from the environment, then posts to or loads the
 * ACS URL. When a page matching that prefix starts loading, injected JavaScript hands the page
 * HTML to the D3SJS bridge. handleAuthorizationHtml pulls out the MD and PaRes input values and
 * reports them to the listener. The pageHandled and htmlProcessed flags stop the HTML from being
 * processed more than once.
 */
package com.lordevia.ezbuyerlib.d3secure;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordevia.appslib.dataholders.TPHEnvironmentManager;
import com.lordevia.ezcorelib.eezee.model.RedirectItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * WebView that runs a 3-D Secure authorization and extracts the MD and PaRes values
 * from the page loaded at the transaction endpoint.
 */
public class D3SView extends WebView {

	/**
	 * Both flags are set when the transaction page is reached and cleared only when a listener
	 * receives the result; authorize also clears pageHandled.
	 */
	private boolean pageHandled = false;
	private boolean debugMode = false;
	private String transactionUrlPrefix = "";
	private boolean htmlProcessed = false;
	private D3SSViewAuthorizationListener authorizationListener = null;
	private static String jsInterfaceName = "D3SJS";
	/**
	 * Each pattern captures the first whole input tag with that name. valuePattern then takes the
	 * text between value=" and the next quote, so <input type="hidden" name="MD" value="abc">
	 * yields abc.
	 */
	private static Pattern mdInputPattern = Pattern.compile(".*?(<input[^<>]* name=\\\"MD\\\"[^<>]*>).*?", Pattern.DOTALL);
	private static Pattern paResInputPattern = Pattern.compile(".*?(<input[^<>]* name=\\\"PaRes\\\"[^<>]*>).*?", Pattern.DOTALL);
	private static Pattern valuePattern = Pattern.compile(".*? value=\\\"(.*?)\\\"", Pattern.DOTALL);

	public D3SView(Context context) {
		super(context);
		setupWebViewClients();

	}

	public D3SView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupWebViewClients();
	}

	public D3SView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupWebViewClients();
	}

	public D3SView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
		super(context, attrs, defStyleAttr);
		setupWebViewClients();
	}

	private void setupWebViewClients(){
		getSettings().setJavaScriptEnabled(true);

		getSettings().setBuiltInZoomControls(true);
		addJavascriptInterface(new D3SJavascriptBridge(), jsInterfaceName);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Timber.d("onPageStarted(Current): " + view.getUrl());
				Timber.d("onPageStarted(param): " + url);
				// While either flag is set, page starts bypass the client entirely, including the
				// super call.
				if (!pageHandled && !htmlProcessed){
					if (url.toLowerCase().startsWith(transactionUrlPrefix.toLowerCase())) {
						htmlProcessed = true;
						// JavascriptInterface methods run on a WebView background thread, so
						// onAuthorizationCompleted is called there rather than on the UI thread.
						String javaScript = String.format("javascript:window.%s.processHTML(document.getElementsByTagName('html')[0].innerHTML);", jsInterfaceName);
						view.loadUrl(javaScript);
						pageHandled = true;
					} else {
						super.onPageStarted(view, url, favicon);
					}
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// This prefix check is case-sensitive, unlike the one in onPageStarted, and load
				// errors on the transaction page are not reported.
				if (!failingUrl.startsWith(transactionUrlPrefix) && authorizationListener != null) {
					authorizationListener.onAuthorizationWebPageLoadingError(errorCode, description, failingUrl);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				if (debugMode) {
					// Ignore SSL certificate errors
					handler.proceed();
				}
			}
		});

		setWebChromeClient(new WebChromeClient() {

		   @Override
		   public void onProgressChanged(WebView view, int progress) {
			   if (authorizationListener != null){
				   authorizationListener.onAuthorizationWebPageLoadingProgressChanged(progress);
			   }
		   }
		});
	}

	/**
	 * define authorizationListener
	 * @param listener  - class implements D3SSViewAuthorizationListener listener
	 */
	public void setAuthorizationListener(D3SSViewAuthorizationListener listener){
		this.authorizationListener = listener;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public void authorize(final String acsURL, String method, ArrayList<RedirectItem> params) {

		if (authorizationListener != null)
		{
			authorizationListener.onAuthorizationStarted(this);
		}

		pageHandled = false;
		StringBuilder urlParameters = new StringBuilder();
		// An environment value ending in a slash would give a doubled slash before api; the next
		// line collapses it to one.
		transactionUrlPrefix = String.format("%s/api/v2/3DS/Transaction", TPHEnvironmentManager.getEnvironment(getContext()));
		transactionUrlPrefix = transactionUrlPrefix.replace("//api", "/api");

		// Any non-null method other than exactly "GET" posts params as a form body and needs
		// params to be non-null. Null or "GET" loads the URL and ignores params.
		if (method != null && !method.equals("GET") ) {

			try {
				// Items a=1 and b="x y" encode to "a=1&b=x+y&", and the trailing & is removed
				// below.
				for(RedirectItem item : params) {
					urlParameters.append(
							String.format(Locale.US, "%1$s=%2$s&",
									URLEncoder.encode(item.name, "UTF-8"),
									URLEncoder.encode(item.value, "UTF-8")));
				}
				if (urlParameters.length()>0){
					urlParameters.deleteCharAt(urlParameters.length()-1);
				}
			} catch (UnsupportedEncodingException e) {
				// we should never arrive here, since the URLEncoder is created for UTF-8
				throw new RuntimeException(e);
			}
			postUrl(acsURL, urlParameters.toString().getBytes());
		} else { // GET or unspecified
			loadUrl(acsURL);
		}
	}

	private void handleAuthorizationHtml(String html){
		Matcher mdInputMatch = mdInputPattern.matcher(html);
		Matcher paResInputMatch = paResInputPattern.matcher(html);
		// A missing tag gives an empty string. A tag without a value attribute is reported whole,
		// because mdStr and paResStr start as the tag text.
		String mdInput = (mdInputMatch.find()) ? mdInputMatch.group(1) : "" ;
		String paResInput = (paResInputMatch.find()) ? paResInputMatch.group(1) : "" ;
		String mdStr = mdInput;
		String paResStr = paResInput;

		if (!TextUtils.isEmpty(mdInput)){
			Matcher m = valuePattern.matcher(mdInput);
			if (m.find()){
				mdStr = m.group(1);
			}
		}

		if (!TextUtils.isEmpty(paResInput)){
			Matcher m = valuePattern.matcher(paResInput);
			if (m.find()){
				paResStr = m.group(1);
			}
		}

		if (authorizationListener != null){
			pageHandled = false;
			htmlProcessed = false;
			authorizationListener.onAuthorizationCompleted(mdStr, paResStr);
		}
	}

	class D3SJavascriptBridge {

		@SuppressWarnings("unused")
		@JavascriptInterface
		public void processHTML(String html) {
			handleAuthorizationHtml(html);
		}

	}

}
