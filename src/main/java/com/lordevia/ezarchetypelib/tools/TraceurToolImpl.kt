/*
 * Turns on Traceur logging when init runs; built by injection with no dependencies.
 */
package com.lordevia.ezarchetypelib.tools

import com.tspoon.traceur.Traceur

import javax.inject.Inject

class TraceurToolImpl @Inject constructor() : TraceurTool {
    override fun init() {
        Traceur.enableLogging()
    }
}
