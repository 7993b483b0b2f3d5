/*
 * Handles the Boolean? result of a dialog shown from DrugByPrescription, which it uses as the
 * Context. If the result is true, it starts the premium navigation with a DPPrescriptionList and a
 * decoded string. If false, it shows one short toast, and if null, a different one. Its messages
 * are decoded at runtime by XORing stored short values with a per-range key.
 */
package com.velnorix.dims

import android.widget.Toast
import com.velnorix.dimsplus.dpactivity.DPPrescriptionList
import com.velnorix.dimsplus.utils.SSLTransactionHelper

/**
 * Implementing the function type (Boolean?) -> Unit lets an instance be passed wherever a plain
 * lambda of that type is expected.
 */
internal class DrugByPrescriptionDialogCallback(private val prescription: DrugByPrescription) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        if (value != null) {
            if (value) {
                // prescription is passed twice, in the first and third argument positions; the
                // string is decoded from indexes 0 to 19.
                SSLTransactionHelper.startNavigatingToPremium(prescription, DPPrescriptionList(), prescription, decodeString(0, 19, 23488));
            } else {
                Toast.makeText(prescription, decodeString(19, 59, 23325), Toast.LENGTH_SHORT).show();
            }
        } else{
            Toast.makeText(prescription, decodeString(59, 99, 23545), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Three ranges are read, 0..19, 19..59 and 59..99, each decoded with its own key.
     */
    private val encodedStrings = shortArrayOf(23472, 23477, 23474, 23459, 23464, 23457, 23475, 23461, 23455, 23476, 23481, 23472, 23461, 23455, 23476, 23474, 23457, 23465, 23468, 23374, 23410, 23408, 23416, 23401, 23413, 23412, 23411, 23418, 23357, 23412, 23406, 23357, 23402, 23407, 23410, 23411, 23418, 23345, 23357, 23405, 23409, 23416, 23420, 23406, 23416, 23357, 23401, 23407, 23396, 23357, 23409, 23420, 23401, 23416, 23407, 23356, 23344, 23331, 23341, 23466, 23446, 23444, 23452, 23437, 23441, 23440, 23447, 23454, 23513, 23440, 23434, 23513, 23438, 23435, 23446, 23447, 23454, 23509, 23513, 23433, 23445, 23452, 23448, 23434, 23452, 23513, 23437, 23435, 23424, 23513, 23445, 23448, 23437, 23452, 23435, 23512, 23508, 23495, 23496)

    /**
     * Each char is the stored short XOR key over start (inclusive) to end (exclusive); toChar
     * keeps only the low 16 bits.
     */
    private fun decodeString(start: Int, end: Int, key: Int):String  {
        val decodedString = CharArray(end - start)
        for (i in 0 until end - start) {
            decodedString[i] = (encodedStrings[start + i].toInt() xor key).toChar()
        }
        return String(decodedString)
    }
}
