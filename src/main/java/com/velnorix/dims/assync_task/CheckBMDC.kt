/*
 * Declares an empty class with no members, state or behavior.
 */
package com.velnorix.dims.assync_task

class CheckBMDC
