/*
 * Shows one record, named by the launching intent's "id" extra, in three views on one screen: a
 * detail list, a seven-column month grid and a list of past records. Each view is filled by an
 * OkHttp request to a JSON endpoint under the string resource core, with the app's version name
 * appended. Each response is parsed with Gson on OkHttp's thread, its rows are copied into the
 * backing list on the UI thread, and the adapter is then notified. The month spinner drives the
 * grid, and the detail and past-record views take turns on one RecyclerView by swapping its
 * adapter.
 */
package ax.acrossapps.acrossbus

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.acrossbus.databinding.DetailBinding
import com.google.gson.Gson
import java.io.IOException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Detail : AppCompatActivity() {
    private lateinit var binding: DetailBinding
    private lateinit var inadapter: InnerAdapter
    /**
     * Backing list for InnerAdapter; each new adapter is built over this same object, so it is
     * only cleared and refilled, never reassigned.
     */
    private val incontacts = ArrayList<Innera>()
    private lateinit var caladapter: CalAdapter
    /**
     * Backing list for the calendar grid; showcal replaces its contents on the UI thread.
     */
    private val calcontacts = ArrayList<Cala>()
    private lateinit var busadapter:BusAdapter
    /**
     * Backing list for DetailAdapter; showinner and showcurrent both clear it before a request.
     */
    private val buscontacts = ArrayList<Busa>()
    private lateinit var detailadapter:DetailAdapter
    /**
     * Hex colour without the leading '#', applied as the detail list background; it keeps its last
     * value when a response brings no rows.
     */
    var color = "DDEEFF"
    /**
     * Years as strings from the current year down to 2017 inclusive, newest first.
     */
    val calyear= (LocalDate.now().year downTo 2017).map { it.toString() }.toTypedArray()
    /**
     * Months in descending order, so that cal comes out newest first.
     */
    val calmonth = arrayOf("12","11","10","09","08","07","06","05","04","03","02","01")
    /**
     * Spinner entries in yyyyMM form, built once in onCreate; index 0 is always the current month.
     */
    var cal = ArrayList<String>()
    /**
     * Record id that the spinner listener passes to showcal; it is set once in onCreate.
     */
    var ids = ""

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DetailBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        val sharedPref = getSharedPreferences("datas", MODE_PRIVATE)
        val loginame = "${sharedPref.getString("loginame", "")}"
        // Block screenshots for every account except "1005"
        if (loginame != "1005" || loginame == "") {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        // This RecyclerView is shared: InnerAdapter is installed here and by showinner,
        // DetailAdapter by showcurrent.
        binding.recyclerView.layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        inadapter= InnerAdapter(incontacts)
        binding.recyclerView.adapter = inadapter
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        )
        // Collect every yyyyMM up to the current month, newest first
        for (i in 0 until calyear.size) {
            for (j in 0 until calmonth.size) {
                val nowyear = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy"))
                val nowmonth = LocalDate.now().format(DateTimeFormatter.ofPattern("MM"))
                if (nowyear == calyear[i]) {
                    // compareTo works here because both sides are two-digit zero-padded strings,
                    // so text order equals numeric order; with nowmonth "03", months "03", "02"
                    // and "01" pass and "04" to "12" are skipped.
                    if (nowmonth.compareTo(calmonth[j]) >= 0) {
                        cal.add(calyear[i] + calmonth[j])
                    }
                } else if (nowyear.compareTo(calyear[i]) > 0) {
                    cal.add(calyear[i] + calmonth[j])
                }
            }
        }
        // In the newest-first list, i + 1 is the month before the selected one; on the last,
        // oldest entry nothing changes. A new selection reloads the grid through the spinner
        // listener.
        binding.caleft.setOnClickListener {
            for (i in 0 until cal.size) {
                if(binding.spinner.getSelectedItem().toString() == cal[i]) {
                    if((i + 1) != cal.size) {
                        binding.spinner.setSelection(i + 1)
                        break
                    }
                }
            }
        }
        // i - 1 is the following month; at index 0, the current month, the click does nothing.
        binding.calright.setOnClickListener {
            for (i in 0 until cal.size) {
                if(binding.spinner.getSelectedItem().toString() == cal[i]) {
                    if((i - 1) >= 0) {
                        binding.spinner.setSelection(i - 1)
                        break
                    }
                }
            }
        }
        // Seven columns per row, with dividers added in both directions to draw a grid.
        binding.calendar.layoutManager = GridLayoutManager(this,7).apply { orientation = GridLayoutManager.VERTICAL }
        caladapter= CalAdapter(calcontacts)
        binding.calendar.adapter = caladapter
        binding.calendar.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        )
        binding.calendar.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL)
        )
        val dtformat= DateTimeFormatter.ofPattern("yyyyMM")
        // Shows the current month as six digits, year then two-digit month.
        binding.calmth.setText(LocalDate.now().format(dtformat))
        // cal is already complete here, so the adapter needs no later notify.
        val spadapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, cal)
        binding.spinner.adapter= spadapter
        val reint = intent
        if(reint!=null) {
            val rebundle = reint.extras
            if (rebundle != null) {
                // If the extra is absent, the string template turns null into the text "null".
                ids = "${rebundle.getString("id")}"
            }
        }
        // Selections made by the arrow buttons or by the past-record button also arrive here, so
        // every change of month reloads the grid.
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                pos: Int,
                id: Long
            ) {
                // The selected entry is sent as the mth parameter in yyyyMM form.
                showcal(ids,cal[pos])
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        // Hides the calendar controls and reloads the detail view; showinner puts InnerAdapter
        // back on the shared list.
        binding.info.setOnClickListener {
            binding.calmth.setVisibility(View.GONE)
            binding.calendar.setVisibility(View.GONE)
            binding.calayer.setVisibility(View.GONE)
            binding.spinnerow.setVisibility(View.GONE)
            val reint = intent
            if(reint!=null) {
                val rebundle = reint.extras
                if (rebundle != null) {
                    showinner("${rebundle.getString("id")}")
                }
            }
        }
        // Shows the grid and spinner, resets the spinner to the current month and loads past
        // records with an empty entry.
        binding.pastrecord.setOnClickListener {
            binding.calmth.setVisibility(View.GONE)
            binding.calendar.setVisibility(View.VISIBLE)
            binding.calayer.setVisibility(View.VISIBLE)
            binding.spinner.setSelection(0)
            binding.spinnerow.setVisibility(View.VISIBLE)
            val reint = intent
            if(reint!=null) {
                val rebundle = reint.extras
                if (rebundle != null) {
                    showcurrent("${rebundle.getString("id")}","")
                }
            }
        }
        val launchIntent = intent
        if(launchIntent!=null) {
            val rebundle = launchIntent.extras
            if (rebundle != null) {
                binding.titles.text = rebundle.getString("title")
                showinner("${rebundle.getString("id")}")
                // The first grid load passes an empty month, unlike the spinner path, which passes
                // a yyyyMM value.
                showcal("${rebundle.getString("id")}","")
            }
        }
        binding.closes.setOnClickListener {
            finish()
        }
    }
    /**
     * Clears both backing lists and installs a fresh InnerAdapter before the request, so the
     * shared list shows only detail rows once the response arrives.
     */
    fun showinner(id: String) {
        val pmg = packageManager
        val info = pmg.getPackageInfo(this.getPackageName(), 0)
        val vc = info.versionName.toString()
        incontacts.clear()
        buscontacts.clear()
        inadapter= InnerAdapter(incontacts)
        binding.recyclerView.adapter = inadapter
        val okclient = OkHttpClient()
        val request =
            Request.Builder().url("${getString(R.string.core)}jsonDetail.php?id=$id&version=$vc").build()
        okclient.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response): Unit {
                if (response.code == 200) {
                    // A missing body returns before anything is posted, so neither the notify nor
                    // the background change below runs.
                    val jsons = response.body?.string() ?: return
                    val js = Gson().fromJson(jsons, Inner::class.java)
                    // The rows go into the adapter's list on the UI thread, where it is read.
                    runOnUiThread {
                        for (i in 0 until js.data.size) {
                            val result = js.data[i]
                            incontacts.add(
                                Innera(
                                    result.color,
                                    result.vinpre,
                                    result.vinsuf,
                                    result.first,
                                    result.start,
                                    result.retire,
                                    result.engine,
                                    result.gearbox,
                                    result.body,
                                    result.seating,
                                    result.U,
                                    result.L,
                                    result.fac
                                )
                            )
                            // Overwritten for each row, so the last row's colour wins; an empty
                            // data array leaves the previous colour.
                            color = result.color
                        }
                    }
                } else {
                    if (!response.isSuccessful) {
                        Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    } else {
                        Log.e("其他錯誤", "${response.code} ${response.message}")
                    }
                }
                // Posted after the block above, so the UI thread runs it once the rows and colour
                // are set. It also runs on non-200 responses, reapplying the current colour to an
                // empty list.
                runOnUiThread {
                    inadapter.notifyDataSetChanged()
                    // Color.parseColor throws on text that is not a valid hex colour, so color
                    // must hold six or eight hex digits.
                    binding.recyclerView.setBackgroundColor(Color.parseColor("#" + color))
                }
            }

            // Failures are only logged; the list stays as cleared above, so the view is left
            // empty.
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", "${e}")
            }
        })
    }
    /**
     * Unlike showinner, this method leaves calcontacts untouched until the response, so the old
     * month stays visible while the new one loads. Each Cala row also carries the record id.
     */
    fun showcal(id:String,mth:String) {
        val pmg = packageManager
        val info = pmg.getPackageInfo(this.getPackageName(), 0)
        val vc = info.versionName.toString()
        val okclient = OkHttpClient()
        val request =
            Request.Builder().url("${getString(R.string.core)}jsonCal.php?id=$id&mth=$mth&version=$vc").build()
        okclient.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response): Unit {
                if (response.code == 200) {
                    val jsons = response.body?.string() ?: return
                    val js = Gson().fromJson(jsons, Cal::class.java)
                    // The month replaces the list on the UI thread, so two loads never add up
                    runOnUiThread {
                        calcontacts.clear()
                        for (i in 0 until js.data.size) {
                            val result = js.data[i]
                            calcontacts.add(
                                Cala(
                                    result.wkd,
                                    result.entry,
                                    result.day,
                                    result.grt,
                                    id
                                )
                            )
                        }
                    }
                } else {
                    if (!response.isSuccessful) {
                        Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    } else {
                        Log.e("其他錯誤", "${response.code} ${response.message}")
                    }
                }
                runOnUiThread {
                    // Runs on error responses too; the list is then unchanged and the previous
                    // month stays shown.
                    caladapter.notifyDataSetChanged()
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", "${e}")
            }
        })
    }
    /**
     * Switches the shared list to a fresh DetailAdapter and clears both backing lists, then
     * requests past records for the id. The query includes the entry value and the saved login
     * name.
     */
    fun showcurrent(id:String,entry:String) {
        val pmg = packageManager
        val info = pmg.getPackageInfo(this.getPackageName(), 0)
        val vc = info.versionName.toString()
        incontacts.clear()
        buscontacts.clear()
        detailadapter = DetailAdapter(buscontacts)
        binding.recyclerView.adapter = detailadapter
        val sharedPref = getSharedPreferences("datas", MODE_PRIVATE)
        // Read from the same preferences file as in onCreate; a missing key gives an empty mlog
        // parameter.
        val loginame = sharedPref.getString("loginame", "")
        val okclient = OkHttpClient()
        val request =
            Request.Builder().url("${getString(R.string.core)}jsonMain2.php?type=C&id=$id&entry=$entry&mlog=$loginame&version=$vc")
                .build()
        okclient.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response): Unit {
                if (response.code == 200) {
                    val jsons = response.body?.string() ?: return
                    val js = Gson().fromJson(jsons, Bus::class.java)
                    // The rows go into the adapter's list on the UI thread, where it is read.
                    runOnUiThread {
                        // Rows are only appended here; the lists were already cleared before the
                        // request was sent.
                        for (i in 0 until js.data.size) {
                            val result = js.data[i]
                            buscontacts.add(
                                Busa(
                                    result.p,
                                    result.co,
                                    result.color,
                                    result.id,
                                    result.fleet,
                                    result.regno,
                                    result.cnreg,
                                    result.moreg,
                                    result.depotsch,
                                    result.route,
                                    result.rtgp,
                                    result.no,
                                    result.wb,
                                    result.adv,
                                    result.ades,
                                    result.des,
                                    result.count,
                                    result.status,
                                    result.first,
                                    result.start,
                                    result.retire,
                                    10,
                                    result.post,
                                    result.config
                                )
                            )
                        }
                    }
                } else {
                    if (!response.isSuccessful) {
                        Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    } else {
                        Log.e("其他錯誤", "${response.code} ${response.message}")
                    }
                }
                runOnUiThread {
                    // Runs after the rows are added because it is posted later to the same UI
                    // thread.
                    detailadapter.notifyDataSetChanged()
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", "${e}")
            }
        })
    }
    /**
     * Sends a record number to the delete endpoint and reports the result in a toast; it does not
     * reload any list in this class.
     */
    fun deletewb(no:String) {
        val pmg = packageManager
        val info = pmg.getPackageInfo(this.getPackageName(), 0)
        val vc = info.versionName.toString()
        val okclient = OkHttpClient()
        val request =
            Request.Builder().url("${getString(R.string.core)}jsonDelWB.php?no=$no&version=$vc").build()
        okclient.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response): Unit {
                if (response.code == 200) {
                    val jsons = response.body?.string() ?: return
                    val js = Gson().fromJson(jsons, Success::class.java)
                    runOnUiThread {
                        // Shown for any 200 response whose body is present, whatever the parsed
                        // content says.
                        Toast.makeText(this@Detail, "已刪除此行蹤", Toast.LENGTH_LONG).show()
                    }
                } else {
                    if (!response.isSuccessful) {
                        Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    } else {
                        Log.e("其他錯誤", "${response.code} ${response.message}")
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                // Network failures are only logged, so the user sees no toast.
                Log.e("查詢失敗", "${e}")
            }
        })
    }
}
