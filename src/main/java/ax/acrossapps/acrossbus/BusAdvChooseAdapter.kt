/*
 * Binds a list of BusAdvChoose rows into a RecyclerView. Tapping a row sends that row's id and
 * values to a remote endpoint with OkHttp, shows a toast and closes the hosting BusAdv activity.
 * The request is asynchronous, so the activity finishes without waiting for the reply, and the
 * callbacks only read or log the outcome.
 */
package ax.acrossapps.acrossbus

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import java.io.IOException
import java.util.ArrayList
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class BusAdvChooseAdapter(private val contacts: ArrayList<BusAdvChoose>) :
    RecyclerView.Adapter<BusAdvChooseAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.busadvchoose_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: ViewHolder,
                                  position: Int) {

        val cp = contacts[position]

        holder.fleet.text = cp.fleet
        holder.regno.text = cp.regno
        // Joins aid and adc with a period, so aid "3" and adc "Front" give "3. Front".
        holder.detail.text = cp.aid + ". " + cp.adc

        holder.bg.setOnClickListener { view ->
            addbus(cp.id, cp.values)
            // The row's context must be a BusAdv activity, or both casts throw ClassCastException.
            Toast.makeText(view.context as BusAdv, cp.id, Toast.LENGTH_SHORT).show()
            (view.context as BusAdv).finish()
        }
    }

    fun addbus(id: String, aid: String) {

        val request = Request.Builder().url("https://bus-data.example/ab5/jsonCopyAdBus.php?id=$id&aid=$aid").build()
        // A new client is built on each call, and enqueue returns at once; the callbacks run on an
        // OkHttp background thread.
        OkHttpClient().newCall(request).enqueue(object : okhttp3.Callback {

            //如果成功讀取資料會執行
            override fun onResponse(call: Call, responsex: Response) {
                // Only exactly 200 reads the body. Another success code such as 204 falls through
                // to the last branch, while non-2xx codes such as 500 take the server-error log.
                if (responsex.code == 200) {
                    responsex.body?.string()
                } else if (!responsex.isSuccessful) {
                    //log in Android monitor
                    Log.e("伺服器錯誤", "${responsex.code} ${responsex.message}")
                } else {
                    //log in Android monitor
                    Log.e("其他錯誤", "${responsex.code} ${responsex.message}")
                }
            }



            //如果讀取資料失敗
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Each position is its own view type, so a pooled holder is reused only for the same
        // position.
        return position
    }

    class ViewHolder(v: View) :
        RecyclerView.ViewHolder(v) {

        val fleet: TextView = v.findViewById(R.id.fleet)
        val regno: TextView = v.findViewById(R.id.regno)
        val bg: LinearLayout = v.findViewById(R.id.bg)
        val detail: TextView = v.findViewById(R.id.detail)
    }
}
