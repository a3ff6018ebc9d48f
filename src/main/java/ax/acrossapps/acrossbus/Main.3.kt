package ax.acrossapps.acrossbus

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.location.Location
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson

import java.io.IOException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Main : AppCompatActivity(), OnMapReadyCallback {

    private var mLocation: Location? = null
    private var trains: Int = 0

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {

        mMap = googleMap

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        if (trains == 0) {
            mMap.isMyLocationEnabled = true
            mMap.uiSettings.isMapToolbarEnabled = false
        }
        mMap.uiSettings.isZoomControlsEnabled = true

        if (mLocation != null) {
            fusedLocationClient.getCurrentLocation(
                LocationRequest.PRIORITY_HIGH_ACCURACY,
                MapReadyToken()
            )
                .addOnSuccessListener { location: Location? ->
                    if (location == null) {
                        fusedLocationClient.lastLocation.addOnSuccessListener(
                            LastLocationFallback(
                                this
                            )
                        )
                        Toast.makeText(this, "Cannot get location.", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        recenter(location.latitude, location.longitude)
                        addcircle(location.latitude, location.longitude)
                    }
                }
        } else {
            recenter(22.3000, 114.1700)
            addcircle(22.3000, 114.1700)
        }

        mMap.setOnMapClickListener {
            mMap.clear()
            recenter(it.latitude, it.longitude)
            addcircle(it.latitude, it.longitude)
            runmap(it.latitude.toString(), it.longitude.toString())
        }

        mMap.setOnMyLocationButtonClickListener {
            fusedLocationClient.getCurrentLocation(
                LocationRequest.PRIORITY_HIGH_ACCURACY,
                MyLocationToken()
            )
                .addOnSuccessListener(MyLocationFallback(this))
            false
        }
    }

    fun addflag(lat: Double?, lng: Double?, text: String?, color: String?) {
        mMap.clear()

        val route = LatLng(lat!!, lng!!)
        recenter(lat, lng)

        val imgsize: Int
        val startpos: Float
        val paint = Paint()
        if (text.toString().contains(" @ ")) {
            imgsize = 600
            startpos = 520f
            paint.color = Color.parseColor("#" + color)
        } else if (text.toString().length <= 3) {
            imgsize = 80
            startpos = 0f
            paint.color = Color.parseColor("#198964")
        } else if (text.toString().length == 4) {
            imgsize = 120
            startpos = 40f
            paint.color = Color.parseColor("#CD9700")
        } else {
            imgsize = 240
            startpos = 160f
            paint.color = Color.parseColor("#FFC31B")
        }

        val bitmap = Bitmap.createBitmap(imgsize, 80, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Label box with a pointer at the bottom centre
        val path = Path()
        path.reset()
        path.moveTo(0f, 50f)
        path.lineTo(0f, 0f)
        path.lineTo(80f + startpos, 0f)
        path.lineTo(80f + startpos, 50f)
        path.lineTo(startpos / 2 + 50f, 50f)
        path.lineTo(startpos / 2 + 40f, 80f)
        path.lineTo(startpos / 2 + 30f, 50f)
        path.moveTo(0f, 50f)
        canvas.drawPath(path, paint)

        val font: Typeface? =
            ResourcesCompat.getFont(this, R.font.overpass_semibold)
        canvas.save()
        val textPaint = Paint()
        if (text.toString().contains(" @ ")) {
            textPaint.color = Color.BLACK
        } else textPaint.color = Color.WHITE
        textPaint.textSize = 40F
        textPaint.typeface = font
        textPaint.textAlign = Paint.Align.CENTER
        canvas.drawText(text.toString(), startpos / 2 + 40f, 40f, textPaint)

        mMap.addMarker(
            MarkerOptions().position(route).title(text)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        )
    }

    fun recenter(x: Double?, y: Double?) {
        val route = LatLng(x!!, y!!)
        val zoomLevel = 16.0f
        val location = LatLng(x, y)
        mMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                location,
                zoomLevel
            )
        )
    }

    fun addcircle(x: Double?, y: Double?) {
        val circleOptions = CircleOptions()

        // 設置圓點的圓心
        circleOptions.center(LatLng(x!!, y!!))

        // 設置圓點的半徑 m
        circleOptions.radius(200.0)

        // 設置圓點的外框色
        circleOptions.strokeColor(Color.RED)

        // 設置圓點在最上層
        circleOptions.zIndex(99f)

        val circle = mMap.addCircle(circleOptions)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun relocate(lat: Double, lng: Double, choose: Int) {
        mMap.clear()
        this.recenter(lat, lng)
        this.addcircle(lat, lng)
        this.runmap(lat.toString(), lng.toString())
    }

    private fun hideSoftKeyBoard() {
        val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val view = this.currentFocus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    // Aw: adapter, contacts
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var awadapter: ChooseAdapter
    internal var awcontacts: ArrayList<Choosea> = ArrayList()
    private lateinit var adapter: ListAdapter
    private lateinit var uradapter: YoursAdapter
    private var urcontacts: ArrayList<Youra> = ArrayList()
    lateinit var resultLauncher: ActivityResultLauncher<Intent>
    fun removeaw(position: Int) {
        awcontacts.removeAt(position)
        Handler().postDelayed({

            if (awadapter.itemCount == 0)  {
                setsubmenu(2)
                dayyours()
            } else awadapter.notifyDataSetChanged()
        }, 1000)

    }

    fun updateaw(position: Int, y: String, lat: String, lng: String) {
        awcontacts.removeAt(position)
        val providr: SharedPreferences = this.getSharedPreferences(
            "datas",
            MODE_PRIVATE
        )
        val loginame = providr.getString("loginame", "")
        addwb(y, lat, lng, loginame.toString())
        recordeta(y)

        Handler().postDelayed({

            if (awadapter.itemCount == 0)  {
                setsubmenu(2)
                dayyours()
            } else awadapter.notifyDataSetChanged()
        }, 1000)

    }

    // Looks up the country code of an IP address
    fun checkip(ip: String) {
        val request = Request.Builder()
            .url("https://api.iplocation.net/?ip=" + ip)
            .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val gip = Gson().fromJson(
                        response.body?.string() ?: return,
                        GIP::class.java
                    )
                    setMyloc(gip.country_code2)
                } else if (!response.isSuccessful) {
                    Log.e(
                        "伺服器錯誤",
                        "${response.code} ${response.message}"
                    )
                } else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
            }
        })
    } //checkip

    fun recordeta(y: String) {
        val request = Request.Builder()
            .url(
                "https://eta-host.example/ab3/jsonETA_Route1.php?rtgp=550&bound=ISR-2&sv=I"
            )
            .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val route = Gson().fromJson(
                        response.body?.string() ?: return,
                        ETA_Route1::class.java
                    )

                    for(item in route.data) {
                        s92(item.route, item.company, item.bound2, item.sv2, item.stop2, item.seq2, item.type)
                    }


                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                } else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
            }
        })



    }

    fun s92(route: String, co: String, bound: String, sv: String, stop: String, seq: String, type: String) {
        val url = "https://rt.data.gov.hk/v1/transport/citybus-nwfb/eta/"+co+"/00"+stop+"/"+route+"/"


        val request = Request.Builder()
            .url(url)
            .build()

        val call = OkHttpClient().newCall(request)

        call.enqueue(EtaCallback(type, sv, this, route, bound, seq, stop))
    }



    fun addwb(y: String, lat: String, lng: String, mlog: String) {
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName.toString()
        val uuid = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val request = Request.Builder()
            .url(
                "${
                    resources.getString(R.string.core)
                }jsonAddYours2.php?content=${URLEncoder.encode(y, "UTF-8")}&lat=$lat&lng=$lng&mlog=$mlog&uuid=$uuid&version=$versionName"
            )
            .build()

        OkHttpClient().newCall(request).enqueue(AddYoursCallback())

        val preffff: SharedPreferences = this.getSharedPreferences(
            "datas",
            MODE_PRIVATE
        )

        val provloc = preffff.getInt("provloc", 0)
        if (lat != "" && lat != "0") {
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
            val edt = sdf.format(Date())
            preffff.edit().putString("daywithloc", edt).commit()
        } else if (provloc == 0) {
            preffff.edit().putString("daywithloc", "").commit()
        }
    } //addwb

    fun addrail(y: String, lat: String, lng: String, mlog: String) {
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName.toString()

        val providr: SharedPreferences = this.getSharedPreferences(
            "datas",
            MODE_PRIVATE
        )
        val loginame = providr.getString("loginame", "")
        val loginpw = providr.getString("loginpw", "")

        val request = Request.Builder()
            .url(
                "${
                    resources.getString(R.string.core)
                }jsonAddRail1.php?content=${URLEncoder.encode(y.uppercase(Locale.getDefault()), "UTF-8")}&lat=$lat&lng=$lng&mlog=$loginame&mpw=$loginpw&version=$versionName"
            )
            .build()

        OkHttpClient().newCall(request).enqueue(AddRailCallback())
        Toast.makeText(this, "Trams/LRT Whereabouts sent.", 1).show()
    } //addrail


    fun updateur(position: Int, no: String) {

        val versionName = packageManager.getPackageInfo(packageName, 0).versionName.toString()

        urcontacts.removeAt(position)
        uradapter.notifyDataSetChanged()
        val providr: SharedPreferences = this.getSharedPreferences(
            "datas",
            MODE_PRIVATE
        )
        val loginame = providr.getString("loginame", "")

        val request = Request.Builder()
            .url(
                "${
                    resources.getString(R.string.core)
                }jsonDelYours.php?no=$no&mlog=$loginame&version=$versionName"
            )
            .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    runOnUiThread {
                        Toast.makeText(this@Main, R.string.delwhere, Toast.LENGTH_LONG).show()
                    }


                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                } else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
            }
        })
    } //delwhere


}
