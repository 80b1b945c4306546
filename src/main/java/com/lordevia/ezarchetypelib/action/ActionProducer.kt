/*
 * Maps an integer action id to an Action instance of type T.
 */
package com.lordevia.ezarchetypelib.action

interface ActionProducer<T : Action<*>> {

  fun createAction(actionId: Int): T
}
