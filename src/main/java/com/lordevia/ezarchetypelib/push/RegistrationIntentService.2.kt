package com.lordevia.ezarchetypelib.push

/**
 * Shared string constants; changing a value breaks any code still matching the old string.
 */
const val REGISTRATION_COMPLETE = "registrationComplete"
const val SENT_TOKEN_TO_SERVER = "sentTokenToServer"
