/*
 * Base activity that injects its Dagger dependencies, inflates a data-binding layout and sets up
 * an optional toolbar. In onCreate, injection runs first, then super.onCreate, then inflation,
 * then the toolbar, so injected fields are set before any later step uses them. InflaterManager
 * receives a lambda that inflates activityLayout into the parent it passes and assigns binding.
 * Fragments get their injectors from the two DispatchingAndroidInjector fields.
 */
package com.lordevia.ezarchetypelib.activity

import android.app.Fragment
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.lordevia.ezarchetypelib.managers.SnackbarManager
import com.lordevia.ezarchetypelib.ui.inflater.InflaterManager
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasFragmentInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

@Suppress("unused")
abstract class BaseDaggerBindingActivity<out T : ViewDataBinding> : BaseActivity(), HasFragmentInjector, HasSupportFragmentInjector {

    @Inject
    lateinit var frameworkFragmentInjector: DispatchingAndroidInjector<Fragment>
    @Inject
    lateinit var supportFragmentInjector: DispatchingAndroidInjector<androidx.fragment.app.Fragment>
    @Inject
    lateinit var inflaterManager: InflaterManager
    @Inject
    lateinit var snackbarManager: SnackbarManager

    override fun getSnackbar() = snackbarManager

    lateinit var binding: @UnsafeVariance T

    abstract var activityLayout: Int
    open var toolbarId: Int = 0
    open var titleResId: Int = 0

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate so the fields are set before restored
        // fragments ask for their injectors.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        inflaterManager.inflate(this, {
            // binding is only assigned if inflaterManager calls this lambda; reading it before
            // then throws.
            binding = DataBindingUtil.inflate(layoutInflater, activityLayout, it, true)
        })
        setupToolbar()
    }

    @CallSuper
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun fragmentInjector(): AndroidInjector<Fragment>? {
        return frameworkFragmentInjector
    }

    override fun supportFragmentInjector(): AndroidInjector<androidx.fragment.app.Fragment>? {
        return supportFragmentInjector
    }

    private fun setupToolbar() {
        // A toolbarId of 0, the default, skips toolbar setup; a titleResId of 0 likewise keeps the
        // default title.
        if (toolbarId > 0) {
            setSupportActionBar(findViewById(toolbarId))
            supportActionBar?.run {
                setDisplayShowHomeEnabled(true)
                setDisplayShowTitleEnabled(true)
                if (titleResId > 0) setTitle(titleResId)
            }
        }
    }
}
