/*
 * Builds a Dagger-injected activity that hosts one BaseDaggerFragment and passes it activity
 * results and back presses. onCreate injects fields first, then lets the InflaterManager build the
 * layout and settle the container id, then initFragment creates or restores the fragment in that
 * container. The fragment must be set before onActivityResult or the first back press, because
 * both read it.
 */
package com.lordevia.ezarchetypelib.activity

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import com.lordevia.ezarchetypelib.fragment.BaseDaggerFragment
import com.lordevia.ezarchetypelib.fragment.replaceIn
import com.lordevia.ezarchetypelib.managers.SnackbarManager
import com.lordevia.ezarchetypelib.ui.inflater.InflaterManager
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasFragmentInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

/**
 * Base Activity designed to provide foundation for a Dagger enabled Activities. The activity
 * extends [NaviAppCompatActivity] in order to ensure [Event] are captured and is injected via
 * [AndroidInjector].
 *
 * Activity provides the foundation for additional usages, including [InflaterManager]
 * and [SnackbarManager].
 */
abstract class BaseDaggerActivity : BaseActivity(), HasSupportFragmentInjector, HasFragmentInjector {

    @Inject
    lateinit var frameworkFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var supportFragmentInjector: DispatchingAndroidInjector<androidx.fragment.app.Fragment>

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var inflaterManager: InflaterManager

    lateinit var fragment: BaseDaggerFragment<*>

    /**
     * Read once on the first back press and cached, so reassigning fragment later does not change
     * the handler.
     */
    private val onBackPressedHandlerLazy = lazy { fragment.onBackPressedHandler }

    open fun getOnBackPressedHandler(): (Activity) -> Boolean = onBackPressedHandlerLazy.value

    /**
     * The default throws, so a subclass must override it whenever a new fragment is needed.
     */
    open val fragmentProducer: () -> BaseDaggerFragment<*> = { throw IllegalArgumentException() }

    open val containerId: Int = android.R.id.content
    private var currentContainerId: Int = android.R.id.content

    override fun getSnackbar(): SnackbarManager = snackbarManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injects before super.onCreate so the fragment injectors exist when fragments are
        // restored and the managers exist when the layout is inflated.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        currentContainerId = containerId
        // Only the default container is replaced: if containerId is left as android.R.id.content
        // and the inflater reports a frame layout, the fragment goes into that layout's id, while
        // a subclass's own id is kept.
        inflaterManager.inflate(this, { frameLayout ->
            if (currentContainerId == android.R.id.content) currentContainerId = frameLayout.id
        })
        initFragment(savedInstanceState)
    }

    private fun initFragment(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            fragment = fragmentProducer.invoke()
            fragment.replaceIn(this, currentContainerId)
        } else {
            // After recreation the system has already restored the fragment, so it is reused; the
            // cast throws if it is not a BaseDaggerFragment.
            val frag = supportFragmentManager.findFragmentById(currentContainerId)
            if (frag != null) {
                fragment = frag as BaseDaggerFragment<*>
            } else {
                fragment = fragmentProducer.invoke()
                fragment.replaceIn(this, currentContainerId)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        // A handler that returns true consumes the press; false falls through to the default back
        // behaviour.
        if (!getOnBackPressedHandler().invoke(this)) super.onBackPressed()
    }

    override fun fragmentInjector(): AndroidInjector<Fragment>? = frameworkFragmentInjector

    override fun supportFragmentInjector(): AndroidInjector<androidx.fragment.app.Fragment>? =
        supportFragmentInjector

}
