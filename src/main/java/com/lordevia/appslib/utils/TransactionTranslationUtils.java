/*
 * Turns numeric result codes into localized display strings using two separate tables, one for
 * transaction results and one for push transaction results. The same number means different things
 * in each: 3 is canceled for a transaction but reversed for a push, and reversed is 5 in the
 * transaction table. A null or unlisted code gives the unknown string in both.
 */
package com.lordevia.appslib.utils;

import android.content.Context;

import com.lordevia.appslib.R;

public class TransactionTranslationUtils {

    public static String getTransactionResultText(Context context, Integer code){
        // Null returns before the switch, since unboxing a null Integer in the switch would throw.
        if(code == null){
            return context.getString(R.string.unknown);
        }

        String result = "";
        switch(code){
            case 0:
                result = context.getString(R.string.pending);
                break;

            case 1:
                result = context.getString(R.string.approved);
                break;

            case 2:
                result = context.getString(R.string.declined);
                break;

            case 3:
                result = context.getString(R.string.canceled);
                break;

            case 4:
                result = context.getString(R.string.error);
                break;

            case 5:
                result = context.getString(R.string.reversed);
                break;

            default:
                result = context.getString(R.string.unknown);
        }

        return result;
    }

    public static String getPushTransactionResultText(Context context, Integer code){
        if(code == null){
            return context.getString(R.string.unknown);
        }

        String result = "";
        switch(code){
            // Push codes start with success at 0, whereas transaction code 0 means pending.
            case 0:
                result = context.getString(R.string.success);
                break;

            case 1:
                result = context.getString(R.string.failed);
                break;

            case 2:
                result = context.getString(R.string.aborted);
                break;

            case 3:
                result = context.getString(R.string.reversed);
                break;

            default:
                result = context.getString(R.string.unknown);
        }

        return result;
    }
}
