/*
 * Registers SSLTransactionsViewModel with Hilt: BindsModule puts the view model into a
 * string-keyed ViewModel map, and KeyModule adds one string to a set, decoding it from a short
 * table when it is provided.
 */
package com.velnorix.dimsplus.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SSLTransactionsViewModel_HiltModules {
  private SSLTransactionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.velnorix.dimsplus.viewModels.SSLTransactionsViewModel")
    public abstract ViewModel binds(SSLTransactionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Decodes the whole 54-entry table with one key, and builds a new string on each call.
      return decode(0, 54, -13431);
    }
    private static short[] encoded = {-13334, -13338, -13340, -13401, -13315, -13314, -13330, -13333, -13331, -13401, -13331, -13344, -13340, -13318, -13319, -13339, -13316, -13318, -13401, -13313, -13344, -13332, -13314, -13372, -13338, -13331, -13332, -13339, -13318, -13401, -13350, -13350, -13371, -13347, -13317, -13336, -13337, -13318, -13336, -13334, -13315, -13344, -13338, -13337, -13318, -13345, -13344, -13332, -13314, -13372, -13338, -13331, -13332, -13339};
    // XOR-decodes the slice [start, end) of the encoded table with the given key.
    private static String decode(int start, int end, int key) {
            // There is one output char per table entry, so start must not exceed end, and end must
            // not exceed the table length.
            char[] result = new char[end - start];
            for (int i = 0; i < end - start; i++) {
              result[i] = (char) (encoded[start + i] ^ key);
            }
            return new String(result);
          }
  }
}
