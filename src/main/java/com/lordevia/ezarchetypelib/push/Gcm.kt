/*
 * Bundle keys and extension helpers shared by the push classes: getter and setter pairs for the
 * wrapped data map and the token, plus Activity entry points that start token registration.
 */
package com.lordevia.ezarchetypelib.push

import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber


const val DATA_MAP = "com.lordevia.ezarchetypelib.data_map"

const val TOKEN = "com.lordevia.ezarchetypelib.token"

const val FCM_SENT_TOKEN_TO_SERVER = "FCM_sentTokenToServer"


/**
 * Throws NullPointerException when the key is absent, so the value must have been stored first.
 */
fun Bundle.dataMap(): DataMapWrapper = this.getParcelable<DataMapWrapper>(DATA_MAP)!!


fun Bundle.token(): String = this.getString(TOKEN)!!


fun Bundle.dataMap(block: () -> DataMapWrapper) : Bundle
{
    putParcelable(DATA_MAP, block())
    return this
}


fun Bundle.token(block: () -> String) : Bundle
{
    putString(TOKEN, block())
    return this
}


fun AppCompatActivity.registerGcmToken()
{
    FirebaseTokenManager.registerGcmToken(this)
    Timber.d("Getting GCM token and registering")
}


fun AppCompatActivity.registerGcmTokenAfterMigration()
{
    val sp = PreferenceManager.getDefaultSharedPreferences(this)
    // Skips registration once a token has been recorded as sent.
    if (sp.getBoolean(FCM_SENT_TOKEN_TO_SERVER, false))return

    registerGcmToken()
}
