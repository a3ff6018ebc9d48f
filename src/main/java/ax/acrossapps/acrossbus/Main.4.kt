package ax.acrossapps.acrossbus

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import ax.acrossapps.acrossbus.databinding.MainBinding
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnTokenCanceledListener
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Main screen. One RecyclerView shows the search results, and its adapter is swapped between
 * BusAdapter for bus searches and ChooseAdapter for whereabouts choices.
 */
class Main : AppCompatActivity(), OnMapReadyCallback {
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    lateinit var awadapter: ChooseAdapter
    private lateinit var adapter: ListAdapter
    private lateinit var busadapter: BusAdapter
    private var mvalue=0
    lateinit var binding: MainBinding
    private var fav=1
    private var usual=0
    private var cal=0
    private var nasty=0
    private var yours=0
    private var stats=0
    private var ausure=false
    private var lock=0
    private var nonstop=0
    private var mycom =0
    private var readall=0
    private lateinit var fleet:String
    private lateinit var myloc:String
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
    var ages=""
    private var remark=1
    private var rawlat=0.0
    private var rawlng=0.0
    lateinit var cd: ConnectionDetector
    private var contacts: ArrayList<Lista> = ArrayList()
    lateinit var awcontacts: ArrayList<Choosea>
    private var buscontacts: ArrayList<Busa> = ArrayList()
    private var mapcontacts: ArrayList<Mapa> = ArrayList()
    var page=0

    /**
     * Dispatches on word. "RAILS" opens Rail, a word with "@" sends a whereabouts lookup, a word
     * with ":" sends a rail report, and anything else runs a bus search in category cat. It
     * touches binding and the adapters directly, so it must run on the main thread; the retry
     * below calls it from runOnUiThread for that reason.
     */
    fun search(cat:String,word:String){
        // versionName is sent as the version query parameter on the requests in this method.
        val mlog:String = packageManager.getPackageInfo(packageName, 0).versionName.toString()
        setsubmenu(5)
        busadapter= BusAdapter(this,buscontacts)
        binding.recyclerView.adapter=busadapter
        // Clearing the pool after swapping adapters keeps view holders built by the previous
        // adapter from being reused by this one.
        binding.recyclerView.recycledViewPool.clear()
        // The lists are emptied before any request because every callback below only appends.
        contacts.clear()
        buscontacts.clear()
        mapcontacts.clear()
        cd= ConnectionDetector()
        if(cd.isConnectingToInternet(this)){
            // "RAILS" must match exactly. It opens Rail through resultLauncher, and no request is
            // sent from here.
            if (word=="RAILS"){
                val intent = Intent(this, Rail::class.java)
                resultLauncher.launch(intent)
            } else  if (word.contains("@")&&mvalue>=2){
                checklog()
                val sharedPreferences =getSharedPreferences("datas", Context.MODE_PRIVATE)
                val pass=sharedPreferences.getString("mpass", "0")
                val provloc=sharedPreferences.getInt("provloc", 0)
                val provdir=sharedPreferences.getInt("provdir", 0)

                // Reporting needs lock 0 and myloc "HK". Any other combination shows the
                // locked-account message instead.
                if (lock==0&&myloc=="HK"){
                    if (ActivityCompat.checkSelfPermission(
                            this,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(
                            this, Manifest.permission.ACCESS_COARSE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED

                    ) {
                        // Without either location permission the search still goes out, with both
                        // coordinates sent as "0".
                        val latitude = "0"
                        val longitude = "0"
                        val request = Request.Builder().url(getString(R.string.core) + "jsonChoose.php?search=" + word + "&lat=" + latitude + "&lng=" + longitude + "&version=" + mlog).build()
                        val client = OkHttpClient()
                        client.newCall(request).enqueue(object : Callback {
                            override fun onResponse(call: Call, response: Response) {
                                if (response.code == 200) {
                                    val responseData = response.body?.string()
                                    if (responseData == null) return
                                    val results =
                                        Gson().fromJson(responseData, Choose::class.java)
                                    runOnUiThread {
                                        // The new adapter wraps the same awcontacts list. Items
                                        // added below appear once notifyDataSetChanged runs at the
                                        // end of this block.
                                        awadapter = ChooseAdapter(awcontacts)
                                        binding.recyclerView.adapter = awadapter
                                        binding.recyclerView.recycledViewPool.clear()
                                        // Zero matches only show a toast; awcontacts is left
                                        // unchanged.
                                        if (results.data.size == 0) {
                                            if (Locale.getDefault().language == "zh") {
                                                Toast.makeText(this@Main, "相關行蹤" + word + "不能提交。", Toast.LENGTH_LONG).show()
                                            } else {
                                                Toast.makeText(this@Main, word + " not found", Toast.LENGTH_LONG).show()
                                            }
                                        } else {
                                            if (results.data.size == 1) {
                                                // A single match is not submitted directly when sure
                                                // is "0" or terminus is "1". Instead it is queued in
                                                // awcontacts as one choice for the user. The confirm
                                                // toast appears only for sure "0".
                                                if (results.data[0].sure == "0" || results.data[0].terminus == "1") {
                                                    if (results.data[0].sure == "0") {
                                                        val toast = Toast.makeText(this@Main, getString(R.string.ausure) + results.data[0].fleetreg + " @ "+ results.data[0].route+"？", Toast.LENGTH_LONG)
                                                        toast.show()
                                                    }
                                                    var re_id = ""
                                                    var regs = ""
                                                    var ddg = ""
                                                    (0 until results.data.size).mapIndexed { index, jobDir ->
                                                        if (index == results.data.size - 1) {
                                                            // Each match becomes one record of nine
                                                            // "|"-separated fields in a fixed order: fleet,
                                                            // regno, route, depot, color, sch, seen, stime, aid.
                                                            // Records are joined with "," and no trailing comma.
                                                            // The route field always comes from the first match.
                                                            // With one match the loop runs once, so no comma
                                                            // appears.
                                                            regs = regs + results.data[index].fleet + "|" + results.data[index].regno + "|" + results.data[0].route + "|" + results.data[index].depot + "|" + results.data[index].color + "|" + results.data[index].sch + "|" + results.data[index].seen + "|" + results.data[index].stime + "|" + results.data[index].aid
                                                            re_id = re_id + results.data[index].id + " @ " + results.data[0].route
                                                            ddg = ddg + results.data[index].display
                                                        } else {
                                                            regs = regs + results.data[index].fleet + "|" + results.data[index].regno + "|" + results.data[0].route + "|" + results.data[index].depot + "|" + results.data[index].color + "|" + results.data[index].sch + "|" + results.data[index].seen + "|" + results.data[index].stime + "|" + results.data[index].aid + ","
                                                            re_id = re_id + results.data[index].id + " @ " + results.data[0].route + ","
                                                            ddg = ddg + results.data[index].display + ","
                                                        }
                                                    }
                                                    val list3 = results.data[0]
                                                    var logins = getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
                                                    // With provdir 0, the first Choosea field keeps the
                                                    // server's sure value; for any other provdir it is
                                                    // forced to "3".
                                                    if (provdir == 0) {
                                                        val choosea = Choosea(list3.sure, list3.color, list3.fleet, list3.regno, list3.depot, list3.sch, list3.route, list3.rtgp, list3.dir, list3.bus, list3.add, "0", "0", list3.time, list3.entry, regs, re_id, ddg, logins.toString(), list3.outside, word, list3.display, list3.parea, list3.areas, list3.stime, list3.terminus)
                                                        awcontacts.add(choosea)
                                                    } else {
                                                        val choosea = Choosea("3", list3.color, list3.fleet, list3.regno, list3.depot, list3.sch, list3.route, list3.rtgp, list3.dir, list3.bus, list3.add, "0", "0", list3.time, list3.entry, regs, re_id, ddg, logins.toString(), list3.outside, word, list3.display, list3.parea, list3.areas, list3.stime, list3.terminus)
                                                        awcontacts.add(choosea)
                                                    }
                                                } else {
                                                    if (provdir == 0) {
                                                        val list3 = results.data[0]
                                                        var logins = getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
                                                        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                                                        val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                                        // The payload for addwb is six "@"-separated fields:
                                                        // id, route, time, add, entry and rtgp. This path
                                                        // submits at once, with no confirmation step, and
                                                        // then shows the submitted toast.
                                                        addwb(list3.id + "@" + list3.route + "@" + list3.time + "@" + list3.add + "@" + list3.entry+"@"+list3.rtgp, "0", "0", logins.toString())
                                                        var ffm = ""
                                                        if (Locale.getDefault().language == "zh") {
                                                            ffm = "已提交到行蹤頁：" + results.data[0].fleetreg + " @ " + results.data[0].route
                                                        } else {
                                                            ffm = results.data[0].fleetreg + " @ " + results.data[0].route + " have been submitted."
                                                        }
                                                        val toast = Toast.makeText(this@Main, ffm, Toast.LENGTH_LONG)
                                                        toast.show()
                                                        // dayyours() runs only when awcontacts holds no
                                                        // queued choices.
                                                        if (awcontacts.size == 0) dayyours()
                                                    } else {
                                                        // With provdir set, a single match whose dir holds
                                                        // "|" is queued with first field "3" and the
                                                        // thirteen-field records. A single match with any
                                                        // other dir is submitted straight away.
                                                        if (results.data[0].dir.contains("|")) {
                                                            var fcc = ""
                                                            var ddf = ""
                                                            var regs = ""
                                                            (0 until results.data.size).mapIndexed { index, jobDir ->
                                                                if (index == results.data.size - 1) {
                                                                    // This longer form carries thirteen fields: the nine
                                                                    // above plus sure, time, entry and rtgp. Two matches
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
                                                            val list3 = results.data[0]
                                                            var logins = getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
                                                            val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                                                            val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                                            sdf2.format(sdf.parse(list3.time))
                                                            // Uses the same six-field layout as the direct
                                                            // submit, but the fourth field becomes a "📍" marker
                                                            // followed by outside, "往", dir and add.
                                                            addwb(list3.id + "@" + results.data[0].route + "@" + list3.time + "@📍 " + list3.outside + " 往 " + list3.dir + "  " + list3.add + "@" + list3.entry+"@"+list3.rtgp, "0", "0", logins.toString())
                                                        }
                                                    }
                                                }
                                            } else {
                                                var re_id = ""
                                                var regs = ""
                                                var ddg = ""
                                                var dir = ""
                                                (0 until results.data.size).mapIndexed { index, jobDir ->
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
                                                // Several matches are always queued for the user to
                                                // pick. The first Choosea field is "2" when provdir
                                                // is 1 and "1" for any other value. dir holds the
                                                // joined dir of every match, not just the first.
                                                var sign = "1"
                                                if (provdir == 1) sign = "2"
                                                val choosea = Choosea(sign, list3.color, list3.fleet, list3.regno, list3.depot, list3.sch, list3.route, list3.rtgp, dir, list3.bus, list3.add, "0", "0", list3.time, list3.entry, regs, re_id, ddg, logins.toString(), list3.outside, word, list3.display, list3.parea, list3.areas, list3.stime, list3.terminus)
                                                awcontacts.add(choosea)
                                                // This prompt asks the user to pick one of the
                                                // queued matches.
                                                binding.uasearching.text = getString(R.string.plschoose)
                                                binding.uasearching.visibility = View.VISIBLE
                                            }
                                        }
                                        awadapter.notifyDataSetChanged()
                                        // The submenu is hidden after every parsed 200 response,
                                        // including one with no matches.
                                        binding.submenu.visibility = View.GONE
                                    }
                                } else if (!response.isSuccessful) {
                                    // Non-2xx codes land here and are only logged. The list stays
                                    // as it was cleared above.
                                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                                } else {
                                    // Reached for 2xx codes other than 200, such as 204. The body
                                    // is not read in that case.
                                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                                }
                            }

                            override fun onFailure(call: Call, e: IOException) {
                                Log.e("查詢失敗", e.toString())
                            }
                        })
                    } else {
                        // This token never reports cancellation and never calls its listener, so
                        // the location request runs until the provider returns a fix or null.
                        fusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, object : CancellationToken() {
                            override fun onCanceledRequested(listener: OnTokenCanceledListener) = CancellationTokenSource().token
                            override fun isCancellationRequested() = false
                        })
                            .addOnSuccessListener { location : Location? ->
                                if (location == null) {
                                    // A null fix only shows this toast; no search request is sent.
                                    Toast.makeText(this@Main, "Cannot get location.", Toast.LENGTH_SHORT).show()
                                } else {
                                    val latitude = location.latitude
                                    val longitude = location.longitude

                                    val request = Request.Builder().url(getString(R.string.core) + "jsonChoose.php?search=" + word + "&lat=" + latitude + "&lng=" + longitude + "&version=" + mlog).build()
                                    val client = OkHttpClient()
                                    client.newCall(request).enqueue(object : Callback {
                                        override fun onResponse(call: Call, response: Response) {
                                            if (response.code == 200) {
                                                val responseData = response.body?.string()
                                                // Exceptions from reading and parsing the body are
                                                // caught here. The block inside runOnUiThread runs
                                                // later on the main thread and is outside this try.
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
                                                                if (results.data[0].sure == "0"||results.data[0].terminus=="1") {
                                                                    if (results.data[0].sure == "0") {
                                                                        val toast = Toast.makeText(this@Main, getString(R.string.ausure) + results.data[0].fleetreg + " @ "+ results.data[0].route+"？", Toast.LENGTH_LONG)
                                                                        toast.show()
                                                                    }
                                                                    var re_id = ""
                                                                    var regs = ""
                                                                    var ddg = ""
                                                                    var dir = ""
                                                                    (0 until results.data.size).mapIndexed { index, jobDir ->
                                                                        if (index == results.data.size - 1) {
                                                                            regs = regs + results.data[index].fleet + "|" + results.data[index].regno + "|" + results.data[0].route + "|" + results.data[index].depot + "|" + results.data[index].color + "|" + results.data[index].sch + "|" + results.data[index].seen + "|" + results.data[index].stime + "|" + results.data[index].aid
                                                                            re_id = re_id + results.data[index].id + " @ " + results.data[0].route
                                                                            ddg = ddg + results.data[index].display
                                                                            dir = dir + results.data[index].dir
                                                                        } else {
                                                                            regs = regs + results.data[index].fleet + "|" + results.data[index].regno + "|" + results.data[0].route + "|" + results.data[index].depot + "|" + results.data[index].color + "|" + results.data[index].sch + "|" + results.data[index].seen + "|" + results.data[index].stime + "|" + results.data[index].aid + ","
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
                                                                    val choosea = Choosea(list3.sure, list3.color, list3.fleet, list3.regno, list3.depot, list3.sch, list3.route, list3.rtgp, list3.dir, list3.bus, list3.add, "0", "0", list3.time, list3.entry, regs, re_id, ddg, logins.toString(), list3.outside, word, list3.display, list3.parea, list3.areas,list3.stime, list3.terminus)
                                                                    awcontacts.add(choosea)
                                                                } else {
                                                                    if (provdir == 0) {
                                                                        // The distance note is built only when rawlat is
                                                                        // still 0.0 and the fix has a nonzero latitude.
                                                                        // distance is divided by 100, rounded up, then
                                                                        // divided by 10, giving one decimal place rounded
                                                                        // upward. A distance of 2345 becomes ceil(23.45) =
                                                                        // 24, shown as 2.4 in the 公里 label.
                                                                        val place:String=if(rawlat==0.0&&latitude!=rawlat) "(離位置約" + kotlin.math.ceil(results.data[0].distance.toDouble()/100)/10 + "公里）" else ""

                                                                        val list3 = results.data[0]
                                                                        var logins = getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
                                                                        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                                                                        val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                                                        addwb(list3.id + "@" + results.data[0].route + "@" + list3.time + "@" + list3.add + "@" + list3.entry+"@"+list3.rtgp, "0", "0", logins.toString())
                                                                        if(place!="") {
                                                                            Toast.makeText(this@Main, getString(R.string.faroff) + place, Toast.LENGTH_LONG).show()
                                                                        }
                                                                    } else {
                                                                        if (results.data[0].dir.contains("|")) {
                                                                            var re_id = ""
                                                                            var regs = ""
                                                                            var ddg = ""
                                                                            (0 until results.data.size).mapIndexed { index, jobDir ->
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
                                                                        } else {
                                                                            val list3 = results.data[0]
                                                                            var logins = getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
                                                                            val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                                                                            val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                                                            val wtime = sdf.parse(results.data[0].time)
                                                                            addwb(list3.id + "@" + results.data[0].route + "@" + list3.time + "@📍" + list3.outside + " 往 " + list3.dir + "  " + list3.add + "@" + list3.entry+"@"+list3.rtgp, "0", "0", logins.toString())
                                                                        }
                                                                    }
                                                                }
                                                            } else {
                                                                var re_id = ""
                                                                var regs = ""
                                                                var ddg = ""
                                                                var dir = ""
                                                                (0 until results.data.size).mapIndexed { index, jobDir ->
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
                                                                val choosea = Choosea(sign, list3.color, list3.fleet, list3.regno, list3.depot, list3.sch, list3.route, list3.rtgp, dir, list3.bus, list3.add, "0", "0", list3.time, list3.entry, regs, re_id, ddg, logins.toString(), list3.outside, word, list3.display, list3.parea, list3.areas, list3.stime, list3.terminus)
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
                    Toast.makeText(this, "Your account is temporarily locked. You are not allowed to report whereabouts.", Toast.LENGTH_LONG).show()
                }
            } else  if (word.contains(":")&&mvalue>=2) {
                val logins = getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
                // lastLocation can deliver null. The coordinates then fall back to 0.0 and are
                // passed on as the string "0.0", not "0" as in the whereabouts search.
                fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                    val latitude = location?.latitude ?: 0.0
                    val longitude = location?.longitude ?: 0.0
                    addrail(word,latitude.toString(),longitude.toString(),logins.toString())
                }
            } else{
                val logins = getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
                // The query carries type=S, the word, the category, the app version and the stored
                // login name.
                val request = Request.Builder().url(getString(R.string.core)+ "jsonMain2.php?type=S&word="+ word+"&cat="+cat+"&version="+mlog+"&mlog="+logins).build()
                Log.e("website","jsonMain2.php?type=S&word="+ word+"&cat="+cat+"&version="+mlog+"&mlog="+logins)
                val client = OkHttpClient()
                client.newCall(request).enqueue(object : Callback {
                    override fun onResponse(call: Call, response: Response) {
                        if (response.code == 200) {
                            val responseData = response.body?.string()
                            if (responseData == null) return
                            val results = Gson().fromJson(responseData, Bus::class.java)
                            // With no hits, a search in category "SCH" shows the date controls and
                            // calls runsight. Any other category retries once as "SCH" using
                            // searching. The SCH path never calls search again, so the retry
                            // cannot repeat.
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
                            // Records are appended to buscontacts in server order, each tagged
                            // with the current page.
                            for(i in 0 until results.data.size){
                                var list= results.data[i]
                                buscontacts.add(Busa(list.p,list.co,list.color,list.id,list.fleet,list.regno,list.cnreg,list.moreg,list.depotsch,list.route,list.rtgp,list.no,list.wb,list.adv,list.ades,list.des,list.count,list.status,list.first,list.start,list.retire, page,list.post,list.config))
                                // ages is set once per record, in posting order, so after the loop
                                // it holds the last record's age. The label update below is posted
                                // after these, so it reads that value.
                                runOnUiThread {
                                    ages=list.age
                                }
                            }
                        } else if (!response.isSuccessful) {
                            Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                        } else {
                            Log.e("其他錯誤", response.code.toString() + " " + response.message)
                        }
                        // Runs after every onResponse that gets past the null-body check,
                        // including non-200 codes and zero results, so the label always updates.
                        // onFailure leaves the label untouched. The average-age suffix is shown
                        // only for SCH searches.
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
            // No request is made. The lists were already cleared and a fresh empty adapter bound
            // above, so the list shows nothing.
            Toast.makeText(this, R.string.connectinternet, Toast.LENGTH_LONG).show()
        }
    }

}
