/*
 * Declares another empty class with no fields, methods or constructor parameters.
 */
package com.velnorix.common.appIconUtils

class SecondLauncherAlias
