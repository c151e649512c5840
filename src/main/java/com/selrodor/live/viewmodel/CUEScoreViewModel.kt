/*
 * Sends a random score or a form for a service on the network pool and posts the repository's
 * answer to single-event LiveData. A session counter is read when a request starts and checked
 * when it ends; reset() raises it so answers from an older session are not posted. Nothing is sent
 * before init() makes the repository.
 */
package com.selrodor.live.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.selrodor.live.model.CUEData
import com.selrodor.live.model.CUEService
import com.selrodor.live.repository.ScoreRepository
import com.selrodor.live.utils.AppExecutors
import com.selrodor.live.viewmodel.base.SingleLiveEvent
import java.util.Random

/**
 * A show's score request: a random score sent to the server, which ranks it and names the
 * winners; then the winner's form. Results of a session closed by reset() are dropped.
 */
class CUEScoreViewModel(application: Application) : AndroidViewModel(application) {

    private val winnerResult = SingleLiveEvent<ScoreRepository.Results>()
    private val formSubmittedResult = SingleLiveEvent<Boolean>()
    private var repository: ScoreRepository? = null
    /**
     * Volatile because the network thread compares it with the value captured at the start.
     */
    @Volatile private var session = 0

    fun init() {
        if (repository == null) repository = ScoreRepository(getApplication())
    }

    fun reset() {
        session++
    }

    fun getWinnerResult(): LiveData<ScoreRepository.Results> = winnerResult

    fun getFormSubmittedResult(): LiveData<Boolean> = formSubmittedResult

    fun submitRndScore(cueData: CUEData?, service: CUEService, isMainTone: Boolean, winners: Float) {
        val repo = repository ?: return
        val mine = session
        // Uniform over 0..1000, both ends included.
        val score = Random().nextInt(MAX_SCORE + 1)
        AppExecutors.getInstance().networkIO().execute {
            val results = repo.submitScore(service.id, score, isMainTone, winners)
            // A null result is dropped, and a result is posted only if reset() wasn't called
            // meanwhile.
            if (results != null && mine == session) winnerResult.postValue(results)
        }
    }

    fun submitForm(service: CUEService, name: String, email: String, phone: String) {
        val repo = repository ?: return
        val mine = session
        AppExecutors.getInstance().networkIO().execute {
            val sent = repo.submitForm(service.id, name, email, phone)
            // The outcome is posted whether true or false.
            if (mine == session) formSubmittedResult.postValue(sent)
        }
    }

    companion object {
        const val MAX_SCORE = 1000
    }
}
