/*
 * Declares a single init hook for setting up tooling before use.
 */
package com.lordevia.ezarchetypelib.tools

interface TraceurTool {
    fun init()
}
