package com.lordevia.ezarchetypelib.db

import io.reactivex.Single

/** Functions for pushing data. */
interface Pushable<Value : Any, Result> {

    /** Push value and return the result. */
    fun push(value: Value): Single<Result>

}
