/*
 * Reacts to any broadcast it receives by showing a long toast and vibrating the device for 2000
 * milliseconds. The toast text, the system service name and the error message all come from
 * decodeString, which XORs a slice of stringTable with a per-call key.
 */
package com.velnorix.dims.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Vibrator
import android.widget.Toast

class BroadCastReceiver : BroadcastReceiver() {

    /**
     * Runs on the main thread; if getSystemService returns null, a NullPointerException with a
     * decoded message is thrown and the vibration is skipped.
     */
    override fun onReceive(context: Context, intent: Intent) {
        Toast.makeText(context, decodeString(13, 49, 26484)
            , Toast.LENGTH_LONG).show()
        (context.
                getSystemService(decodeString(49, 57, 25162))
                    ?: throw NullPointerException(decodeString(57, 113, 24769)))
            .let { (it as Vibrator)
                .vibrate(2000L) }
    }

    companion object {
        /**
         * Each result char is stringTable[start + index] XOR key, over end minus start entries.
         */
        private fun decodeString( start: Int, end: Int, key: Int ) =
            String(CharArray(end - start) { index ->
                (stringTable[start + index].toInt() xor key).toChar() })

        /**
         * The calls above read entries 13 to 48, 49 to 56 and 57 to 112 of this table.
         */
        private val stringTable = shortArrayOf(32302, 32290, 32291, 32313, 32296, 32309, 32313, 25855, 25848, 25826, 25843, 25848,
            25826, 26416, 26395, 26394, 26451, 26368, 26452, 26372, 26389, 26394, 26397, 26399, 26452, 26390, 26369,
            26368, 26452, 26381, 26395, 26369, 26374, 26452, 26368, 26397, 26393, 26385, 26452, 26397, 26375, 26452,
            26369, 26372, 26453, 26453, 26453, 26453, 26458, 25148, 25123, 25128, 25144, 25131, 25150, 25125, 25144,
            24751, 24756, 24749, 24749, 24801, 24738, 24736, 24751, 24751, 24750, 24757, 24801, 24739, 24740, 24801,
            24738, 24736, 24754, 24757, 24801, 24757, 24750, 24801, 24751, 24750, 24751, 24812, 24751, 24756, 24749,
            24749, 24801, 24757, 24760, 24753, 24740, 24801, 24736, 24751, 24741, 24755, 24750, 24744, 24741, 24815,
            24750, 24754, 24815, 24727, 24744, 24739, 24755, 24736, 24757, 24750, 24755)
    }
}
