/*
 * Declares an empty class with no supertype, fields or methods of its own.
 */
package com.velnorix.dims.notification_utils

class MyFirebaseInstanceIDService {}
