/*
 * Shows where buses are, both as list rows and as drawn map markers. onCreate builds the list and
 * asks for the map, then posts MTRobot, which fetches a JSON feed of buses. On the UI thread it
 * adds one row to contacts and one marker per bus. w6 does the same for a single route from a
 * schedule service, and skips bus ids that buss already holds. contacts is shared by the adapter
 * and every fetcher. mMap and tiles are set in onMapReady and must exist before addmarker,
 * recenter or refresh run. The buttons reorder the list by route or by fleet, and refresh clears
 * everything and fetches again.
 */
package ax.acrossapps.acrossbus

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.acrossbus.databinding.MtrbusesBinding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import com.google.gson.Gson
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class MTRBuses : AppCompatActivity(), OnMapReadyCallback {
    private lateinit var binding: MtrbusesBinding
    private lateinit var mMap: GoogleMap
    /**
     * Kept so that refresh can lay the same basemap overlay again after mMap.clear() has removed
     * it. It is set only in onMapReady.
     */
    private lateinit var tiles: TileOverlayOptions
    private val REQUEST_PERMISSIONS = 1
    /**
     * The rows of the RecyclerView. The adapter holds this same list, so each change is followed
     * by notifyDataSetChanged. It is changed only in click handlers, onCreate and runOnUiThread
     * blocks.
     */
    var contacts = ArrayList<MTRBus>()
    /**
     * Bus ids that w6 has already handled. It is read and appended on the network callback thread,
     * and nothing here clears it.
     */
    var buss = ArrayList<String>()
    var routes = arrayOf("K11","K12","K17","K18","506","K51","K52","K52A","K52S","K53","K58","K65","K66","K66A","K66S","K68","K73","K74","K75","K75A","K75P","K75S","K76","K76S")
    /**
     * Comma-separated bus ids and routes that onCreate pairs by position. The loop there skips the
     * last piece, so each list is expected to end with a comma.
     */
    var buscum:String=""
    var rtcum:String=""
    /**
     * The found flag for w6's duplicate scan: 1 when the id is already in buss, 0 otherwise.
     */
    var kx=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MtrbusesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val context = this
        // When coarse location is missing, only ACCESS_FINE_LOCATION is requested. onMapReady
        // accepts either grant.
        if (ActivityCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED) {
            // Permission has not been granted, so request it
            ActivityCompat.requestPermissions(
                this,
                arrayOf(ACCESS_FINE_LOCATION),
                REQUEST_PERMISSIONS
            )
        }
        // The map is shown either way: the buses' markers are drawn on it.
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        //recyclerview -----------------------------------------------
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = linearLayoutManager
        // Setup decoration for the RecyclerView.
        val dividerItemDecoration = DividerItemDecoration(
            context,
            linearLayoutManager.orientation
        )
        binding.recyclerView.addItemDecoration(dividerItemDecoration)
        // create adapter passing in the contacts
        adapter = MTRBusAdapter(contacts)
        // attach the adapter to the recyclerview to populate items
        binding.recyclerView.adapter = adapter
        //-----------------------------------------------------------
        val buses = this
        // Handler() is bound to the main looper here, so MTRobot is called 2 s later on the UI
        // thread. The markers it adds go on mMap, which onMapReady must have set by the time the
        // responses arrive.
        Handler().postDelayed({buses.MTRobot() }, 2000)
        var bus= buscum.split(",")
        var rt= rtcum.split(",")
        Log.e("buscum",buscum)
        // Pairs bus[i] with rt[i] and stops before the last piece. For example, "K11,K12," splits
        // to ["K11","K12",""], so i runs over 0..1. An empty buscum splits to one piece, and 0..-1
        // adds nothing. rt needs at least as many pieces as bus.
        for(i in 0..bus.size-2){
            contacts.add(MTRBus( bus[i], rt[i],0.0,0.0))
        }
        Log.e("count", contacts.size.toString())
        adapter.notifyDataSetChanged()

        binding.closes.setOnClickListener{
            buses.finish()
        }
        binding.refreshs.setOnClickListener{
            // The list and the map are cleared, so each bus shows once, where it is now; the map's
            // basemap overlay is laid again. The ids in buss stay, so w6 will not add those buses again.
            contacts.clear()
            adapter.notifyDataSetChanged()
            mMap.clear()
            mMap.addTileOverlay(tiles)
            buses.MTRobot()
        }
        binding.buttonRoute.setOnClickListener{
            // sortBy is stable, so buses on the same route keep their current relative order,
            // which after a fetch is fleet order.
            if(contacts.size>1) {
                contacts.sortBy { it.route }
            }
            contacts.distinctBy {
                it.route
                it.bid
            }
            adapter.notifyDataSetChanged()
        }
        binding.buttonFleet.setOnClickListener{
            if(contacts.size>1) {
                // bid is compared as text, so "10" sorts before "9". Equal ids keep their current
                // order.
                contacts.sortBy { selector(it) }
            }
            contacts.distinctBy { it.bid }
            adapter.notifyDataSetChanged()
        }
    }
    /**
     * The sort key for fleet order, shared by the fleet button and both fetchers.
     */
    fun selector(p: MTRBus): String= p.bid

    lateinit var adapter: MTRBusAdapter
    /**
     * Fetches the whole feed once per call, asynchronously. Nothing here removes earlier rows or
     * markers, so the caller clears them first (as refresh does), or the buses appear twice.
     */
    fun MTRobot(){
        val client = OkHttpClient()
        val request = Request.Builder()
            .url("https://bus-feed.example/ab5/jsonMTRobot.php")
            .build()
        //Async
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
            override fun onResponse(call: Call, responses: Response) {
                // Only a 200 reply is parsed. Codes outside 200–299 go to the server-error log,
                // and any other 2xx, such as 204, goes to the last branch.
                if (responses.code == 200) {
                    val trafficstring = responses.body?.string()
                    if (trafficstring != null) {
                        val gson = Gson()
                        // Gson maps the reply onto MTRobotCode. Each entry of results.data
                        // supplies fleet, route, lat and lng.
                        val results = gson.fromJson(trafficstring, MTRobotCode::class.java)
                        for(j in 0 until results.data.size){
                            val x = results.data[j]
                            // This runs on OkHttp's callback thread. The list row and the marker
                            // are posted to the UI thread, where the adapter reads the list and map
                            // calls must be made. A lat or lng that is not numeric throws there.
                            this@MTRBuses.runOnUiThread {
                                contacts.add(MTRBus(x.fleet,x.route,x.lat.toDouble(),x.lng.toDouble()))
                                addmarker(x.lat.toDouble(), x.lng.toDouble(), x.fleet, x.route)
                            }
                        }
                        // runOnUiThread called from this thread posts its block, and posts run in
                        // order. So this sort runs after every row above has been added, and the
                        // list is refreshed once.
                        this@MTRBuses.runOnUiThread {
                            if (contacts.size > 1) {
                                contacts.sortBy { selector(it) }
                            }
                            adapter.notifyDataSetChanged()
                        }//runOnUiThread
                    }//!=null
                } else if (!responses.isSuccessful) {
                    Log.e("伺服器錯誤", responses.code.toString() + " " + responses.message)
                } else {
                    Log.e("其他錯誤", responses.code.toString() + " " + responses.message)
                }
            }
        })
    }
    /**
     * Asks the schedule service about route r. For each bus in the reply whose id buss does not
     * yet hold, it adds a list row, and a marker when the latitude is positive.
     */
    fun w6(r:String){
        val timestamp: String = SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).format(Date())
        val data= "mtrMobile_$timestamp"
        HashUtil.md5(data)
        val mediaType = "application/json".toMediaTypeOrNull()
        // r is inserted into the JSON body as it stands, and the reply is requested in the zh
        // language.
        val body = "{\"language\": \"zh\", \"routeName\": \"$r\"}".toRequestBody(mediaType)
        val request = Request.Builder()
            .url("https://rt.data.gov.hk/v1/transport/mtr/bus/getSchedule")
            .post(body)
            .build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
            override fun onResponse(call: Call, responses: Response) {
                if (responses.code == 200) {
                    val mtrbusstr = responses.body?.string()
                    if (mtrbusstr != null) {
                        val gson = Gson()
                        val mtrb = gson.fromJson(mtrbusstr, MTRB::class.java)
                // The reply nests buses under stops. A bus id that appears under several stops is
                // added only once, because of the buss check below.
                if (mtrb.busStop!!.isNotEmpty()) {
                    for (i in mtrb.busStop!!.indices) {
                        for (x in mtrb.busStop!![i].bus!!.indices) {
                            Log.e("routes-bid","$r - "+mtrb.busStop!![i].bus!![x].busId )
                            val bus = mtrb.busStop!![i].bus!![x].busId
                            val lat = mtrb.busStop!![i].bus!![x].busLocation?.latitude
                            val lng = mtrb.busStop!![i].bus!![x].busLocation?.longitude
                            if (bus != null) {
                                // 檢查 buss 中是否存在相同的值
                                kx = 0 //預設為不存在
                                // A linear scan of buss. For buss = [A, B] and bus = B, kx ends as
                                // 1 and the bus is skipped.
                                for (i in  0 until buss.size) {
                                    if (bus== buss[i]) {
                                        kx = 1  //存在
                                        break  // 找到相同的值，跳出迴圈
                                    }
                                }
                                if (kx !=1) {
                                    // The id is recorded before the UI block runs. So a later
                                    // entry with the same id, in this reply or another w6 call, is
                                    // skipped even if its row has not appeared yet, or if lat or
                                    // lng is null and no row is ever added.
                                    buss.add(bus)
                                    this@MTRBuses.runOnUiThread {
                                        if (lat != null && lng != null) {
                                            contacts.add(MTRBus(bus, r, lat, lng))
                                            // A bus whose latitude is 0.0 or below gets a row but
                                            // no marker. The sort happens only in this branch,
                                            // while notifyDataSetChanged runs in every case.
                                            if (lat > 0.0) {
                                                addmarker(lat, lng, bus, r)
                                                if (contacts.size > 1) {
                                                    contacts.sortBy { selector(it) }
                                                }
                                            }
                                        }
                                        adapter.notifyDataSetChanged()
                                    }//runOnUiThread
                                }//if not in buss
                            }//if bus != null
                        }//for bus[i]
                    }//for busStop[i]
                }//if busStop
                    }//!=null
                } else if (!responses.isSuccessful) {
                    Log.e("伺服器錯誤", responses.code.toString() + " " + responses.message)
                } else {
                    Log.e("其他錯誤", responses.code.toString() + " " + responses.message)
                }
            }
        })
    }
    /**
     * Runs once the fragment's map is ready. It sets mMap, which addmarker, recenter and refresh
     * depend on, and lays the basemap overlay.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap.uiSettings.isMapToolbarEnabled = false
        mMap.uiSettings.isZoomControlsEnabled = true
        mMap.setIndoorEnabled(false)
        mMap.uiSettings.isRotateGesturesEnabled = false
        // Define a custom TileProvider that returns tiles from the geodata.gov.hk basemap
        val tileProvider: TileProvider = object : UrlTileProvider(256, 256) {
            override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
                val url = String.format(
                    "https://mapapi.geodata.gov.hk/gs/api/v1.0.0/xyz/basemap/WGS84/%d/%d/%d.png",
                    zoom,
                    x,
                    y
                )
                // For zooms outside 10 to 20 no URL is returned, so no overlay tile is drawn and
                // only the map underneath shows.
                if (!checkTileExists(x, y, zoom)) {
                    return null
                }
                try {
                    return URL(url)
                } catch (e: MalformedURLException) {
                    // The format always yields the same https scheme and host. If it ever failed,
                    // an error is thrown instead of returning null.
                    throw AssertionError(e)
                }
            }

            private fun checkTileExists(x: Int, y: Int, zoom: Int): Boolean {
                val minZoom = 10
                val maxZoom = 20
                return zoom in minZoom..maxZoom
            }
        }

        // Add a custom tile overlay to present it as the ground overlay in google map
        tiles = TileOverlayOptions().tileProvider(tileProvider)
        mMap.addTileOverlay(tiles)
        val context = this
        // When neither location permission is granted, the method returns here. The overlay stays,
        // but the marker click handler and the first camera position are not set.
        if (ActivityCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        } else {
            // Returning true consumes the tap, so the map's default marker handling does not run.
            // Only the info window with fleet@route opens.
            mMap.setOnMarkerClickListener{
                it.showInfoWindow()
                true}
            // Starts the camera at latitude 22.300, longitude 114.170, zoom 16.
            recenter(22.300,114.170)
        }
    }

    /**
     * Draws a 100x80 label. The top half holds titles on red and the bottom half holds the route
     * on dark blue, both in an 80-pixel-wide box, and a red triangle fills the right 20 pixels. x
     * and y are latitude and longitude and must not be null.
     */
    fun addmarker(x:Double?,y:Double?,titles:String,route:String){
        val latLng = LatLng(x!!, y!!)
        val bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val font = ResourcesCompat.getFont(this,R.font.overpass_semibold)
        val redPaint = Paint().apply {
            color = Color.parseColor("#FF0000")
        }
        val footer = Paint().apply {
            color = Color.parseColor("#0E3A53")
        }
        // 繪製背景
        canvas.drawRect(0f, 0f, 80f, 40f, redPaint)
        canvas.drawRect(0f, 40f, 80f, 80f, footer)
        canvas.save()
        // 繪製文字
        val titlePaint = Paint().apply {
            color = Color.WHITE
            textSize = 40f
            typeface = font
            textAlign = Paint.Align.CENTER
        }

        // Text is centred at x = 40, with baselines at 38 and 75. Text wider than 80 pixels runs
        // into the triangle or is cut off at the bitmap's left edge.
        canvas.drawText(titles, 40f, 38f, titlePaint)
        val routePaint = Paint().apply {
            color = Color.WHITE
            textSize = 30f
            typeface = font
            textAlign = Paint.Align.CENTER
        }

        canvas.drawText(route, 40f, 75f, routePaint)
        val path = Path()
        path.fillType = Path.FillType.EVEN_ODD
        // The path from (80,0) to (100,40) to (80,80) closes into a triangle whose tip sits at
        // mid-height on the right edge.
        path.moveTo(80f, 0f)
        path.lineTo(100f, 40f)
        path.lineTo(80f, 80f)
        path.close()
        canvas.drawPath(path, redPaint)
        // 將位圖轉換為 BitmapDescriptor
        val icon = BitmapDescriptorFactory.fromBitmap(bitmap)

        // The title fleet@route is what the info window shows when the marker is tapped.
        val markerOptions = MarkerOptions()
            .position(latLng)
            .title(titles+"@"+route)
            .icon(icon)
        // mMap is lateinit, so a marker added before onMapReady has run throws.
        val marker = mMap.addMarker(markerOptions)
        if (marker != null) {
            marker.tag = 0
        }
    }

    /**
     * Moves the camera at once, without animation, to zoom 16. Both values must be non-null.
     */
    fun recenter(x:Double?,y:Double?){
        val latLng = LatLng(x!!, y!!)
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f))
    }
    /**
     * True when this string contains any keyword, ignoring case. For example, "K75S" with ["k75"]
     * gives true, and an empty keyword array gives false.
     */
    fun String.containsAnyOfIgnoreCase(keywords: Array<String>): Boolean {
        return keywords.any { this.contains(it, ignoreCase = true) }
    }
}
