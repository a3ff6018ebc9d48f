/*
 * Shows one route group's stops with their arrival times. onCreate either loads a known group at
 * once through runasync or, when bound is empty, asks runrtgp which groups match: a single match
 * is loaded and several are listed for picking. runasync fetches the stop list and copies each
 * field into parallel 100-slot arrays indexed by row. It then starts per-row arrival requests
 * chosen by mode through s11, s2, s3, s4 or s6, and builds Points rows from the arrays.
 * runAsynTask shows a loading row and repeats the request, and delays rebuilds that row from the
 * arrays 2.5 seconds later, so a row shows only what the arrays hold at that moment.
 */
package ax.acrossapps.acrossbus

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.acrossbus.databinding.RouteBinding
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Reads the extras "rtgp", "bound", "svtype", "route", "dest" and "co" from the starting intent,
 * and keeps all per-row state in the activity's own fields.
 */
class Route: AppCompatActivity() {
    private lateinit var binding: RouteBinding
    private lateinit var adapter: RouteAdapter
    /**
     * Rows shown by RouteAdapter. Index i here matches slot i in every a-array, and delays and
     * runAsynTask rely on that when they replace contacts[position].
     */
    private val contacts = ArrayList<Points>()
    private lateinit var gpadapter: RTGPAdapter
    /**
     * Candidate groups shown by RTGPAdapter when runrtgp gets more than one match back.
     */
    private val gpcontacts = ArrayList<RTGPa>()
    var fc = arrayOf("990000", "FF6600", "999900", "006600", "33CC00", "006699", "666699", "6600FF", "FF33CC", "99CC66", "33FF66", "663366", "66CCFF")

    var fare = ""

    /**
     * Row count from the last stop-list response. Every loop over the arrays runs from 0 until
     * atotal.
     */
    var atotal = 0
    /**
     * Parallel per-row arrays: slot i of each holds one field of row i. A response with more than
     * 100 rows throws ArrayIndexOutOfBoundsException when slot 100 is written. Slots are never
     * cleared, so a slot that a load does not rewrite keeps the previous load's value.
     */
    var ajid = arrayOfNulls<String>(100)
    var ajd = arrayOfNulls<String>(100)
    var aline = arrayOfNulls<String>(100)
    var aseconds = arrayOfNulls<String>(100)
    var aroute = arrayOfNulls<String>(100)
    var amode = arrayOfNulls<String>(100)
    var asc = arrayOfNulls<String>(100)
    var ase = arrayOfNulls<String>(100)
    var aptc = arrayOfNulls<String>(100)
    var apte = arrayOfNulls<String>(100)
    var aback = arrayOfNulls<String>(100)
    var afont = arrayOfNulls<String>(100)
    var aco = arrayOfNulls<String>(100)
    var abound1 = arrayOfNulls<String>(100)
    var abound2 = arrayOfNulls<String>(100)
    var astop1 = arrayOfNulls<String>(100)
    var astop2 = arrayOfNulls<String>(100)

    var asv2 = arrayOfNulls<String>(100)

    var asvtype = arrayOfNulls<String>(100)
    var aseq1 = arrayOfNulls<String>(100)
    var aseq2 = arrayOfNulls<String>(100)
    var atype = arrayOfNulls<String>(100)

    var ablur = arrayOfNulls<String>(100)
    var armc = arrayOfNulls<String>(100)
    var arme = arrayOfNulls<String>(100)

    var asid = arrayOfNulls<String>(100)
    var alat = arrayOfNulls<String>(100)
    var alng = arrayOfNulls<String>(100)
    var afare = arrayOfNulls<String>(100)
    var afs = arrayOfNulls<Int>(100)
    var abear = arrayOfNulls<String>(100)
    /**
     * atime1..3 and atimea..c are the displayed times and armk1..3 their remarks. The s4 callback
     * fills atime1..3 and armk1..3 from up to three arrivals.
     */
    var atime1 = arrayOfNulls<String>(100)
    var atime2 = arrayOfNulls<String>(100)
    var atime3 = arrayOfNulls<String>(100)
    var atimea = arrayOfNulls<String>(100)
    var atimeb = arrayOfNulls<String>(100)
    var atimec = arrayOfNulls<String>(100)


    var asec1 = arrayOfNulls<String>(100)
    var asec2 = arrayOfNulls<String>(100)
    var asec3 = arrayOfNulls<String>(100)
    var aseca = arrayOfNulls<String>(100)
    var asecb = arrayOfNulls<String>(100)
    var asecc = arrayOfNulls<String>(100)

    var armk1 = arrayOfNulls<String>(100)
    var armk2 = arrayOfNulls<String>(100)
    var armk3 = arrayOfNulls<String>(100)
    var armka = arrayOfNulls<String>(100)
    var armkb = arrayOfNulls<String>(100)
    var armkc = arrayOfNulls<String>(100)

    var aleft1 = arrayOfNulls<String>(100)
    var aleft2 = arrayOfNulls<String>(100)
    var aleft3 = arrayOfNulls<String>(100)
    var alefta = arrayOfNulls<String>(100)
    var aleftb = arrayOfNulls<String>(100)
    var aleftc = arrayOfNulls<String>(100)


    var als1 = arrayOfNulls<String>(100)
    var als2 = arrayOfNulls<String>(100)
    var als3 = arrayOfNulls<String>(100)

    var alsa = arrayOfNulls<String>(100)
    var alsb = arrayOfNulls<String>(100)
    var alsc = arrayOfNulls<String>(100)

    var lls = ArrayList<LatLng>()
    var distance = 0.0
    var arr = ArrayList<LatLng>()
    var fx = 0
    var b = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.binding = RouteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        if (intent!=null) {
            intent.extras?.let {
                val rtgp = it.getString("rtgp")
                val bound = it.getString("bound")
                val svtype = it.getString("svtype")
                val route = it.getString("route")
                val dest = it.getString("dest")
                val co = it.getString("co")

                // A missing bound extra is null, which also differs from "", so it takes this
                // branch too. Only an empty string goes to the group lookup.
                if (bound != "") {
                    binding.route.text = route
                    binding.dest.text = dest
                    runasync(rtgp, bound, svtype)
                    // runasync has already assigned a new adapter synchronously, so adapter is
                    // initialized here. The list is still empty, because the response arrives
                    // later.
                    adapter.notifyDataSetChanged()
                } else {
                    // The label is the part of rtgp before the first "|", so "12A|3" shows "12A"
                    // and a string without "|" shows whole. A null rtgp throws here.
                    binding.route.text = rtgp!!.split("|")[0]
                    binding.dest.text = dest
                    // Progress and refresh stay hidden while the lookup runs. The single-match
                    // path in runrtgp shows the progress bar again.
                    binding.pb.visibility = View.GONE
                    binding.refresh.visibility = View.GONE
                    runrtgp(rtgp, co)
                }
            }
        }
        binding.closes.setOnClickListener{ finish() }
    }

    /**
     * Sets the header and shows the progress bar without starting any load, so the caller must
     * still start runasync itself.
     */
    fun routeinfo(route: String?, dest: String?) {
        binding.route.text = route
        binding.dest.text = dest
        binding.pb.visibility = View.VISIBLE
    }

    /**
     * Asks the server which route groups match rtgp and co, with the app's versionName appended to
     * the query. Exactly one match is loaded straight away, none shows a toast, and several fill
     * gpcontacts for the user to choose from.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun runrtgp(rtgp: String?, co: String?) {
        val url: String = getString(R.string.core) + "jsonRTGP.php?rtgp=$rtgp&co=$co&version=" + packageManager.getPackageInfo(
            packageName,
            0).versionName.toString()
        // A fresh adapter over the cleared list replaces whatever list was shown, so stop rows
        // disappear before the lookup returns.
        gpcontacts.clear()
        gpadapter = RTGPAdapter(gpcontacts)
        binding.recyclerView.adapter = gpadapter

        val request = Request.Builder().url(url).build()
        val client = OkHttpClient()
        // enqueue runs the callbacks on an OkHttp worker thread. For that reason every view or
        // adapter change below goes through runOnUiThread.
        client.newCall(request).enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    // A null body ends the callback with no log line and no message to the user.
                    val jsonString: String = response.body?.string() ?: return
                    val data: RTGP = Gson().fromJson(jsonString, RTGP::class.java)
                    if (data.data.size == 1) {
                        val results: RTGP.Results = data.data[0]
                        // runasync touches views and swaps the adapter, so it has to run on the UI
                        // thread.
                        runOnUiThread {
                            binding.pb.visibility = View.VISIBLE
                            runasync(results.rtgp, results.bound, results.svtype)
                            binding.route.text = results.route
                            binding.dest.text = results.ptc
                        }
                    }
                    else if (data.data.size == 0) {
                        runOnUiThread { Toast.makeText(this@Route,R.string.etana,Toast.LENGTH_SHORT).show() }
                    } else {
                        // The groups go into the picker's list on the UI thread, where it is read.
                        runOnUiThread {
                            for (i in data.data.indices) {
                                val results: RTGP.Results = data.data[i]
                                gpcontacts.add(RTGPa(results.route,
                                    results.rtgp,
                                    results.svtype,
                                    results.bound,
                                    results.ptc,
                                    results.pte,
                                    results.hours))
                            }
                            gpadapter.notifyDataSetChanged()
                        }
                    }
                } else if (!response.isSuccessful) {
                    // Because 200 is checked first, any other 2xx code is successful and skips
                    // this branch, landing in the last one.
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }
            }
        })
    }

    /**
     * Loads the stop list for one group and starts the arrival lookups. The synchronous part
     * resets contacts, installs a fresh RouteAdapter and rebinds refresh. Everything else happens
     * later in the OkHttp callback, first on a worker thread and then in a runOnUiThread block.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun runasync(rtgp: String?, bound: String?, sv: String?) {
        // rtgp, bound and sv go into the query as raw template values, so a null argument becomes
        // the text "null".
        val url =
            "https://transit-data.example/ab3/jsonETA_Route1.php?rtgp=$rtgp&bound=$bound&sv=$sv&version=" + packageManager.getPackageInfo(
                packageName,
                0).versionName.toString()
        // Clearing happens before the new adapter is set, so old rows vanish at once, while the
        // arrays still keep their old values.
        contacts.clear()
        adapter = RouteAdapter(contacts)
        binding.recyclerView.adapter = adapter
        // Refresh reloads the group shown: the extras' bound, or a group the picker branch loads.
        binding.refresh.setOnClickListener { runasync(rtgp, bound, sv) }
        val request = Request.Builder().url(url).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    // A null body returns here, before any request is started or any row is built.
                    val jsonString: String = response.body?.string() ?: return
                    val data: ETA_Route1 = Gson().fromJson(jsonString, ETA_Route1::class.java)
                    for (i in data.data.indices) {
                        val results: ETA_Route1.Results = data.data[i]
                        // atotal is assigned inside the loop, so an empty data list leaves it at
                        // its previous value, and the loops below reuse the old slots.
                        atotal = data.data.size
                        // Only these fields are copied. ablur, aback, afont, aptc and armkc are
                        // not written here, so their toString() gives "null" unless another method
                        // such as s0 has set them.
                        amode[i] = results.mode
                        aco[i] = results.company
                        aroute[i] = results.route
                        asc[i] = results.sc
                        ase[i] = results.se
                        abound1[i] = results.bound1
                        abound2[i] = results.bound2
                        asvtype[i] = results.svtype
                        asv2[i] = results.sv2
                        astop1[i] = results.stop1
                        aseq1[i] = results.seq1
                        astop2[i] = results.stop2
                        aseq2[i] = results.seq2
                        asid[i] = results.sid
                        alat[i] = results.lat
                        alng[i] = results.lng
                        atype[i] = results.type
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                } else {
                    Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }
                // This loop also runs after an error response, using whatever atotal and the
                // arrays hold. The mode picks the source: "1" is one request via s11, "2" via s2,
                // "3" two requests via s3, "4" a POST via s4 and "6" via s6. Any other mode starts
                // nothing.
                for (i in 0 until atotal) {
                    if (amode[i]=="1") {
                        // s11 builds its URL only from stop, route and svtype. Passing aseq2 here
                        // and aseq1 in runAsynTask therefore sends the same request.
                        s11(i,
                            ablur[i].toString(),
                            aback[i].toString(),
                            afont[i].toString(),
                            amode[i].toString(),
                            aroute[i].toString(),
                            aptc[i].toString(),
                            aco[i].toString(),
                            abound1[i].toString(),
                            asvtype[i].toString(),
                            asvtype[i].toString(),
                            astop1[i].toString(),
                            aseq2[i].toString(),
                            armkc[i].toString(),
                            atype[i].toString())
                    } else if (amode[i]=="2") {
                        s2(i,
                            ablur[i].toString(),
                            aback[i].toString(),
                            afont[i].toString(),
                            amode[i].toString(),
                            aroute[i].toString(),
                            aptc[i].toString(),
                            aco[i].toString(),
                            abound2[i].toString(),
                            asvtype[i].toString(),
                            astop2[i].toString(),
                            aseq2[i].toString(),
                            armkc[i].toString())
                    } else if (amode[i]=="3") {
                        s3(i,
                            ablur[i].toString(),
                            aback[i].toString(),
                            afont[i].toString(),
                            amode[i].toString(),
                            aroute[i].toString(),
                            aptc[i].toString(),
                            aco[i].toString(),
                            armkc[i].toString(),
                            abound1[i].toString(),
                            abound2[i].toString(),
                            asvtype[i].toString(),
                            asv2[i].toString(),
                            astop1[i].toString(),
                            astop2[i].toString(),
                            aseq1[i].toString(),
                            aseq2[i].toString(),
                            atype[i].toString())
                    } else if (amode[i]=="4") {
                        s4(i,
                            aroute[i].toString(),
                            abound1[i].toString(),
                            astop1[i].toString())
                    } else if (amode[i]=="6") {
                        s6(i,
                            aroute[i].toString(),
                            astop1[i].toString(),
                            aseq1[i].toString())
                    }
                }
                runOnUiThread {
                    // Built on the UI thread, where the adapter reads the rows, right after the
                    // requests were enqueued, so rows start with whatever the time and remark arrays
                    // held before. That is null, shown as "null", on a first load, or values from the
                    // previous load.
                    for (i in 0 until atotal) {
                        // Mode "2" rows carry bound2 as their bound, and every other mode carries
                        // bound1. The same rule is repeated in delays and runAsynTask.
                        contacts.add(Points(i,
                            asid[i].toString(),
                            amode[i].toString(),
                            asc[i].toString(),
                            ase[i].toString(),
                            aco[i].toString(),
                            armc[i].toString(),
                            atime1[i].toString(),
                            atime2[i].toString(),
                            atime3[i].toString(),
                            atimea[i].toString(),
                            atimeb[i].toString(),
                            atimec[i].toString(),
                            armk1[i].toString(),
                            armk2[i].toString(),
                            armk3[i].toString(),
                            astop1[i].toString(),
                            astop2[i].toString(),
                            alat[i].toString(),
                            alng[i].toString(),
                            aroute[i].toString(),
                            if (amode[i].toString()=="2") abound2[i].toString() else abound1[i].toString(),
                            asvtype[i].toString(),
                            aseq1[i].toString(),
                            aseq2[i].toString(),
                            atype[i].toString()))
                    }
                    adapter.notifyDataSetChanged()
                    // The test i < atotal-1 leaves out the last row. With atotal 5, tasks run for
                    // rows 0 to 3, and row 4 keeps the row built just above.
                    for (i in 0 until atotal) {
                        if (i < atotal-1) {
                            runAsynTask(i)
                        }
                    }
                }
            }
        })
        contacts.sortedWith(PointPositionComparator()).forEach {
            println(it)
        }
    }

    /**
     * Writes header fields for a row straight into the arrays and sends no request. ablur becomes
     * "1" whatever blur holds, and the remark goes to armc, which runasync and delays pass into
     * each Points row.
     */
    fun s0(position: Int,
           blur: String,
           mode: String,
           route: String,
           ptc: String,
           co: String,
           rmk: String) {
        ablur[position] = "1"
        amode[position] = mode
        aroute[position] = route
        aptc[position] = ptc
        aco[position] = co
        armc[position] = rmk
    }

    /**
     * Requests arrival times for one stop on the path stop/route/svtype: stop "S1", route "1A" and
     * svtype "1" give .../eta/S1/1A/1/. BusEtaCallback receives type, bound and the row position,
     * and the other parameters do not enter the request.
     */
    fun s11(position: Int,
            blur: String,
            back: String,
            font: String,
            mode: String,
            route: String,
            ptc: String,
            co: String,
            bound: String,
            svtype: String,
            sv2: String,
            stop: String,
            seq: String,
            rmk: String,
            type: String) {
        val url = "https://data.etabus.gov.hk/v1/transport/kmb/eta/" + stop + "/" + route + "/" + svtype + "/"
        val request = Request.Builder().url(url).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(BusEtaCallback(type, bound,this, position))
    }

    /**
     * Builds the path from co, then "00" joined to stop, then route: co "X", stop "1234" and route
     * "1" give .../X/001234/1/. NwstEtaCallback receives route, seq and the row position, and
     * bound, svtype and the display fields are not sent.
     */
    fun s2(position: Int,
           blur: String,
           back: String,
           font: String,
           mode: String,
           route: String,
           ptc: String,
           co: String,
           bound: String,
           svtype: String,
           stop: String,
           seq: String,
           rmk: String) {
        val url = "https://rt.data.gov.hk/v1/transport/citybus-nwfb/eta/" + co + "/00" + stop + "/" + route + "/"
        val request = Request.Builder().url(url).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(NwstEtaCallback(route, seq,this, position))

    }

    /**
     * Starts two independent requests for one row. The first uses stop1, route and svtype and is
     * handled by BusEtaDetailCallback with bound1. The second uses co, "00" plus stop2, and route,
     * and is handled by RouteEtaCallback with sv2. Both share the same position and can finish in
     * either order.
     */
    fun s3(position: Int,
           blur: String,
           back: String,
           font: String,
           mode: String,
           route: String?,
           ptc: String,
           co: String,
           rmk: String,
           bound1: String,
           bound2: String,
           svtype: String,
           sv2: String,
           stop1: String,
           stop2: String,
           seq1: String,
           seq2: String,
           type: String) {
        val url1 = "https://data.etabus.gov.hk/v1/transport/kmb/eta/" + stop1 + "/" + route + "/" + svtype + "/"
        val request1 = Request.Builder().url(url1).build()
        val client = OkHttpClient()
        client.newCall(request1).enqueue(BusEtaDetailCallback(type,bound1,this@Route, position))

        val url2 = "https://rt.data.gov.hk/v1/transport/citybus-nwfb/eta/" + co + "/00" + stop2 + "/" + route + "/"
        val request2 = Request.Builder().url(url2).build()
        OkHttpClient().newCall(request2).enqueue(RouteEtaCallback(type,sv2,this@Route,position))
    }

    /**
     * routeId and stopId come from bound and stop through toInt(), so a non-numeric value throws
     * NumberFormatException on the caller's thread before anything is sent. Bound "5" and stop
     * "42" give {"routeId": 5,"stopId": 42,"language": "zh"}.
     */
    fun s4(position: Int, route: String?, bound: String, stop: String) {

        val requestBody: RequestBody = ("{\"routeId\": "+bound.toInt()+",\"stopId\": "+stop.toInt()+",\"language\": \"zh\"}")
            .toRequestBody("application/json".toMediaTypeOrNull())
        val nlbRequest: Request = Request.Builder()
            .url("https://rt.data.gov.hk/v1/transport/nlb/stop.php?action=estimatedArrivals")
            .post(requestBody)
            .build()
        val nlbClient = OkHttpClient()
        nlbClient.newCall(nlbRequest).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val jsonString:String = response.body?.string() ?: return
                    val nlb: NLB  = Gson().fromJson(jsonString, NLB::class.java)
                    // Only the first three arrivals are stored, in the 1, 2 and 3 slots. With
                    // fewer, the later slots keep their earlier values, and a missing
                    // estimatedArrivals throws NullPointerException on the worker thread.
                    for (i in nlb.estimatedArrivals!!.indices) {
                        // A time that ends in 14:05:30 in the input pattern comes out as "14:05".
                        // Text that does not match the pattern makes parse throw ParseException.
                        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        val outputFormat = SimpleDateFormat("HH:mm")
                        when (i) {
                            0 -> {
                                atime1[position] =
                                    outputFormat.format(formatter.parse(nlb.estimatedArrivals!![i].estimatedArrivalTime))
                                armk1[position] = nlb.estimatedArrivals!![i].routeVariantName
                            }
                            1 -> {
                                atime2[position] =
                                    outputFormat.format(formatter.parse(nlb.estimatedArrivals!![i].estimatedArrivalTime))
                                armk2[position] = nlb.estimatedArrivals!![i].routeVariantName
                            }
                            2 -> {
                                atime3[position] =
                                    outputFormat.format(formatter.parse(nlb.estimatedArrivals!![i].estimatedArrivalTime))
                                armk3[position] = nlb.estimatedArrivals!![i].routeVariantName
                            }
                        }
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤",response.code.toString() + " " + response.message)
                } else {
                    Log.e("其他錯誤",response.code.toString() + " " + response.message)
                }
            }
        })
    }

    /**
     * Posts the route name with language "zh" when the device language is Chinese and "en"
     * otherwise. The key is HashUtil.md5 of a fixed prefix and the current time formatted to the
     * minute, so requests from different minutes hash different input. stop and seq go only to
     * RouteArrivalCallback, not into the body.
     */
    fun s6(position: Int, route: String?, stop: String, seq: String) {
        val lang = if (Locale.getDefault().language == "zh") "zh" else "en"
        val key = HashUtil.md5("mtrMobile_${SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).format(Date())}")
        val json: String ="{\"language\": \"$lang\"" +
                ", \"routeName\": \"$route\"" +
                ",\"ver\": \"1\"" +
                ", \"key\": \"$key\"}"
        val requestBody: RequestBody = json.toRequestBody("application/json".toMediaTypeOrNull())
        val mtrRequest: Request = Request.Builder()
            .url("https://mavmwfs1004.azurewebsites.net/MTRBus/BusService.svc/getBusStopsDetail")
            .post(requestBody)
            .build()
        val mtrClient = OkHttpClient()
        mtrClient.newCall(mtrRequest).enqueue(RouteArrivalCallback(stop,seq,this, position))
    }

    /**
     * After 2500 ms, rebuilds row position from the arrays and puts it back into contacts. This
     * gives the requests started for that row time to write their results first, and anything that
     * arrives later shows only on a later rebuild. Handler() binds to the calling thread's looper,
     * which is the UI thread when the call comes from onPostExecute.
     */
    fun delays(position: Int) {
        Handler().postDelayed(({
            val results =
                Points(position,
                    asid[position].toString(),
                    amode[position].toString(),
                    asc[position].toString(),
                    ase[position].toString(),
                    aco[position].toString(),
                    armc[position].toString(),
                    atime1[position].toString(),
                    atime2[position].toString(),
                    atime3[position].toString(),
                    atimea[position].toString(),
                    atimeb[position].toString(),
                    atimec[position].toString(),
                    armk1[position].toString(),
                    armk2[position].toString(),
                    armk3[position].toString(),
                    astop1[position].toString(),
                    astop2[position].toString(),
                    alat[position].toString(),
                    alng[position].toString(),
                    aroute[position].toString(),
                    if (amode[position].toString()=="2") abound2[position].toString() else abound1[position].toString(),
                    asvtype[position].toString(),
                    aseq1[position].toString(),
                    aseq2[position].toString(),
                    atype[position].toString())
            // contacts[position] needs that index to exist already. runasync's UI block added one
            // row per index before any task started.
            contacts[position] = results
            adapter.notifyItemChanged(position)
        }), 2500)
        // The progress bar is hidden at once, while refresh reappears only after 5000 ms, which
        // keeps a new reload from starting during the delayed rebuilds.
        binding.pb.visibility = View.GONE
        Handler().postDelayed(({
            binding.refresh.visibility = View.VISIBLE
        }), 5000)
    }

    /**
     * Shows a placeholder row for position, repeats that row's arrival request off the UI thread,
     * and then schedules delays to refresh the row.
     */
    private fun runAsynTask(position: Int) {
        @SuppressLint("StaticFieldLeak")
        object : AsyncTask<Void?, Void?, Boolean>() {
            override fun onPreExecute() {
                super.onPreExecute()
                // onPreExecute runs on the UI thread, so the row can be replaced here directly.
                // Its times read "-" and "Loading..." and its remarks are empty until delays
                // rebuilds it.
                val result = Points(
                    position,
                    asid[position].toString(),
                    amode[position].toString(),
                    asc[position].toString(),
                    ase[position].toString(),
                    aco[position].toString(),
                    armc[position].toString(),
                    "-",
                    "Loading...",
                    "-",
                    "-",
                    "Loading...",
                    "-",
                    "",
                    "",
                    "",
                    astop1[position].toString(),
                    astop2[position].toString(),
                    alat[position].toString(),
                    alng[position].toString(),
                    aroute[position].toString(),
                    if (amode[position].toString()=="2") abound2[position].toString() else abound1[position].toString(),
                    asvtype[position].toString(),
                    aseq1[position].toString(),
                    aseq2[position].toString(),
                    atype[position].toString())
                contacts[position] = result
                adapter.notifyItemChanged(position)
            }

            override fun doInBackground(vararg voids: Void?): Boolean {
                // Rows with seq1 equal to 999, or whose seq2 equals position+1 (row 2 with seq2
                // "3"), get no second request. A null or non-numeric seq throws here in the
                // background. Mode "6" is not repeated in this step.
                if (aseq1[position]!!.toInt()!=999) {
                    if (aseq2[position]!!.toInt()!=position+1) {
                        if (amode[position]=="1") {
                            s11(position,
                                ablur[position].toString(),
                                aback[position].toString(),
                                afont[position].toString(),
                                amode[position].toString(),
                                aroute[position].toString(),
                                aptc[position].toString(),
                                aco[position].toString(),
                                abound1[position].toString(),
                                asvtype[position].toString(),
                                asvtype[position].toString(),
                                astop1[position].toString(),
                                aseq1[position].toString(),
                                armkc[position].toString(),
                                atype[position].toString())
                        } else if (amode[position]=="2") {
                            s2(position,
                                ablur[position].toString(),
                                aback[position].toString(),
                                afont[position].toString(),
                                amode[position].toString(),
                                aroute[position].toString(),
                                aptc[position].toString(),
                                aco[position].toString(),
                                abound2[position].toString(),
                                asvtype[position].toString(),
                                astop2[position].toString(),
                                aseq2[position].toString(),
                                armkc[position].toString())
                        } else if (amode[position]=="3") {
                            s3(position,
                                ablur[position].toString(),
                                aback[position].toString(),
                                afont[position].toString(),
                                amode[position].toString(),
                                aroute[position].toString(),
                                aptc[position].toString(),
                                aco[position].toString(),
                                armkc[position].toString(),
                                abound1[position].toString(),
                                abound2[position].toString(),
                                asvtype[position].toString(),
                                asv2[position].toString(),
                                astop1[position].toString(),
                                astop2[position].toString(),
                                aseq1[position].toString(),
                                aseq2[position].toString(),
                                atype[position].toString())
                        } else if (amode[position]=="4") {
                            s4(position,
                                aroute[position].toString(),
                                abound1[position].toString(),
                                astop1[position].toString())
                        }
                    }
                }
                return true
            }

            /**
             * Runs on the UI thread once doInBackground returns. The extra delays call fires only
             * when both atime1 and atimea are empty strings. A slot that is still null reads as
             * "null" and does not trigger it.
             */
            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                delays(position)
                if (atime1[position].toString()=="" && atimea[position].toString()=="") {
                    delays(position)
                }
            }
        }.execute()
    }
}
