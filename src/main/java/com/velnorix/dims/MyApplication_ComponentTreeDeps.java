/*
 * A memberless final class; it holds no state and runs no code.
 */
package com.velnorix.dims;

public final class MyApplication_ComponentTreeDeps {
}
