package com.lordevia.eztaxi.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;

import com.lordevia.eztaxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The data binding runtime under a checked-in binding: its views are found by their tags, and the
 * bindings run again on the main thread when the observable they read changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IncludeTryAgainLayoutBindingTest {

    @Test
    public void errorFlagShowsAndHidesTheLayoutAndClicksReachTheHandler() {
        View root = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(R.layout.include_try_again_layout, null);
        IncludeTryAgainLayoutBinding binding = new IncludeTryAgainLayoutBindingImpl(null, root);
        assertSame(binding, DataBindingUtil.getBinding(root));
        assertSame(root.findViewById(R.id.tvTryAgain), binding.tvTryAgain);
        assertNull(binding.ivTryAgain.getTag());

        ObservableBoolean isError = new ObservableBoolean(true);
        View[] clicked = {null};
        binding.setIsError(isError);
        binding.setTryAgainHandler(view -> clicked[0] = view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.getVisibility());
        binding.ivTryAgain.performClick();
        assertSame(binding.ivTryAgain, clicked[0]);

        isError.set(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, root.getVisibility());
        assertEquals(View.GONE, binding.tvTryAgain.getVisibility());
    }
}
