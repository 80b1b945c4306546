/*
 * Concrete IntentMaker using only the interface's default Intent-building methods.
 */
package com.lordevia.ezarchetypelib.action

class IntentMakerImpl : IntentMaker
