/*
 * OkHttp callback that parses an NWST JSON body into ETA slots a, b and c of Route at position. It
 * walks data in order. Each entry with a non-empty eta and an eta_seq of 1, 2 or 3 fills that
 * slot's clock time, seconds, minutes left, seconds left and destination. When type is "0",
 * entries in any dir are accepted, and when type is "1", only entries whose dir equals direction
 * are. An entry with an empty eta clears the slots that entries earlier in the list have not
 * filled, so the order of data affects the result.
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

class RouteEtaCallback (private val type:String, private val direction:String, private val route:Route, private val position:Int) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }

    override fun onResponse(call: Call, response: Response) {
        if(response.code == 200) {
            val jsonData = response.body?.string()
            if (jsonData != null) {
                val gson = Gson()
                // Starts at 9; filling slot 1, 2 or 3 subtracts 1, 3 or 5, so the rest tells which slots are still empty
                var arrival = 9
                val nwst = gson.fromJson(jsonData, NWST::class.java)
                for (i in nwst.data.indices) {
                    if (nwst.data[i].eta.isNotEmpty()) {
                        // Eta and data_timestamp strings are read with a numeric zone offset (Z);
                        // sdf2 then yields hours and minutes, and sdf3 yields the seconds of the
                        // minute.
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                        val sdf2 = SimpleDateFormat("HH:mm")
                        val sdf3 = SimpleDateFormat("ss")
                        when (nwst.data[i].eta_seq) {
                            1 -> {
                                // type "1" restricts the slot to entries whose dir equals
                                // direction; type "0" accepts every entry, and any other type
                                // accepts none.
                                if (type == "0" || (type == "1" && nwst.data[i].dir == direction)) {
                                    arrival--
                                    if (nwst.data[i].eta != "") {
                                        route.atimea[position] = sdf2.format(sdf.parse(nwst.data[i].eta)!!)
                                        route.aseca[position] = sdf3.format(sdf.parse(nwst.data[i].eta)!!)
                                        // The millisecond difference is divided as a Long, which
                                        // truncates before Math.floor. For example, 150 s between
                                        // data_timestamp and eta gives 2, stored as "2.0".
                                        route.alefta[position] = Math.floor(((sdf.parse(nwst.data[i].eta)!!.time-sdf.parse(nwst.data[i].data_timestamp)!!.time)/(1000*60)).toDouble()).toString()
                                        // Whole seconds until arrival, truncated; 150.9 s stores
                                        // "150".
                                        route.alsa[position] = ((sdf.parse(nwst.data[i].eta)!!.time-sdf.parse(nwst.data[i].data_timestamp)!!.time)/1000).toString()
                                    }
                                    // Chinese destination text when the device's default language
                                    // is "zh", English otherwise.
                                    if (Locale.getDefault().language == "zh") {
                                        route.armka[position] = nwst.data[i].dest_tc
                                    } else {
                                        route.armka[position] = nwst.data[i].dest_en
                                    }
                                }
                            }
                            2 -> {
                                if (type == "0" || (type == "1" && nwst.data[i].dir == direction)) {
                                    arrival -= 3
                                    if (nwst.data[i].eta != "") {
                                        route.atimeb[position] = sdf2.format(sdf.parse(nwst.data[i].eta)!!)
                                        route.asecb[position] = sdf3.format(sdf.parse(nwst.data[i].eta)!!)
                                        route.aleftb[position] = Math.floor(((sdf.parse(nwst.data[i].eta)!!.time-sdf.parse(nwst.data[i].data_timestamp)!!.time)/(1000*60)).toDouble()).toString()
                                        route.alsb[position] = ((sdf.parse(nwst.data[i].eta)!!.time-sdf.parse(nwst.data[i].data_timestamp)!!.time)/1000).toString()
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        route.armkb[position] = nwst.data[i].dest_tc
                                    } else {
                                        route.armkb[position] = nwst.data[i].dest_en
                                    }
                                }
                            }
                            3 -> {
                                if (type == "0" || (type == "1" && nwst.data[i].dir == direction)) {
                                    arrival -= 5
                                    if (nwst.data[i].eta != "") {
                                        route.atimec[position] = sdf2.format(sdf.parse(nwst.data[i].eta)!!)
                                        route.asecc[position] = sdf3.format(sdf.parse(nwst.data[i].eta)!!)
                                        route.aleftc[position] = Math.floor(((sdf.parse(nwst.data[i].eta)!!.time-sdf.parse(nwst.data[i].data_timestamp)!!.time)/(1000*60)).toDouble()).toString()
                                        route.alsc[position] = ((sdf.parse(nwst.data[i].eta)!!.time-sdf.parse(nwst.data[i].data_timestamp)!!.time)/1000).toString()
                                    }
                                    if (Locale.getDefault().language == "zh") {
                                        route.armkc[position] = nwst.data[i].dest_tc
                                    } else {
                                        route.armkc[position] = nwst.data[i].dest_en
                                    }
                                }
                            }
                        }
                    } else {
                        // Arrival still equals 9, 6, 4 or 1 exactly when slot 1 has not been
                        // subtracted, meaning it is unfilled. A repeated eta_seq subtracts twice:
                        // for example, two seq 1 entries leave 7, which appears in none of the
                        // three lists, so no slot is cleared.
                        if (arrival == 1 || arrival == 4 || arrival == 6 || arrival == 9) {
                            // The slot shows the text of R.string.kmbdep or R.string.lwbdep when
                            // rmk_tc is one of these two labels, and is blank otherwise.
                            if (nwst.data[i].rmk_tc == "九巴時段") {
                                route.atimea[position] = route.getString(R.string.kmbdep)
                            } else if (nwst.data[i].rmk_tc == "龍運時段") {
                                route.atimea[position] = route.getString(R.string.lwbdep)
                            } else {
                                route.atimea[position] = ""
                            }
                            // Blanks the seconds, minutes left and destination fields that go with
                            // this slot's time.
                            route.aseca[position] = ""
                            route.alefta[position] = ""
                            route.armka[position] = ""
                        }
                        // 9, 8, 4 and 3 are the values that never had 3 subtracted, so slot 2 is
                        // unfilled.
                        if (arrival == 3 || arrival == 4 || arrival == 8 || arrival == 9) {
                            if (nwst.data[i].rmk_tc == "九巴時段") {
                                route.atimeb[position] = route.getString(R.string.kmbdep)
                            } else if (nwst.data[i].rmk_tc == "龍運時段") {
                                route.atimeb[position] = route.getString(R.string.lwbdep)
                            } else {
                                route.atimeb[position] = ""
                            }
                            route.aleftb[position] = ""
                            route.asecb[position] = ""
                            route.armkb[position] = ""
                        }
                        // 9, 8, 6 and 5 are the values that never had 5 subtracted, so slot 3 is
                        // unfilled.
                        if (arrival == 5 || arrival == 6 || arrival == 8 || arrival == 9) {
                            if (nwst.data[i].rmk_tc == "九巴時段") {
                                route.atimec[position] = route.getString(R.string.kmbdep)
                            } else if (nwst.data[i].rmk_tc == "龍運時段") {
                                route.atimec[position] = route.getString(R.string.lwbdep)
                            } else {
                                route.atimec[position] = ""
                            }
                            route.aleftc[position] = ""
                            route.asecc[position] = ""
                            route.armkc[position] = ""
                        }
                    }
                }
            }
        }
        else {
            // Reached for any code other than 200; other 2xx codes count as successful and are
            // logged as 其他錯誤.
            if (!response.isSuccessful) {
                Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
            } else {
                Log.e("其他錯誤", response.code.toString() + " " + response.message)
            }
        }
    }
}
