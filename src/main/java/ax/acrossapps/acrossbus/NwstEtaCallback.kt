/*
 * Fills up to three arrival times and remarks for one Route row from a Gson-parsed NWST reply.
 * Unlike the other ETA callbacks here, the slot is chosen by an entry's place in the list: indexes
 * 0, 1 and 2 map to slots 1, 2 and 3, and later entries are ignored. Nothing is cleared
 * afterwards, so a slot that this reply does not write keeps its earlier value.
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
 * seq is compared with each entry's own seq field, and the value "777" skips that check so every
 * entry is accepted.
 */
internal class NwstEtaCallback(
        private val routeNo: String,
        private val seq: String,
        private val route: Route,
        private val position: Int
): Callback {
    override fun onResponse(call: Call, responses: Response) {
        if (responses.code == 200) {
            val response = responses.body?.string() ?: return
            val nwst = Gson().fromJson(response, NWST::class.java)

            for (y in nwst.data.indices) {
                Log.e("2-$routeNo-$seq", nwst.data[y].eta)
                // Entries with a null or empty eta are skipped entirely, so their remark is not
                // written either.
                if (!nwst.data[y].eta.isNullOrEmpty()) {
                    val localFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                    // With no zone set, HH:mm shows the eta in the device's default time zone.
                    val resultFormat = SimpleDateFormat("HH:mm")
                    // The list index y, not a sequence field, selects the slot, so the reply's
                    // order decides which time lands in which column.
                    when (y) {
                        0 -> {
                            if (nwst.data[y].seq == seq || seq == "777") {
                                if (nwst.data[y].eta != "")
                                    route.atime1[position] = resultFormat.format(localFormat.parse(nwst.data[y].eta))
                                // Devices whose language is Chinese get rmk_tc, and all others get
                                // rmk_en.
                                if (Locale.getDefault().language == "zh") {
                                    route.armk1[position] = nwst.data[y].rmk_tc
                                } else {
                                    route.armk1[position] = nwst.data[y].rmk_en
                                }
                            }
                        }
                        1 -> {
                            if (nwst.data[y].seq == seq || seq == "777") {
                                if (nwst.data[y].eta != "") {
                                    route.atime2[position] = resultFormat.format(localFormat.parse(nwst.data[y].eta))
                                }
                                if (Locale.getDefault().language == "zh") {
                                    route.armk2[position] = nwst.data[y].rmk_tc
                                } else {
                                    route.armk2[position] = nwst.data[y].rmk_en
                                }
                            }
                        }
                        2 -> {
                            if (nwst.data[y].seq == seq || seq == "777") {
                                if (nwst.data[y].eta != "") {
                                    route.atime3[position] = resultFormat.format(localFormat.parse(nwst.data[y].eta))
                                }
                                if (Locale.getDefault().language == "zh") {
                                    route.armk3[position] = nwst.data[y].rmk_tc
                                } else {
                                    route.armk3[position] = nwst.data[y].rmk_en
                                }
                            }
                        }
                    }
                }
            }
        } else if (!responses.isSuccessful) {
            // Non-2xx codes are logged with their message, and the row is left unchanged.
            Log.e("伺服器錯誤", "${responses.code} ${responses.message}")
        } else {
            Log.e("其他錯誤", "${responses.code} ${responses.message}")
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }
}
