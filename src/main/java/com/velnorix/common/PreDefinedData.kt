/*
 * Declares an empty singleton object with no members or state.
 */
package com.velnorix.common

object PreDefinedData
