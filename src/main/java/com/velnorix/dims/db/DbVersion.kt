package com.velnorix.dims.db

/**
 * Schema version of the catalogue database that DatabaseOpenHelper creates. The home screens
 * compare it with the version stored in preferences and call DatabaseAdapter.updateColumn when
 * they differ.
 */
const val DB_VERSION = 1
