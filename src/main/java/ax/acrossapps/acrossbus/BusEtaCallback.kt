/*
 * Handles an asynchronous HTTP reply carrying bus arrival estimates and turns it into up to three
 * display times and destination labels, stored in the shared Route arrays at one row index. Gson
 * parses the JSON body into ETABus, and each entry's eta_seq picks slot 1, 2 or 3. A counter
 * records which slots were written so that the others can be blanked after the loop. Non-200
 * replies and network failures are only logged and leave the row untouched. The Route arrays must
 * already hold an element at position, since every write indexes them directly.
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
 * type chooses the filter: "0" accepts entries of any direction and "1" accepts only those whose
 * dir equals bound. Any other value writes nothing, which leaves i at 9 and blanks all three
 * slots.
 */
internal class BusEtaCallback(
        private val type: String,
        private val bound: String,
        private val route: Route,
        private val position: Int
): Callback {

    override fun onResponse(call: Call, responses: Response) {
        if (responses.code == 200) {
            // A missing body returns before the clearing step, so the row keeps its old values.
            val response = responses.body?.string() ?: return
            val bus = Gson().fromJson(response, ETABus::class.java)
            // The pattern ends in a numeric zone offset, and an eta that does not fit it makes
            // parse throw ParseException.
            val localFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
            // i starts at 9 and drops by 1, 3 or 5 for each filled slot; the rest tells which slots are cleared
            var i = 9
            for (y in bus.data.indices) {
                if (bus.data[y].eta != null && (bus.data[y].eta.isNotEmpty())) {
                    // No time zone is set here, so HH:mm is rendered in the device's default zone
                    // rather than the zone written in the eta.
                    val resultFormat = SimpleDateFormat("HH:mm")
                    when (bus.data[y].eta_seq) {
                        1 -> {
                            Log.e("type", type)
                            if (type == "0" || (type == "1" && bus.data[y].dir == bound)) {
                                i--
                                if (bus.data[y].eta != "")
                                    route.atime1[position] = resultFormat.format(localFormat.parse(bus.data[y].eta))

                                // Devices whose language is Chinese get dest_tc, and all others
                                // get dest_en.
                                if (Locale.getDefault().language == "zh")
                                    route.armk1[position] = bus.data[y].dest_tc
                                else
                                    route.armk1[position] = bus.data[y].dest_en
                            }
                        }
                        2 -> {
                            if (type == "0" || (type == "1" && bus.data[y].dir == bound)) {
                                i -= 3
                                if (bus.data[y].eta != "")
                                    route.atime2[position] = resultFormat.format(localFormat.parse(bus.data[y].eta))
                                if (Locale.getDefault().language == "zh")
                                    route.armk2[position] = bus.data[y].dest_tc
                                else
                                    route.armk2[position] = bus.data[y].dest_en
                            }
                        }
                        3 -> {
                            if (type == "0" || (type == "1" && bus.data[y].dir == bound)) {
                                i -= 5
                                if (bus.data[y].eta != "")
                                    route.atime3[position] = resultFormat.format(localFormat.parse(bus.data[y].eta))
                                if (Locale.getDefault().language == "zh")
                                    route.armk3[position] = bus.data[y].dest_tc
                                else
                                    route.armk3[position] = bus.data[y].dest_en
                            }
                        }
                    }
                }
            }
            // Clearing runs once after the loop. Slot 1 and slot 2 give i = 5, which clears slot 3.
            // An empty data list leaves i = 9 and clears all three, so no old values stay. A
            // repeated eta_seq can push i to a value like 7 that clears nothing.
            if (i == 1 || i == 4 || i == 6 || i == 9) {
                // Slot 1 is unwritten exactly when i is 9 (nothing written), 6 (only slot 2), 4
                // (only slot 3) or 1 (slots 2 and 3).
                route.atime1[position] = ""
                route.armk1[position] = ""
            }
            // Slot 2 is unwritten when i is 9, 8 (only slot 1), 4 (only slot 3) or 3 (slots 1 and
            // 3).
            if (i == 3 || i == 4 || i == 8 || i == 9) {
                route.atime2[position] = ""
                route.armk2[position] = ""
            }
            if (i == 5 || i == 6 || i == 8 || i == 9) {
                route.atime3[position] = ""
                route.armk3[position] = ""
            }
        } else if (!responses.isSuccessful) {
            Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
        } else {
            // A 2xx code other than 200, such as 204, ends up here and is logged without touching
            // the row.
            Log.e("其他錯誤", "${responses.code} ${responses.message}")
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }
}
