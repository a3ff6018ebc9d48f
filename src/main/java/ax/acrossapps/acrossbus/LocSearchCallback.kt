/*
 * Turns a place search reply into coordinates for Main. On a 200 reply the body is read as a JSON
 * array, and the integer x and y of its first element go to main.hkwgs. Failed calls and other
 * statuses are only logged.
 */
package ax.acrossapps.acrossbus

import android.util.Log
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONArray

class LocSearchCallback (private val main: Main):
    Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {

        if (response.code == 200) {
            // A null body, or an empty array when no place matches, skips the update. Only the
            // first array element is used.
            response.body?.string()?.let {
                val resp = JSONArray(it)
                if (resp.length() == 0) return
                val nowx=resp.getJSONObject(0).getInt("x")
                val nowy=resp.getJSONObject(0).getInt("y")
                // y is passed before x. getInt throws if either field is missing or not a number,
                // which ends the callback with no update.
                main.hkwgs(nowy,nowx)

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
