/*
 * Builds the network stack: a singleton device UUID factory, the TphTaxiApi Retrofit client and
 * the repository over it. The client parses JSON with Moshi and returns RxJava2 types. Its
 * requests pass through an OkHttp client whose application interceptors first handle the base URL
 * and then add service credentials. The companion exposes the three environment base URLs to Java
 * callers.
 */
package com.lordevia.eztaxi.di

import android.app.Application
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.lordevia.appslib.dataholders.TPHEnvironmentManager
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder
import com.lordevia.ezcorelib.eezee.services.TphServicesInterceptor
import com.lordevia.ezcorelib.utils.DeviceUuidFactory
import com.lordevia.eztaxi.data.repository.tph.TphTaxiRepository
import com.lordevia.eztaxi.data.repository.tph.TphTaxiRepositoryImpl
import com.lordevia.eztaxi.di.interceptors.ChangeableBaseUrlInterceptor
import com.lordevia.eztaxi.network.taxi.TphTaxiApi
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
class NetworkModule {

    @Provides
    @Singleton
    fun provideDeviceUuidFactory(application: Application): DeviceUuidFactory {
        return DeviceUuidFactory(application.applicationContext)
    }

    @Provides
    @Singleton
    fun provideTphTaxiRepository(tphTaxiApi: TphTaxiApi): TphTaxiRepository {
        return TphTaxiRepositoryImpl(tphTaxiApi)
    }

    @Provides
    @Singleton
    fun provideTphTaxiRest(application: Application, deviceUuidFactory: DeviceUuidFactory): TphTaxiApi {

        // Client id and secret are read once here, when the API is first created.
        val buyerDataHolder: BuyerDataHolder = BuyerDataHolder.getInstance(application.applicationContext)

        val retrofitBuilder = Retrofit.Builder()
                .baseUrl(prodUrl)
                .addConverterFactory(MoshiConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        val clientBuilder = OkHttpClient.Builder()
        // Application interceptors run in the order added, so this one sees each request before
        // TphServicesInterceptor does.
        clientBuilder.addInterceptor(ChangeableBaseUrlInterceptor(application.applicationContext))

        // -->> Interceptor is called before a network request !!!!
        clientBuilder.addInterceptor(TphServicesInterceptor(buyerDataHolder.clientId, buyerDataHolder.clientSecret))

        // A response read may wait up to 60 seconds, and opening a connection up to 30.
        clientBuilder.readTimeout(60, TimeUnit.SECONDS)
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS)

        // As a network interceptor, Stetho sees requests after both application interceptors have
        // changed them.
        if (TPHEnvironmentManager.isStethoActive(application)) {
            clientBuilder.addNetworkInterceptor(StethoInterceptor())
        }

        retrofitBuilder.client(clientBuilder.build())
        val restAdapter = retrofitBuilder.build()

        return restAdapter.create(TphTaxiApi::class.java)
    }

    companion object {

        /**
         * Only the getters below read these URLs.
         */
        private var prodUrl: String = "https://live.taxi-api.example/"
        private var qaUrl: String = "https://qa.taxi-api.example/"
        private var testUrl: String = "https://test.taxi-api.example/"

        /**
         * JvmStatic lets Java call NetworkModule.getPROD_ENVIRONMENT() directly, without going
         * through Companion.
         */
        @JvmStatic
        fun getPROD_ENVIRONMENT(): String {
            return prodUrl
        }

        @JvmStatic
        fun getTEST_ENVIRONMENT(): String {
            return testUrl
        }

        @JvmStatic
        fun getQA_ENVIRONMENT(): String {
            return qaUrl
        }

    }
}
