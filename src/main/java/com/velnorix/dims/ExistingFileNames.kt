/*
 * Returns the file names that FileUtils reports for the mimsposters folder.
 */
package com.velnorix.dims

import com.velnorix.common.FileUtils

fun DrugDetails.existingFileNames(): ArrayList<String> {
        return FileUtils.getFileNameOfFolder(this, "mimsposters")
    }
