/*
 * Fetches a list of past ETA records for the number passed in the launching intent and shows one
 * record at a time, as a scrolling list of stop rows and as markers and coloured route lines on a
 * Google Map drawn over an extra 256-pixel tile layer. onCreate binds the list to `contacts` and
 * calls runo for record 0. runo requests JSON with OkHttp, parses it with Gson into `Pasts` and
 * then, on the UI thread, refills `contacts`, redraws the map and points the previous and next
 * buttons at runo with the neighbouring index. The UI part of runo draws on `mMap`, which only
 * onMapReady assigns. `centerpt` and `dds` keep their values across calls to runo.
 */
package ax.acrossapps.acrossbus

import android.Manifest
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import ax.acrossapps.acrossbus.databinding.PastBinding

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import com.google.gson.Gson
import com.google.maps.android.SphericalUtil

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Past : AppCompatActivity(), OnMapReadyCallback {

    private val REQUEST_PERMISSIONS = 1
    private lateinit var mMap: GoogleMap
    private lateinit var adapter: PastAdapter
    /**
     * The same list instance is handed to PastAdapter, so runo refills it in place and then calls
     * notifyDataSetChanged rather than giving the adapter a new list.
     */
    var contacts = ArrayList<Pastss>()
    /**
     * Index of the stop row chosen as nearest to the vehicle; runo scrolls the list to it after
     * each load.
     */
    var centerpt = 0
    var ds = 0.0
    /**
     * Best distance so far in metres. Starting at 45000 means only stops closer than 45 km can
     * become `centerpt`, and each pick lowers this bound.
     */
    var dds = 45000.0
    var lls = ArrayList<LatLng>()

    /**
     * Points of the most recent route drawn by addline; each call clears and refills it.
     */
    var arr = ArrayList<LatLng>()
    var atotal = 0
    /**
     * Geodesic length in metres of the last route drawn by addline.
     */
    var distance = 0.0
    var abound = arrayOfNulls<String>(100)
    var aseq = arrayOfNulls<String>(100)
    var astop = arrayOfNulls<String>(100)
    var aline = arrayOfNulls<String>(100)
    var alat = arrayOfNulls<String>(100)
    var alng = arrayOfNulls<String>(100)
    var adest = arrayOfNulls<String>(100)
    var aeta1 = arrayOfNulls<String>(100)
    var aeta2 = arrayOfNulls<String>(100)
    var aeta3 = arrayOfNulls<String>(100)

    private lateinit var binding: PastBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PastBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // FLAG_SECURE blocks screenshots and hides the window contents in the recent-apps view.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE)

        // Without coarse location a permission request is made. The map is shown either way: the
        // records are drawn on it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_PERMISSIONS)
        }
        // The !! throws if the layout has no fragment with id `map`.
        val mapFragment = (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?)!!
        mapFragment.getMapAsync(this)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        binding.rv.layoutManager = layoutManager
        adapter = PastAdapter(contacts)
        binding.rv.adapter = adapter

        val sharedPreferences = getSharedPreferences("datas", Context.MODE_PRIVATE)
        // Day string stored elsewhere; it is compared with today's yyyyMMdd date below.
        val daywithloc = sharedPreferences.getString("daywithloc", "")

        val sdf = SimpleDateFormat("yyyyMMdd",Locale.CHINA)
        val datestr = sdf.format(Date())

        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                // Loads the first record; later records are reached only through the previous and
                // next buttons.
                runo(bundle.getString("no"),0)
            }
        }

        // Dates are compared as integers: today 20211111 is below 20211112, so the normal panel
        // shows. On a later day, the normal panel shows only when `daywithloc` equals today's
        // string; otherwise a toast appears and the tips panel replaces it.
        if(datestr.toInt() < 20211112) {
            binding.normal.visibility = View.VISIBLE
            binding.tipson.visibility = View.GONE
        } else if (daywithloc != datestr) {
            Toast.makeText(this, R.string.noteligible, Toast.LENGTH_LONG).show()
            binding.normal.visibility = View.GONE
            binding.tipson.visibility = View.VISIBLE
        } else {
            binding.normal.visibility = View.VISIBLE
            binding.tipson.visibility = View.GONE
        }

        binding.closes.setOnClickListener {
            finish()
        }

    }

    override fun onMapReady(googleMap: GoogleMap) {

        mMap = googleMap
        mMap.uiSettings.isMapToolbarEnabled = false
        mMap.uiSettings.isZoomControlsEnabled = true
        mMap.isIndoorEnabled = false
        mMap.uiSettings.isRotateGesturesEnabled = false

        // Tiles are fetched by URL with the zoom, x and y placed into the path. For example, zoom
        // 16, x 53457 and y 28557 give `.../basemap/WGS84/16/53457/28557.png`.
        val centerTileProvider: TileProvider = object: UrlTileProvider(256, 256) {
            override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
                val layername = "basemap"
                val srs = "WGS84"
                val tileImgURL: String = String.format("https://mapapi.geodata.gov.hk/gs/api/v1.0.0/xyz/%s/%s/%d/%d/%d.png", layername, srs, zoom, x, y)

                // A null URL means no tile for that square, so this layer requests images only at
                // zoom levels 10 to 20.
                return if (!checkTileExists(x, y, zoom)) {
                    null
                } else {
                    try {
                        URL(tileImgURL)
                    } catch (e: MalformedURLException) {
                        // A malformed template is turned into an AssertionError, not into a
                        // missing tile.
                        throw AssertionError(e)
                    }
                }
            }

            private fun checkTileExists(x: Int, y: Int, zoom: Int): Boolean {
                return zoom in 10..20
            }
        }

        mMap.addTileOverlay(TileOverlayOptions().tileProvider(centerTileProvider))

        // Without either location permission, the method returns before the marker listener and
        // the initial camera move are set.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return
        }

        // Returning true stops the map's default click handling, which is why the info window is
        // opened explicitly. The tag is a row index: 0 for the vehicle marker, or the stop index
        // set in runo.
        mMap.setOnMarkerClickListener { marker: Marker ->
            marker.showInfoWindow()
            binding.rv.scrollToPosition("${marker.tag}".toInt())

            true
        }

        // Starting view at zoom 16 until a record is loaded.
        recenter(22.30,114.17)

    }

    /**
     * Plain default marker at the vehicle position. Its tag 0 makes a click scroll the list to the
     * first row. A null argument throws at the !!.
     */
    fun addmarker(x: Double?, y: Double?) {

        val sl = LatLng(x!!, y!!)
        val markerOptions = MarkerOptions()

        markerOptions.position(sl)
        val marker = mMap.addMarker(markerOptions)

        marker?.tag = 0

    }

    /**
     * Jumps without animation to zoom 16; both arguments must be non-null.
     */
    fun recenter(x: Double?, y: Double?) {

        val sl = LatLng(x!!, y!!)
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sl, 16.0f))

    }

    /**
     * `jd` is a space-separated list of "lng,lat" pairs, with longitude first. For example,
     * "114.17,22.30 114.18,22.31" becomes the points (22.30,114.17) and (22.31,114.18). Pieces
     * without a comma are skipped, and a non-numeric value throws NumberFormatException. `color`
     * is six hex digits without '#'.
     */
    fun addline(jd : String,color : String) {

        arr.clear()
        val pairs: kotlin.collections.List<String> = jd.split(" ")

        for (i in pairs.indices) {
            val pair: kotlin.collections.List<String> = pairs[i].split(",")
            if (pair.size > 1) {
                arr.add(LatLng(pair[1].toDouble(), pair[0].toDouble()))
            }
        }

        distance = SphericalUtil.computeLength(arr)

        val polyline: Polyline = mMap.addPolyline(
            PolylineOptions().addAll(arr).zIndex(98f)
        )
        polyline.color = Color.parseColor("#$color")

    }

    /**
     * `position` indexes `ss.data` in the response. The list is refetched each time the previous
     * or next button is pressed, so every call downloads the whole set again.
     */
    fun runo(no : String?, position : Int) {

        val pInfo: PackageInfo = this.packageManager.getPackageInfo(packageName, 0)
        val version = pInfo.versionName.toString()

        // Callers run on the UI thread, so the list is emptied before the request. It is cleared
        // again inside the UI block before being refilled.
        contacts.clear()
        val sharedPreferences = getSharedPreferences("datas", Context.MODE_PRIVATE)
        val loginame = sharedPreferences.getString("loginame", "")

        var finalURL = ""
        val client = OkHttpClient()
        // The query carries the record number, the stored login name and the app's versionName.
        finalURL = getString(R.string.core)+"json_ETARecords.php?no=$no&mlog=$loginame&version=$version"

        val request: Request = Request.Builder().url(finalURL).build()

        // enqueue runs the callback on an OkHttp worker thread, so every view and map change below
        // is posted with runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                // Only status 200 is parsed, and a null body ends the callback silently.
                if (response.code == 200) {
                    val jsonData = response.body?.string() ?: return
                    val gson = Gson()
                    val ss = gson.fromJson(jsonData, Pasts::class.java)
                    val totalx = ss.data.size

                    if(totalx > 0) {
                        // `lat` and `lng` are the vehicle position for this record. `dest` is its
                        // description, also shown in the header.
                        val dest = ss.data[position].des
                        val lat = ss.data[position].lat.toDouble()
                        val lng = ss.data[position].lng.toDouble()

                        // Keeps the part after " 往 ": "A 往 B" gives "B". Text without that
                        // separator is kept whole, and it is matched against each stop's `dest`
                        // below.
                        val arr = dest.split(" 往 ")
                        val dest1 = if(arr.size > 1) arr[1] else arr[0]

                        this@Past.runOnUiThread{
                            // The rows are rebuilt on the UI thread, where the adapter reads
                            // them, so a fetch that answers after another one replaces its rows
                            // instead of adding to them.
                            contacts.clear()
                            if (position < totalx) {
                                for (i in 0 until  ss.data[position].eta.size) {
                                    val bound = ss.data[position].eta[i].bound
                                    val seq = ss.data[position].eta[i].seq
                                    val stop = ss.data[position].eta[i].stop
                                    val line = ss.data[position].eta[i].line
                                    val lats = ss.data[position].eta[i].lat
                                    val lngs = ss.data[position].eta[i].lng
                                    val dest = ss.data[position].eta[i].dest
                                    val eta1 = ss.data[position].eta[i].eta1
                                    val eta2 = ss.data[position].eta[i].eta2
                                    val eta3 = ss.data[position].eta[i].eta3
                                    val mode = ss.data[position].mode

                                    // A stop becomes `centerpt` only if it has coordinates, lies
                                    // closer than `dds`, has at least one non-empty ETA and its
                                    // dest appears in `dest1`. With `dds` at 45000, a stop at 1200
                                    // m qualifies and lowers `dds` to 1200; a later stop at 800 m
                                    // then replaces it.
                                    if(lats !="") {
                                        ds = SphericalUtil.computeDistanceBetween(LatLng(lat, lng), LatLng(lats.toDouble(),lngs.toDouble()))
                                        if(ds < dds) {
                                            if((eta1 != "" || eta2 != "" || eta3 != "") && dest1.contains(dest)) {
                                                Log.e("herer",i.toString())
                                                centerpt = i
                                                dds = ds
                                            }
                                        }
                                    }

                                    // Rows are added in index order, so row i matches the marker
                                    // tagged i.
                                    contacts.add(Pastss(i, mode, bound, seq, stop, line, lats, lngs, dest, eta1, eta2, eta3))
                                }
                            }


                            // Removes the previous record's markers and lines before this record
                            // is drawn.
                            mMap.clear()
                            //Sorting by sequence
                            val newList = contacts.sortedBy( Pastss::seq )
                            newList.forEach { println(it) }

                            for (i in 0 until  ss.data[position].eta.size) {
                                val lats = ss.data[position].eta[i].lat

                                if(lats !="") {
                                    val stop = LatLng(ss.data[position].eta[i].lat.toDouble(), ss.data[position].eta[i].lng.toDouble())
                                    val bmp = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)
                                    val canv = Canvas(bmp)
                                    val typeface = ResourcesCompat.getFont(this@Past, R.font.overpass_semibold)

                                    val paints = Paint()
                                    // Bound "O" is drawn in red and any other bound in teal, for
                                    // both the stop icon and that stop's route line.
                                    if(ss.data[position].eta[i].bound == "O") {
                                        paints.color = Color.parseColor("#FF0000")
                                        addline(ss.data[position].eta[i].line,"FF0000")
                                    } else {
                                        paints.color = Color.parseColor("#13B5B1")
                                        addline(ss.data[position].eta[i].line,"13B5B1")
                                    }

                                    // A circle of radius 40 plus a square filling the lower-right
                                    // quarter makes a teardrop whose point sits at (80,80), 135°
                                    // clockwise from up.
                                    canv.drawRect(40f, 40f, 80f, 80f, paints)
                                    canv.drawCircle(40f, 40f, 40f, paints)
                                    // The marker rotation of -135 plus bear turns the point toward
                                    // the bearing. The canvas is turned the opposite way first so
                                    // the number ends upright. For example, with bear 90 the
                                    // canvas turns 45° and the marker -45°, so the point faces
                                    // east and the text stays level.
                                    canv.rotate(135f-ss.data[position].eta[i].bear.toFloat(),40f,40f)
                                    canv.save()

                                    val paint = Paint()
                                    paint.color = Color.WHITE
                                    paint.textSize = 50f
                                    paint.typeface = typeface
                                    paint.textAlign = Paint.Align.CENTER
                                    // The stop's sequence number, centred on the circle.
                                    canv.drawText(ss.data[position].eta[i].seq.toString(),40f,55f,paint)

                                    val marker = mMap.addMarker(
                                            MarkerOptions().position(stop)
                                                    .rotation(-135f+ss.data[position].eta[i].bear.toFloat())
                                                    .icon(BitmapDescriptorFactory.fromBitmap(bmp))
                                                    .title(ss.data[position].eta[i].stop+" 往 "+ss.data[position].eta[i].dest)
                                                    .snippet(ss.data[position].eta[i].eta1+" "+ss.data[position].eta[i].eta2+" "+ss.data[position].eta[i].eta3)
                                    )
                                    marker?.tag = i
                                }

                            }

                            // The vehicle marker is added after the stop markers, so it is not
                            // removed by this load's drawing.
                            addmarker(lat,lng)

                            recenter(lat,lng)

                            binding.rv.scrollToPosition(centerpt)

                            // The listener is set again on every load, so it always recenters on
                            // the record currently shown.
                            binding.present.setOnClickListener{

                                recenter(lat,lng)

                            }

                            // The map layer panel is shown only when the vehicle latitude is above
                            // 22.0.
                            if(lat > 22.0) {
                                binding.maplayer.visibility = View.VISIBLE
                            } else {
                                binding.maplayer.visibility = View.GONE
                            }

                            binding.titlec.text = ss.data[position].fleetreg+"@"+ss.data[position].rt
                            // Text from " (202" onward moves to a second line.
                            binding.desc.text = dest.replace(" (202","\n(202")
                            binding.outbounds.text = ss.data[position].outbound+" 方向"
                            binding.inbounds.text = ss.data[position].inbound+" 方向"
                            adapter.notifyDataSetChanged()

                            // INVISIBLE keeps the button's space in the layout. With totalx 3 and
                            // position 2, previous loads record 1 and next is hidden.
                            if(position > 0) {
                                binding.previous.visibility = View.VISIBLE
                                binding.previous.setOnClickListener {
                                    runo(no,position-1)
                                }
                            } else {
                                binding.previous.visibility = View.INVISIBLE
                            }

                            if((position+1) < totalx) {
                                binding.next.visibility = View.VISIBLE
                                binding.next.setOnClickListener {
                                    runo(no,position+1)
                                }
                            } else {
                                binding.next.visibility = View.INVISIBLE
                            }

                        }

                    } else {

                        // An empty data list closes the screen after a toast.
                        this@Past.runOnUiThread{

                            Toast.makeText(this@Past, "No Result to show.", Toast.LENGTH_LONG).show()
                            finish()

                        }

                    }
                } else {
                    // This branch sees every code other than 200, so other 2xx codes such as 204
                    // reach the second log.
                    if (! response.isSuccessful) {
                        Log.e("伺服器錯誤", response.code.toString() + " " + response.message);
                    } else {
                        Log.e("其他錯誤", response.code.toString() + " " + response.message);
                    }
                }
            }

        })

    }

}
