/*
 * Marks actions that run against TphTaxiApi instead of a Context.
 */
package com.lordevia.eztaxi.di.actions

import com.lordevia.ezarchetypelib.action.Action
import com.lordevia.eztaxi.network.taxi.TphTaxiApi

interface ApiAction : Action<TphTaxiApi>
