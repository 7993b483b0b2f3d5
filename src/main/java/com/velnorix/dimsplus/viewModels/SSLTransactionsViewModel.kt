/*
 * Loads the user's premium payment history and exposes it through LiveData: loadTransactions sets
 * the loading and error state, makes the request on the IO dispatcher, then publishes either the
 * list or a message.
 */
package com.velnorix.dimsplus.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velnorix.common.roomdb.MyRepositoryRoom
import com.velnorix.dims.PrefManager
import com.velnorix.dims.retrofit.RetrofitClient
import com.velnorix.dimsplus.modelClass.transactions.SSLTransactionsResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * The user's premium payments, read from the server (api/premium/transactions) for the stored user
 * id.
 */
@HiltViewModel
class SSLTransactionsViewModel @Inject constructor(
    private val prefManager: PrefManager,
    private val repository: MyRepositoryRoom
) : ViewModel() {

    /**
     * Keeps its last value when a later load fails.
     */
    val transactions = MutableLiveData<List<SSLTransactionsResponse.Transaction>>()
    val isLoading = MutableLiveData<Boolean>()
    /** The message to show when the list could not be read, or null. */
    val errorMessage = MutableLiveData<String?>()

    /** Asks [baseUrl] for the payments with the premium auth token [authToken]. */
    fun loadTransactions(baseUrl: String, authToken: String) {
        isLoading.value = true
        // A previous error is cleared before each new load.
        errorMessage.value = null
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    // A missing user id is sent as "".
                    RetrofitClient.instance(baseUrl).getTransactions(authToken, prefManager.userId ?: "")
                }
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // A successful answer without data shows as an empty list rather than an
                    // error.
                    transactions.value = body.data ?: emptyList()
                } else {
                    errorMessage.value = "Could not load your transactions. Please try again."
                }
            } catch (e: Exception) {
                e.printStackTrace()
                errorMessage.value = "Could not load your transactions. Please check your internet connection."
            }
            // Reached after both success and failure, so the loading state always ends once the
            // request finishes.
            isLoading.value = false
        }
    }
}
