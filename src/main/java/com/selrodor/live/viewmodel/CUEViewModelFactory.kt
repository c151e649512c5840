/*
 * Creates any ViewModel class that has a public constructor taking one CUEDataViewModel, handing
 * each the same shared instance; any other class makes create throw.
 */
package com.selrodor.live.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the view models that read the show data (CUEToneViewModel). */
class CUEViewModelFactory(private val dataViewModel: CUEDataViewModel) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(CUEDataViewModel::class.java).newInstance(dataViewModel)
}
