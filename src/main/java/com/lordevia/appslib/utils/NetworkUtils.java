/*
 * Reports whether the device is connected and describes the active connection as text. The
 * one-argument getConnectionQuality checks permissions and the active network, then passes the
 * network's type and subtype to the three-argument overload. That overload returns "WIFI" for
 * Wi-Fi. For mobile data it returns a subtype label plus, where location permission allows, the
 * signal strength of the first reported cell. isNetworkAvailable is a separate yes/no check that
 * makes no permission test of its own.
 */
package com.lordevia.appslib.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.lordevia.ezcorelib.utils.ValidationUtils;

import java.util.List;

public class NetworkUtils {

    public static String getConnectionQuality(Context context){
        String connectionQuality = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Both the network-state and the fine-location permission must be granted; if either is
        // missing, the method returns "No permission granted" without querying the network.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){

            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // No active network, or one that is not connected, gives "No Network Access".
            if(info == null || !info.isConnected()){
                connectionQuality = "No Network Access";
            }else{
                connectionQuality = getConnectionQuality(context, info.getType(), info.getSubtype());
            }
        } else {
            connectionQuality = "No permission granted";
        }

        return connectionQuality;
    }


    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        // A null ConnectivityManager and a missing active network both count as unavailable and
        // give false.
        if(connectivityManager != null){
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }

        return networkInfo != null && networkInfo.isConnected();
    }


    /**
     * Lint's missing-permission warning is suppressed because getAllCellInfo below is reached only
     * after a runtime check of the coarse-location permission.
     */
    @SuppressLint("MissingPermission")
    public static String getConnectionQuality(Context context, int _networkType , int _networkSubType)
    {
        String networkType = "";
        String networkSignalStrength = "";

        // Wi-Fi returns at once, with no subtype or signal text.
        if(ConnectivityManager.TYPE_WIFI == _networkType)
            return "WIFI";

        if(ConnectivityManager.TYPE_MOBILE == _networkType)
        {
            // Cell info is read only from API 18 on and only with coarse location; without either,
            // the result carries the subtype label alone.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (mTelephonyManager != null && mTelephonyManager.getAllCellInfo() != null) {

                        List<CellInfo> cellInfoList = mTelephonyManager.getAllCellInfo();
                        // Only the first entry of the list is used; an empty list leaves the
                        // signal text empty.
                        CellInfo info = cellInfoList.isEmpty() ? null : cellInfoList.get(0);

                        if (info != null) {
                            if (info instanceof CellInfoGsm) {
                                CellSignalStrengthGsm gsm = ((CellInfoGsm) info).getCellSignalStrength();
                                // GSM and WCDMA give dBm plus the 0 to 4 level, for example "-85
                                // (3)"; CDMA and LTE give dBm alone, for example "-95".
                                networkSignalStrength = String.format("%d (%d)", gsm.getDbm(), gsm.getLevel());
                            } else if (info instanceof CellInfoCdma) {
                                CellSignalStrengthCdma cdma = ((CellInfoCdma) info).getCellSignalStrength();
                                networkSignalStrength = String.valueOf(cdma.getDbm());
                            } else if (info instanceof CellInfoWcdma) {
                                CellSignalStrengthWcdma wcdma = ((CellInfoWcdma) info).getCellSignalStrength();
                                networkSignalStrength = String.format("%d (%d)", wcdma.getDbm(), wcdma.getLevel());
                            } else if (info instanceof CellInfoLte) {
                                CellSignalStrengthLte lte = ((CellInfoLte) info).getCellSignalStrength();
                                networkSignalStrength = String.valueOf(lte.getDbm());
                            }
                        }
                    }
                }
            }

            // Maps the TelephonyManager subtype constant to a label; a subtype with no case here,
            // such as NETWORK_TYPE_NR, gets "UNKNOWN", which differs from the label for
            // NETWORK_TYPE_UNKNOWN.
            switch(_networkSubType)
            {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    networkType = "NETWORK TYPE UNKNOWN";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    networkType = "NETWORK TYPE GPRS (2.5G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    networkType = "NETWORK TYPE EDGE (2.75G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    networkType = "NETWORK TYPE EVDO_0";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    networkType = "NETWORK TYPE UMTS (3G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    networkType = "NETWORK TYPE CDMA (3G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    networkType = "NETWORK TYPE EVDO_A";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    networkType = "NETWORK TYPE 1xRTT";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    networkType = "NETWORK TYPE HSDPA (3G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    networkType = "NETWORK TYPE HSUPA (3G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    networkType = "NETWORK TYPE HSPA (3G) ";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkType = "NETWORK TYPE IDEN";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    networkType = "NETWORK_TYPE_EVDO_B";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkType = "NETWORK TYPE LTE (4G)";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    networkType = "NETWORK TYPE EHRPD";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkType = "NETWORK TYPE HSPA+ (4G)";
                    break;
                default:
                    networkType = "UNKNOWN";
            }
        }

        // The signal part depends on ValidationUtils.isNullOrEmpty for the signal text. LTE at -95
        // yields "NETWORK TYPE LTE (4G); SIGNAL STRENGTH: -95dBm", and GSM "-85 (3)" yields
        // "...SIGNAL STRENGTH: -85 (3)dBm". A type that is neither Wi-Fi nor mobile leaves both
        // the label and the signal text empty.
        return networkType + (ValidationUtils.isNullOrEmpty(networkSignalStrength) ? "" : "; SIGNAL STRENGTH: " + networkSignalStrength + "dBm");
    }


}
