/*
 * Declares one method that hands an SSLTransactionsHistory over for injection.
 */
package com.velnorix.dimsplus.dpactivity;

public interface SSLTransactionsHistory_GeneratedInjector {
  void injectSSLTransactionsHistory(SSLTransactionsHistory sslTransactionsHistory);
}
