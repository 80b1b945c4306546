/*
 * Empty class that exists only to carry the BindingBuildInfo annotation.
 */
package com.lordevia.eztaxi;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
