/*
 * Gathers up to three arrival times for one route stop and stores them in Main. A 200 reply is
 * parsed with Gson into NWST. The times of the matching entries are reformatted, and after a
 * two-second delay on the UI thread they are added to main.pasts as a PastETA. Failures and other
 * statuses are only logged.
 */
package ax.acrossapps.acrossbus

import android.os.Handler
import android.util.Log
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class S92Callback (private val type:String,
                   private val sv:String,
                   private val main:Main,
                   private val route:String,
                   private val bound:String,
                   private val seq:String,
                   private val stop:String):
    Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {

        if (response.code == 200) {
            response.body?.string()?.let {
                val nwst = Gson().fromJson(it, NWST::class.java)
                // The input pattern expects an offset such as +0800 after the seconds. Any eta
                // that does not match makes parse throw.
                val time=SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                var timea= ""
                var timeb= ""
                var timec= ""
                // The output uses the default locale and time zone, so an eta is shown as
                // hours:minutes:seconds on the device's clock.
                val expt=SimpleDateFormat("HH:mm:ss")
                for (c in nwst.data.indices){
                    if (nwst.data[c].eta.isNotEmpty()) {
                        // Type "0" or "9" accepts every entry. Type "1" accepts only entries whose
                        // dir equals sv. Any other type leaves all three times empty.
                        if (type == "0" || type == "9" || (type == "1" && nwst.data[c].dir == sv)) {
                            if (nwst.data[c].eta != "") {

                                // eta_seq picks the slot, and values other than 1 to 3 are
                                // ignored. If two entries share a seq, the later one overwrites
                                // the earlier. For example, a lone seq 2 entry fills only timeb
                                // and leaves timea and timec as "".
                                if (nwst.data[c].eta_seq == 1) {
                                    timea=expt.format(time.parse(nwst.data[c].eta))
                                } else if (nwst.data[c].eta_seq == 2) {
                                    timeb=expt.format(time.parse(nwst.data[c].eta))
                                } else if (nwst.data[c].eta_seq == 3) {
                                    timec=expt.format(time.parse(nwst.data[c].eta))
                                }

                            }
                        }

                    }
                }
                main.runOnUiThread {
                    // The Handler is made on the UI thread, so the add to main.pasts runs on that
                    // thread 2000 ms later.
                    Handler().postDelayed({
                        kotlin.run {
                            val eta =
                                PastETA(route,bound,seq,stop,timea,timeb,timec)

                            main.pasts.add(eta)
                            Log.e("opasts","$route-$bound-$seq-$stop-$timea-$timeb-$timec")
                        }

                    }, 2000)
                }

            }
        } else {
            if (!response.isSuccessful) {
                Log.e("伺服器錯誤", "${response.code} ${response.message}")
            } else {
                Log.e("其他錯誤", "${response.code} ${response.message}")
            }
        }

    }
}
