package com.lordevia.ezarchetypelib.fragment

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lordevia.ezarchetypelib.action.argsOf

private fun replaceFragment(fragment: Fragment, args: Bundle?, containerId: Int, fm: FragmentManager) {


    fun acceptArguments() {
        if (args != null) {
            // Keys in args overwrite existing keys of the same name.
            if (fragment.arguments == null) {
                fragment.arguments = args
            } else {
                fragment.arguments?.putAll(args)
            }
        }
    }

    acceptArguments()
    // commit() throws once the manager's state is saved.
    fm.beginTransaction().replace(containerId, fragment).commit()
}

fun Fragment.replaceIn(activity: AppCompatActivity,
                       @IdRes containerId: Int = android.R.id.content,
                       map: Bundle = argsOf()) {


    // Starts from a copy of the intent's extras (an empty bundle without any) and adds map.
    val intentArguments = (activity.intent?.extras ?: Bundle()).also{it.putAll(map)}
    replaceFragment(this, intentArguments, containerId, activity.supportFragmentManager)
}

fun Fragment.replaceIn(fragment: BaseDaggerFragment<*>,
                       @IdRes containerId: Int,
                       args: Bundle = argsOf()) {

    // A copy of the parent's arguments (an empty bundle without any) with args added; the parent's
    // own bundle is left as it is.
    replaceFragment(this, Bundle(fragment.arguments ?: Bundle()).apply { this.putAll(args) }, containerId, fragment.childFragmentManager)
}
