/*
 * Shows a map above a list of rail entries loaded from a server. onCreate wires the RecyclerView
 * to the shared contacts list and calls runrail. runrail fetches jsonRail.php, parses it with Gson
 * into Rails and rebuilds contacts on the UI thread. delrail sends a delete request and, on HTTP
 * 200, calls runrail again so the list reflects the removal. recenter needs onMapReady to have set
 * mMap first; before that the lateinit access throws.
 */
package ax.acrossapps.acrossbus

import android.Manifest
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.acrossbus.databinding.RailBinding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class Rail: AppCompatActivity(), OnMapReadyCallback{
  /**
   * Assigned only in onMapReady, before the permission check.
   */
  private lateinit var mMap: GoogleMap
  private lateinit var binding: RailBinding
  /**
   * Owned by this activity and passed by reference to the adapter, so every change must be
   * followed by a notify call on the UI thread.
   */
  private val contacts: ArrayList<Railss> = ArrayList()
  private lateinit var adapter: RailAdapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = RailBinding.inflate(layoutInflater)
    setContentView(binding.root)
    //呼叫地圖
    val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
    mapFragment.getMapAsync(this)
    //設置佈局
    val structure = LinearLayoutManager(this)
    structure.orientation = LinearLayoutManager.VERTICAL
    binding.rv.layoutManager = structure
    adapter = RailAdapter(contacts)
    binding.rv.adapter = adapter
    val pref = getSharedPreferences("datas", MODE_PRIVATE)
    val dww = pref.getString("daywithloc", "")
    val today = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
    runrail()
    //關閉本頁
    binding.closes.setOnClickListener{
      finish()
    }
  }
  override fun onMapReady(googleMap: GoogleMap) {
    mMap = googleMap
    // If neither fine nor coarse location is granted, the map keeps its default toolbar and zoom
    // settings, though mMap is already set.
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
      != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
      != PackageManager.PERMISSION_GRANTED) {
      return
    }
    // 隱藏Google Maps的工具欄
    mMap.uiSettings.isMapToolbarEnabled = false
    // 是否顯示縮放組件
    mMap.uiSettings.isZoomControlsEnabled = true
  }
  fun recenter(x:Double?, y:Double?){
    // Both coordinates are forced non-null, so a null x or y throws NullPointerException here.
    val center=LatLng(x!!, y!!)
    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 16f))
  }
  /**
   * Deletes the owner's entry, then reloads the list.
   */
  fun delrail(mlog: String, vsid: String){
    // The installed version name is sent with the request as the version query parameter.
    val version = packageManager.getPackageInfo(packageName,0).versionName.toString()
    // Both ids are URL-encoded so characters such as & or spaces cannot split the query string.
    val request = Request.Builder()
      .url(getString(R.string.core)+"jsonDelRail.php?mlog=${Uri.encode(mlog)}&vsid=${Uri.encode(vsid)}&version=$version")
      .build()
    // OkHttp calls back on a background thread, hence runOnUiThread before touching the list.
    OkHttpClient().newCall(request).enqueue(object : Callback{
      override fun onResponse(call: Call, response: Response) {
        // Only an exact 200 triggers a refresh; any other code, including 204, is logged and the
        // list is left as it is.
        if (response.code == 200) {
          runOnUiThread {
            runrail()
          }
        } else {
          Log.e("伺服器錯誤" , "${response.code} ${response.message}")
        }
      }
      override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
      }
    })
  }
  fun runrail(){
    val pm: PackageManager =  this.packageManager
    val packageinfo: PackageInfo = pm.getPackageInfo(this.packageName,0)
    val version = packageinfo.versionName.toString()
    val request = Request.Builder()
      .url(getString(R.string.core)+"jsonRail.php?version=$version")
      .build()
    // A new client is built per call; the response is handled asynchronously and onCreate does not
    // wait for it.
    OkHttpClient().newCall(request).enqueue(object : Callback{
      override fun onResponse(call: Call, response: Response) {
        if (response.code == 200) {
          val body = response.body
          // A null body returns silently, leaving the list as it was.
          val json = body?.string() ?: return
          val gson = Gson()
          // Malformed JSON makes fromJson throw here, before the list is cleared.
          val channel : Rails = gson.fromJson(json, Rails::class.java)
          val data = channel.data
          // The list is replaced on the UI thread, where the adapter reads it.
          runOnUiThread {
            contacts.clear()
            // 新增資料
            for(i in data.indices){
              val dayData = data[i]
              contacts.add(
                Railss(
                  dayData.fleet,
                  dayData.route,
                  dayData.des,
                  dayData.runo,
                  dayData.names,
                  dayData.lat,
                  dayData.lng,
                  dayData.vsid
                )
              )
            }
            // A full refresh is used because the whole list was replaced.
            adapter.notifyDataSetChanged()
          }
        } else {
          // A 2xx code other than 200, such as 204, is logged as another error; anything outside
          // 2xx is logged as a server error.
          if (response.isSuccessful) {
            Log.e("其他錯誤" , "${response.code} ${response.message}")
          }else{
            Log.e("伺服器錯誤" , "${response.code} ${response.message}")
          }
        }
      }
      // Network failure is only logged; the list stays as it was.
      override fun onFailure(call: Call, e: IOException) {
        Log.e("查詢失敗", e.toString())
      }
    })
  }
}
