/*
 * Gson maps success and data from the reply. data is a list of nested Transaction objects whose
 * fields, amount and date included, all stay strings.
 */
package com.velnorix.dimsplus.modelClass.transactions;

import java.util.List;

/**
 * Reply of api/premium/transactions: the user's payments.
 */
public class SSLTransactionsResponse {

    private String success;
    private List<Transaction> data;

    public String getSuccess() {
        return success;
    }

    public List<Transaction> getData() {
        return data;
    }

    /** One payment. */
    public static class Transaction {

        /**
         * The field names match the JSON keys exactly, so tran_id keeps its underscore.
         */
        private String tran_id;
        private String amount;
        private String status;
        private String date;

        public String getTran_id() {
            return tran_id;
        }

        public String getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }
    }
}
