package ax.acrossapps.acrossbus

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CalendarView
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.acrossbus.databinding.MainBinding
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

// onCreate sets up the screen: it inflates the layout, starts Firebase and location, and wires
// the buttons, lists, search box and calendar to their handlers. It calls these members, which
// are declared in the rest of the class:
// fun setSearching(searching: String)
// fun getMvalue(): Int
// fun search(cat: String, word: String)
// fun setsubmenu(menu: Int)
// fun runbuffet()
// fun runnotice()
// fun runwholeall(type: String)
// fun runwholeday()
// fun runsight(type: String, s: String, oid: String)
// fun daysight(s: String, day: String)
// fun dayyours()
// fun runmorris()
// fun run10()
// fun runlist(type: String, main: String, save: String)
// fun runjoin()
// fun runrail()
// fun checklog()
// private fun checkAppUpdate()
class Main : AppCompatActivity(), OnMapReadyCallback {

    lateinit var binding: MainBinding
    private lateinit var adapter : ListAdapter
    lateinit var awadapter : ChooseAdapter
    private var contacts = ArrayList<Lista>()
    var awcontacts = ArrayList<Choosea>()
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locreq : LocationRequest
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    private val REQUEST_PERMISSIONS = 0
    private var mvalue = 0
    private var trains = 0
    private var searching : String = ""

    private lateinit var upmanager: AppUpdateManager
    private val subvalue = arrayOf<Array<String>>()


    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        FirebaseApp.initializeApp(this)
        firebaseAnalytics = Firebase.analytics
        upmanager = AppUpdateManagerFactory.create(this)
        checkAppUpdate()


        FirebaseApp.initializeApp(this)


        runnotice()

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            // 提醒用戶需開啟定位功能
            ActivityCompat.requestPermissions(this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_PERMISSIONS)
        }
        // Formatting as yyyyMMdd makes numeric order match date order, so 11 Jan 2022 becomes
        // 20220111 and any later day compares greater. The train button stays hidden on devices
        // whose clock reads an earlier day.
        val time = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date()).toInt()
        if (time < 20220111) {
            binding.train.visibility = View.GONE
        }
        else {
            binding.train.visibility = View.VISIBLE
        }


        locreq = LocationRequest.create()
        locreq.priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
        // A location update is requested every 20000 ms, that is every 20 s, at high accuracy.
        locreq.interval = 20000L

        // The cast throws if R.id.map is not a SupportMapFragment. getMapAsync later calls
        // onMapReady on this activity.
        val mapFragment  = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        var layoutManager =LinearLayoutManager(this)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)

        binding.recyclerView.layoutManager = layoutManager
        adapter = ListAdapter(contacts)
        binding.recyclerView.adapter = adapter
        // Clearing the pool stops views recycled for an earlier adapter from being reused by the
        // current one.
        binding.recyclerView.getRecycledViewPool().clear()
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        setsubmenu(0)

        checklog()
        val prefs = this.getSharedPreferences("datas", Context.MODE_PRIVATE)
        val loginame = prefs.getString("loginame","").toString()
        val trusto = prefs.getString("perm", "").toString()

        // The first non-empty login name is copied into "perm", and an existing value is never
        // overwritten here.
        if (loginame != "" && trusto == "") {
            prefs.edit().putString("perm",loginame).apply()
        }
        binding.mlog.setText(loginame)
        // Every login except "1005", including no login, gets FLAG_SECURE. This blocks screenshots
        // and screen recording of this window.
        if (loginame != "1005" || loginame == "") {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)
        }
        binding.notice.text = "Welcome to Busline " + packageManager.getPackageInfo(this.packageName, 0).versionName
        // "mpass" is parsed with toInt(), so a stored value that is not a number throws here.
        // Without a login, mvalue stays 0, which keeps the "@" search in the text watcher
        // disabled.
        if (prefs.getString("loginame", "") != ""){
            mvalue = prefs.getString("mpass", "0").toString().toInt()
            binding.notice.text = getString(R.string.addguide)
        }
        Log.e("mpass",mvalue.toString())
        runsight("Z",prefs.getString("xyy", "").toString(), "")

        binding.home.setOnClickListener {
            setsubmenu(0)
            runsight("Z",prefs.getString("xyy", "").toString(), "")
            binding.lrtram.visibility = View.GONE
            // trains is set to 1 only by the train button. The long-press handlers on home and
            // other leave it unchanged.
            trains = 0
        }
        // Returning true consumes the long press, so the short-click handler on the same button
        // does not also fire.
        binding.other.setOnLongClickListener {
            awadapter = ChooseAdapter(awcontacts)
            binding.recyclerView.adapter = awadapter
            // The adapter was just swapped to ChooseAdapter, so views recycled for ListAdapter
            // must not be reused.
            binding.recyclerView.getRecycledViewPool().clear()
            binding.jointitle.visibility = View.GONE
            awadapter.notifyDataSetChanged()
            binding.uasearching.text = getString(R.string.plschoose)
          binding.lrtram.visibility = View.GONE
            true
        }
        binding.wholead.setOnClickListener {

            setsubmenu(1)

            runwholeall("4")
          binding.lrtram.visibility = View.GONE
            trains = 0
        }

        binding.wholead.setOnLongClickListener {
            // Only the "1005" login opens BusAdv. The long press is consumed either way.
            if (getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame","") == "1005"){
                val intent1 = Intent(this, BusAdv::class.java)
                resultLauncher.launch(intent1)
            }
            true
        }
        binding.sights.setOnClickListener {

            setsubmenu(2)

            runbuffet()
          binding.lrtram.visibility = View.GONE
            trains = 0
        }
        binding.pig.setOnClickListener {

            setsubmenu(3)

            runmorris()
            binding.pig.setImageResource(R.drawable.pig)
          binding.lrtram.visibility = View.GONE
            trains = 0
        }
        binding.pig.setOnLongClickListener {
            binding.pig.setImageResource(R.drawable.top10)
            run10()
            true
        }
        binding.list.setOnClickListener {
            setsubmenu(4)
            val prefs = this.getSharedPreferences(
                "datas", Context.MODE_PRIVATE)
            runlist("","","")
            trains = 0


        }
        binding.other.setOnClickListener {
            binding.submenu.visibility = View.GONE
            binding.uasearching.setText(R.string.joint)
            binding.jointitle.visibility = View.VISIBLE
            binding.maplayer.visibility = View.GONE
            runjoin()
          binding.lrtram.visibility = View.GONE
            trains = 0
        }
        binding.train.setOnClickListener {
            binding.submenu.visibility = View.GONE
            binding.uasearching.setText(R.string.lrtram)
            binding.jointitle.visibility = View.GONE

            // In rail mode the map layer appears only when mlog is non-empty, and mlog holds the
            // login name set above.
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
        binding.home.setOnLongClickListener {
            binding.submenu.visibility = View.GONE
            binding.uasearching.setText(R.string.wbreport)
            binding.jointitle.visibility = View.GONE
            binding.maplayer.visibility = View.GONE
            dayyours()
          binding.lrtram.visibility = View.GONE
            true
        }

        binding.setting.setOnClickListener {
            val intent1 = Intent(this, Setting :: class.java)
            resultLauncher.launch(intent1)
        }

        binding.setting.setOnLongClickListener {
            val prefs = this.getSharedPreferences("datas", Context.MODE_PRIVATE)
            val loginame = prefs.getString("loginame","").toString()
            val super1 = arrayOf<CharSequence>("一整日行踤搜尋", "複製點對點","行踤全開")

            // The admin menu appears only for the "1005" login. Other logins get no dialog, but
            // the long press is still consumed.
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
                        mConfirmbtn.setOnClickListener {
                            val mspinner = mEtspinner.text.toString()
                            val mspinner2 = mEtspinner2.text.toString()
                            val request = Request.Builder()
                                .url(getString(R.string.core)+"jsoncopyJID.php?from=${mspinner}&to=${mspinner2}")
                                .build()
                            Toast.makeText(it.context,getString(R.string.core)+"jsoncopyJID.php?from=${mspinner}&to=${mspinner2}",Toast.LENGTH_SHORT).show()
                            // The result is ignored: failures are dropped and the response is only
                            // closed to release the connection. The dialog closes right after the
                            // call is queued, without waiting for a reply.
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
        binding.query.setOnTouchListener(View.OnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                binding.query.text.clear()
            }
            // Passing the event on to the view keeps normal focus and keyboard behaviour.
            view?.onTouchEvent(motionEvent) ?: true
        })
        binding.query.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Typing "@" together with "," starts the search at once, but only when
                // getMvalue() is at least 2. A bare "@" only tints the box green. Clearing the
                // text re-enters this watcher with empty text, and that pass falls through to the
                // default background.
                if (s.contains("@") && s.contains(",") && getMvalue() >= 2) {
                    // Strip characters outside the allowed Unicode classes, then the commas
                    val word = Regex("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]")
                        .replace(s, "").replace(",", "")
                    search("", word)
                    setSearching(word)
                    binding.query.setText("")
                }
                else if (s.contains("@") && getMvalue() >= 2) {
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
        // Only GO and SEARCH are consumed. Other editor actions return false and fall back to
        // default handling.
        binding.query.setOnEditorActionListener { textView, i, keyEvent ->
            var handled = false
            if (i == EditorInfo.IME_ACTION_GO ||
                i == EditorInfo.IME_ACTION_SEARCH) {
                binding.maplayer.visibility = View.GONE
                if (textView.text.toString() == ""){
                    // An empty search shows the installed version
                    val packageInfo = packageManager.getPackageInfo(packageName, 0)
                    // lastUpdateTime is in milliseconds since the epoch and is shown unformatted.
                    val version = "Version: " + packageInfo.versionName + " (" + packageInfo.versionCode + ") - " +
                            packageInfo.lastUpdateTime
                    Toast.makeText(this, version, Toast.LENGTH_LONG).show()
                }
                else {
                    val word = Regex("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]")
                        .replace(textView.text.toString(), "")
                    search("", word)
                    // The last search word is kept so that the calendar and the date box can
                    // repeat the search for a chosen day.
                    searching = word
                    textView.text = ""
                }
                handled = true
            }
            handled
        }
                binding.cals.setOnClickListener {
                    val dialogView =
                        LayoutInflater.from(it.context).inflate(R.layout.monthlycell, null)
                    val mConfirmbtn = dialogView.findViewById<CalendarView>(R.id.calendarView)
                    val mDialog = AlertDialog.Builder(it.context)
                        .setView(dialogView)
                        .show()
                    mConfirmbtn.setOnDateChangeListener { calendarView, i, i2, i3 ->

                        var sel = "$i"
                        // CalendarView months run 0 to 11, hence the +1. Month and day are
                        // zero-padded to two digits, so 2022, month index 0, day 5 gives
                        // "20220105", the same yyyyMMdd form that daysight also receives from the
                        // date box.
                        sel = sel.plus(if (i2+1 < 10) {
                            "0"
                        } else {
                            ""
                        })
                        sel = sel.plus((i2+1)).plus(if (i3 < 10) {
                            "0"
                        } else {
                            ""
                        })
                        sel = sel.plus(i3)
                        binding.date.setText(sel)
                        // The search for the chosen day uses the last search word, which is empty
                        // until a search has run.
                        daysight(searching,sel)
                        mDialog.dismiss()
                    }
                }
        binding.date.setOnTouchListener(View.OnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                binding.query.text.clear()
            }
            view?.onTouchEvent(motionEvent) ?: true
        })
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
        binding.recruits.setOnClickListener {
            // loginame and trusto are the values read before "perm" was written. On the launch
            // that first stores "perm", trusto is still empty, so the recruitment screen still
            // opens.
            if (loginame != "" && trusto != "") {
                Toast.makeText(it.context, "You are not eligible to be our member.", Toast.LENGTH_SHORT).show()
            }
            else {
            val intent1 = Intent(this, Recruitment::class.java)
            resultLauncher.launch(intent1)}
        }
    }

}
