/*
 * Decides whether an ad may be shown, and measures the minutes since a stored time of day.
 * canAdShow refuses the ad when a premium view is enabled or there is no network. Otherwise it
 * allows the ad when no earlier time is stored or when diffTime gives a non-negative gap. diffTime
 * parses the stored time and the current time from CurrentDate with one SimpleDateFormat pattern,
 * then wraps their difference into a single day. The tag, the pattern and the message texts are
 * rebuilt at run time by XOR-ing slices of short arrays with a mask given at each call.
 */
package com.velnorix.dims.admobAdsUpdated

import android.content.Context

import com.talrira.patientaid.utils.CurrentDate
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.PrefManager
import com.velnorix.dimsplus.utils.isNetwork

import java.text.SimpleDateFormat
import java.util.Date

class AdMobUtil {
    companion object {
        /**
         * Builds a string from encodedKeys over the half-open range start until end. Each short is
         * sign-extended to Int and XOR-ed with mask, and toChar keeps the low 16 bits.
         */
        private fun decodeString(start: Int, end: Int, mask: Int): String {
            val chars = CharArray(end - start)
            for (i in chars.indices) {
                chars[i] = (encodedKeys[start + i].toInt() xor mask).toChar()
            }
            return String(chars)
        }

        /**
         * Keeps every message and pattern text in one array; each caller picks its slice by
         * passing offsets and its own mask to the nested decodeString.
         */
        private object Strings {
            private val encodedStrings: ShortArray = shortArrayOf(
                -7721, -7717, -7718, -7744, -7727, -7732, -7744, -5600, -5587, -5569, -5576, -5619, -5592, -5601, -5596, -5597, -5573, -5598, -5624, -5587, -5576, -5591,
                -7981, -8014, -8041, -7981, -8064, -8037, -8036, -8060, -8035, -7981, -8047, -8042, -8048, -8046, -8058, -8064, -8042, -7981, -8041, -8038, -8043, -8043, -8042, -8063, -8042, -8035, -8048, -8042, -7981, -8038, -8064, -7981, -8044, -8063, -8042, -8046, -8057, -8042, -8063, -7981, -8057, -8037, -8046, -8035, -7981,
                -8000, -5880, -5783, -5780, -5880, -5818, -5817, -5796, -5880, -5820, -5817, -5815, -5812, -5811, -5812, -5880, -5814, -5811, -5813, -5815, -5795, -5797, -5811, -5880, -5812, -5823, -5810, -5810, -5811, -5798, -5811, -5818, -5813, -5811, -5880, -5823, -5797, -5880, -5820, -5811, -5797, -5797, -5880, -5796, -5824, -5815, -5818, -5880,
                -5861, -7353, -7358, -7386, -7320, -7319, -7310, -7386, -7318, -7319, -7321, -7326, -7325, -7326, -7386, -7324, -7325, -7323, -7321, -7309, -7307, -7325, -7386, -7326, -7313, -7328, -7328, -7325, -7308, -7325, -7320, -7323, -7325, -7386, -7313, -7307, -7386, -7318, -7325, -7307, -7307, -7386, -7310, -7314, -7321, -7320, -7386,
                -7369, -4119, -4216, -4211, -4119, -4187, -4186, -4184, -4179, -4180, -4179, -4119, -4181, -4180, -4182, -4184, -4164, -4166, -4180, -4119, -4184, -4167, -4167, -4119, -4192, -4166, -4119, -4186, -4167, -4180, -4185, -4192, -4185, -4178, -4119, -4177, -4192, -4165, -4166, -4163, -4119, -4163, -4192, -4188, -4180, -4124,
                -4105, -4119, -7747, -7780, -7725, -7750, -7779, -7801, -7786, -7807, -7779, -7786, -7801, -7725, -7760, -7780, -7779, -7779, -7786, -7792, -7801, -7782, -7780, -7779, -1972, -1943, -1970, -1940, -1949, -1954, -1947, -1950, -1926, -2003, -2016, -1997, -2003, -7003, -6977, -6977, -6977, -7003, -6936, -6944, -6922, -6922, -6940,
                -6942, -6944, -7003, -7000, -6981, -7003, 24527, 24448, 24457, 24527, 24459, 24454, 24457, 24457, 24458, 24477, 24458, 24449, 24460, 24458, 21054, 21027, 21031, 21039, 18489, 18489, 18539, 18492, 18492, 18545, 18480, 18480, 19200, 19206, 19213, 19284, 19227, 19223, 19223, 19201, 19206, 19217, 19216, 19284, 19289, 19274, 19284, 19284,
                17526, 17483, 17488, 17494, 17475, 17479, 17498, 17500, 17501, 17427, 17532, 17488, 17488, 17478, 17473, 17494, 17495, 17439, 17427, 17520, 17490, 17479, 17488, 17499, 17427, 17438, 17421, 17427, 17427, 17009, 16996, 16994, 27086, 27088, 27076
            )

            /**
             * Works like the outer decodeString but reads encodedStrings. The end offset is
             * exclusive, so the range 279 to 287 yields eight characters.
             */
            fun decodeString(start: Int, end: Int, mask: Int): String {
                val chars = CharArray(end - start)
                for (i in chars.indices) {
                    chars[i] = (encodedStrings[start + i].toInt() xor mask).toChar()
                }
                return String(chars)
            }
        }

        /**
         * This must stay declared above TAG, because companion initializers run in textual order
         * and TAG reads this array while it is initialized.
         */
        private val encodedKeys: ShortArray = shortArrayOf(4349, 4312, 4337, 4307, 4318, 4329, 4296, 4309, 4304)

        private val TAG: String = decodeString(0, 9, 4284)

        fun info(tag: String, msg: String) {
        }


        /**
         * Returns true only when no premium view is enabled, a network is present and the stored
         * time is empty or gives a non-negative gap.
         */
        fun canAdShow(context: Context, lastAdShownDate: String): Boolean {
            val prefManager = PrefManager(context)
            var z = true
            var str2 = ""
            // The premium check comes first, so with a premium view enabled neither the network
            // nor the stored time is consulted.
            if (!(isPremiumViewEnabled(context))) {
                if (isNetwork(context)) {
                    // An empty string means no time was stored, and the ad is allowed. The message
                    // still calls diffTime on it; that parse fails, diffTime catches the error and
                    // it yields 0.
                    if (lastAdShownDate == "") {
                        info(
                            TAG,
                            Strings.decodeString(
                                163,
                                210,
                                -4151
                            ) + diffTime(lastAdShownDate)
                        )
                    } else if (diffTime(lastAdShownDate) >= 0) {
                        info(
                            TAG,
                            Strings.decodeString(
                                22,
                                68,
                                -7949
                            )
                        )
                    } else {
                        info(TAG, Strings.decodeString(68, 116, -5848))
                        str2 = Strings.decodeString(116, 163, -7418)
                        // Only reached with a negative gap, which diffTime does not give.
                        z = false
                    }
                } else {
                    str2 = Strings.decodeString(210, 232, -7693)
                    z = false
                }
            } else {
                z = false
            }
            val str3 = TAG
            val message = Strings.decodeString(
                232,
                245,
                -2035
            ) + z + Strings.decodeString(245, 261, -7035) + str2 + " "
            return z
        }

        /** The format that diffTime parses, and so the one that CurrentDate writes the times in. */
        val TIME_FORMAT: String get() = Strings.decodeString(279, 287, 18513)

        // Minutes elapsed since the given time, counted within a single day
        fun diffTime(time: String): Long {
            val str = Strings.decodeString(261, 275, 24559)
            var j: Long = 0
            try {
                // The formatter is built on each call from the same slice and mask as TIME_FORMAT,
                // so the getter and the parser always agree.
                val sdf = SimpleDateFormat(
                    Strings.decodeString(
                        279,
                        287,
                        18513
                    )
                )
                // parse throws ParseException on text that does not match the pattern, and the
                // catch below turns that into a result of 0.
                val d1: Date? = sdf.parse(time)
                // The current time is taken as text and parsed with the same pattern, so both
                // dates are measured against one reference.
                val d2: Date? = sdf.parse(CurrentDate.getCurrentTime24H())

                // A stored time later in the day than now was on an earlier day, so a day is added
                // before the remainder. For 10:30 then 09:15, diff is 81900 s and j = 1320 + 45 =
                // 1365. For 10:00 then 12:45, diff is 9900 s and j = 120 + 45 = 165.
                val diff = ((d2!!.time - d1!!.time) / 1000 + 86400) % 86400
                val diffHours = diff % 86400 / 3600
                // Leftover seconds are dropped: a diff of 3725 s gives 1 hour and 2 minutes, so j
                // = 62, and the 5 seconds are lost.
                val diffMinutes = diff % 3600 / 60
                j = diffMinutes + diffHours * 60
                val str2 = TAG
                val sb = StringBuilder()
                sb.append(Strings.decodeString(287, 303, 19316))
                sb.append(j)
                sb.append(str)
            } catch (e: Throwable) {
                val str3 = TAG
                val sb2 = StringBuilder()
                sb2.append(Strings.decodeString(303, 332, 17459))
                sb2.append(j)
                sb2.append(str)
                e.printStackTrace()
            }
            val str4 = TAG
            val sb3 = StringBuilder()
            sb3.append(j)
            sb3.append(str)
            // When both parsed times lie less than a day apart, the result lies from 0 to 1439. It
            // is 0 after any failure.
            return j
        }
    }
}
