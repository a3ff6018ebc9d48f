/*
 * Fetches chart data over HTTP and draws it as a pie. onCreate passes the text of view p to
 * piedepot, which enqueues an asynchronous OkHttp call. Its callback runs off the main thread and
 * parses the body with Gson into Pies. It then switches to the UI thread to add one slice per
 * result and hand the dataset to the chart.
 */
package ax.acrossapps.acrossbus

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import ax.acrossapps.acrossbus.databinding.PieBinding
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import java.io.IOException
import java.util.ArrayList
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Pie : AppCompatActivity() {
    private  lateinit var binding: PieBinding
    /**
     * Hex RRGGBB strings without '#'; slice k takes element k, e.g. k=0 gives #FF6F61.
     */
    var arraycolor= arrayOf("FF6F61",
        "5F4B8B",
        "88B04B",
        "0F4C81",
        "F7CAC9",
        "92A8D1",
        "955251",
        "B163A3")
    /**
     * entries and colors are filled in step, so index k of each describes the same slice.
     */
    private val entries = ArrayList<PieEntry>()
    private val colors = ArrayList<Int>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= PieBinding.inflate(layoutInflater)
        setContentView(binding.root)
        piedepot(binding.p.text.toString())
    }
    fun piedepot(p:String){
        // The installed versionName is sent as the version query parameter.
        var version=packageManager.getPackageInfo(packageName, 0).versionName.toString()
        val request = Request.Builder()
            .url( getString(R.string.core)+"jsonChart.php?word=" +p+"&version="+version).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object: Callback {
            override fun onResponse(call: Call, responsex: Response) {
                // Only status 200 is parsed; any other code goes to the logging branch.
                if (responsex.code==200) {
                    val body = responsex.body?.string()
                    if (body!=null) {
                        val gson=Gson()
                        val pies=gson.fromJson(body, Pies::class.java)
                        // Chart views may only be touched on the main thread, so all chart work
                        // runs here.
                        runOnUiThread(Runnable {
                            for (k in 0 until pies.data.size) {
                                val v=pies.data[k]
                                entries.add(
                                    PieEntry(
                                        (v.total).toFloat(),
                                        v.xaxis
                                    )
                                )
                                // Prefixing '#' gives the form Color.parseColor accepts.
                                colors.add(Color.parseColor("#"+arraycolor[k]))
                            }
                            val set = PieDataSet(entries, "Depot")
                            set.setColors(colors)
                            val data = PieData(set)
                            data.setDrawValues(true)
                            data.setValueTextSize(24F)
                            data.setValueTextColor(Color.WHITE)
                            binding.piechart.setData(data)
                            binding.piechart.invalidate()
                            // With the hole off a full pie is drawn; an entry label size of 0
                            // hides slice labels so only values show.
                            binding.piechart.setDrawHoleEnabled(false)
                            binding.piechart.setEntryLabelTextSize(0F)
                            binding.piechart.getDescription().setPosition(20F,0F)
                        })
                    }
                } else {
                    // A 404 is not successful and is logged under the server-error tag, while a
                    // 204 is successful and is logged under the other tag.
                    if (!responsex.isSuccessful) {
                        Log.e("伺服器錯誤", (responsex.code).toString() + " " + responsex.message)
                    } else {
                        Log.e("其他錯誤", (responsex.code).toString() + " " + responsex.message)
                    }
                }
            }

            // When no response arrives the failure is only logged and the chart is left as it was.
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗",e.toString())
            }
        })
    }

}
