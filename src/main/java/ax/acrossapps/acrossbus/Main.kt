/*
 * Searches fleet records, lets members report where a vehicle was seen, and shows nearby reports
 * on a map. Login and report settings live in the "datas" SharedPreferences file (loginame, mpass,
 * provdir, provloc, xyy, xbuffet), while lock, ips and myloc are overwritten by server replies.
 * Button taps go through setsubmenu, which reads the parallel subicon, subvalue and subtitle
 * tables to pick a loader. Typed text goes through search, which branches on an "@", a ":" or a
 * plain word. Map calls must wait for onMapReady, because recenter, addcircle and addflag all use
 * the lateinit mMap.
 */
package ax.acrossapps.acrossbus

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CalendarView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.acrossbus.databinding.MainBinding
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnTokenCanceledListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import java.io.IOException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/*
 * Main screen. One RecyclerView shows the results, and each loader clears the shared lists, gives
 * the recycler a fresh adapter (BusAdapter for bus searches, ChooseAdapter for whereabouts
 * choices, and the route, joint-route, rail, map and report adapters), then fills the list from an
 * OkHttp callback and notifies the adapter on the UI thread. It also sets up the main screen's
 * state, its activity result launchers, the permission request and the map panel.
 */
@Suppress("DEPRECATION")
class Main : AppCompatActivity(), OnMapReadyCallback {

    /**
     * Holds the ip field of the first row of the latest jsonCheckmlog reply. It stays empty until
     * checklog's callback writes it.
     */
    var ips=""
    /**
     * Rebuilt on every search call and asked whether the device is connected before any request is
     * sent.
     */
    lateinit var cd: ConnectionDetector
    /**
     * Backing list of ListAdapter, filled by runlist. Most loaders clear it even when they show a
     * different adapter, so it is empty whenever another view is active.
     */
    private var contacts=ArrayList<Lista>()
    /**
     * Pending whereabouts choices shown by ChooseAdapter. Each "@" search reply that needs a
     * decision appends one Choosea, and removeaw and updateaw remove entries by adapter position.
     */
    internal var awcontacts= ArrayList<Choosea>()
    /**
     * Backing list of BusAdapter. Most loaders clear it before refilling it, but runsight with a
     * non-empty oid and runwholeday append to whatever it already holds.
     */
    private var buscontacts= ArrayList<Busa>()
    private var mapcontacts= ArrayList<Mapa>()
    /**
     * The user's own reports for YoursAdapter. dayyours refills it, and updateur removes one entry
     * by position before telling the server.
     */
    private var urcontacts= ArrayList<Youra>()
    private var jointcontacts= ArrayList<Jointa>()
    /**
     * Rail rows for RailAdapter. filterail and delrail shrink this same list in place, so removed
     * rows return only when runrail reloads it.
     */
    private var railcontacts= ArrayList<Railss>()
    private var rgcontacts= ArrayList<RGa>()
    var pasts= ArrayList<PastETA>()

    /**
     * Each adapter is created by the loader that shows it. Calling filter or notifyDataSetChanged
     * before that loader has run throws UninitializedPropertyAccessException. busadapter is first
     * set by the runsight call in onCreate, and every BusAdapter filter call relies on that.
     */
    private lateinit var adapter: ListAdapter
    lateinit var awadapter: ChooseAdapter
    private lateinit var busadapter: BusAdapter
    private lateinit var mapadapter: MapAdapter
    private lateinit var uradapter: YoursAdapter
    private lateinit var jointadapter: JointAdapter
    private lateinit var railadapter: RailAdapter
    private lateinit var rgadapter: RGAdapter
    /**
     * Request code that onRequestPermissionsResult matches against the location permission request
     * made in onCreate.
     */
    private val REQUEST_PERMISSIONS = 1

    private var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Passed unchanged as the page argument of every Busa built in this class.
     */
    val page = 10

    var isLoading = false


    /**
     * The last searched word. Submenu 5 buttons, the calendar and the date box reuse it, and it is
     * assigned only after search returns.
     */
    var searching = ""
    /**
     * Defaults to "HK". checkip replaces it with a two-letter country code, and the "@" report
     * path proceeds only while it still equals "HK".
     */
    var myloc = "HK"
    /**
     * Parsed from the stored "mpass" string and 0 when nobody is logged in. A value of at least 2
     * enables "@" whereabouts reports and ":" rail reports from the search box.
     */
    var mvalue = 0
    /**
     * Set to the row count of the latest runlist reply.
     */
    var atotal = 0
    var nos = "0"
    /**
     * Set to 1 while the rail list is shown and reset to 0 by the other main buttons. onMapReady
     * enables the my-location layer only when it is 0.
     */
    var trains = 0
    /**
     * Starts at 1, which blocks "@" reports until a checklog reply copies the server's lock value
     * in. Only 0 lets a report through.
     */
    var lock=1
    /**
     * Index of the submenu last set up by setsubmenu.
     */
    var subnow = 0
    /**
     * Age field of the last row of a plain search reply. It is appended to the heading only when
     * that search ran with cat "SCH".
     */
    var ages="0"
    private var fav=1
    private var usual=0
    private var cal=0
    private var nasty=0
    private var yours=0
    private var stats=0
    private var ausure=false
    private var nonstop=0
    private var mycom =0
    private var readall=0
    private lateinit var fleet:String
    private lateinit var pvd:String
    private lateinit var calendar:Calendar
    private var selectdate="0000"
    private var selectfrom=""
    private var selectdes:String=""
    private var selectstart:String=""
    private var selectown:String=""
    private var selectoperator:String=""
    private var selectinservice:Int=0
    private var selectstatus:Int=0
    private var remark=1
    /**
     * The far-off distance toast in search appears only while rawlat is 0.0 and the current fix's
     * latitude differs from it.
     */
    private var rawlat=0.0
    private var rawlng=0.0

    /**
     * Assigned only in onMapReady. Any map helper that runs earlier throws.
     */
    lateinit var mMap: GoogleMap
    lateinit var binding: MainBinding

    /**
     * One row per submenu index p from 0 to 5, and the row length decides how many of the eight
     * submenu buttons setsubmenu shows. The rows hold 7, 5, 8, 0, 6 and 6 icons, so a row longer
     * than eight would index past the button array. Row 3 is empty because p 3 hides the submenu
     * entirely.
     */
    val subicon: Array<Array<Int>> = arrayOf(
        arrayOf(
            R.drawable.focus,
            R.drawable.star,
            R.drawable.newbus,
            R.drawable.countdown,
            R.drawable.two,
            R.drawable.past,
            R.drawable.lostandfound
        ),
        arrayOf(
            R.drawable.star,
            R.drawable.k,
            R.drawable.c,
            R.drawable.n,
            R.drawable.o
        ),
        arrayOf(
            R.drawable.buffet,
            R.drawable.address,
            R.drawable.location,
            R.drawable.k,
            R.drawable.c,
            R.drawable.l,
            R.drawable.m,
            R.drawable.o
        ),
        arrayOf(),
        arrayOf(
            R.drawable.starlist,
            R.drawable.k,
            R.drawable.c,
            R.drawable.n,
            R.drawable.l,
            R.drawable.o
        ),
        arrayOf(
            R.drawable.wild,
            R.drawable.px,
            R.drawable.sch,
            R.drawable.yellowmarker,
            R.drawable.address,
            R.drawable.star,
        )
    )

    /**
     * Parallel to subicon: subvalue[p][i] is the argument the button at p, i hands its loader. For
     * example subvalue[0][2] "A" goes to runmain("A"), and subvalue[1][1] "K" becomes the filter
     * "ADVK". Row lengths must match subicon row for row, because the click handlers index both
     * tables with the same i.
     */
    val subvalue: Array<Array<String>> = arrayOf(
        arrayOf("0", "1", "A", "X", "E", "R", ""),
        arrayOf("", "K", "C", "N", "X"),
        arrayOf("", "", "", "K", "C", "L","T",""),
        arrayOf(),
        arrayOf("", "K", "C", "N", "L","O"),
        arrayOf("", "", "SCH", "O", "","D",)
    )

    /**
     * String-array resources for headings, one per p. setsubmenu reads subtitle[p][0] and shows
     * item i, so each array needs at least as many items as that row of subicon. Row 5 is empty
     * and is never read, because setsubmenu checks p < 5 first.
     */
    val subtitle: Array<Array<Int>> = arrayOf(
        arrayOf(R.array.home,
        ),
        arrayOf(R.array.star,
        ),
        arrayOf(
            R.array.address
        ),
        arrayOf(
            R.array.morris,
        ),
        arrayOf(R.array.list),
        arrayOf()
    )

    /**
     * Registered while the activity is constructed, which registerForActivityResult requires
     * before the activity starts. When notification permission is granted, it asks Firebase
     * Messaging for the registration token and logs a failed fetch. A successful token is not kept
     * here.
     */
    private val requestPermissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { granted ->
                if (granted) {
                    FirebaseMessaging.getInstance().token.addOnCompleteListener(
                            OnCompleteListener { task ->
                                if (!task.isSuccessful) {
                                    Log.w("FirebaseLogs", "Fetching FCM registration token failed", task.exception)
                                    return@OnCompleteListener
                                }
                            }
                    )
                }
            }

    /**
     * An empty grantResults means the request was interrupted, so nothing changes. Every granted
     * entry calls getMapAsync again, which runs onMapReady once more, now with permission, so the
     * my-location layer and map listeners can be set. The request in onCreate asks only for
     * ACCESS_FINE_LOCATION, so it yields one entry.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray,
    ) {
        if (grantResults.isEmpty()) {

            return
        }

        if (requestCode == REQUEST_PERMISSIONS) {

            for (result in grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {

                    val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
                    mapFragment.getMapAsync(this)
                }
            }

        }
    }

    /**
     * Shared result launcher for the Setting, BusAdv, Journey, Recruitment and Rail screens. On
     * RESULT_OK it re-checks the login, opens the main screen again with the intent that started
     * this activity, and reloads the name and mvalue. The stored "mpass" goes through toInt, so a
     * non-numeric value throws here.
     */
    var resultLauncher: ActivityResultLauncher<Intent> =
            registerForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    checklog()
                    this.startActivity(intent)

                    val pref = this.getSharedPreferences("datas", Context.MODE_PRIVATE)
                    binding.mlog.text = (pref.getString("loginame", ""))
                    if (pref.getString("loginame", "") == "") {
                        mvalue = 0
                    } else {

                        mvalue = pref.getString("mpass", "0").toString().toInt()
                        binding.notice.text = (getString(R.string.addguide))
                    }
                    Log.e("New mpass", mvalue.toString())
                }
            }

    /**
     * Launches the prompt only on API 33 and above, and only when the permission is missing and no
     * rationale is due. The answer arrives in requestPermissionLauncher.
     */
    private fun askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED
            ) {
                // FCM SDK (and your app) can post notifications.
            }   else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
            ) {




            }   else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }


    companion object {
        /**
         * Request code handed to startUpdateFlowForResult. It comes back through onActivityResult.
         */
        private const val UPDATE_APP_REQUEST_CODE = 1020
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds, which fits in an Int.
         */
        private const val ONE_DAY = 24 * 60 * 60 * 1000
    }
    /**
     * Created in onCreate just before checkAppUpdate. Reads go through ?. so a null manager skips
     * the update check.
     */
    private var upmanager :AppUpdateManager? = null


    private val MESSAGING_SCOPE = "https://www.googleapis.com/auth/firebase.messaging"
    private val SCOPES = arrayOf(MESSAGING_SCOPE)


    /**
     * Assigned in onCreate before onMapReady, search and the my-location handlers use it.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locreq : LocationRequest
    private var locall: LocationCallback? = null
    /**
     * onMapReady asks for a fresh fix only when this is non-null. Otherwise it centres the map on
     * the default point.
     */
    private var mLocation: Location? = null

    // onCreate sets up the screen: it inflates the layout, starts Firebase and location, and wires
    // the buttons, lists, search box and calendar to their handlers.
    override fun onCreate(savedInstanceState: Bundle?) {

        // Order matters: binding must be inflated and set as the content view before runnotice,
        // setsubmenu or any loader touches binding.
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        FirebaseApp.initializeApp(this)
        firebaseAnalytics = Firebase.analytics
        // The manager must exist before checkAppUpdate reads appUpdateInfo from it.
        upmanager = AppUpdateManagerFactory.create(this)
        checkAppUpdate()


        FirebaseApp.initializeApp(this)


        // Fetches the server notice and shows or hides the banner from its first row.
        runnotice()

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Asks only when coarse location is missing, and then asks for fine location. The answer
        // returns to onRequestPermissionsResult with request code 1.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            // 提醒用戶需開啟定位功能
            ActivityCompat.requestPermissions(this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_PERMISSIONS)
        }
        // Today is formatted as yyyyMMdd and read as an Int. In that format a later day is always
        // a larger number, so one integer comparison against the fixed threshold decides whether
        // the train button is shown.
        val time = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date()).toInt()
        if (time < 20220111) {
            binding.train.visibility = View.GONE
        }
        else {
            binding.train.visibility = View.VISIBLE
        }


        // A high-accuracy request with a 20000 ms interval, which is one update every 20 seconds.
        locreq = LocationRequest.create()
        locreq.priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
        locreq.interval = 20000L

        // getMapAsync returns at once and calls onMapReady later. The cast fails if the layout has
        // no SupportMapFragment with id map.
        val mapFragment  = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        var layoutManager =LinearLayoutManager(this)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)

        // ListAdapter over contacts is the first adapter. Loaders replace the adapter later, but
        // the divider decoration added here stays, because it belongs to the RecyclerView.
        binding.recyclerView.layoutManager = layoutManager
        adapter = ListAdapter(contacts)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.getRecycledViewPool().clear()
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // Shows the home buttons and its heading before the first list loads.
        setsubmenu(0)

        // Runs asynchronously, so lock and ips are still at their defaults when onCreate finishes.
        checklog()
        val prefs = this.getSharedPreferences("datas", Context.MODE_PRIVATE)
        val loginame = prefs.getString("loginame","").toString()
        val trusto = prefs.getString("perm", "").toString()

        // The first non-empty login name is copied into "perm" once. Later logins leave it alone
        // because trusto is no longer empty, and the recruits button tests both values.
        if (loginame != "" && trusto == "") {
            prefs.edit().putString("perm",loginame).apply()
        }
        binding.mlog.setText(loginame)
        // FLAG_SECURE blocks screenshots and screen recording. It is set for every login name
        // except one fixed value, including when nobody is logged in.
        if (loginame != "1005" || loginame == "") {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)
        }
        // The version banner is shown by default and is replaced by the addguide text when a login
        // name is stored.
        binding.notice.text = "Welcome to Busline " + packageManager.getPackageInfo(this.packageName, 0).versionName
        if (prefs.getString("loginame", "") != ""){
            // Parsed from the "mpass" string, so a non-numeric value throws during startup.
            mvalue = prefs.getString("mpass", "0").toString().toInt()
            binding.notice.text = getString(R.string.addguide)
        }
        Log.e("mpass",mvalue.toString())
        // Initial list: a type "Z" sight query for the saved "xyy" value. The empty oid makes
        // runsight start a fresh list.
        runsight("Z",prefs.getString("xyy", "").toString(), "")

        // Returns to the home submenu and repeats the start-up "Z" load. trains is reset so the
        // next onMapReady can enable my-location.
        binding.home.setOnClickListener {
            setsubmenu(0)
            runsight("Z",prefs.getString("xyy", "").toString(), "")
            binding.lrtram.visibility = View.GONE
            trains = 0
        }
        // Shows the pending whereabouts choices again without any request. Returning true consumes
        // the long press, so the click handler does not also run.
        binding.other.setOnLongClickListener {
            awadapter = ChooseAdapter(awcontacts)
            binding.recyclerView.adapter = awadapter
            binding.recyclerView.getRecycledViewPool().clear()
            binding.jointitle.visibility = View.GONE
            awadapter.notifyDataSetChanged()
            binding.uasearching.text = getString(R.string.plschoose)
          binding.lrtram.visibility = View.GONE
            true
        }
        // Opens submenu 1 and loads the whole list with type "4". The submenu 1 buttons then
        // filter this list.
        binding.wholead.setOnClickListener {

            setsubmenu(1)

            runwholeall("4")
          binding.lrtram.visibility = View.GONE
            trains = 0
        }

        // Opens BusAdv only for one fixed login name. The press is consumed either way.
        binding.wholead.setOnLongClickListener {
            if (getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame","") == "1005"){
                val intent1 = Intent(this, BusAdv::class.java)
                resultLauncher.launch(intent1)
            }
            true
        }
        // Opens submenu 2 and loads the custom sight list built from the saved "xbuffet" criteria.
        binding.sights.setOnClickListener {

            setsubmenu(2)

            runbuffet()
          binding.lrtram.visibility = View.GONE
            trains = 0
        }
        // setsubmenu(3) hides the submenu row. The pig icon is restored here because a long press
        // swaps it for the top-ten icon.
        binding.pig.setOnClickListener {

            setsubmenu(3)

            runmorris()
            binding.pig.setImageResource(R.drawable.pig)
          binding.lrtram.visibility = View.GONE
            trains = 0
        }
        // Swaps the icon and loads the top-ten list. Returning true keeps the normal click from
        // also firing.
        binding.pig.setOnLongClickListener {
            binding.pig.setImageResource(R.drawable.top10)
            run10()
            true
        }
        // Opens submenu 4 with an unfiltered list. Its buttons filter that list locally.
        binding.list.setOnClickListener {
            setsubmenu(4)
            runlist("","","")
            trains = 0


        }
        // Shows the joint-route list. The submenu and map panel are hidden because that list uses
        // neither.
        binding.other.setOnClickListener {
            binding.submenu.visibility = View.GONE
            binding.uasearching.setText(R.string.joint)
            binding.jointitle.visibility = View.VISIBLE
            binding.maplayer.visibility = View.GONE
            runjoin()
          binding.lrtram.visibility = View.GONE
            trains = 0
        }
        // Shows the rail list. The map panel appears only when a login name is on screen, and
        // trains becomes 1, which stops onMapReady from enabling the my-location layer.
        binding.train.setOnClickListener {
            binding.submenu.visibility = View.GONE
            binding.uasearching.setText(R.string.lrtram)
            binding.jointitle.visibility = View.GONE

            if (binding.mlog.text == ""){
                binding.maplayer.visibility = View.GONE
            }
            else{
                binding.maplayer.visibility = View.VISIBLE
            }



            runrail()

            binding.lrtram.visibility = View.VISIBLE
            trains = 1
        }
        // Shows the user's own reports. dayyours falls back to the joint list when there are none.
        binding.home.setOnLongClickListener {
            binding.submenu.visibility = View.GONE
            binding.uasearching.setText(R.string.wbreport)
            binding.jointitle.visibility = View.GONE
            binding.maplayer.visibility = View.GONE
            dayyours()
          binding.lrtram.visibility = View.GONE
            true
        }

        // Opens settings. A RESULT_OK there reloads login state through resultLauncher.
        binding.setting.setOnClickListener {
            val intent1 = Intent(this, Setting :: class.java)
            resultLauncher.launch(intent1)
        }

        // A three-item menu shown only for one fixed login name. Item 0 opens Journey, item 1
        // opens a from/to copy dialog, and item 2 appends the all-sight list via runwholeday.
        binding.setting.setOnLongClickListener {
            val prefs = this.getSharedPreferences("datas", Context.MODE_PRIVATE)
            val loginame = prefs.getString("loginame","").toString()
            val super1 = arrayOf<CharSequence>("一整日行踤搜尋", "複製點對點","行踤全開")

            if (loginame == "1005"){
                val builder = AlertDialog.Builder(this)
                builder.setItems(super1){ dialogInterface: DialogInterface, i: Int ->
                when (i) {
                    0 -> {
                        val intent1 = Intent(this, Journey :: class.java)
                        resultLauncher.launch(intent1)
                    }
                    1 -> {
                        val dialogView =
                            LayoutInflater.from(this).inflate(R.layout.copyjid, null)
                        val mEtspinner = dialogView.findViewById<EditText>(R.id.froms)
                        val mEtspinner2 = dialogView.findViewById<EditText>(R.id.tos)
                        val mConfirmbtn = dialogView.findViewById<Button>(R.id.button5)
                        val mDialog = AlertDialog.Builder(it.context)
                            .setView(dialogView)
                            .show()
                        // The two fields go into the request exactly as typed, and the toast
                        // repeats the full request address. The reply is closed unread and
                        // failures are ignored, so the dialog closes without any result being
                        // shown.
                        mConfirmbtn.setOnClickListener {
                            val mspinner = mEtspinner.text.toString()
                            val mspinner2 = mEtspinner2.text.toString()
                            val request = Request.Builder()
                                .url(getString(R.string.core)+"jsoncopyJID.php?from=${mspinner}&to=${mspinner2}")
                                .build()
                            Toast.makeText(it.context,getString(R.string.core)+"jsoncopyJID.php?from=${mspinner}&to=${mspinner2}",Toast.LENGTH_SHORT).show()
                            OkHttpClient().newCall(request).enqueue(object : Callback {
                                override fun onFailure(call: Call, e: IOException) {
                                }

                                override fun onResponse(call: Call, response: Response) {
                                    response.close()
                                }
                            })
                            mDialog.dismiss()
                        }
                    }
                    2 -> {
                        runwholeday()
                    }

                }
                }
                builder.show()
            }
            true
        }
        // Pressing the search box clears it before normal touch handling, so every search starts
        // from empty text.
        binding.query.setOnTouchListener(View.OnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                binding.query.text.clear()
            }
            view?.onTouchEvent(motionEvent) ?: true
        })
        binding.query.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Typing "@" together with "," starts the search at once, but only when
                // mvalue is at least 2. A bare "@" only tints the box green. Clearing the
                // text re-enters this watcher with empty text, and that pass falls through to the
                // default background.
                if (s.contains("@") && s.contains(",") && mvalue >= 2) {
                    // Strip characters outside the allowed Unicode classes, then the commas
                    val word = Regex("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]")
                        .replace(s, "").replace(",", "")
                    search("", word)
                    searching = word
                    binding.query.setText("")
                }
                else if (s.contains("@") && mvalue >= 2) {
                    binding.query.setBackgroundColor(Color.parseColor("#99EDC3"))
                }
                else {
                    binding.query.setBackgroundResource(R.color.oriblue)
                }
            }

            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
        })
        // Only the IME Go and Search actions are handled. Returning false for other actions leaves
        // them to the default handling.
        binding.query.setOnEditorActionListener { textView, i, keyEvent ->
            var handled = false
            if (i == EditorInfo.IME_ACTION_GO ||
                i == EditorInfo.IME_ACTION_SEARCH) {
                binding.maplayer.visibility = View.GONE
                if (textView.text.toString() == ""){
                    // An empty search shows the installed version
                    val packageInfo = packageManager.getPackageInfo(packageName, 0)
                    // lastUpdateTime is milliseconds since the epoch, so it appears as a long
                    // number in the toast.
                    val version = "Version: " + packageInfo.versionName + " (" + packageInfo.versionCode + ") - " +
                            packageInfo.lastUpdateTime
                    Toast.makeText(this, version, Toast.LENGTH_LONG).show()
                }
                else {
                    // Unlike the text watcher path, commas are kept here, because the "@" plus ","
                    // shortcut is not involved.
                    val word = Regex("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]")
                        .replace(textView.text.toString(), "")
                    search("", word)
                    // searching changes after search has posted its work. The empty-result retry
                    // in search runs on the UI thread after this handler finishes, so it reads the
                    // new word.
                    searching = word
                    textView.text = ""
                }
                handled = true
            }
            handled
        }
                // Opens a month calendar in a dialog. Picking a day reloads the list for the
                // current search word on that day and closes the dialog.
                binding.cals.setOnClickListener {
                    val dialogView =
                        LayoutInflater.from(it.context).inflate(R.layout.monthlycell, null)
                    val mCalendarView = dialogView.findViewById<CalendarView>(R.id.calendarView)
                    val mDialog = AlertDialog.Builder(it.context)
                        .setView(dialogView)
                        .show()
                    mCalendarView.setOnDateChangeListener { calendarView, year, month, dayOfMonth ->

                        var sel = "$year"
                        // CalendarView months are zero-based, so 1 is added. Month and day below
                        // 10 get a leading "0": month index 2 and day 5 give "03" and "05", so the
                        // value is always eight digits.
                        sel = sel.plus(if (month+1 < 10) {
                            "0"
                        } else {
                            ""
                        })
                        sel = sel.plus((month+1)).plus(if (dayOfMonth < 10) {
                            "0"
                        } else {
                            ""
                        })
                        sel = sel.plus(dayOfMonth)
                        // The chosen day is also put in the date box, so a later Go on that box
                        // repeats it.
                        binding.date.setText(sel)
                        daysight(searching,sel)
                        mDialog.dismiss()
                    }
                }
        // Pressing the date box clears the search box, not the date box, and then lets the touch
        // through.
        binding.date.setOnTouchListener(View.OnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                binding.query.text.clear()
            }
            view?.onTouchEvent(motionEvent) ?: true
        })
        // An empty date box reloads the "O" list (subvalue[5][3]) for the current word with no
        // day. Any other text is passed to daysight as the day.
        binding.date.setOnEditorActionListener { textView, i, keyEvent ->
            var handled = false
            if (i == EditorInfo.IME_ACTION_GO ||
                i == EditorInfo.IME_ACTION_SEARCH) {
                binding.maplayer.visibility = View.GONE
                if (textView.text.toString() == ""){
                    runsight(subvalue[5][3],searching,"")

                }
                else {
                    daysight(searching,textView.text.toString())
                }
                handled = true
            }
            handled
        }
        // Uses the name and perm values read in onCreate. Recruitment opens unless both are
        // non-empty.
        binding.recruits.setOnClickListener {
            if (loginame != "" && trusto != "") {
                Toast.makeText(it.context, "You are not eligible to be our member.", Toast.LENGTH_SHORT).show()
            }
            else {
            val intent1 = Intent(this, Recruitment::class.java)
            resultLauncher.launch(intent1)}
        }
    }


    /**
     * Returns early when neither location permission is held. The map then has no my-location
     * layer, zoom controls or click listeners until a later getMapAsync reaches here with
     * permission.
     */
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
        // The my-location layer is turned on only when the rail view is not active. Zoom controls
        // are enabled either way once permission is held.
        if (trains == 0) {
            mMap.isMyLocationEnabled = true
            mMap.uiSettings.isMapToolbarEnabled = false
        }
        mMap.uiSettings.isZoomControlsEnabled = true

        // With a stored location it asks for a fresh high-accuracy fix. A null fix falls back to
        // the last known location and shows a toast. Without a stored location the map opens on
        // 22.3, 114.17 with a circle.
        if (mLocation != null) {
            fusedLocationClient.getCurrentLocation(
                LocationRequest.PRIORITY_HIGH_ACCURACY,
                OnMapReadyCancellationToken()
            )
                .addOnSuccessListener { location: Location? ->
                    if (location == null) {
                        fusedLocationClient.lastLocation.addOnSuccessListener(
                            OnMapReadyLocationHandler(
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

        // A tap clears all markers and circles, centres on the tapped point, draws its circle and
        // loads nearby reports for it.
        mMap.setOnMapClickListener {
            mMap.clear()
            recenter(it.latitude, it.longitude)
            addcircle(it.latitude, it.longitude)
            runmap(it.latitude.toString(), it.longitude.toString())
        }

        // Returning false keeps the default behaviour of moving the camera to the user.
        // MyLocationButtonHandler receives the fresh fix.
        mMap.setOnMyLocationButtonClickListener {
            fusedLocationClient.getCurrentLocation(
                LocationRequest.PRIORITY_HIGH_ACCURACY,
                MyLocationButtonCancellationToken()
            )
                .addOnSuccessListener(MyLocationButtonHandler(this))
            false
        }
    }

    /**
     * Clears the map first, so only one flag is shown at a time. lat and lng go through !!, so a
     * null value throws.
     */
    fun addflag(lat: Double?, lng: Double?, text: String?, color: String?) {
        mMap.clear()

        val route = LatLng(lat!!, lng!!)
        recenter(lat, lng)

        val imgsize: Int
        val startpos: Float
        val paint = Paint()
        // Chooses bitmap width and colour from the label. Text containing " @ " gets 600 px in the
        // given hex colour. Up to three characters get 80 px, exactly four get 120 px, and longer
        // text gets 240 px. startpos is always the width minus 80.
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
        // " @ " labels use a caller-supplied background colour, so they get black text. The fixed
        // green and amber boxes get white text.
        if (text.toString().contains(" @ ")) {
            textPaint.color = Color.BLACK
        } else textPaint.color = Color.WHITE
        textPaint.textSize = 40F
        textPaint.typeface = font
        textPaint.textAlign = Paint.Align.CENTER
        // Centred on the same x as the pointer tip. Baseline 40 with size 40 keeps the text inside
        // the 50 px box.
        canvas.drawText(text.toString(), startpos / 2 + 40f, 40f, textPaint)

        mMap.addMarker(
            MarkerOptions().position(route).title(text)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        )
    }

    /**
     * Jumps without animation to zoom 16. Both coordinates go through !!, so null throws.
     */
    fun recenter(x: Double?, y: Double?) {
        val zoomLevel = 16.0f
        val location = LatLng(x!!, y!!)
        mMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                location,
                zoomLevel
            )
        )
    }

    /**
     * Marks a 200 m radius around the point with a red outline. zIndex 99 draws it above overlays
     * with a lower z.
     */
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

        mMap.addCircle(circleOptions)
    }

    /**
     * Passes everything to the superclass. The in-app update flow's request code 1020 also arrives
     * here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Does the same as a map tap: clears the map, centres, circles and loads nearby reports. hkwgs
     * calls it after converting grid coordinates.
     */
    fun relocate(lat: Double, lng: Double, choose: Int) {
        mMap.clear()
        this.recenter(lat, lng)
        this.addcircle(lat, lng)
        this.runmap(lat.toString(), lng.toString())
    }

    /**
     * Does nothing when no view has focus, because there is then no window token to hide the
     * keyboard from.
     */
    private fun hideSoftKeyBoard() {
        val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val view = this.currentFocus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * The entry is removed at once, but the adapter is told only after 1 second. If no choices
     * remain, the view switches to submenu 2 and the user's own reports.
     */
    fun removeaw(position: Int) {
        awcontacts.removeAt(position)
        Handler().postDelayed({

            if (awadapter.itemCount == 0)  {
                setsubmenu(2)
                dayyours()
            } else awadapter.notifyDataSetChanged()
        }, 1000)

    }

    /**
     * Sends the chosen report text with the stored login name and the given coordinates, then runs
     * recordeta. The same one-second refresh as removeaw follows.
     */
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
                    // Replaces the default "HK", which the "@" report path compares against.
                    myloc = gip.country_code2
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

    /**
     * The request does not use y. Each row of the reply starts one s92 lookup with that row's
     * route, company, bound2, sv2, stop2, seq2 and type.
     */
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
        // The stop code gets two leading zeros, so stop 1234 is requested as 001234. Company and
        // route become path segments exactly as given.
        val url = "https://rt.data.gov.hk/v1/transport/citybus-nwfb/eta/"+co+"/00"+stop+"/"+route+"/"


        val request = Request.Builder()
            .url(url)
            .build()

        val call = OkHttpClient().newCall(request)

        // The call runs asynchronously. S92Callback gets the remaining row fields and this
        // activity to act on the reply.
        call.enqueue(S92Callback(type, sv, this, route, bound, seq, stop))
    }



    /**
     * Only the content is URL-encoded. lat, lng and mlog go in raw, together with ANDROID_ID and
     * the app version, and AddWbCallback handles the reply.
     */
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

        OkHttpClient().newCall(request).enqueue(AddWbCallback())

        val preffff: SharedPreferences = this.getSharedPreferences(
            "datas",
            MODE_PRIVATE
        )

        val provloc = preffff.getInt("provloc", 0)
        // Real coordinates store today's yyyyMMdd under "daywithloc". The "0" sent by the
        // no-location path clears it only when provloc is 0. commit writes synchronously, so the
        // value is on disk before addwb returns.
        if (lat != "" && lat != "0") {
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
            val edt = sdf.format(Date())
            preffff.edit().putString("daywithloc", edt).commit()
        } else if (provloc == 0) {
            preffff.edit().putString("daywithloc", "").commit()
        }
    } //addwb

    /**
     * Sends the stored loginame and loginpw from SharedPreferences. y is upper-cased with the
     * default locale before URL-encoding, so "ab:12" is sent as "AB:12". The toast appears at once
     * and does not wait for the reply.
     */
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
        Toast.makeText(this, "Trams/LRT Whereabouts sent.", Toast.LENGTH_LONG).show()
    } //addrail


    /**
     * Removes the row and refreshes the list before the delete request is sent. A failed request
     * only logs, so the row stays gone locally.
     */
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

    /**
     * Entry point for typed searches. "RAILS" opens the rail screen, "@" with mvalue of at least 2
     * reports whereabouts, ":" with mvalue of at least 2 reports a rail sighting, and anything
     * else is a fleet search. setsubmenu(5) and a fresh BusAdapter are set even for "@", whose
     * reply later swaps in ChooseAdapter.
     */
    fun search(cat:String,word:String){
        val versionName:String = packageManager.getPackageInfo(packageName, 0).versionName.toString()
        setsubmenu(5)
        busadapter= BusAdapter(this,buscontacts)
        binding.recyclerView.adapter=busadapter
        binding.recyclerView.recycledViewPool.clear()
        contacts.clear()
        buscontacts.clear()
        mapcontacts.clear()
        cd= ConnectionDetector()
        if(cd.isConnectingToInternet(this)){
            // Matched exactly, so "rails" in lower case falls through to a normal search.
            if (word=="RAILS"){
                val intent = Intent(this, Rail::class.java)
                resultLauncher.launch(intent)
            } else  if (word.contains("@")&&mvalue>=2){
                // checklog replies later, so the lock test below still sees the value from an
                // earlier reply, or the starting 1 if none has arrived.
                checklog()
                val sharedPreferences =getSharedPreferences("datas", Context.MODE_PRIVATE)
                val pass=sharedPreferences.getString("mpass", "0")
                val provloc=sharedPreferences.getInt("provloc", 0)
                val provdir=sharedPreferences.getInt("provdir", 0)

                // Reporting needs lock 0 and a myloc of "HK". Otherwise the locked-account toast
                // at the end of this branch shows.
                if (lock==0&&myloc=="HK"){
                    // Without any location permission the report is sent with coordinates "0" and
                    // "0", and no fix is requested.
                    if (ActivityCompat.checkSelfPermission(
                            this,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(
                            this, Manifest.permission.ACCESS_COARSE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED

                    ) {
                        val latitude = "0"
                        val longitude = "0"
                        // word and the coordinates are placed into the query unencoded.
                        val request = Request.Builder().url(getString(R.string.core) + "jsonChoose.php?search=" + word + "&lat=" + latitude + "&lng=" + longitude + "&version=" + versionName).build()
                        val client = OkHttpClient()
                        client.newCall(request).enqueue(object : Callback {
                            override fun onResponse(call: Call, response: Response) {
                                if (response.code == 200) {
                                    val responseData = response.body?.string()
                                    if (responseData == null) return
                                    val results =
                                        Gson().fromJson(responseData, Choose::class.java)
                                    // Builds a new ChooseAdapter on awcontacts before adding, so
                                    // the list shows earlier pending choices plus any new one.
                                    runOnUiThread {
                                        awadapter = ChooseAdapter(awcontacts)
                                        binding.recyclerView.adapter = awadapter
                                        binding.recyclerView.recycledViewPool.clear()
                                        // No match means nothing can be reported, so only a toast
                                        // is shown. It is in Chinese when the device language is
                                        // zh and in English otherwise.
                                        if (results.data.size == 0) {
                                            if (Locale.getDefault().language == "zh") {
                                                Toast.makeText(this@Main, "相關行蹤" + word + "不能提交。", Toast.LENGTH_LONG).show()
                                            } else {
                                                Toast.makeText(this@Main, word + " not found", Toast.LENGTH_LONG).show()
                                            }
                                        } else {
                                            // One match is submitted straight away unless sure is
                                            // "0" or terminus is "1". In those cases it becomes a
                                            // card for the user to confirm, and sure "0" also
                                            // triggers a question toast.
                                            if (results.data.size == 1) {
                                                if (results.data[0].sure == "0" || results.data[0].terminus == "1") {
                                                    if (results.data[0].sure == "0") {
                                                        val toast = Toast.makeText(this@Main, getString(R.string.ausure) + results.data[0].fleetreg + " @ "+ results.data[0].route+"？", Toast.LENGTH_LONG)
                                                        toast.show()
                                                    }
                                                    var re_id = ""
                                                    var regs = ""
                                                    var ddg = ""
                                                    (0 until results.data.size).mapIndexed { index, _ ->
                                                        if (index == results.data.size - 1) {
                                                            // Each match becomes one record of thirteen
                                                            // "|"-separated fields in a fixed order: fleet,
                                                            // regno, route, depot, color, sch, seen, stime, aid,
                                                            // sure, time, entry, rtgp.
                                                            // Records are joined with "," and no trailing comma.
                                                            // The route field always comes from the first match.
                                                            // With one match the loop runs once, so no comma
                                                            // appears.
                                                            regs = regs + results.data[index].fleet + "|" + results.data[index].regno + "|" + results.data[0].route + "|" + results.data[index].depot + "|" + results.data[index].color + "|" + results.data[index].sch + "|" + results.data[index].seen + "|" + results.data[index].stime + "|" + results.data[index].aid+"|"+results.data[index].sure+"|"+results.data[index].time+"|"+results.data[index].entry+"|"+results.data[index].rtgp
                                                            re_id = re_id + results.data[index].id + " @ " + results.data[0].route
                                                            ddg = ddg + results.data[index].display
                                                        } else {
                                                            regs = regs + results.data[index].fleet + "|" + results.data[index].regno + "|" + results.data[0].route + "|" + results.data[index].depot + "|" + results.data[index].color + "|" + results.data[index].sch + "|" + results.data[index].seen + "|" + results.data[index].stime + "|" + results.data[index].aid+"|"+results.data[index].sure+"|"+results.data[index].time+"|"+results.data[index].entry+"|"+results.data[index].rtgp + ","
                                                            re_id = re_id + results.data[index].id + " @ " + results.data[0].route + ","
                                                            ddg = ddg + results.data[index].display + ","
                                                        }
                                                    }
                                                    val list3 = results.data[0]
                                                    var logins = getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
                                                    // With provdir 0 the card keeps the server's sure
                                                    // value. Otherwise it is forced to "3". The two "0"
                                                    // arguments are the coordinates, since this branch
                                                    // has no fix.
                                                    if (provdir == 0) {
                                                        val choosea = Choosea(list3.sure, list3.color, list3.fleet, list3.regno, list3.depot, list3.sch, list3.route, list3.rtgp, list3.dir, list3.bus, list3.add, "0", "0", list3.time, list3.entry, regs, re_id, ddg, logins.toString(), list3.outside, word, list3.display, list3.parea, list3.areas, list3.stime, list3.terminus)
                                                        awcontacts.add(choosea)
                                                    } else {
                                                        val choosea = Choosea("3", list3.color, list3.fleet, list3.regno, list3.depot, list3.sch, list3.route, list3.rtgp, list3.dir, list3.bus, list3.add, "0", "0", list3.time, list3.entry, regs, re_id, ddg, logins.toString(), list3.outside, word, list3.display, list3.parea, list3.areas, list3.stime, list3.terminus)
                                                        awcontacts.add(choosea)
                                                    }
                                                } else {
                                                    // Direct submit. The content is
                                                    // id@route@time@add@entry@rtgp with "0" coordinates,
                                                    // so addwb clears "daywithloc" when provloc is 0.
                                                    // The own-report list opens only when no choices are
                                                    // pending.
                                                    if (provdir == 0) {
                                                        val list3 = results.data[0]
                                                        var logins = getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
                                                        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                                                        val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                                        addwb(list3.id + "@" + list3.route + "@" + list3.time + "@" + list3.add + "@" + list3.entry+"@"+list3.rtgp, "0", "0", logins.toString())
                                                        var ffm = ""
                                                        if (Locale.getDefault().language == "zh") {
                                                            ffm = "已提交到行蹤頁：" + results.data[0].fleetreg + " @ " + results.data[0].route
                                                        } else {
                                                            ffm = results.data[0].fleetreg + " @ " + results.data[0].route + " have been submitted."
                                                        }
                                                        val toast = Toast.makeText(this@Main, ffm, Toast.LENGTH_LONG)
                                                        toast.show()
                                                        if (awcontacts.size == 0) dayyours()
                                                    } else {
                                                        // A dir holding "|" lists several directions, so a
                                                        // sign "3" card lets the user pick one instead of
                                                        // submitting.
                                                        if (results.data[0].dir.contains("|")) {
                                                            var fcc = ""
                                                            var ddf = ""
                                                            var regs = ""
                                                            (0 until results.data.size).mapIndexed { index, _ ->
                                                                if (index == results.data.size - 1) {
                                                                    // These records carry the same thirteen fields as
                                                                    // above. Two matches
                                                                    // give "f1|r1|R|...|g1,f2|r2|R|...|g2", where R is
                                                                    // the first match's route. The id and display
                                                                    // strings are joined in the same index order, so
                                                                    // their positions line up with regs.
                                                                    regs = regs + results.data[index].fleet + "|" + results.data[index].regno + "|" + results.data[0].route + "|" + results.data[index].depot + "|" + results.data[index].color + "|" + results.data[index].sch + "|" + results.data[index].seen + "|" + results.data[index].stime + "|" + results.data[index].aid+"|"+results.data[index].sure+"|"+results.data[index].time+"|"+results.data[index].entry+"|"+results.data[index].rtgp
                                                                    fcc = fcc + results.data[index].id + " @ " + results.data[0].route
                                                                    ddf = ddf + results.data[index].display
                                                                } else {
                                                                    regs = regs + results.data[index].fleet + "|" + results.data[index].regno + "|" + results.data[0].route + "|" + results.data[index].depot + "|" + results.data[index].color + "|" + results.data[index].sch + "|" + results.data[index].seen + "|" + results.data[index].stime + "|" + results.data[index].aid+"|"+results.data[index].sure+"|"+results.data[index].time+"|"+results.data[index].entry+"|"+results.data[index].rtgp + ","
                                                                    fcc = fcc + results.data[index].id + " @ " + results.data[0].route + ","
                                                                    ddf = ddf + results.data[index].display + ","
                                                                }
                                                            }
                                                            var logins = getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
                                                            val list3 = results.data[0]
                                                            val choosea = Choosea("3", list3.color, list3.fleet, list3.regno, list3.depot, list3.sch, list3.route, list3.rtgp, list3.dir, list3.bus, list3.add, "0", "0", list3.time, list3.entry, regs, fcc, ddf, logins.toString(), list3.outside, word, list3.display, list3.parea, list3.areas, list3.stime, list3.terminus)
                                                            awcontacts.add(choosea)
                                                        } else {
                                                            // A single direction is submitted straight away. Its
                                                            // fourth field becomes "📍 " + outside + " 往 " + dir
                                                            // + two spaces + add.
                                                            val list3 = results.data[0]
                                                            var logins = getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
                                                            val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                                                            val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                                            // The formatted result is discarded, but a time not
                                                            // in yyyyMMddHHmmss form throws ParseException here
                                                            // before addwb runs.
                                                            sdf2.format(sdf.parse(list3.time))
                                                            addwb(list3.id + "@" + results.data[0].route + "@" + list3.time + "@📍 " + list3.outside + " 往 " + list3.dir + "  " + list3.add + "@" + list3.entry+"@"+list3.rtgp, "0", "0", logins.toString())
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Several matches always become one card. The dir
                                                // values are joined with "," in the same index order
                                                // as regs, re_id and ddg, so position k in each
                                                // string refers to the same match.
                                                var re_id = ""
                                                var regs = ""
                                                var ddg = ""
                                                var dir = ""
                                                (0 until results.data.size).mapIndexed { index, _ ->
                                                    if (index == results.data.size - 1) {
                                                        regs = regs + results.data[index].fleet + "|" + results.data[index].regno + "|" + results.data[0].route + "|" + results.data[index].depot + "|" + results.data[index].color + "|" + results.data[index].sch + "|" + results.data[index].seen + "|" + results.data[index].stime + "|" + results.data[index].aid+"|"+results.data[index].sure+"|"+results.data[index].time+"|"+results.data[index].entry+"|"+results.data[index].rtgp
                                                        re_id = re_id + results.data[index].id + " @ " + results.data[0].route
                                                        ddg = ddg + results.data[index].display
                                                        dir = dir + results.data[index].dir
                                                    } else {
                                                        regs = regs + results.data[index].fleet + "|" + results.data[index].regno + "|" + results.data[0].route + "|" + results.data[index].depot + "|" + results.data[index].color + "|" + results.data[index].sch + "|" + results.data[index].seen + "|" + results.data[index].stime + "|" + results.data[index].aid+"|"+results.data[index].sure+"|"+results.data[index].time+"|"+results.data[index].entry+"|"+results.data[index].rtgp + ","
                                                        re_id = re_id + results.data[index].id + " @ " + results.data[0].route + ","
                                                        ddg = ddg + results.data[index].display + ","
                                                        dir = dir + results.data[index].dir + ","
                                                    }
                                                }
                                                val list3 = results.data[0]
                                                var logins = getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
                                                val provdir = getSharedPreferences("datas", Context.MODE_PRIVATE).getInt("provdir", 0)
                                                // The card's sign is "1", or "2" when provdir is 1.
                                                var sign = "1"
                                                if (provdir == 1) sign = "2"
                                                val choosea = Choosea(sign, list3.color, list3.fleet, list3.regno, list3.depot, list3.sch, list3.route, list3.rtgp, dir, list3.bus, list3.add, "0", "0", list3.time, list3.entry, regs, re_id, ddg, logins.toString(), list3.outside, word, list3.display, list3.parea, list3.areas, list3.stime, list3.terminus)
                                                awcontacts.add(choosea)
                                                // The heading switches to the choose prompt, because
                                                // the user must pick one of the joined matches.
                                                binding.uasearching.text = getString(R.string.plschoose)
                                                binding.uasearching.visibility = View.VISIBLE
                                            }
                                        }
                                        // Runs after every branch, including no match and direct
                                        // submit, so the choose list and the hidden submenu always
                                        // reflect this reply.
                                        awadapter.notifyDataSetChanged()
                                        binding.submenu.visibility = View.GONE
                                    }
                                } else if (!response.isSuccessful) {
                                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                                } else {
                                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                                }
                            }

                            override fun onFailure(call: Call, e: IOException) {
                                Log.e("查詢失敗", e.toString())
                            }
                        })
                    } else {
                        // Asks for a single fresh high-accuracy fix. The token never reports
                        // cancellation, so the request always runs to completion. A null fix shows
                        // a toast and sends nothing.
                        fusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, object : CancellationToken() {
                            override fun onCanceledRequested(listener: OnTokenCanceledListener) = CancellationTokenSource().token
                            override fun isCancellationRequested() = false
                        })
                            .addOnSuccessListener { location : Location? ->
                                if (location == null) {
                                    Toast.makeText(this@Main, "Cannot get location.", Toast.LENGTH_SHORT).show()
                                } else {
                                    val latitude = location.latitude
                                    val longitude = location.longitude

                                    val request = Request.Builder().url(getString(R.string.core) + "jsonChoose.php?search=" + word + "&lat=" + latitude + "&lng=" + longitude + "&version=" + versionName).build()
                                    val client = OkHttpClient()
                                    client.newCall(request).enqueue(object : Callback {
                                        override fun onResponse(call: Call, response: Response) {
                                            if (response.code == 200) {
                                                val responseData = response.body?.string()
                                                // Exceptions thrown while parsing the body are
                                                // caught and dropped, so a malformed reply changes
                                                // nothing on screen.
                                                try {
                                                    if (responseData == null) return
                                                    val results = Gson().fromJson(responseData, Choose::class.java)
                                                    runOnUiThread {
                                                        awadapter = ChooseAdapter(awcontacts)
                                                        binding.recyclerView.adapter = awadapter
                                                        binding.recyclerView.recycledViewPool.clear()
                                                        if (results.data.size == 0) {
                                                            if (Locale.getDefault().language == "zh") {
                                                                Toast.makeText(this@Main, "相關行蹤" + word + "不能提交。", Toast.LENGTH_LONG).show()
                                                            } else {
                                                                Toast.makeText(this@Main, word + " not found", Toast.LENGTH_LONG).show()
                                                            }
                                                        } else {
                                                            if (results.data.size == 1) {
                                                                // Same decision as the no-location branch, but the
                                                                // card carries the fix's latitude and longitude.
                                                                if (results.data[0].sure == "0"||results.data[0].terminus=="1") {
                                                                    if (results.data[0].sure == "0") {
                                                                        val toast = Toast.makeText(this@Main, getString(R.string.ausure) + results.data[0].fleetreg + " @ "+ results.data[0].route+"？", Toast.LENGTH_LONG)
                                                                        toast.show()
                                                                    }
                                                                    var re_id = ""
                                                                    var regs = ""
                                                                    var ddg = ""
                                                                    var dir = ""
                                                                    (0 until results.data.size).mapIndexed { index, _ ->
                                                                        if (index == results.data.size - 1) {
                                                                            regs = regs + results.data[index].fleet + "|" + results.data[index].regno + "|" + results.data[0].route + "|" + results.data[index].depot + "|" + results.data[index].color + "|" + results.data[index].sch + "|" + results.data[index].seen + "|" + results.data[index].stime + "|" + results.data[index].aid+"|"+results.data[index].sure+"|"+results.data[index].time+"|"+results.data[index].entry+"|"+results.data[index].rtgp
                                                                            re_id = re_id + results.data[index].id + " @ " + results.data[0].route
                                                                            ddg = ddg + results.data[index].display
                                                                            dir = dir + results.data[index].dir
                                                                        } else {
                                                                            regs = regs + results.data[index].fleet + "|" + results.data[index].regno + "|" + results.data[0].route + "|" + results.data[index].depot + "|" + results.data[index].color + "|" + results.data[index].sch + "|" + results.data[index].seen + "|" + results.data[index].stime + "|" + results.data[index].aid+"|"+results.data[index].sure+"|"+results.data[index].time+"|"+results.data[index].entry+"|"+results.data[index].rtgp + ","
                                                                            re_id = re_id + results.data[index].id + " @ " + results.data[0].route + ","
                                                                            ddg = ddg + results.data[index].display + ","
                                                                            dir = dir + results.data[index].dir + ","
                                                                        }
                                                                    }
                                                                    val list3 = results.data[0]
                                                                    var logins = getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
                                                                    val provdir = getSharedPreferences("datas", Context.MODE_PRIVATE).getInt("provdir", 0)
                                                                    var sign = "1"
                                                                    if (provdir == 1) sign = "2"
                                                                    // The sign is computed inline: sure when provdir is
                                                                    // 0, otherwise "3". The sign variable above is not
                                                                    // used for this card.
                                                                    val choosea = Choosea(if (provdir == 0) list3.sure else "3", list3.color, list3.fleet, list3.regno, list3.depot, list3.sch, list3.route, list3.rtgp, list3.dir, list3.bus, list3.add, latitude.toString(), longitude.toString(), list3.time, list3.entry, regs, re_id, ddg, logins.toString(), list3.outside, word, list3.display, list3.parea, list3.areas,list3.stime, list3.terminus)
                                                                    awcontacts.add(choosea)
                                                                } else {
                                                                    if (provdir == 0) {
                                                                        // The hint is built only while rawlat is 0.0 and the
                                                                        // fix's latitude differs. The distance is divided by
                                                                        // 100, rounded up and divided by 10, so "1234" gives
                                                                        // ceil(12.34) = 13, then 1.3. Any other case leaves
                                                                        // place empty and no toast shows.
                                                                        val place:String=if(rawlat==0.0&&latitude!=rawlat) "(離位置約" + kotlin.math.ceil(results.data[0].distance.toDouble()/100)/10 + "公里）" else ""

                                                                        val list3 = results.data[0]
                                                                        var logins = getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
                                                                        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                                                                        val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                                                        // Real coordinates go to addwb, which records today
                                                                        // under "daywithloc".
                                                                        addwb(list3.id + "@" + results.data[0].route + "@" + list3.time + "@" + list3.add + "@" + list3.entry+"@"+list3.rtgp, latitude.toString(), longitude.toString(), logins.toString())
                                                                        if(place!="") {
                                                                            Toast.makeText(this@Main, getString(R.string.faroff) + place, Toast.LENGTH_LONG).show()
                                                                        }
                                                                    } else {
                                                                        if (results.data[0].dir.contains("|")) {
                                                                            var re_id = ""
                                                                            var regs = ""
                                                                            var ddg = ""
                                                                            (0 until results.data.size).mapIndexed { index, _ ->
                                                                                if (index == results.data.size - 1) {
                                                                                    regs = regs + results.data[index].fleet + "|" + results.data[index].regno + "|" + results.data[0].route + "|" + results.data[index].depot + "|" + results.data[index].color + "|" + results.data[index].sch + "|" + results.data[index].seen + "|" + results.data[index].stime + "|" + results.data[index].aid+"|"+results.data[index].sure+"|"+results.data[index].time+"|"+results.data[index].entry+"|"+results.data[index].rtgp
                                                                                    re_id = re_id + results.data[index].id + " @ " + results.data[0].route
                                                                                    ddg = ddg + results.data[index].display
                                                                                } else {
                                                                                    regs = regs + results.data[index].fleet + "|" + results.data[index].regno + "|" + results.data[0].route + "|" + results.data[index].depot + "|" + results.data[index].color + "|" + results.data[index].sch + "|" + results.data[index].seen + "|" + results.data[index].stime + "|" + results.data[index].aid+"|"+results.data[index].sure+"|"+results.data[index].time+"|"+results.data[index].entry+"|"+results.data[index].rtgp + ","
                                                                                    re_id = re_id + results.data[index].id + " @ " + results.data[0].route + ","
                                                                                    ddg = ddg + results.data[index].display + ","
                                                                                }
                                                                            }
                                                                            val list3 = results.data[0]
                                                                            var logins = getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
                                                                            val choosea = Choosea("3", list3.color, list3.fleet, list3.regno, list3.depot, list3.sch, list3.route, list3.rtgp, list3.dir, list3.bus, list3.add, latitude.toString(), longitude.toString(), list3.time, list3.entry, regs, re_id, ddg, logins.toString(), list3.outside, word, list3.display, list3.parea, list3.areas, list3.stime, list3.terminus)
                                                                            awcontacts.add(choosea)
                                                                        } else {
                                                                            val list3 = results.data[0]
                                                                            var logins = getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
                                                                            val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                                                                            val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                                                            // The parsed time is not used further, but a
                                                                            // malformed time throws ParseException before the
                                                                            // submit.
                                                                            val wtime = sdf.parse(results.data[0].time)
                                                                            addwb(list3.id + "@" + results.data[0].route + "@" + list3.time + "@📍" + list3.outside + " 往 " + list3.dir + "  " + list3.add + "@" + list3.entry+"@"+list3.rtgp, latitude.toString(), longitude.toString(), logins.toString())
                                                                        }
                                                                    }
                                                                }
                                                            } else {
                                                                // Several matches with a fix: the same joined card
                                                                // as the no-location branch, now carrying the
                                                                // coordinates.
                                                                var re_id = ""
                                                                var regs = ""
                                                                var ddg = ""
                                                                var dir = ""
                                                                (0 until results.data.size).mapIndexed { index, _ ->
                                                                    if (index == results.data.size - 1) {
                                                                        regs = regs + results.data[index].fleet + "|" + results.data[index].regno + "|" + results.data[0].route + "|" + results.data[index].depot + "|" + results.data[index].color + "|" + results.data[index].sch + "|" + results.data[index].seen + "|" + results.data[index].stime + "|" + results.data[index].aid+"|"+results.data[index].sure+"|"+results.data[index].time+"|"+results.data[index].entry+"|"+results.data[index].rtgp
                                                                        re_id = re_id + results.data[index].id + " @ " + results.data[0].route
                                                                        ddg = ddg + results.data[index].display
                                                                        dir = dir + results.data[index].dir
                                                                    } else {
                                                                        regs = regs + results.data[index].fleet + "|" + results.data[index].regno + "|" + results.data[0].route + "|" + results.data[index].depot + "|" + results.data[index].color + "|" + results.data[index].sch + "|" + results.data[index].seen + "|" + results.data[index].stime + "|" + results.data[index].aid+"|"+results.data[index].sure+"|"+results.data[index].time+"|"+results.data[index].entry+"|"+results.data[index].rtgp + ","
                                                                        re_id = re_id + results.data[index].id + " @ " + results.data[0].route + ","
                                                                        ddg = ddg + results.data[index].display + ","
                                                                        dir = dir + results.data[index].dir + ","
                                                                    }
                                                                }
                                                                val list3 = results.data[0]
                                                                var logins = getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
                                                                val provdir = getSharedPreferences("datas", Context.MODE_PRIVATE).getInt("provdir", 0)
                                                                var sign = "1"
                                                                if (provdir == 1) sign = "2"
                                                                val choosea = Choosea(sign, list3.color, list3.fleet, list3.regno, list3.depot, list3.sch, list3.route, list3.rtgp, dir, list3.bus, list3.add, latitude.toString(), longitude.toString(), list3.time, list3.entry, regs, re_id, ddg, logins.toString(), list3.outside, word, list3.display, list3.parea, list3.areas, list3.stime, list3.terminus)
                                                                awcontacts.add(choosea)
                                                                binding.uasearching.text = getString(R.string.plschoose)
                                                                binding.uasearching.visibility = View.VISIBLE
                                                            }
                                                        }
                                                        awadapter.notifyDataSetChanged()
                                                        binding.submenu.visibility = View.GONE
                                                    }
                                                } catch (e: Exception) {

                                                }
                                            } else if (!response.isSuccessful) {
                                                Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                                            } else {
                                                Log.e("其他錯誤", response.code.toString() + " " + response.message)
                                            }
                                        }

                                        override fun onFailure(call: Call, e: IOException) {
                                            Log.e("查詢失敗", e.toString())
                                        }
                                    })
                                }
                            }
                    }
                } else {
                    // Shown when lock is not 0 or myloc is not "HK".
                    Toast.makeText(this, "Your account is temporarily locked. You are not allowed to report whereabouts.", Toast.LENGTH_LONG).show()
                }
            } else  if (word.contains(":")&&mvalue>=2) {
                val logins = getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
                // Uses the last known location without asking for a fresh fix. A null location
                // sends 0.0 for both coordinates, and the whole word, ":" included, becomes the
                // rail report.
                fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                    val latitude = location?.latitude ?: 0.0
                    val longitude = location?.longitude ?: 0.0
                    addrail(word,latitude.toString(),longitude.toString(),logins.toString())
                }
            } else{
                // Plain search. An empty reply retries with cat "SCH", and an empty "SCH" reply
                // shows the calendar and loads the "O" list. A word with no match therefore goes
                // plain, then SCH, then O.
                val logins = getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
                val request = Request.Builder().url(getString(R.string.core)+ "jsonMain2.php?type=S&word="+ word+"&cat="+cat+"&version="+versionName+"&mlog="+logins).build()
                Log.e("website","jsonMain2.php?type=S&word="+ word+"&cat="+cat+"&version="+versionName+"&mlog="+logins)
                val client = OkHttpClient()
                client.newCall(request).enqueue(object : Callback {
                    override fun onResponse(call: Call, response: Response) {
                        if (response.code == 200) {
                            val responseData = response.body?.string()
                            if (responseData == null) return
                            val results = Gson().fromJson(responseData, Bus::class.java)
                            // The retry uses searching, not word. Both retries are posted to the
                            // UI thread, so they run after the caller has stored the new word.
                            if(results.data.size==0){
                                runOnUiThread {
                                    if(cat=="SCH"){
                                        binding.cals.visibility= View.VISIBLE
                                        binding.date.visibility= View.VISIBLE
                                        runsight("O",searching, "")
                                    } else {
                                        search("SCH",searching)
                                    }
                                }
                            }
                            // Each row becomes one Busa. ages is posted once per row, and those
                            // posts run in order before the heading update below, so it ends as
                            // the last row's age.
                            for(i in 0 until results.data.size){
                                var list= results.data[i]
                                buscontacts.add(Busa(list.p,list.co,list.color,list.id,list.fleet,list.regno,list.cnreg,list.moreg,list.depotsch,list.route,list.rtgp,list.no,list.wb,list.adv,list.ades,list.des,list.count,list.status,list.first,list.start,list.retire, page,list.post,list.config))
                                runOnUiThread {
                                    ages=list.age
                                }
                            }
                        } else if (!response.isSuccessful) {
                            Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                        } else {
                            Log.e("其他錯誤", response.code.toString() + " " + response.message)
                        }
                        // Posted for every reply that reaches here, error codes included, so the
                        // heading and adapter refresh even when no rows were added.
                        runOnUiThread {
                            if (cat=="SCH") binding.uasearching.text = getString(R.string.uasearching) + " "+searching+getString(R.string.averageage)+ages
                            else binding.uasearching.text = getString(R.string.uasearching) + " " + searching
                            binding.uasearching.visibility= View.VISIBLE
                            busadapter.notifyDataSetChanged()
                        }
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        Log.e("查詢失敗", e.toString())
                    }
                })
            }
        }
        else{
            // Nothing is cleared beyond the lists above, so an offline search leaves an empty
            // result view with this toast.
            Toast.makeText(this, R.string.connectinternet, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * word goes into the location search query unencoded. LocSearchCallback receives this activity
     * to act on the results.
     */
    fun locsearch(word: String) {
        val request =
            okhttp3.Request.Builder().url("https://geodata.gov.hk/gs/api/v1.0.0/locationSearch?q=$word")
                .build()
        OkHttpClient().newCall(request).enqueue(LocSearchCallback(this))
    }

    /**
     * Converts Hong Kong grid northing and easting to WGS84 latitude and longitude through a
     * public transform service, then relocates the map there.
     */
    fun hkwgs(n: Int, e: Int) {
        val request =
            Request.Builder().url("https://www.geodetic.gov.hk/transform/v2/?inSys=hkgrid&n=$n&e=$e")
                .build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val jsonObject = JSONObject(response.body?.string() ?: return)
                    runOnUiThread {
                        val lat = jsonObject.getString("wgsLat").toDoubleOrNull()!!
                        val lng = jsonObject.getString("wgsLong").toDoubleOrNull()!!
                        relocate(lat, lng, 1)
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                } else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    /**
     * Every touch anywhere hides the keyboard before normal dispatch, so tapping a list row closes
     * the search keyboard.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (currentFocus != null) {
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Resets the calendar, date box, map panel and joint title. It then shows the submenu for p,
     * with one button per subicon[p] entry, each wired to the loader that subvalue[p][i]
     * parameterises.
     */
    fun setsubmenu(p: Int) {
        binding.jointitle.visibility = View.GONE
        binding.cals.visibility = View.GONE
        binding.date.visibility = View.GONE
        binding.maplayer.visibility = View.GONE
        subnow = p
        binding.submenu.visibility = View.VISIBLE
        // p 3 hides the submenu and skips the button setup, so the buttons keep the listeners of
        // the previous submenu while hidden.
        if (p == 3) {
            binding.submenu.visibility = View.GONE
            binding.uasearching.text = resources.getStringArray(R.array.morris)[0]
            binding.uasearching.visibility = View.VISIBLE
        } else {
            // p 0 to 4 take the first item of their subtitle array as the heading. p 5 has no
            // array and shows the search word instead.
            if (p < 5) {
                binding.uasearching.text = resources.getStringArray(subtitle[p][0])[0]
                binding.uasearching.visibility = View.VISIBLE
            } else {
                binding.uasearching.text = getString(R.string.uasearching) + " " + searching
                binding.uasearching.visibility = View.VISIBLE
            }
            val listSize = subicon[p].size
            // Eight fixed buttons, which is why no subicon row may have more than eight entries.
            val ua = arrayOf(
                binding.submenuA,
                binding.submenuB,
                binding.submenuC,
                binding.submenuD,
                binding.submenuE,
                binding.submenuF,
                binding.submenuG,
                binding.submenuH
            )
            // Each visible button gets its icon through Picasso from the drawable resource id. Its
            // click handler captures p and i, so reassigning listeners on the next call replaces
            // them.
            for (i in 0 until listSize) {
                ua[i].visibility = View.VISIBLE
                binding.cals.visibility = View.GONE
                binding.date.visibility = View.GONE
                Picasso.get().load(subicon[p][i]).into(ua[i])
                ua[i].setOnClickListener {
                    binding.cals.visibility = View.GONE
                    binding.date.visibility = View.GONE
                    hideSoftKeyBoard()
                    if (p < 5) {
                        binding.uasearching.text = resources.getStringArray(subtitle[p][0])[i]
                        binding.uasearching.visibility = View.VISIBLE
                    } else {
                        binding.uasearching.text =
                            getString(R.string.uasearching) + " " + searching
                        binding.uasearching.visibility = View.VISIBLE
                    }
                    // Dispatch for p 0: button 0 reloads the "Z" sight list, button 1 loads
                    // runwholeall("1"), and buttons 2 to 6 call runmain with "A", "X", "E", "R" or
                    // "".
                    if (p == 0 && i == 0) {
                        runsight("Z", getSharedPreferences("datas", MODE_PRIVATE).getString("xyy", "")
                            .toString(), "")
                    } else if (p == 0 && i == 1) {
                        runwholeall(subvalue[p][i])
                    } else if (p == 0 && i >= 2) {
                        runmain(subvalue[p][i])
                    } else if (p == 1 && i == 0) {
                        // p 1 buttons only filter the list already loaded: button 0 passes null,
                        // and the others pass "ADV" plus the code, such as "ADVC".
                        busadapter.filter.filter(null)
                    } else if (p == 1) {
                        runwhole("2", subvalue[p][i])
                    } else if (p == 2 && i == 7) {
                        runsight("Q", "0", "")
                    } else if (p == 2 && i > 1) {
                        runsight("P", subvalue[p][i], "")
                    } else if (p == 2 && i == 1) {
                        runnow()
                    } else if (p == 2) {
                        runbuffet()
                    } else if (p == 4) {
                        when (i) {
                            5 -> adapter.filter.filter("O")
                            0 -> adapter.filter.filter("")
                            else -> {
                                adapter.filter.filter(subvalue[p][i])
                            }
                        }
                    } else if (p == 5 && i == 1) {
                        runlist("S", searching, "")
                        Log.e("searching", searching)
                    } else if (p == 5 && i == 3) {
                        binding.cals.visibility = View.VISIBLE
                        binding.date.visibility = View.VISIBLE
                        runsight(subvalue[p][i], searching, "")
                    } else if (p == 5 && i == 5) {
                        runsight(subvalue[p][i], searching, "")
                    } else if (p == 5 && i == 4) {
                        locsearch(searching)
                    } else if (p == 5) {
                        search(subvalue[p][i], searching)
                    }

                }
                if (p == 5 && i == 3) {
                    // Returning true consumes the long press, so the click listener does not also
                    // fire on release and replace the list runrg fills.
                    ua[i].setOnLongClickListener {
                        runrg(searching)
                        true
                    }
                }
            }
            // Hides the remaining buttons up to eight, so a shorter row leaves no stale icons
            // visible.
            for (i in listSize until 8) {
                ua[i].visibility = View.GONE
            }
        }
    }

    /**
     * type comes from subvalue[0][2..6] and goes into the query as given, together with the raw
     * login name.
     */
    fun runmain(type: String) {
        val version = packageManager.getPackageInfo(packageName, 0).versionName.toString()
        contacts.clear()
        buscontacts.clear()
        mapcontacts.clear()
        busadapter = BusAdapter(this, buscontacts)
        binding.recyclerView.adapter = busadapter
        binding.recyclerView.recycledViewPool.clear()
        val loginame = getSharedPreferences("datas", MODE_PRIVATE).getString("loginame", "")
        val request =
            okhttp3.Request.Builder().url(getString(R.string.core)+"jsonMain2.php?mlog=$loginame&type=$type&version=$version")
                .build()
        Log.e("website","jsonMain2.php?mlog=$loginame&type=$type&version=$version")
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val gson =
                        Gson().fromJson(response.body?.string() ?: return, Bus::class.java)
                    for (j in gson.data.indices) {
                        val results = gson.data[j]
                        buscontacts.add(
                            Busa(
                                results.p,
                                results.co,
                                results.color,
                                results.id,
                                results.fleet,
                                results.regno,
                                results.cnreg,
                                results.moreg,
                                results.depotsch,
                                results.route,
                                results.rtgp,
                                results.no,
                                results.wb,
                                results.adv,
                                results.ades,
                                results.des,
                                results.count,
                                results.status,
                                results.first,
                                results.start,
                                results.retire,
                                page,
                                results.post,
                                config = results.config
                            )
                        )
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                } else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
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
     * Loads route groups for route into a fresh RGAdapter. Each RGa keeps the reply's rt, rtgp,
     * aptc, apte, bptc and bpte.
     */
    fun runrg(route: String) {
        val version = packageManager.getPackageInfo(packageName, 0).versionName.toString()
        rgcontacts.clear()
        rgadapter = RGAdapter(rgcontacts)
        binding.recyclerView.adapter = rgadapter
        binding.recyclerView.recycledViewPool.clear()
        val request =
            okhttp3.Request.Builder()
                .url(getString(R.string.core)+"jsonRG.php?rt=$route&version=$version")
                .build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val gson =
                        Gson().fromJson(response.body?.string() ?: return, RG::class.java)
                    for (j in gson.data.indices) {
                        val results = gson.data[j]
                        rgcontacts.add(
                            RGa(
                                results.rt,
                                results.rtgp,
                                results.aptc,
                                results.apte,
                                results.bptc,
                                results.bpte
                            )
                        )
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                } else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
                runOnUiThread {
                    rgadapter.notifyDataSetChanged()
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    /**
     * Loads sights matching the saved "xbuffet" criteria. The toasts warn when nobody is logged in
     * or no criteria are saved, but the request is still sent with the empty values.
     */
    @SuppressLint("NotifyDataSetChanged", "ClickableViewAccessibility")
    fun runbuffet() {
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        val getversion = pInfo.versionName.toString()
        contacts.clear()
        buscontacts.clear()
        mapcontacts.clear()
        busadapter = BusAdapter(this, buscontacts)
        binding.recyclerView.adapter = busadapter
        binding.recyclerView.recycledViewPool.clear()
        val buffetpref: SharedPreferences? = this.getSharedPreferences("datas", Context.MODE_PRIVATE)
        val loginame = buffetpref?.getString("loginame", "")
        val bff = buffetpref?.getString("xbuffet", "")
        if (loginame == "") Toast.makeText(this, R.string.memberonly, Toast.LENGTH_LONG).show() else if (bff == "") Toast.makeText(this, R.string.sightbuffet, Toast.LENGTH_LONG).show()
        val request = Request.Builder().url(getString(R.string.core) + "jsonCustomSight.php?criteria=" + bff + "&mlog=" + loginame + "&version=" + getversion).build()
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

    /**
     * Expects at least one row in the reply. An empty desc hides the banner, and any other desc is
     * shown.
     */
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

    /**
     * No request is made. The BusAdapter's filter gets "ADV" plus co, such as "ADVK".
     */
    @SuppressLint("NotifyDataSetChanged")
    fun runwhole(type: String, co: String) {
        busadapter.filter.filter("ADV" + co)
    }

    /**
     * type is "4" from the wholead button and "1" from home button 1.
     */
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

    /**
     * Sizes the map panel to 500 px high and always circles and loads the default point 22.3,
     * 114.17. The camera moves there only without location permission. This throws if onMapReady
     * has not yet set mMap.
     */
    fun runnow() {
        binding.maplayer.visibility = View.VISIBLE
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500)
        binding.maplayer.layoutParams = params
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            recenter(22.3, 114.17)
        }
        addcircle(22.3, 114.17)
        runmap("22.3", "114.17")
    }

    /**
     * Clears the bus and list data too, because the recycler switches to MapAdapter and its rows
     * come only from this reply.
     */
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

    /**
     * Keeps buscontacts and the current busadapter, so results are appended to whatever list is
     * shown. Five seconds after the refresh, the adapter is filtered with "norun".
     */
    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    fun runwholeday() {
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        val getversion = pInfo.versionName.toString()
        binding.maplayer.visibility = View.GONE
        contacts.clear()
        mapcontacts.clear()
        val buffetpref: SharedPreferences? = this.getSharedPreferences("datas", Context.MODE_PRIVATE)
        val loginame = buffetpref?.getString("loginame", "")
        val request = Request.Builder().url(getString(R.string.core) +
                "jsonAllSight.php?version=" + getversion + "&mlog=" + loginame).build()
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
                    Handler().postDelayed({ busadapter.filter.filter("norun") }, 5000L)
                }
            }
        })
    }

    /**
     * An empty oid starts a fresh list with a new adapter. Any other oid appends to the current
     * one. type, search and oid go into the query unencoded.
     */
    fun runsight(type: String, search: String, oid: String) {
        val version = packageManager.getPackageInfo(packageName, 0).versionName.toString()
        binding.maplayer.visibility = View.GONE
        contacts.clear()
        mapcontacts.clear()
        // An empty oid starts a new result list; otherwise results are appended
        if (oid == "") {
            buscontacts.clear()
            busadapter = BusAdapter(this, buscontacts)
            binding.recyclerView.adapter = busadapter
            binding.recyclerView.recycledViewPool.clear()
        }
        val sharedPrefp = getSharedPreferences("datas", MODE_PRIVATE)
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
     * Always type "O" with the given day. No login name is sent, unlike runsight.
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
     * The emptiness check runs at once, but the adapter is only notified 2 seconds later. With no
     * reports, runjoin replaces the adapter before that delayed refresh.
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
                    val handler = Handler()
                    handler.postDelayed({
                        uradapter.notifyDataSetChanged()
                        // 在经过一段延迟之后我们希望执行的操作
                    }, 2000)

                    // No own reports: fall back to the join listing
                    if (urcontacts.size == 0) {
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
     * Loads the list for the p 3 view into a fresh BusAdapter, sending the version and login name.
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
     * Sets a fixed heading and loads the top-ten list into a fresh BusAdapter. It is reached by a
     * long press on the pig button.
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

    /**
     * Unlike most loaders, it URL-encodes type, main and save. A fresh ListAdapter replaces the
     * previous adapter before the reply arrives.
     */
    @SuppressLint("SetTextI18n")
    fun runlist(type: String, main: String, save: String) {

        val pInfo: PackageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        val version: String = pInfo.versionName.toString()


        contacts.clear()
        buscontacts.clear()
        mapcontacts.clear()

        adapter = ListAdapter(contacts)
        binding.recyclerView.adapter = adapter


        binding.recyclerView.recycledViewPool.clear()

        val request = Request.Builder()
                .url("${getString(R.string.core)}jsonList.php?type=${Uri.encode(type)}&main=${Uri.encode(main)}&save=${Uri.encode(save)}&version=${version}")
                .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {

            @SuppressLint("NotifyDataSetChanged")
            override fun onResponse(call: Call, responsex: Response) {
                when {
                    responsex.code == 200 -> {
                        val response = responsex.body?.string() ?: return
                        val gson = Gson()
                        val responses = gson.fromJson(response, List::class.java)

                        Log.e("ata", responses.data.size.toString())


                        for (num in 0 until responses.data.size) {
                            val result = responses.data[num]
                            // Written once per row with the same total, so after the loop atotal
                            // equals the row count. An empty reply leaves the old value.
                            atotal = responses.data.size
                            contacts.add(
                                    Lista(
                                            result.p,
                                            result.co,
                                            result.color,
                                            result.prefix,
                                            result.des,
                                            result.count,
                                            result.exist )
                            )
                        }


                    }
                    !responsex.isSuccessful -> {
                        Log.e("伺服器錯誤", "${responsex.code} ${responsex.message}")
                    }
                    else -> {
                        Log.e("其他錯誤", "${responsex.code} ${responsex.message}")
                    }
                }

                runOnUiThread(Runnable {
                    adapter.notifyDataSetChanged()
                })
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    /**
     * Loads joint routes into a fresh JointAdapter. Each Jointa holds the route, its group and a
     * rate, bound and sv pair for each of two operators.
     */
    @SuppressLint("SetTextI18n")
    fun runjoin() {

        val pInfo: PackageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        val version: String = pInfo.versionName.toString()


        jointcontacts.clear()

        jointadapter = JointAdapter(jointcontacts)
        binding.recyclerView.adapter = jointadapter


        binding.recyclerView.recycledViewPool.clear()

        val request = Request.Builder()
                .url("${getString(R.string.core)}jsonJoin.php?version=${version}")
                .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {

            @SuppressLint("NotifyDataSetChanged")
            override fun onResponse(call: Call, responsex: Response) {
                when {
                    responsex.code == 200 -> {
                        val response = responsex.body?.string() ?: return
                        val gson = Gson()
                        val responses = gson.fromJson(response, Joint::class.java)


                        for (i in 0 until responses.data.size) {
                            val item = responses.data[i]
                            jointcontacts.add(
                                    Jointa(
                                            item.rt,
                                            item.rtgp,
                                            item.hk,
                                            item.ratehk,
                                            item.boundhk,
                                            item.svhk,
                                            item.kl,
                                            item.ratekl,
                                            item.boundkl,
                                            item.svkl
                                    )
                            )
                        }


                    }
                    !responsex.isSuccessful -> {
                        Log.e("伺服器錯誤", "${responsex.code} ${responsex.message}")
                    }
                    else -> {
                        Log.e("其他錯誤", "${responsex.code} ${responsex.message}")
                    }
                }

                runOnUiThread(Runnable {
                    jointadapter.notifyDataSetChanged()
                })
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun runrail() {

        val pInfo: PackageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        val version: String = pInfo.versionName.toString()


        railcontacts.clear()

        railadapter = RailAdapter(railcontacts)
        binding.recyclerView.adapter = railadapter


        binding.recyclerView.recycledViewPool.clear()

        val request = Request.Builder()
                .url("${getString(R.string.core)}jsonRail.php?version=${version}")
                .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {

            @SuppressLint("NotifyDataSetChanged")
            override fun onResponse(call: Call, responsex: Response) {
                when {
                    responsex.code == 200 -> {
                        val response = responsex.body?.string() ?: return
                        val gson = Gson()
                        val responses = gson.fromJson(response, Rails::class.java)

                        for (i in 0 until responses.data.size) {
                            val item = responses.data[i]
                            railcontacts.add(
                                    Railss(
                                            item.fleet,
                                            item.route,
                                            item.des,
                                            item.runo,
                                            item.names,
                                            item.lat,
                                            item.lng,
                                            item.vsid
                                    )
                            )
                        }

                        // The refresh runs only on a 200 reply. After an error, the freshly
                        // cleared rail list stays empty without a notify.
                        runOnUiThread(Runnable {
                            railadapter.notifyDataSetChanged()
                        })


                    }
                    !responsex.isSuccessful -> {
                        Log.e("伺服器錯誤", "${responsex.code} ${responsex.message}")
                    }
                    else -> {
                        Log.e("其他錯誤", "${responsex.code} ${responsex.message}")
                    }
                }

            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }




    /**
     * Clears the search box, reloads the user's own reports after one second, and forces the soft
     * keyboard to toggle when a view has focus.
     */
    @SuppressLint("DiscouragedPrivateApi")
    fun clearfast() {
        binding.query.text.clear()
        Handler().postDelayed({ dayyours() }, 1000)
        val view = this.currentFocus
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (view != null) {
            imm.toggleSoftInputFromWindow(
                    view.applicationWindowToken,
                    InputMethodManager.SHOW_FORCED,
                    0
            )
        }


    }

    fun changemlog(mlog: String) {
        binding.mlog.text = mlog
    }


    /**
     * The stored name is shown at once, and lock and ips arrive later from the first reply row. On
     * failure or error codes both keep their previous values, so reporting stays blocked until
     * some reply returns lock 0.
     */
    @SuppressLint("SetTextI18n")
    fun checklog() {

        val pInfo: PackageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        val version: String = pInfo.versionName.toString()

        val prefs = getSharedPreferences("datas", Context.MODE_PRIVATE)
        val mlog = prefs.getString("loginame", "")
        val mpass = prefs.getString("mpass", "0")

        if (mlog != "") {
            changemlog(mlog.toString())
        }

        val request = Request.Builder()
                .url("${getString(R.string.core)}jsonCheckmlog.php?mlog=${Uri.encode(mlog)}&version=${version}")
                .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, responsex: Response) {

                when {
                    responsex.code == 200 -> {
                        val response = responsex.body?.string() ?: return
                        val gson = Gson()
                        val responses = gson.fromJson(response, Checkmlog::class.java)

                        lock = responses.data[0].lock
                        ips = responses.data[0].ip

                    }
                    !responsex.isSuccessful -> {
                        Log.e("伺服器錯誤", "${responsex.code} ${responsex.message}")
                    }
                    else -> {
                        Log.e("其他錯誤", "${responsex.code} ${responsex.message}")
                    }
                }

            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }


    /**
     * Parameters arrive as height then width, but createBitmap takes width first. The background
     * drawable is painted first, or white when there is none, and then the view draws over it.
     */
    fun screencap(view: View, height: Int, width: Int): Bitmap {

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val background = view.background
        if (background != null) {
            background.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)
        return bitmap
    }

    /**
     * Rows are removed only after a 200 reply. Every row whose vsid matches is removed on the UI
     * thread, because the adapter reads this list.
     */
    fun delrail(mlog: String, vsid: String) {

        val pInfo: PackageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        val version: String = pInfo.versionName.toString()

        val request = Request.Builder()
                .url("${getString(R.string.core)}jsonDelRail.php?mlog=${Uri.encode(mlog)}&vsid=${Uri.encode(vsid)}&version=${version}")
                .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {
            @SuppressLint("NotifyDataSetChanged")
            override fun onResponse(call: Call, responsex: Response) {

                when {
                    responsex.code == 200 -> {
                        runOnUiThread(Runnable {
                            railcontacts.removeAll { it.vsid == vsid }
                            railadapter.notifyDataSetChanged()
                        })
                    }
                    !responsex.isSuccessful -> {
                        Log.e("伺服器錯誤", "${responsex.code} ${responsex.message}")
                    }
                    else -> {
                        Log.e("其他錯誤", "${responsex.code} ${responsex.message}")
                    }
                }

            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    fun filterail(word: String) {
        // Keeps only rows whose carid equals word. The rest are dropped from the shared list, not
        // hidden, so clearing the filter needs runrail.
        railcontacts.retainAll { rail -> rail.carid == word }
        railadapter.notifyDataSetChanged()

        print(railcontacts)
    }


    /**
     * Starts an immediate update only when one is available and the immediate type is allowed. A
     * failed info task goes to Timber.e.
     */
    private fun checkAppUpdate() {
        val appUpdateInfoTask: Task<AppUpdateInfo>? = this.upmanager?.appUpdateInfo

        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
            if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) &&
                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                Timber.d("Update Available")
                // This request code comes back in onActivityResult for this flow.
                this.upmanager?.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        UPDATE_APP_REQUEST_CODE
                )
            } else {
                Timber.d("No Update Available")
            }
        }
        appUpdateInfoTask?.addOnFailureListener(Timber::e)
    }
}
