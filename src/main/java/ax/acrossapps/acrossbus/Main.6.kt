package ax.acrossapps.acrossbus

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import ax.acrossapps.acrossbus.databinding.MainBinding
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.gson.Gson

import java.io.IOException
import java.util.ArrayList

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Activity that shows bus lists and a map panel, filling one RecyclerView from several JSON
 * endpoints. Each fetch swaps in the adapter it needs and fills that adapter's list when the
 * response arrives.
 */
class Main : AppCompatActivity(), OnMapReadyCallback {

    lateinit var binding: MainBinding
    private lateinit var mapadapter: MapAdapter
    private lateinit var busadapter: BusAdapter
    private lateinit var adapter: ListAdapter
    /**
     * These lists are handed to the adapters by reference. Clearing one empties whichever adapter
     * currently holds it.
     */
    private var contacts: ArrayList<Lista> = ArrayList()
    private var buscontacts: ArrayList<Busa> = ArrayList()
    private var mapcontacts: ArrayList<Mapa> = ArrayList()

    @SuppressLint("NotifyDataSetChanged", "ClickableViewAccessibility")
    fun runbuffet() {
        // The app's versionName is sent as the version parameter on every request below.
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        val getversion = pInfo.versionName.toString()
        contacts.clear()
        buscontacts.clear()
        mapcontacts.clear()
        // A new adapter is bound to the just-cleared list. Clearing the pool drops view holders
        // made by the previous adapter, which may be a MapAdapter with different rows.
        busadapter = BusAdapter(this, buscontacts)
        binding.recyclerView.adapter = busadapter
        binding.recyclerView.recycledViewPool.clear()
        // Both keys read as "" when missing, and "" is what the toast checks compare against.
        val buffetpref: SharedPreferences? = this.getSharedPreferences("datas", Context.MODE_PRIVATE)
        val mpassword = buffetpref?.getString("loginame", "")
        val bff = buffetpref?.getString("xbuffet", "")
        // Only one toast shows, and the login name is checked first. Neither check stops the
        // request below, which still goes out with the empty values.
        if (mpassword == "") Toast.makeText(this, R.string.memberonly, Toast.LENGTH_LONG).show() else if (bff == "") Toast.makeText(this, R.string.sightbuffet, Toast.LENGTH_LONG).show()
        val request = Request.Builder().url(getString(R.string.core) + "jsonCustomSight.php?criteria=" + bff + "&mlog=" + mpassword + "&version=" + getversion).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, responsex: Response) {
                // Only exactly 200 is parsed. For example, a 204 passes isSuccessful, so it skips
                // the next branch and is logged by the else branch without parsing.
                when {
                    responsex.code == 200 -> {
                        val responseData = responsex.body?.string() ?: return
                        val gson = Gson()
                        val cbus = gson.fromJson(responseData, Bus::class.java)
                        val dataSize = cbus.data.size
                        for (i in 0 until dataSize) {
                            val results = cbus.data[i]
                            buscontacts.add(Busa(results.p, results.co, results.color, results.id, results.fleet, results.regno, results.cnreg, results.moreg, results.depotsch, results.route, results.rtgp, results.no, results.wb, results.adv, results.ades,
                                results.des, results.count, results.status, results.first, results.start, results.retire, page, results.post, results.config))
                        }
                    }
                    !responsex.isSuccessful -> {
                        Log.e("伺服器錯誤", "${responsex.code} ${responsex.message}")
                    }
                    else -> {
                        Log.e("其他錯誤", "${responsex.code} ${responsex.message}")
                    }
                }
                // This runs after every branch, so the cleared list is redrawn even on an error
                // code. A null body returns earlier and skips this refresh.
                runOnUiThread {
                    busadapter.notifyDataSetChanged()
                }
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    @Throws(PackageManager.NameNotFoundException::class)
    fun runnotice() {
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        val getversion = pInfo.versionName.toString()
        val request = Request.Builder().url(getString(R.string.core) + "jsonNotice.php?os=A&version=" + getversion).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, responsex: Response) {
                when {
                    responsex.code == 200 -> {
                        val responseData = responsex.body?.string() ?: return
                        val gson = Gson()
                        val notice = gson.fromJson(responseData, Notice::class.java)
                        runOnUiThread {
                            // Only the first notice entry is shown. An empty desc hides the banner
                            // instead of showing a blank bar.
                            binding.noticetoall.text = notice.data[0].desc
                            if (notice.data[0].desc != "") binding.noticetoall.visibility = View.VISIBLE else binding.noticetoall.visibility = View.GONE
                        }
                    }
                    !responsex.isSuccessful -> {
                        Log.e("伺服器錯誤", "${responsex.code} ${responsex.message}")
                    }
                    else -> {
                        Log.e("其他錯誤", "${responsex.code} ${responsex.message}")
                    }
                }
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    fun runwhole(type: String, co: String) {
        // This filters the rows already loaded rather than fetching. The filter text is "ADV"
        // followed by co. busadapter must already be set by runbuffet or runwholeall, or the
        // lateinit access throws.
        busadapter.filter.filter("ADV" + co)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun runwholeall(type: String) {
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        val getversion = pInfo.versionName.toString()
        contacts.clear()
        buscontacts.clear()
        mapcontacts.clear()
        busadapter = BusAdapter(this, buscontacts)
        binding.recyclerView.adapter = busadapter
        binding.recyclerView.recycledViewPool.clear()
        val request = Request.Builder().url(getString(R.string.core) + "jsonWholeAll1.php?type=" + type + "&version=" + getversion).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, responsex: Response) {
                when {
                    responsex.code == 200 -> {
                        val responseData = responsex.body?.string() ?: return
                        val gson = Gson()
                        val cbus = gson.fromJson(responseData, Bus::class.java)
                        val dataSize = cbus.data.size
                        for (i in 0 until dataSize) {
                            val results = cbus.data[i]
                            buscontacts.add(Busa(results.p, results.co, results.color, results.id, results.fleet, results.regno, results.cnreg, results.moreg, results.depotsch, results.route, results.rtgp, results.no, results.wb, results.adv, results.ades,
                                results.des, results.count, results.status, results.first, results.start, results.retire, page, results.post, results.config))
                        }
                    }
                    !responsex.isSuccessful -> {
                        Log.e("伺服器錯誤", "${responsex.code} ${responsex.message}")
                    }
                    else -> {
                        Log.e("其他錯誤", "${responsex.code} ${responsex.message}")
                    }
                }
                runOnUiThread {
                    busadapter.notifyDataSetChanged()
                }
            }
        })
    }

    fun runnow() {
        binding.maplayer.visibility = View.VISIBLE
        // LayoutParams sizes are in pixels, so the map panel is full width and 500 px tall on
        // every screen density.
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500)
        binding.maplayer.layoutParams = params
        // The camera is moved to the fixed point only when neither fine nor coarse location is
        // granted. The circle and the query below always use that same fixed point.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            recenter(22.3, 114.17)
        }
        addcircle(22.3, 114.17)
        // The coordinates are passed as strings because they go straight into the query text.
        runmap("22.3", "114.17")
    }

    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    fun runmap(lat: String, lng: String) {
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        val getversion = pInfo.versionName.toString()
        contacts.clear()
        buscontacts.clear()
        mapcontacts.clear()
        binding.maplayer.visibility = View.VISIBLE
        mapadapter = MapAdapter(mapcontacts)
        binding.recyclerView.adapter = mapadapter
        binding.recyclerView.recycledViewPool.clear()
        val request = Request.Builder().url(getString(R.string.core) + "jsonMap.php?lat=" + lat + "&lng=" + lng + "&version=" + getversion).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, responsex: Response) {
                when {
                    responsex.code == 200 -> {
                        val responseData = responsex.body?.string() ?: return
                        val gson = Gson()
                        // Map here resolves to the same-package class that has a data field. That
                        // class takes precedence over the default-imported kotlin.collections.Map.
                        val cmap = gson.fromJson(responseData, Map::class.java)
                        val dataSize = cmap.data.size
                        for (i in 0 until dataSize) {
                            val results = cmap.data[i]
                            mapcontacts.add(Mapa(results.color, results.co, results.fleetreg, results.route, results.rtgp, results.time, results.lat, results.lng, results.no, results.des))
                        }
                    }
                    !responsex.isSuccessful -> {
                        Log.e("伺服器錯誤", "${responsex.code} ${responsex.message}")
                    }
                    else -> {
                        Log.e("其他錯誤", "${responsex.code} ${responsex.message}")
                    }
                }
                runOnUiThread {
                    mapadapter.notifyDataSetChanged()
                }
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    fun runwholeday() {
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        val getversion = pInfo.versionName.toString()
        // This keeps the current busadapter and its list. Rows are appended to buscontacts, which
        // this method does not clear, so busadapter must already be initialised.
        binding.maplayer.visibility = View.GONE
        contacts.clear()
        mapcontacts.clear()
        val buffetpref: SharedPreferences? = this.getSharedPreferences("datas", Context.MODE_PRIVATE)
        val mpassword = buffetpref?.getString("loginame", "")
        val request = Request.Builder().url(getString(R.string.core) +
                "jsonAllSight.php?version=" + getversion + "&mlog=" + mpassword).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, responsex: Response) {
                when {
                    responsex.code == 200 -> {
                        val responseData = responsex.body?.string() ?: return
                        val gson = Gson()
                        val cbus = gson.fromJson(responseData, Bus::class.java)
                        val dataSize = cbus.data.size
                        for (i in 0 until dataSize) {
                            val results = cbus.data[i]
                            buscontacts.add(Busa(results.p, results.co, results.color, results.id, results.fleet, results.regno, results.cnreg, results.moreg, results.depotsch, results.route, results.rtgp, results.no, results.wb, results.adv, results.ades,
                                results.des, results.count, results.status, results.first, results.start, results.retire, page, results.post, results.config))
                        }
                    }
                    !responsex.isSuccessful -> {
                        Log.e("伺服器錯誤", "${responsex.code} ${responsex.message}")
                    }
                    else -> {
                        Log.e("其他錯誤", "${responsex.code} ${responsex.message}")
                    }
                }
                runOnUiThread {
                    busadapter.notifyDataSetChanged()
                    // Handler() is created inside runOnUiThread, so it binds to the main looper.
                    // Five seconds after the refresh, the "norun" filter is applied to the loaded
                    // rows.
                    Handler().postDelayed({ busadapter.filter.filter("norun") }, 5000L)
                }
            }
        })
    }
}
