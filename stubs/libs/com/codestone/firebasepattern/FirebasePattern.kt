// Stand-in for the FirebasePattern library (not served): turns a profile value into the name of
// the push topic for that value. Topic names may hold only [a-zA-Z0-9-_.~%], so every other
// character (spaces, slashes, letters outside ASCII) becomes '_'. "Intern Doctor" gives
// "occupation_Intern_Doctor".
package com.codestone.firebasepattern

class FirebasePattern {

    fun getOccupationPattern(occupation: String): String = topic("occupation_", occupation)

    fun getSpecialtyPattern(specialty: String): String = topic("specialty_", specialty)

    private fun topic(prefix: String, value: String): String =
        prefix + value.trim().replace(NOT_ALLOWED, "_")

    private companion object {
        val NOT_ALLOWED = Regex("[^a-zA-Z0-9\\-_.~%]")
    }
}
