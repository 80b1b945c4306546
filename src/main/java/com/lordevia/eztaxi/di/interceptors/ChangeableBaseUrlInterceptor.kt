package com.lordevia.eztaxi.di.interceptors

import android.content.Context

import com.lordevia.appslib.dataholders.TPHEnvironmentManager

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * An OkHttp interceptor that swaps the request's scheme (protocol), host, and port, with a base-url from
 * [TPHEnvironmentManager]. This is done per call.
 */
class ChangeableBaseUrlInterceptor(val appContext: Context) : Interceptor {

  companion object {
    val TAG: String = ChangeableBaseUrlInterceptor::class.java.canonicalName
  }

  override fun intercept(chain: Interceptor.Chain): Response {
    // The environment is read on every request, so switching it takes effect on the next call
    // without rebuilding the client.
    val baseUrl = TPHEnvironmentManager.getEnvironment(appContext)
    val baseUrlParse = HttpUrl.parse(baseUrl)

    val newRequest = if (baseUrlParse != null) {
      // Only scheme, host and port are replaced; path and query of the original request are kept.
      val newUrl = chain.request().url().newBuilder()
          .scheme(baseUrlParse.scheme())
          .host(baseUrlParse.url().toURI().host)
          .port(baseUrlParse.port())
          .build()

      chain.request().newBuilder()
          .url(newUrl)
          .build()
    } else {
      null
    }

    return chain.proceed(newRequest)
  }
}
