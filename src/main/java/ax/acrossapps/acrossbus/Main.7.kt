package ax.acrossapps.acrossbus

import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import ax.acrossapps.acrossbus.databinding.MainBinding
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Every loader clears the shared lists, gives the recycler a fresh adapter, then fills the list
 * from an OkHttp callback and notifies the adapter on the UI thread.
 */
class Main : AppCompatActivity(), OnMapReadyCallback {
    private lateinit var adapter: ListAdapter
    lateinit var binding: MainBinding
    private lateinit var busadapter: BusAdapter
    private lateinit var uradapter: YoursAdapter
    private var contacts: ArrayList<Lista> = ArrayList()
    private var buscontacts: ArrayList<Busa> = ArrayList()
    private var mapcontacts: ArrayList<Mapa> = ArrayList()
    private var urcontacts: ArrayList<Youra> = ArrayList()

    /**
     * A non-empty oid reuses busadapter, so an earlier call must already have initialised it.
     * Otherwise the lateinit access throws.
     */
    fun runsight(type: String, search: String, oid: String) {
        // A null versionName is sent as the text "null", because Kotlin's toString on a nullable
        // value gives that.
        val version = packageManager.getPackageInfo(packageName, 0).versionName.toString()
        binding.maplayer.visibility = View.GONE
        contacts.clear()
        mapcontacts.clear()
        // An empty oid starts a new result list; otherwise results are appended
        if (oid == "") {
            buscontacts.clear()
            busadapter = BusAdapter(this, buscontacts)
            binding.recyclerView.adapter = busadapter
            // Clearing the pool keeps view holders cached for the previous adapter from being
            // reused by the new one.
            binding.recyclerView.recycledViewPool.clear()
        }
        val sharedPrefp = getSharedPreferences("datas", MODE_PRIVATE)
        // With no stored login, mlog is sent with nothing after it.
        val loginame = sharedPrefp.getString("loginame", "")

        val request = Request.Builder().url(getString(R.string.core)+"jsonMain2.php?type="+type
            +"&search="+search+"&oid="+oid
            +"&version="+version
            +"&mlog="
            +loginame)
            .build()
        Log.e("website","jsonMain2.php?type="+type
                +"&search="+search+"&oid="+oid
                +"&version="+version
                +"&mlog="
                +loginame)
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            // OkHttp runs this callback on a worker thread, not the UI thread.
            override fun onResponse(call: Call, response: Response) {
                // Only 200 fills the list. Another 2xx such as 204 reaches the last branch, and
                // any non-2xx such as 500 reaches the server-error branch. All three paths still
                // notify the adapter below.
                if (response.code == 200) {
                    // A missing body returns before the notify below, so the adapter is never
                    // refreshed for this request.
                    val bodyStr = response.body?.string() ?: return
                    val json = Gson().fromJson(bodyStr, Bus::class.java)
                    val jsonArray = json.data
                    var jas: Bus.Results
                    var ct: Busa
                    for (index in jsonArray.indices) {
                        jas = jsonArray[index]
                        ct = Busa(
                            jas.p, jas.co, jas.color, jas.id, jas.fleet, jas.regno, jas.cnreg, jas.moreg,
                            jas.depotsch, jas.route, jas.rtgp, jas.no, jas.wb, jas.adv, jas.ades, jas.des,
                            jas.count, jas.status, jas.first, jas.start, jas.retire, page, jas.post, jas.config
                        )
                        buscontacts.add(ct)
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }

                // Adapter notifications must run on the UI thread, hence the hop back from the
                // callback thread.
                runOnUiThread {
                    busadapter.notifyDataSetChanged()
                }
            }

            // Nothing is notified here. A fresh search keeps its already-cleared empty list, and
            // an appending search keeps its earlier rows.
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    /**
     * Always starts a fresh list. The type is fixed to O, and unlike runsight no mlog is sent.
     */
    fun daysight(search: String, day: String) {
        val version = packageManager.getPackageInfo(packageName, 0).versionName.toString()
        binding.maplayer.visibility = View.GONE
        contacts.clear()
        buscontacts.clear()
        mapcontacts.clear()
        busadapter = BusAdapter(this, buscontacts)
        binding.recyclerView.adapter = busadapter
        binding.recyclerView.recycledViewPool.clear()
        val request = Request.Builder().url(getString(R.string.core)+"jsonMain2.php?type=O&search="
            +search+"&day="+day
            +"&version="+version)
            .build()
        Log.e("website","jsonMain2.php?type=O&search="
                +search+"&day="+day
                +"&version="+version)
        //解析Json
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val bodyStr = response.body?.string() ?: return
                    val json = Gson().fromJson(bodyStr, Bus::class.java)
                    val jsonArray = json.data
                    var jas: Bus.Results
                    var ct: Busa
                    for (index in jsonArray.indices) {
                        jas = jsonArray[index]
                        ct = Busa(
                            jas.p, jas.co, jas.color, jas.id, jas.fleet, jas.regno, jas.cnreg, jas.moreg,
                            jas.depotsch, jas.route, jas.rtgp, jas.no, jas.wb, jas.adv, jas.ades, jas.des,
                            jas.count, jas.status, jas.first, jas.start, jas.retire, page, jas.post, jas.config
                        )
                        buscontacts.add(ct)
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }

                runOnUiThread {
                    busadapter.notifyDataSetChanged()
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    /**
     * Uses its own list and adapter (urcontacts/uradapter), not the bus list. Falls back to
     * runjoin when no reports come back.
     */
    fun dayyours() { //我的回報
        val version = packageManager.getPackageInfo(packageName, 0).versionName.toString()
        binding.maplayer.visibility = View.GONE
        contacts.clear()
        buscontacts.clear()
        mapcontacts.clear()
        urcontacts.clear()
        binding.uasearching.setText(R.string.reportedbyu)
        uradapter = YoursAdapter(urcontacts)
        binding.recyclerView.adapter = uradapter
        binding.recyclerView.recycledViewPool.clear()
        val sharedPrefp = getSharedPreferences("datas", MODE_PRIVATE)
        val loginame = sharedPrefp.getString("loginame", "")

        val request =
            Request.Builder().url(getString(R.string.core) + "jsonYours2.php?mlog=" + loginame + "&version=" + version).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val bodyStr = response.body?.string() ?: return
                    val json = Gson().fromJson(bodyStr, Yours::class.java)
                    for (index in json.data.indices) {
                        val results: Yours.Results = json.data[index]

                        val ct = Youra(
                            results.color, results.fleet, results.regno,
                            results.cnreg, results.moreg, results.depotsch,
                            results.route, results.wb, results.adv, results.time, results.no, results.rows, results.id
                        )
                        urcontacts.add(ct)
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }

                runOnUiThread {
                    // The no-argument Handler binds to the current thread's looper, which is the
                    // main one inside runOnUiThread.
                    val handler = Handler()
                    // The notify fires 2000 ms later, while the empty check below runs at once.
                    // The fallback therefore starts before the report list is redrawn.
                    handler.postDelayed({
                        uradapter.notifyDataSetChanged()
                        // 在经过一段延迟之后我们希望执行的操作
                    }, 2000)

                    // No own reports: fall back to the join listing
                    if (urcontacts.size == 0) {
                        // urcontacts was cleared before the request, so a non-200 reply or a
                        // body-less 200 also arrives here empty and takes this fallback. A null
                        // body returns before this block and never reaches it. onFailure never
                        // reaches it either.
                        binding.uasearching.text = resources.getString(R.string.joint)
                        binding.jointitle.visibility = View.VISIBLE
                        Toast.makeText(this@Main, R.string.noreport, Toast.LENGTH_LONG).show()
                        runjoin()
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    /**
     * Unlike runsight, daysight and dayyours, this leaves maplayer's visibility unchanged.
     */
    fun runmorris() {
        val version = packageManager.getPackageInfo(packageName, 0).versionName.toString()
        contacts.clear()
        buscontacts.clear()
        mapcontacts.clear()
        busadapter = BusAdapter(this, buscontacts)
        binding.recyclerView.adapter = busadapter
        binding.recyclerView.recycledViewPool.clear()
        val sharedPrefp = getSharedPreferences("datas", MODE_PRIVATE)
        val loginame = sharedPrefp.getString("loginame", "")

        //解析Json
        val request = Request.Builder().url(getString(R.string.core) + "jsonMorris1.php?version=" + version + "&mlog=" + loginame).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val bodyStr = response.body?.string() ?: return
                    val json = Gson().fromJson(bodyStr, Bus::class.java)
                    var jas: Bus.Results
                    var ct: Busa
                    for (index in json.data.indices) {
                        jas = json.data[index]
                        ct = Busa(
                            jas.p, jas.co, jas.color, jas.id, jas.fleet, jas.regno, jas.cnreg, jas.moreg,
                            jas.depotsch, jas.route, jas.rtgp, jas.no, jas.wb, jas.adv, jas.ades, jas.des,
                            jas.count, jas.status, jas.first, jas.start, jas.retire, page, jas.post, jas.config
                        )
                        buscontacts.add(ct)
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }

                runOnUiThread { busadapter.notifyDataSetChanged() }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    /**
     * Leaves maplayer's visibility unchanged, like runmorris.
     */
    fun run10() {
        binding.uasearching.text = "用家十選"
        val version = packageManager.getPackageInfo(packageName, 0).versionName.toString()
        contacts.clear()
        buscontacts.clear()
        mapcontacts.clear()
        busadapter = BusAdapter(this, buscontacts)
        binding.recyclerView.adapter = busadapter
        binding.recyclerView.recycledViewPool.clear()
        val sharedPrefp = getSharedPreferences("datas", MODE_PRIVATE)
        val loginame = sharedPrefp.getString("loginame", "")

        //解析Json
        val request =
            Request.Builder().url(getString(R.string.core) + "jsonTop10.php?version=" + version + "&mlog=" + loginame).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val bodyStr = response.body?.string() ?: return
                    val json = Gson().fromJson(bodyStr, Bus::class.java)
                    var jas: Bus.Results
                    var ct: Busa
                    for (index in json.data.indices) {
                        jas = json.data[index]
                        ct = Busa(
                            jas.p, jas.co, jas.color, jas.id, jas.fleet, jas.regno, jas.cnreg, jas.moreg,
                            jas.depotsch, jas.route, jas.rtgp, jas.no, jas.wb, jas.adv, jas.ades, jas.des,
                            jas.count, jas.status, jas.first, jas.start, jas.retire, page, jas.post, jas.config
                        )
                        buscontacts.add(ct)
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }

                runOnUiThread { busadapter.notifyDataSetChanged() }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }
}
