package ax.acrossapps.acrossbus

import android.util.Log
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class AddWbCallback : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
    }

    override fun onResponse(call: Call, response: Response) {

        // Only a 200 reply counts as success here; any other status is logged. The body is never
        // read, and is closed at once so that the connection is released.
        response.close()
        if (response.code != 200) {
            // isSuccessful covers all 2xx codes, so the else branch logs 2xx replies other than
            // 200.
            if (!response.isSuccessful) {
                Log.e("伺服器錯誤", "${response.code} ${response.message}")
            } else {
                Log.e("其他錯誤", "${response.code} ${response.message}")
            }
            return
        }

    }
}
