/*
 * Builds CUETone values and sets them on one LiveData that the screens observe. A trigger arriving
 * before CUELightShowFragment has a version type waits in pendingSymbol until processVersionDrawn.
 * A tone's type comes from the current value of CUEDataViewModel's data.
 */
package com.selrodor.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selrodor.live.fragments.CUELightShowFragment
import com.selrodor.live.fragments.CUEVersionType
import com.selrodor.live.model.CUETone
import com.selrodor.live.utils.cue.CUEUtils

/**
 * Turns a trigger (deep link, tone engine or a show's own request) into the tone the screens act
 * on. Main thread.
 */
class CUEToneViewModel(private val dataViewModel: CUEDataViewModel) : ViewModel() {

    private val trigger = MutableLiveData<CUETone?>()

    fun getTrigger(): LiveData<CUETone?> = trigger

    /** A trigger that came before the version was drawn, for processVersionDrawn. */
    private var pendingSymbol: String? = null

    fun processTone(symbol: String) {
        if (CUELightShowFragment.curCUEVersionType == CUEVersionType.UNDEFINED) {
            // Only the latest early trigger is kept; an earlier one is replaced.
            pendingSymbol = symbol
        } else {
            trigger.value = makeTone(symbol, false)
        }
    }

    /** The version is drawn: a trigger that came before it goes on now. */
    fun processVersionDrawn() {
        pendingSymbol?.let {
            // Cleared before processTone, which stores it again if the version type is still
            // undefined.
            pendingSymbol = null
            processTone(it)
        }
    }

    /** A show starting another trigger: forced, so the running show does not take it itself. */
    fun processTriggerFromLightShow(symbol: String) {
        trigger.value = makeTone(symbol, true)
    }

    /** A show starting the content of another service, by its id. */
    fun processToneFromLightShow(toneId: Int) {
        val shows = dataViewModel.getCueData().value?.lightShows?.values.orEmpty()
        // 2 when one of the shows belongs to that service, else 0, which is also the result with
        // no data yet.
        val type = if (shows.any { it.service?.id == toneId }) 2 else 0
        trigger.value = CUETone("", toneId, type, true, false, System.currentTimeMillis(), 0)
    }

    /** The user stopped the show: its tone is not given again to a screen that observes anew. */
    fun onLightShowCanceledByUser() {
        trigger.value = null
    }

    private fun makeTone(symbol: String, forced: Boolean): CUETone {
        val data = dataViewModel.getCueData().value
        val demo = CUEUtils.checkDemoTrigger(dataViewModel.getApplication(), symbol, data)
        // The first show that has a service and whose triggers match the symbol.
        val show = data?.lightShows?.values?.firstOrNull { it.service != null && CUEUtils.getTrigger(it, symbol) != null }
        // Order decides: a demo trigger wins, then a matching show (2), then a UPN for the symbol
        // (1), so a symbol with both a show and a UPN gives 2.
        val type = when {
            demo != 0 -> demo
            show != null -> 2
            data?.upns?.containsKey(symbol) == true -> 1
            else -> 0
        }
        // The service id is -1 when no show matched, and the demo flag follows the demo check.
        return CUETone(symbol, show?.service?.id ?: -1, type, forced, demo != 0, System.currentTimeMillis(), 0)
    }
}
