/*
 * Shows the bus list for one search passed in the intent extras, with page buttons, filter
 * buttons, a star toggle and an optional depot pie chart. onCreate reads the extras and starts up
 * to three OkHttp requests: loadconfig fills dess, runmain fills buscontacts, and piedepot fills
 * the chart lists. Each callback parses JSON with Gson and changes these shared lists only inside
 * runOnUiThread. The adapter holds the same buscontacts list, so rows appear when
 * notifyDataSetChanged runs. Filter buttons and pie slice taps all narrow the rows by passing a
 * constraint string to busadapter's filter.
 */
package ax.acrossapps.acrossbus

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ax.acrossapps.acrossbus.databinding.TableBinding
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Table : AppCompatActivity()
{
    /**
     * Inflated first thing in onCreate; every view access goes through it.
     */
    private lateinit var binding: TableBinding
    /**
     * Must be assigned before runmain is called, because its response callback calls
     * notifyDataSetChanged on it.
     */
    lateinit var busadapter: BusAdapter
    /**
     * Set by getPage and cleared by a delayed Handler; nothing in this class reads it.
     */
    var isLoading: Boolean = false
    /**
     * Row offset sent as pp on the first load; nothing here changes it from 0.
     */
    var ori = 0
        private set
    /**
     * The same list object is handed to BusAdapter, and runmain only appends to it, so every call
     * adds rows and none clears earlier ones.
     */
    private val buscontacts: ArrayList<Busa> = ArrayList()
    /**
     * Entries have the form "posi|code - des", built by loadconfig and split on "|" by the cf2
     * dialog.
     */
    private val dess: ArrayList<String> = ArrayList()
    /**
     * page is stored in every Busa that runmain builds; limit is the number of rows each page
     * button jumps.
     */
    val page = 20
    val limit = 100
    /**
     * Name of the selected pie slice, or empty when no slice is selected.
     */
    var depots = ""
    var searchs = ""
    var types = ""
    var arraycolor = arrayOf("FF6F61","5F4B8B","88B04B","0F4C81","F7CAC9","92A8D1","955251","B163A3")
    /**
     * entries, colors and entryname are filled together, so index j refers to the same slice in
     * all three.
     */
    private val entries: ArrayList<PieEntry> = ArrayList()
    private val colors: ArrayList<Int> = ArrayList()
    internal val entryname = ArrayList<String>()


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = TableBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //screenshot
        val preferences = getSharedPreferences("datas", Context.MODE_PRIVATE)
        // The window gets FLAG_SECURE, which blocks screenshots, for every stored name except
        // "0000".
        var loginame = preferences.getString("loginame","").toString()
        if(loginame!="0000"||loginame=="")window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = manager
        busadapter = BusAdapter(this, buscontacts)
        binding.recyclerView.adapter = busadapter
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // Passes an empty constraint, the same one used when a pie slice is deselected.
        binding.cf1.setOnClickListener {
            busadapter.getFilter().filter("")
        }

        val intent = intent
        if (intent != null)
        {
            val bundle = intent.extras
            if (bundle != null)
            {
                val type = bundle.getString("type")
                val search = bundle.getString("search")
                // count must parse as an integer further down; if the extra is absent, toString
                // gives "null" and toInt throws.
                val count = bundle.getString("count").toString()
                val color = bundle.getString("color")
                val exist = bundle.getString("exist")
                types = type.toString()
                searchs = search.toString()
                // Cleared before the request so the dialog lists only this search's entries.
                dess.clear()
                loadconfig(search.toString())

                // The chart is requested only when exist is "1" and color is exactly "FFA198";
                // otherwise no chart request is made.
                if(exist=="1"&&color=="FFA198"){
                    piedepot(search.toString())
                    binding.piechart.visibility = View.VISIBLE
                }else{
                    binding.piechart.visibility = View.GONE
                }

                binding.titles.text = bundle.getString("title")
                // Loads from offset ori with no depot filter.
                runmain(type.toString(),search.toString(),ori,"")

                val pages = arrayOf(binding.pageA,binding.pageB,binding.pageC,binding.pageD,binding.pageE,binding.pageF,binding.pageG,binding.pageH,binding.pageI,binding.pageJ)

                // The number of page buttons shown is count rounded down to a multiple of 100,
                // divided by 100, plus one, at most the ten buttons there are. For example, "250"
                // gives 200 / 100 + 1 = 3 buttons, and "200" also gives 3. Button i goes to the
                // first row of page i, row i * 100.
                var total = count.toInt() - count.toInt()%100
                total/=100
                total++
                for (i in 0 until minOf(total, pages.size))
                {
                    // For example, button 2 scrolls to row 200, which only works once that many
                    // rows are loaded.
                    pages[i].setOnClickListener { binding.recyclerView.scrollToPosition(i * limit) }
                    pages[i].visibility = View.VISIBLE
                }

                binding.recyclerView.addOnScrollListener(object  : RecyclerView.OnScrollListener()
                {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
                    {
                        val visibleItemCount = manager.childCount
                        val pastVisibleItems = manager.findFirstCompletelyVisibleItemPosition()
                        val total = busadapter.itemCount
                        super.onScrolled(recyclerView, dx, dy)
                    }
                })

                // Starred searches are stored as one string of tokens, each "L" plus the search
                // plus a comma.
                var slists = preferences.getString("slists","").toString()
                if(slists.contains("L"+search+","))Picasso.get().load(R.drawable.checkstar).into(binding.setlist)
                else Picasso.get().load(R.drawable.uncheckstar).into(binding.setlist)

                binding.cf2.setOnClickListener {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                    val items = dess.toTypedArray()
                    // sel[0] (posi) becomes the filter constraint, and substring(3) drops the
                    // first three characters of "code - des", so "X - North" shows "North".
                    builder.setItems(items) { dialog, which ->
                        val sel  = items[which].split("|")
                        busadapter.getFilter().filter(sel[0])
                        binding.textView11.text = sel[1].substring(3)
                    }
                    builder.show()
                }

                binding.cf9.setOnClickListener {
                    binding.textView11.setText("有行蹤的車輛")
                    // The adapter's filter handles "ZZZ" as its own constraint.
                    busadapter.getFilter().filter("ZZZ")
                }

                binding.cf10.setOnClickListener {
                    binding.textView11.setText("服役中車輛")
                    // The adapter's filter handles "EXIST" as its own constraint.
                    busadapter.getFilter().filter("EXIST")
                }

                // Removes the token if present, otherwise appends it, then updates the local
                // slists so the next tap sees the new state.
                binding.setlist.setOnClickListener {
                    val contains = slists.contains("L"+search+",")
                    if(contains)
                    {
                        Picasso.get().load(R.drawable.uncheckstar).into(binding.setlist)
                        val result = slists.replace("L"+search+",", "")
                        val editor = preferences.edit()
                        editor.putString("slists",result)
                        // commit writes to disk synchronously on the UI thread before the toast.
                        editor.commit()
                        slists = result
                        Toast.makeText(this, "Removed from Starred List", Toast.LENGTH_LONG).show()
                    }
                    else
                    {
                        Picasso.get().load(R.drawable.checkstar).into(binding.setlist)
                        val editor = preferences.edit()
                        editor.putString("slists",slists+"L"+search+",")
                        editor.commit()
                        slists = slists+"L"+search+","
                        Toast.makeText(this, "Added to Starred List", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }

        binding.closes.setOnClickListener { this.finish() }
    }

    /**
     * Loads rows from offset pp and marks loading for 2 seconds, whether or not the response has
     * arrived by then.
     */
    fun getPage(pp: Int, type:String, search:String, depot:String)
    {
        isLoading = true
        runmain(type,search,pp, depot)
        // Handler() binds to the calling thread's looper, so this must run on a looper thread such
        // as the UI thread.
        Handler().postDelayed({ isLoading = false }, 2000)
    }

    /**
     * Fetches the descriptions for x and appends one "posi|code - des" string per item to dess on
     * the UI thread.
     */
    fun loadconfig(x:String)
    {
        val request: Request = Request.Builder().url("https://config.example/ab5/jsonAllConfig.php?p=$x").build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback
        {
            override fun onResponse(call: Call, response: Response)
            {
                // isSuccessful covers 200 to 299, so a 204 reaches the second log and any code
                // outside that range reaches the first.
                if(response.code == 200)
                {
                    // A missing body returns without changing dess.
                    val str:String = response.body?.string() ?: return
                    val dessi = Gson().fromJson(str, Dessi::class.java)
                    runOnUiThread {
                        for (j in 0 until dessi.data.size)
                        {
                            val cons = dessi.data[j]
                            dess.add(cons.posi+"|"+cons.code+" - "+cons.des)
                        }
                    }
                } else if (!response.isSuccessful) Log.e("伺服器錯誤", response.code.toString()+" "+response.message)
                else Log.e("其他錯誤", response.code.toString()+" "+response.message)
            }
            override fun onFailure(call: Call, e: IOException){ Log.e("查詢失敗", e.toString()) }
        })
    }

    /**
     * Builds the query by plain string concatenation, with values inserted as they are, including
     * the app version and stored login name.
     */
    fun runmain(type:String, search:String, pp: Int, depot:String)
    {
        val preferences = getSharedPreferences("datas", Context.MODE_PRIVATE)
        var loginame = preferences.getString("loginame","")
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val version = packageInfo.versionName.toString()
        val request: Request = Request.Builder().url(getString(R.string.core)+"jsonMain2.php?type=$type&search=$search" +
                "&pp=$pp&depot=$depot" +
                "&version=$version"+"&mlog=$loginame" +
                ""
        ).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback
        {
            override fun onResponse(call: Call, response: Response)
            {
                if(response.code == 200)
                {
                    // A missing body returns before notifyDataSetChanged is posted.
                    val str:String = response.body?.string() ?: return
                    val bus = Gson().fromJson(str, Bus::class.java)
                    // The buses go into the adapter's list on the UI thread, where it is read.
                    runOnUiThread {
                        for (j in 0 until bus.data.size)
                        {
                            val bas = bus.data[j]
                            buscontacts.add(Busa(bas.p,bas.co,bas.color,bas.id,bas.fleet,bas.regno,bas.cnreg,bas.moreg,bas.depotsch,bas.route,bas.rtgp,bas.no,bas.wb,bas.adv,bas.ades,bas.des,bas.count,bas.status,bas.first,bas.start,bas.retire,page,bas.post,bas.config))
                        }
                    }
                } else if (!response.isSuccessful) Log.e("伺服器錯誤", response.code.toString()+" "+response.message)
                else Log.e("其他錯誤", response.code.toString()+" "+response.message)
                // Posted after the add block, so on the UI thread the refresh runs after the rows
                // are appended; it also runs after error codes.
                runOnUiThread { busadapter.notifyDataSetChanged() }
            }
            override fun onFailure(call: Call, e: IOException){ Log.e("查詢失敗", e.toString()) }
        })
    }

    /**
     * Requests chart totals for word and builds the pie from entries, colors and entryname on the
     * UI thread.
     */
    fun piedepot(word:String)
    {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val version = packageInfo.versionName.toString()
        val request: Request = Request.Builder().url(getString(R.string.core)+"jsonChart.php?word=$word"+
                "&version=$version"+""
        ).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback
        {
            override fun onResponse(call: Call, response: Response)
            {
                if(response.code == 200)
                {
                    val str:String = response.body?.string() ?: return
                    val pies = Gson().fromJson(str, Pies::class.java)
                    runOnUiThread {
                        for (j in 0 until pies.data.size)
                        {
                            val con = pies.data[j]
                            // Each item's total becomes the slice value and xaxis becomes its
                            // label.
                            entries.add(PieEntry(con.total.toFloat(),con.xaxis))
                            // Slice j takes its colour from arraycolor[j], so the third slice is
                            // drawn "#88B04B"; past the eighth slice the colours start again.
                            colors.add(Color.parseColor("#"+arraycolor[j % arraycolor.size]))
                            entryname.add(con.xaxis)
                        }
                        // The set wraps the whole entries list, so a second call would draw old
                        // slices together with the new ones.
                        val set = PieDataSet(entries,"Depot")
                        set.setColors(colors)
                        val data = PieData(set)
                        data.setDrawValues(true); data.setValueTextSize(20f); data.setValueTextColor(Color.WHITE)
                        binding.piechart.setData(data);binding.piechart.invalidate()
                        binding.piechart.isDrawHoleEnabled = false;binding.piechart.description.isEnabled = false
                        // A label size of 0 hides slice names on the chart; the selected name is
                        // shown in a toast instead.
                        binding.piechart.setEntryLabelTextSize(0f)
                        binding.piechart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener
                            {
                                override fun onValueSelected(e: Entry?, h: Highlight?)
                                {
                                    // For a pie chart, h.x is the slice index: tapping the second
                                    // slice gives x = 1, so depots = entryname[1] and the filter
                                    // gets "DEPOT" plus that name.
                                    depots = entryname[h!!.x.toInt()]
                                    busadapter.getFilter().filter("DEPOT"+depots)
                                    Toast.makeText(this@Table,depots, Toast.LENGTH_SHORT).show()
                                }
                                // Deselecting clears the filter and the stored depot name.
                                override fun onNothingSelected() { busadapter.getFilter().filter(""); depots="" }
                            })
                    }
                } else if (!response.isSuccessful) Log.e("伺服器錯誤", response.code.toString()+" "+response.message)
                    else Log.e("其他錯誤", response.code.toString()+" "+response.message)
                }
            // A failed request only logs, so the chart and list stay as they were.
            override fun onFailure(call: Call, e: IOException){ Log.e("查詢失敗", e.toString()) }
        })
    }
}
