/*
 * Builds an OkHttp request body from a string, sent with the "application/plain" media type and
 * encoded as UTF-8. The class has no instance behavior of its own and is used only through its
 * static factory.
 */
package com.lordevia.ezcorelib.eezee.utils;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

public abstract class StringRequestBody extends RequestBody {
    public static RequestBody create(String value) {
        MediaType mediaType = MediaType.parse("application/plain");
        Charset charset = Util.UTF_8;
        if (mediaType != null) {
            Charset mediaTypeCharset = mediaType.charset();
            if (mediaTypeCharset == null) {
                // The parsed type carries no charset, so "; charset=utf-8" is appended, and the
                // header then matches the UTF-8 bytes encoded below.
                mediaType = MediaType.parse(mediaType + "; charset=utf-8");
            } else {
                charset = mediaTypeCharset;
            }
        }
        byte[] bytes = value.getBytes(charset);
        return RequestBody.create(mediaType, bytes);
    }
}
