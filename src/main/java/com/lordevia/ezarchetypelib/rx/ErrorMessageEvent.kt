/*
 * Error message whose type is fixed to ERROR and whose duration is fixed to INDEFINITE. Unset
 * arguments default to no string resource, null text and the snackbar coordinator container.
 */
package com.lordevia.ezarchetypelib.rx

import androidx.annotation.StringRes
import com.lordevia.ezarchetypelib.R

class ErrorMessageEvent @JvmOverloads constructor(
        @StringRes override val messageId: Int = NO_RESOURCE_ID,
        override val messageStr: String? = null,
        override val containerId: Int = R.id.snackbarCoordinatorLayout
) : Message {
    override val type: MessageType
        get() = MessageType.ERROR

    override val duration: MessageDuration
        get() = MessageDuration.INDEFINITE
}
