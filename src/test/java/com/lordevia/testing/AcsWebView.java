/*
 * The shadow keeps only the latest postUrl call, in two fields, and browse replays it as two real
 * HTTP POSTs. The first reply must carry a form whose action and hidden inputs make up the second
 * request, and the second reply's HTML goes to the bridge. A test therefore calls browse after the
 * app has posted to the view.
 */
package com.lordevia.testing;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A WebView for 3-D Secure tests (@Config(shadows=...)). Robolectric's WebView loads no pages, so
 * {@link #browse} plays the web engine: it posts the form the view was given, submits the
 * self-submitting form of the page that comes back, reports each page start to the view's client
 * and hands the last page's HTML to the view's script bridge, as the script the client loads does.
 */
@Implements(WebView.class)
public class AcsWebView extends ShadowWebView {
    private String postedUrl;
    private byte[] postedData;

    /**
     * Replaces WebView.postUrl: nothing loads, and the URL and body are only kept for browse; a
     * later call overwrites an earlier one.
     */
    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
    }

    /** Runs the pages of the view's last post; the bridge is the script interface of that name. */
    public static void browse(WebView view, String bridgeName) throws IOException, ReflectiveOperationException {
        AcsWebView shadow = Shadow.extract(view);
        // The client gets a page-start callback before each request, in the order a browser would
        // give them, with no favicon.
        shadow.getWebViewClient().onPageStarted(view, shadow.postedUrl, null);
        String page = post(shadow.postedUrl, shadow.postedData);
        // Takes the first form's action, matching only a double-quoted action attribute; a page
        // without one stops the run with IllegalStateException.
        Matcher action = Pattern.compile("<form[^>]*action=\"([^\"]+)\"").matcher(page);
        if (!action.find()) throw new IllegalStateException("No form on " + shadow.postedUrl);
        StringBuilder form = new StringBuilder();
        // Only hidden inputs written in exactly this attribute order and quoting are picked up;
        // any other inputs on the page are skipped.
        Matcher input = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(page);
        while (input.find()) {
            // Joins URL-encoded name=value pairs with '&' after the first, e.g. inputs a="x y" and
            // b="z" give "a=x+y&b=z".
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(input.group(1), "UTF-8"))
                    .append('=').append(URLEncoder.encode(input.group(2), "UTF-8"));
        }
        shadow.getWebViewClient().onPageStarted(view, action.group(1), null);
        String last = post(action.group(1), form.toString().getBytes(StandardCharsets.UTF_8));
        Object bridge = shadow.getJavascriptInterface(bridgeName);
        // The bridge's type belongs to the app, so processHTML is looked up by name and invoked
        // reflectively; setAccessible lets the call through when that class is not public.
        Method process = bridge.getClass().getMethod("processHTML", String.class);
        process.setAccessible(true);
        process.invoke(bridge, last);
    }

    private static String post(String url, byte[] body) throws IOException {
        // Sends the body as a form-encoded POST and returns the reply as UTF-8 text;
        // getInputStream throws IOException on an error status, which ends browse.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            in.transferTo(page);
            return page.toString(StandardCharsets.UTF_8.name());
        }
    }
}
