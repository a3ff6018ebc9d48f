/*
 * Runs a route lookup screen with a Google map and a list of journey entries. The lookup runs on
 * open when the launching intent carries a non-empty "route" extra, and again each time the user
 * submits the query field. appro sends a GET request through OkHttp and parses the JSON with Gson.
 * It then refills the shared oxcontacts list on the UI thread and tells JourneyAdapter to redraw.
 * mMap is set only in onMapReady, so recenter, addmarker and addflag throw if they are called
 * before the map is ready.
 */
package ax.acrossapps.acrossbus

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ax.acrossapps.acrossbus.databinding.JourneyBinding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Journey : AppCompatActivity(), OnMapReadyCallback {

    private lateinit var binding: JourneyBinding
    lateinit var mMap: GoogleMap

    /**
     * Backing list handed to JourneyAdapter by reference; it is changed only inside runOnUiThread
     * blocks, so the adapter never reads it mid-update.
     */
    private val oxcontacts = ArrayList<Journs>()
    private lateinit var oxadapter: JourneyAdapter

    /**
     * Hex color without a leading '#'; inside addflag the color parameter shadows this field.
     */
    var color = "DDEEFF"

    override fun onCreate(inst: Bundle?) {
        super.onCreate(inst)
        binding = JourneyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // FLAG_SECURE stops screenshots and screen recording of this window's content.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE)
        //set layout to rv
        binding.recyclerView.layoutManager = LinearLayoutManager(this).apply { orientation = RecyclerView.VERTICAL }

        oxadapter = JourneyAdapter(oxcontacts)
        binding.recyclerView.adapter = oxadapter
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        val getmsg = intent
        if (getmsg != null && getmsg.extras != null) {
            val text = getmsg.extras!!.getString("route")
            // An empty route skips the lookup and leaves the default title.
            if (text!= "") {
                appro(text.toString())
                binding.titles.text = "Route $text"
            }
        }

        binding.closes.setOnClickListener{
            finish()
        }
        // The lookup runs only for the keyboard's Go or Search action; returning true consumes it,
        // and other actions fall through as false.
        binding.query.setOnEditorActionListener { textView: TextView, actionId: Int, event: KeyEvent? ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH -> {
                    appro(textView.text.toString())
                    textView.text =""
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Stores the map for the other methods; until this runs, touching mMap throws
     * UninitializedPropertyAccessException.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
        }
    }
    /**
     * x is latitude and y longitude; a null argument throws at the !! assertion before the camera
     * moves.
     */
    fun recenter(x:Double?, y:Double?){
        val geo = LatLng(x!!, y!!)
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(geo,16F))
    }
    fun setT(x:String){
        binding.titles.setText(x)
    }

    fun addmarker(x:Double?, y:Double?, des:String){
        // Add a marker at the given position and show its info window
        val geo = LatLng(x!!, y!!)
        val m = mMap.addMarker(MarkerOptions().position(geo).title(des))
        m?.showInfoWindow()
    }

    /**
     * Centres the camera on the point, then draws a flag-shaped bitmap marker whose width follows
     * the label's length.
     */
    fun addflag(lat:Double?, lng:Double?, text:String?, color:String?){
        val geo = LatLng(lat!!, lng!!)
        recenter(lat, lng)

        val bitmap: Bitmap
        val canvas: Canvas
        val path: Path
        val paint: Paint = Paint()
        val cutoff: Float
        val adjx: Int

        // Box width is always 80+cutoff, matching the bitmap width adjx. For example, "12" gives
        // cutoff 0 and an 80-px green box, and "A123B" gives cutoff 160 and a 240-px box. A " @ "
        // label uses the caller's color, so color must be valid hex without '#'.
        if( text.toString().contains(" @ ") ) {
            paint.setColor(Color.parseColor("#"+color))
            cutoff=520F;adjx=600;
        }else if(text.toString().length <= 3){
            paint.color = android.graphics.Color.parseColor("#198964")
            cutoff=0F;adjx=80;
        }else if(text.toString().length == 4){
            paint.color = android.graphics.Color.parseColor("#CD9700")
            cutoff=40F;adjx=120;
        }else{
            paint.color = android.graphics.Color.parseColor("#FFC31B")
            cutoff=160F;adjx=240;
        }

        // The bitmap is 80 px tall: a 50-px box with a pointer down to its tip at y=80.
        bitmap = Bitmap.createBitmap( adjx, 80, Bitmap.Config.ARGB_8888)
        canvas = Canvas(bitmap)
        path = Path()
        path.reset()
        path.moveTo(0F, 50F) // used for first point
        path.lineTo(0F, 0F)
        path.lineTo(80F+cutoff, 0F)
        path.lineTo(80F+cutoff, 50F)
        // The pointer spans 10 px either side of the box centre 40+cutoff/2, so the tip sits under
        // the label.
        path.lineTo(50F+cutoff/2, 50F)
        path.lineTo(40F+cutoff/2, 80F)
        path.lineTo(30F+cutoff/2, 50F)
        // The paint's default FILL style closes the outline when filling, so the final moveTo
        // draws nothing.
        path.moveTo(0F, 50F) // back to first point

        canvas.drawPath(path, paint)
        val tf = ResourcesCompat.getFont(this, R.font.overpass_semibold)

        canvas.save()
        val paint2 = Paint()
        if (text.toString().contains(" @ ")) {
            paint2.setColor(android.graphics.Color.BLACK); //text Color
        }else {
            paint2.setColor(android.graphics.Color.WHITE); //text color
        }
        paint2.textSize = 40F; //text size
        paint2.typeface=tf;
        paint2.setTextAlign(Paint.Align.CENTER);

        // The text is centred on the same x as the pointer tip, with its baseline at y=40 inside
        // the 50-px box.
        canvas.drawText(text.toString(), 40F+cutoff/2, 40F, paint2); //label text here

        mMap.addMarker(MarkerOptions().position(geo)
            .title(text)
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap)))
    }
    fun appro(journey:String){
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        val version = pInfo.versionName.toString()
        // Uri.encode escapes the query text before it is appended to the base address from
        // R.string.core.
        val request = Request.Builder()
            .url(getString(R.string.core) +"jsonJourn.php?journey=" + Uri.encode(journey))
            .build()
        val client = OkHttpClient()
        // enqueue runs the callbacks on an OkHttp worker thread, which is why every view or list
        // change below goes through runOnUiThread.
        client.newCall(request).enqueue(object :okhttp3.Callback{
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    // A null body returns early, so the notify step at the end is skipped as well.
                    val body = response.body?.string()?:return
                    val gson = Gson()
                    // An empty body reads as no answer at all, and ends the callback too.
                    val journ = gson.fromJson(body, Journ::class.java) ?: return
                    runOnUiThread {
                        // The toast shows the number of entries returned, for example "3".
                        Toast.makeText(this@Journey,journ.data.size.toString(),Toast.LENGTH_SHORT).show()
                        // Earlier results are dropped for this lookup's, on the UI thread, where
                        // the adapter reads them.
                        oxcontacts.clear()
                        for (results in journ.data){
                            oxcontacts.add(Journs(results.id,results.fleetreg,results.entry,results.details))
                        }
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤",response.code.toString() + " " + response.message)
                }else{
                    Log.e("其他錯誤",response.code.toString() + " " + response.message)
                }
                // Posted after the refill runnable, so the UI thread runs it after the list has
                // changed. On non-200 codes it redraws the unchanged list.
                runOnUiThread{
                    oxadapter.notifyDataSetChanged()
                }
            }
            // Network failures are only logged; the list and adapter stay as they were.
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗",e.toString())
            }
        })
    }
}
