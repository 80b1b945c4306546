/*
 * Declares an empty Dagger module, which BindingComponent lists among its modules.
 */
package com.lordevia.eztaxi.di.databindings;

@dagger.Module
public class BindingModule {
}
