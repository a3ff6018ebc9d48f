/*
 * Parses a bus arrival reply the way BusEtaCallback does, but stores more for each of up to three
 * slots in the Route arrays at row position. Each slot gets the clock time, the seconds field of
 * the eta, the whole minutes left, the seconds left and a destination label. Remaining time is
 * measured from each entry's data_timestamp, not from the device clock. The same counter that
 * starts at 9 decides which slots are blanked once the loop ends, and errors are only logged.
 */
package ax.acrossapps.acrossbus

import android.util.Log

import com.google.gson.Gson

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * type "0" keeps entries of every direction, "1" keeps only entries whose dir equals bound, and
 * any other value fills nothing, so all slots end up blank.
 */
internal class BusEtaDetailCallback(
        private val type: String,
        private val bound: String,
        private val route: Route,
        private val position: Int
): Callback {

    override fun onResponse(call: Call, responses: Response) {
        if (responses.code == 200) {
            val response = responses.body?.string() ?: return
            val bus = Gson().fromJson(response, ETABus::class.java)
            val localFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
            // i starts at 9 and drops by 1, 3 or 5 for each filled slot; the rest tells which slots are cleared
            var i = 9
            for (y in bus.data.indices) {
                if (bus.data[y].eta != null && (bus.data[y].eta.isNotEmpty())) {
                    val resultFormat = SimpleDateFormat("HH:mm")
                    // secFormat yields only the two-digit seconds field, for example "30" for an
                    // eta of 10:05:30.
                    val secFormat = SimpleDateFormat("ss")
                    when (bus.data[y].eta_seq) {
                        1 -> {
                            if (type == "0" || (type == "1" && bus.data[y].dir == bound)) {
                                i--
                                if (bus.data[y].eta != "") {
                                    route.atime1[position] = resultFormat.format(localFormat.parse(bus.data[y].eta))
                                    route.asec1[position] = secFormat.format(localFormat.parse(bus.data[y].eta))
                                    // Worked case: an eta of 10:05:30 and a data_timestamp of
                                    // 10:00:00 differ by 330000 ms. Long division by 60000 gives
                                    // 5, so aleft1 becomes "5.0", because Double.toString keeps
                                    // the decimal, and als1 below becomes "330". The division
                                    // truncates toward zero, so a difference of -30000 ms gives
                                    // "0.0" here and "-30" below.
                                    route.aleft1[position] = Math.floor(((localFormat.parse(bus.data[y].eta).time - localFormat.parse(bus.data[y].data_timestamp).time) / 60000).toDouble()).toString()
                                    // data_timestamp is parsed with the same pattern as eta, so it
                                    // must carry the same offset format or parse throws.
                                    route.als1[position] = ((localFormat.parse(bus.data[y].eta).time - localFormat.parse(bus.data[y].data_timestamp).time) / 1000).toString()
                                }
                                if (Locale.getDefault().language == "zh")
                                    route.armk1[position] = bus.data[y].dest_tc
                                else
                                    route.armk1[position] = bus.data[y].dest_en
                            }
                        }
                        2 -> {
                            if (type == "0" || (type == "1" && bus.data[y].dir == bound)) {
                                i -= 3
                                if (bus.data[y].eta != "") {
                                    route.atime2[position] = resultFormat.format(localFormat.parse(bus.data[y].eta))
                                    route.asec2[position] = secFormat.format(localFormat.parse(bus.data[y].eta))
                                    route.aleft2[position] = Math.floor(((localFormat.parse(bus.data[y].eta).time - localFormat.parse(bus.data[y].data_timestamp).time) / 60000).toDouble()).toString()
                                    route.als2[position] = ((localFormat.parse(bus.data[y].eta).time - localFormat.parse(bus.data[y].data_timestamp).time) / 1000).toString()
                                }
                                // Devices whose language is Chinese get dest_tc, and all others
                                // get dest_en.
                                if (Locale.getDefault().language == "zh")
                                    route.armk2[position] = bus.data[y].dest_tc
                                else
                                    route.armk2[position] = bus.data[y].dest_en
                            }
                        }
                        3 -> {
                            if (type == "0" || (type == "1" && bus.data[y].dir == bound)) {
                                i -= 5
                                if (bus.data[y].eta != "") {
                                    route.atime3[position] = resultFormat.format(localFormat.parse(bus.data[y].eta))
                                    route.asec3[position] = secFormat.format(localFormat.parse(bus.data[y].eta))
                                    route.aleft3[position] = Math.floor(((localFormat.parse(bus.data[y].eta).time - localFormat.parse(bus.data[y].data_timestamp).time) / 60000).toDouble()).toString()
                                    route.als3[position] = ((localFormat.parse(bus.data[y].eta).time - localFormat.parse(bus.data[y].data_timestamp).time) / 1000).toString()
                                }
                                if (Locale.getDefault().language == "zh")
                                    route.armk3[position] = bus.data[y].dest_tc
                                else
                                    route.armk3[position] = bus.data[y].dest_en
                            }
                        }
                    }
                }
            }
            // Clearing runs once after the loop, using the i rule above. An empty data list
            // leaves i = 9 and clears all three slots, so no earlier values remain.
            if (i == 1 || i == 4 || i == 6 || i == 9) {
                // All five fields of a slot are reset together, so time, seconds, minutes left,
                // seconds left and label never come from different replies. Slot 1 is reset when i
                // is 9, 6, 4 or 1.
                route.atime1[position] = ""
                route.asec1[position] = ""
                route.aleft1[position] = ""
                route.als1[position] = ""
                route.armk1[position] = ""
            }
            // Slot 2 is reset when i is 9, 8, 4 or 3, the values in which its 3 was never
            // subtracted.
            if (i == 3 || i == 4 || i == 8 || i == 9) {
                route.atime2[position] = ""
                route.asec2[position] = ""
                route.aleft2[position] = ""
                route.als2[position] = ""
                route.armk2[position] = ""
            }
            // Slot 3 is reset when i is 9, 8, 6 or 5, the values in which its 5 was never
            // subtracted.
            if (i == 5 || i == 6 || i == 8 || i == 9) {
                route.atime3[position] = ""
                route.asec3[position] = ""
                route.aleft3[position] = ""
                route.als3[position] = ""
                route.armk3[position] = ""
            }
        } else if (!responses.isSuccessful) {
            Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
        } else {
            Log.e("其他錯誤", "${responses.code} ${responses.message}")
        }
    }

    /**
     * Network errors are only logged, and Route is not changed, so the row keeps whatever the last
     * successful reply set.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }
}
