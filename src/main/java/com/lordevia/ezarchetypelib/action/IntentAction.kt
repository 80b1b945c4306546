/*
 * Context action that can also build Intents through IntentMaker's default methods.
 */
package com.lordevia.ezarchetypelib.action

interface IntentAction : ContextAction, IntentMaker
