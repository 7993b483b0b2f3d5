/*
 * Binds payment transactions to RecyclerView rows. The caller replaces the whole list through
 * submitList, which copies the items into the adapter's own list and redraws every row. Each row
 * then shows the transaction id, amount, date and status, with an empty string in place of any
 * null field.
 */
package com.velnorix.dimsplus.dpadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dimsplus.modelClass.transactions.SSLTransactionsResponse
import javax.inject.Inject

/**
 * Rows of the user's premium payments: transaction id, amount, date and status.
 */
class AdapterTransactions @Inject constructor() : RecyclerView.Adapter<AdapterTransactions.TransactionHolder>() {

    @Inject
    lateinit var prefManager: PrefManager

    /**
     * Owned by the adapter: addAll copies the elements, so later changes to the list given to
     * submitList show only after it is submitted again.
     */
    private val transactions = ArrayList<SSLTransactionsResponse.Transaction>()

    fun submitList(list: List<SSLTransactionsResponse.Transaction>) {
        transactions.clear()
        transactions.addAll(list)
        // Every row is redrawn because the new list may differ from the old one at any position.
        notifyDataSetChanged()
    }

    class TransactionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val transactionId: TextView = view.findViewById(R.id.tv_transID)
        val amount: TextView = view.findViewById(R.id.tv_amount)
        val date: TextView = view.findViewById(R.id.tv_trans_date)
        val status: TextView = view.findViewById(R.id.premium_status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionHolder =
        TransactionHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_transaction_history, parent, false)
        )

    override fun getItemCount(): Int = transactions.size

    override fun onBindViewHolder(holder: TransactionHolder, position: Int) {
        // Example: tran_id "T1" with a null amount shows "Transaction ID: T1" and "Amount: ". A
        // null date or status shows an empty line.
        val transaction = transactions[position]
        holder.transactionId.text = "Transaction ID: ${transaction.tran_id ?: ""}"
        holder.amount.text = "Amount: ${transaction.amount ?: ""}"
        holder.date.text = transaction.date ?: ""
        holder.status.text = transaction.status ?: ""
    }
}
