/*
 * Shows a list of BusAdvArray records in a RecyclerView, with rows in alternating colours, and
 * filters them by text found in adc or ade. A tap on a row opens a dialog whose search box queries
 * a remote endpoint and lists the matching buses in a nested list. A long press opens an edit
 * dialog, and its button passes the edited fields to the hosting BusAdv activity. contacts holds
 * the full list and filters holds the rows on screen. Every dialog shares chcontacts and
 * chadapter, and chcontacts is cleared each time a dialog opens or a search starts.
 */
package ax.acrossapps.acrossbus

import android.app.AlertDialog
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import java.io.IOException
import java.net.URLEncoder

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class BusAdvAdapter(_contacts: ArrayList<BusAdvArray>) :
    RecyclerView.Adapter<BusAdvAdapter.ViewHolder>(),
    Filterable {
    /**
     * At first filters is this same list object, so the two refer to one list until a filter
     * result replaces filters.
     */
    private val contacts = _contacts
    var filters = _contacts
    /**
     * This is only assigned when a row is tapped, so loadbus must not run before the first tap.
     */
    private lateinit var chadapter: BusAdvChooseAdapter
    private val chcontacts = ArrayList<BusAdvChoose>()

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val bg = v.findViewById(R.id.bg) as LinearLayout
        val advname = v.findViewById(R.id.adv_name) as TextView
        val advbus = v.findViewById(R.id.adv_bus) as TextView
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BusAdvAdapter.ViewHolder {
        return BusAdvAdapter.ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.busadv_item, viewGroup, false)
        )
    }

    override fun getItemCount(): Int {
        return filters.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, so a holder is never reused for a row at another
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: BusAdvAdapter.ViewHolder, position: Int) {
        val b = filters[position]
        // An empty stage shows only adc; otherwise adc "A" with stage "2" shows "A(2)".
        if (b.stage != "") {
            holder.advname.text = b.adc + "(" + b.stage + ")"
        } else {
            holder.advname.text = b.adc
        }
        // Each comma-separated bus goes on its own line, so "1,2" shows as "1" and "2" on separate
        // lines.
        holder.advbus.text = b.gr.replace(",", "\n")


        // Even rows are white and odd rows are light blue.
        if (position % 2 == 0) {
            // 背景色
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        } else {
            // 背景色
            holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        }

        holder.bg.setOnLongClickListener {
            val view = LayoutInflater.from(it.context).inflate(R.layout.busadvnew, null)
            val busupdateTitle = view.findViewById<TextView>(R.id.advnewtitle)
            val busUpdateC = view.findViewById<EditText>(R.id.advnewc)
            val busUpdateE = view.findViewById<EditText>(R.id.advnewe)
            val busUpdateStage = view.findViewById<EditText>(R.id.advnewstage)
            val busUpdateButton = view.findViewById<Button>(R.id.button)

            val dialog = AlertDialog.Builder(it.context)
                .setView(view)

            // 設定輸入框
            busupdateTitle.text = b.adc + "(" + b.stage + ")"
            busUpdateC.setText(b.adc)
            busUpdateE.setText(b.ade)
            busUpdateStage.setText(b.stage)
            busUpdateButton.text = "Update"

            val alert = dialog.show()
            // The context must be a BusAdv activity, or this cast throws; the dialog closes only
            // after the update call returns.
            busUpdateButton.setOnClickListener {
                (it.context as BusAdv).udpateadv(
                    b.aid,
                    busUpdateC.text.toString(),
                    busUpdateE.text.toString(),
                    busUpdateStage.text.toString()
                )
                alert.dismiss()
            }

            return@setOnLongClickListener true
        }

        holder.bg.setOnClickListener {
            val view = LayoutInflater.from(it.context).inflate(R.layout.busadvchoose, null)
            val busQuery = view.findViewById<EditText>(R.id.buschoose_query)
            val busRV = view.findViewById<RecyclerView>(R.id.buschoose_rv)
            val busadc = view.findViewById<TextView>(R.id.adc)
            val dialog = AlertDialog.Builder(it.context)
                .setView(view)
            dialog.show()

            val linLayManager = LinearLayoutManager(it.context)
            linLayManager.orientation = LinearLayoutManager.VERTICAL
            busRV.layoutManager = linLayManager
            busadc.text = b.adc
            // The nested list is emptied and given a fresh adapter, so results from an earlier
            // dialog do not show here.
            chcontacts.clear()
            chadapter = BusAdvChooseAdapter(chcontacts)
            busRV.adapter = chadapter
            busRV.addItemDecoration(
                DividerItemDecoration(
                    it.context,
                    DividerItemDecoration.VERTICAL
                )
            )
            // Only the GO and SEARCH actions start a query; an empty box consumes the action
            // without querying, and any other action is passed on.
            busQuery.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (v.text.toString() != "") {
                        // The row's aid is passed along so that each result records which row it
                        // was searched from.
                        loadbus(b.aid, word = v.text.toString())
                        chadapter.notifyDataSetChanged()
                        v.text = ""
                    }
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }


        }

    }

    /**
     * The list is cleared at once, but results are added later in the network callback, so
     * notifying here only shows the empty list.
     */
    fun loadbus(aid: String, word: String) {
        chcontacts.clear()
        val request = Request.Builder()
            .url("https://bus-data.example/ab5/jsonBusWithAdv.php?word=" + URLEncoder.encode(word, "UTF-8"))
            .build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                // Only code 200 fills the list; a non-2xx code logs a server error, and other 2xx
                // codes log as other errors.
                if (response.code == 200) {
                    // A missing body ends the callback without logging or changing the list.
                    val re = response.body?.string() ?: return
                    val json = Gson().fromJson(re, jsonBusWithAdv::class.java)
                    val detail = json.data
                    val count = detail.size
                    // The results go into the shown list on the main thread, where it is read.
                    Handler(Looper.getMainLooper()).post {
                        for (x in 0 until count) {
                            val b = detail[x]
                            chcontacts.add(
                                BusAdvChoose(
                                    values = aid,
                                    id = b.id,
                                    fleet = b.fleet,
                                    regno = b.regno,
                                    aid = b.aid,
                                    adc = b.adc
                                )
                            )
                        }
                        chadapter.notifyDataSetChanged()
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                } else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
            }
        })
        // This runs before the request finishes, so it redraws the cleared list.
        chadapter.notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val charS = constraint?.toString() ?: ""
                var result = ArrayList<BusAdvArray>()
                // A null or empty constraint returns the full contacts list itself, not a copy.
                if (charS.isEmpty()) {
                    result = contacts
                } else {
                    result = contacts.filter {
                        // The match is case-sensitive and looks for the text anywhere in adc or
                        // ade.
                        it.adc.contains(charS) || it.ade.contains(charS) }
                        .toCollection(ArrayList<BusAdvArray>())
                }
                // The shown list is replaced in publishResults, on the UI thread.
                return FilterResults().also { filterResult -> filterResult.values = result }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // A null result shows an empty list instead of keeping the previous rows.
                filters = if (results?.values == null)
                    ArrayList()
                else
                    results.values as ArrayList<BusAdvArray>

                notifyDataSetChanged()
            }
        }
    }
}
