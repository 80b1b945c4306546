/*
 * Shows a Message as either a CustomSnackbar or a standard material Snackbar. show goes through
 * showAdaptive, while showFromTop always takes the custom path. The last snackbar of each kind is
 * kept in a field. Showing one kind first dismisses and forgets the other kind, and clearMessages
 * dismisses both.
 */
package com.lordevia.ezarchetypelib.managers

import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.lordevia.ezarchetypelib.R
import com.lordevia.ezarchetypelib.rx.Message
import com.lordevia.ezarchetypelib.rx.MessageDuration
import com.lordevia.ezarchetypelib.rx.MessageType
import com.lordevia.ezarchetypelib.rx.NO_RESOURCE_ID
import com.lordevia.ezarchetypelib.ui.snackbar.CustomSnackbar
import javax.inject.Inject
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class SnackbarManagerImpl @Inject constructor() :
    SnackbarManager {

    private var customSnackbar: CustomSnackbar? = null
    private var snackbar: Snackbar? = null

    /**
     * Dismisses only while the snackbar is on screen, but nulls the field either way.
     */
    private fun dismissCustomSnackbar() {
        customSnackbar?.let {
            if (it.isShown) {
                customSnackbar?.dismiss()
            }
        }

        customSnackbar = null
    }

    private fun dismissSnackbar() {
        snackbar?.let {
            if (it.isShown) {
                snackbar?.dismiss()
            }
        }

        snackbar = null
    }

    /**
     * On API 26 (O) and above, the custom snackbar is always used. Below that, a visible soft
     * keyboard selects the standard Snackbar, with idRes swapped for android.R.id.content when the
     * activity has no such view. Otherwise the custom snackbar is used.
     */
    private fun showAdaptive(context: AppCompatActivity, message: Message, @IdRes idRes: Int) {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> showCustomSnackbar(
                context,
                message,
                idRes
            )
            KeyboardVisibilityEvent.isKeyboardVisible(context) -> showStandardSnackbar(
                context,
                message,
                if (context.findViewById<View>(idRes) == null) android.R.id.content else idRes
            )
            else -> showCustomSnackbar(context, message, idRes)
        }
    }

    /**
     * INFO maps to a long duration and INDEFINITE to one that stays until dismissed. The type
     * picks the left icon and background, e.g. ERROR gives the error icon on error_background.
     */
    private fun showCustomSnackbar(context: AppCompatActivity, message: Message, @IdRes idRes: Int) {
        dismissSnackbar()

        val duration =
            when(message.duration) {
                MessageDuration.INFO -> Snackbar.LENGTH_LONG
                MessageDuration.INDEFINITE -> Snackbar.LENGTH_INDEFINITE
            }

        val resId: Int
        val color: Int

        when(message.type) {
            MessageType.INFO -> {
                resId = R.drawable.ic_info_white_36dp
                color = R.color.info_background
            }
            MessageType.ERROR -> {
                resId = R.drawable.ic_error_white_36dp
                color = R.color.error_background
            }
        }

        when {
            // A messageId of NO_RESOURCE_ID means no string resource. A resource id wins over messageStr when
            // both are set.
            message.messageId != NO_RESOURCE_ID -> customSnackbar = CustomSnackbar.make(context.findViewById(idRes) ?: context.findViewById(android.R.id.content), message.messageId, duration)
            // Both branches anchor to the idRes view, or to the content view when that id is not
            // found.
            !TextUtils.isEmpty(message.messageStr) -> customSnackbar = CustomSnackbar.make(context.findViewById(idRes) ?: context.findViewById(android.R.id.content), message.messageStr, duration)
        }


        customSnackbar?.let {
            it.setCloseActionOnRightImageView()
            it.setLeftIconDrawable(resId)
            it.setContainerBackgroundResource(color)
        }

        customSnackbar?.show()
    }

    /**
     * No fallback here, since showAdaptive, its only caller, has already replaced a missing idRes
     * with android.R.id.content.
     */
    private fun showStandardSnackbar(
        context: AppCompatActivity,
        message: Message,
        @IdRes idRes: Int
    ) {
        dismissCustomSnackbar()

        val duration =
            when(message.duration) {
                MessageDuration.INFO -> Snackbar.LENGTH_LONG
                MessageDuration.INDEFINITE -> Snackbar.LENGTH_INDEFINITE
            }

        when {
            message.messageId != NO_RESOURCE_ID -> snackbar = Snackbar.make(context.findViewById(idRes), message.messageId, duration)
            // TextUtils.isEmpty is true for null, so messageStr is non-null here and the assertion
            // holds.
            !TextUtils.isEmpty(message.messageStr) -> snackbar =
                Snackbar.make(context.findViewById(idRes), message.messageStr!!, duration)
        }

        snackbar?.show()
    }

    override fun clearMessages() {
        dismissSnackbar()
        dismissCustomSnackbar()
    }

    override fun show(
        context: AppCompatActivity,
        message: Message,
        idRes: Int
    ) {
        showAdaptive(context, message, idRes)
    }

    /**
     * Skips the keyboard and API checks.
     */
    override fun showFromTop(context: AppCompatActivity, message: Message, idRes: Int) {
        showCustomSnackbar(context, message, idRes)
    }
}
