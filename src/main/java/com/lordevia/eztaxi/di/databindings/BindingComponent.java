/*
 * Declares the singleton-scoped Dagger component that supplies data-binding adapters, drawing on
 * BindingModule, ManagerModule and ActionsModule. The Application must be bound through the
 * builder before build() is called.
 */
package com.lordevia.eztaxi.di.databindings;

import android.app.Application;

import androidx.databinding.DataBindingComponent;

import com.lordevia.eztaxi.di.ManagerModule;
import com.lordevia.eztaxi.di.actions.ActionsModule;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {BindingModule.class, ManagerModule.class, ActionsModule.class})
public interface BindingComponent extends DataBindingComponent {
	@Component.Builder
	interface Builder {
		@BindsInstance
		Builder application(final Application app);
		BindingComponent build();
	}
}
