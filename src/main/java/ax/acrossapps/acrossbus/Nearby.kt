/*
 * Shows a list of nearby entries fetched from a server for the number passed in the starting
 * intent, next to a Google map. onCreate connects the list adapter to the shared oxcontacts list
 * and then calls appro. The OkHttp callback in appro runs off the main thread and posts the row
 * additions and then the adapter refresh back to the UI thread, in that order. The map arrives
 * later through onMapReady, which stores it in mMap, and recenter and addmarker need that to have
 * happened first.
 */
package ax.acrossapps.acrossbus

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.acrossbus.databinding.NearbyBinding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class Nearby : AppCompatActivity(), OnMapReadyCallback {

    private lateinit var binding: NearbyBinding
    /**
     * Backing list shared with oxadapter; it is only appended to, so each call of appro adds its
     * rows after any already listed.
     */
    private val oxcontacts = java.util.ArrayList<Approxa>()
    private lateinit var oxadapter: ApproxAdapter
    /**
     * Set only in onMapReady; calling recenter or addmarker before then throws because this
     * lateinit property is still unset.
     */
    lateinit var mMap: GoogleMap
    /**
     * Hex colour without the leading hash; "#" is prepended before Color.parseColor, so "DDEEFF"
     * becomes "#DDEEFF".
     */
    var color = "DDEEFF"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NearbyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        );

        val llm = LinearLayoutManager(this)
        llm.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = llm
        oxadapter = ApproxAdapter(oxcontacts)
        binding.recyclerView.adapter = oxadapter
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        )

        // 取得傳入的資料
        val extras = intent?.extras
        // Without extras nothing is requested and the list stays empty; a missing "no" turns into
        // the text "null" through toString and is still sent.
        if (extras != null) {
            val title = extras.getString("title")
            val no = extras.getString("no")
            binding.titles.text = title.toString()
            appro(no.toString())
        }

        binding.closes.setOnClickListener {
            finish()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
    }

    fun recenter(x: Double?, y: Double?) {
        // The !! throws NullPointerException if either coordinate is null; x is used as latitude
        // and y as longitude, at zoom 16.
        val place = LatLng(x!!, y!!)
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 16.0f))
    }

    fun addmarker(x: Double?, y: Double?, des: String) {
        val place = LatLng(x!!, y!!)
        // addMarker may return null, hence the safe call before opening the info window.
        val mk1 = mMap.addMarker(MarkerOptions().position(place).title(des))
        mk1?.showInfoWindow()

    }

    fun appro(no: String) {
        // The app's own versionName goes with every request as the version query parameter.
        var version = packageManager.getPackageInfo(packageName, 0).versionName.toString()

        var request = Request.Builder()
            .url(getString(R.string.core) + "jsonApprox.php?no=" + no + "&version=" + version)
            .build()
        OkHttpClient().newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // 當連接或接收資料失敗時顯示錯誤並紀錄錯誤訊息
                    Log.e("查詢失敗", e.toString())
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onResponse(call: Call, response: Response) {
                    // Only exactly 200 fills the list; any other 2xx code falls through to the
                    // last else branch and is only logged.
                    if (response.code == 200) {
                        // 從response取得資料，沒有內容則不更新畫面
                        val res = response.body?.string() ?: return
                        // Gson maps the JSON onto Approx, and each element of its data array is
                        // copied field by field into an Approxa row.
                        val body = Gson().fromJson(res, Approx::class.java)
                        // 取得資料回傳後的陣列長度
                        val length = body.data.size
                        // 將陣列內的值逐次填入清單
                        // The rows go into the adapter's list on the UI thread, where it is read.
                        runOnUiThread {
                            for (i in 0 until length) {
                                val results = body.data[i]
                                oxcontacts.add(
                                    Approxa(
                                        mlog = results.mlog,
                                        d = results.d,
                                        fleetreg = results.fleetreg,
                                        route = results.route,
                                        time = results.time,
                                        wb = results.wb,
                                        lat = results.lat,
                                        lng = results.lng
                                    )
                                )
                            }
                        }
                    } else if (!response.isSuccessful) {// 如果response不是正常代碼，紀錄錯誤訊息
                        Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    } else {// 進行其他錯誤狀況處裡
                        Log.e("其他錯誤", "${response.code} ${response.message}")
                    }
                    // This is posted after the row-adding block, so the main thread runs the
                    // additions before this refresh; it also runs after error responses, which
                    // redraws an unchanged list.
                    runOnUiThread {
                        // 清單內容更新
                        oxadapter.notifyDataSetChanged()
                        binding.recyclerView.setBackgroundColor(Color.parseColor("#"+color))
                    }
                }
            }
            )
    }

}
