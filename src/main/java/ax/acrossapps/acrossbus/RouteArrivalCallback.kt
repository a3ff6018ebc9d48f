/*
 * OkHttp callback that parses an MTRB JSON body and looks for bus stops whose busStopId equals
 * stop. For each such stop it turns up to three buses' second offsets into HH:mm clock times based
 * on routeStatusTime. It writes these times into route.atime1..atime3 at position and blanks any
 * slots that no bus fills. Failures and non-200 responses are only logged, and route is left
 * unchanged.
 */
package ax.acrossapps.acrossbus

import android.util.Log
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * When seq is "0" the callback reads departure fields, otherwise arrival fields; position indexes
 * Route's per-stop arrays.
 */
class RouteArrivalCallback (private val stop:String, private val seq:String, private val route:Route, private val position: Int) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }

    override fun onResponse(call: Call, response: Response) {
        if(response.code == 200){
            val jsonData = response.body?.string()
            if (jsonData != null) {
                val gson = Gson()
                val mtrb = gson.fromJson(jsonData, MTRB::class.java)
                // Parses routeStatusTime as "yyyy/MM/dd HH:mm", so it has minute precision. The
                // result is epoch milliseconds.
                val sdf = SimpleDateFormat("yyyy'/'MM'/'dd HH:mm", Locale.CHINA)
                val time = sdf.parse(mtrb.routeStatusTime).time
                for (i in mtrb.busStop!!.indices){
                    if(mtrb.busStop!![i].busStopId==stop){
                        val arrival = mtrb.busStop!![i].bus!!.size
                        // Takes at most three buses; with 5 buses j runs 0..2, and with 2 buses it
                        // runs 0..1.
                        for (j in 0 until (if(arrival>3) 3 else arrival)) {
                            val timeInSecond: String
                            val timeText: String
                            if (seq == "0") {
                                timeInSecond = mtrb.busStop!![i].bus!![j].departureTimeInSecond
                                timeText = mtrb.busStop!![i].bus!![j].departureTimeText
                            }
                            else {
                                timeInSecond = mtrb.busStop!![i].bus!![j].arrivalTimeInSecond
                                timeText = mtrb.busStop!![i].bus!![j].arrivalTimeText
                            }
                            // With no explicit locale or zone, formatting uses the device's
                            // default time zone, which is the same one used to parse the status
                            // time.
                            val sdf2 = SimpleDateFormat("HH:mm")
                            // Adds the offset seconds to the status time in seconds, then converts
                            // back to milliseconds. For example, a status time of 14:30 with "300"
                            // gives 14:35.
                            val time2 = (timeInSecond.toLong() + (time / 1000)) * 1000
                            val time3 = sdf2.format(Date(time2))
                            Log.e("time$j: ${mtrb.busStop!![i].bus!![j].arrivalTimeText}", time3)
                            when (j) {
                                0 -> route.atime1[position] = time3
                                1 -> route.atime2[position] = time3
                                2 -> route.atime3[position] = time3
                            }
                        }
                        // Blanks the slots no bus filled; with 1 bus, j runs 1..2 and clears
                        // atime2 and atime3. With 3 or more buses, this loop does not run.
                        for (j in arrival until 3){
                            when (j) {
                                0 -> route.atime1[position] = ""
                                1 -> route.atime2[position] = ""
                                2 -> route.atime3[position] = ""
                            }
                        }
                    }
                }
            }
        }
        else {
            // Reached for any code other than 200; 2xx codes such as 204 count as successful and
            // go to the second log.
            if (!response.isSuccessful) {
                Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
            } else {
                Log.e("其他錯誤", response.code.toString() + " " + response.message)
            }
        }
    }
}
