/*
 * Shows a list of entries fetched as JSON from the server named by R.string.core, lets the user
 * narrow it by typing, and adds entries through a dialog. All requests go through OkHttp
 * asynchronously, and contacts is the list both loadrv and the adapter use, so it is refilled and
 * the adapter notified on the UI thread. addnew and udpateadv send their values as encoded query
 * parameters, then call loadrv so the list follows the server.
 */
package ax.acrossapps.acrossbus

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ax.acrossapps.acrossbus.databinding.BusadvBinding
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class BusAdv : AppCompatActivity() {
    /**
     * Handed to the adapter by reference at creation, so refilling this list and then notifying
     * the adapter is how rows reach the screen.
     */
    private val contacts = ArrayList<BusAdvArray>()
    /**
     * Assigned in onCreate before the first loadrv, since every reloading response path calls it.
     */
    private lateinit var adapter : BusAdvAdapter

    private lateinit var binding: BusadvBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BusadvBinding.inflate(layoutInflater)
        setContentView(binding.root)

        var managerr = LinearLayoutManager(this)
        managerr.orientation = RecyclerView.VERTICAL
        binding.busadvRv.layoutManager = managerr

        binding.busadvRv.addItemDecoration(DividerItemDecoration(this, LinearLayout.VERTICAL))

        adapter = BusAdvAdapter(contacts)
        binding.busadvRv.adapter = adapter
        loadrv()
        // Runs before any answer is in, so it draws the list that loadrv has just emptied.
        adapter.notifyDataSetChanged()

        // Keeps the activity so the close button's lambda can finish it.
        val adv = this
        binding.busadvClose.setOnClickListener{adv.finish()}
        binding.busadvPlus.setOnClickListener {

            // Inflated with no parent because the dialog builder, not a layout, holds the view.
            val mDialogView = LayoutInflater.from(it.context).inflate(R.layout.busadvnew, null)
            val mBuilder = AlertDialog.Builder(it.context)
                .setView(mDialogView)
            val adt = mDialogView.findViewById<TextView>(R.id.advnewtitle)
            val adc = mDialogView.findViewById<EditText>(R.id.advnewc)
            val ade = mDialogView.findViewById<EditText>(R.id.advnewe)
            val adstage = mDialogView.findViewById<EditText>(R.id.advnewstage)
            val adb = mDialogView.findViewById<Button>(R.id.button)
            adt.text="加入新廣告"

            val  mAlertDialog = mBuilder.show()

            // Sends the three typed texts, empty ones included, to addnew and closes the dialog
            // without waiting for the server.
            adb.setOnClickListener{
                val advn = it.context as BusAdv
                advn.addnew( adc.text.toString(),ade.text.toString(),adstage.text.toString()   )
                mAlertDialog.dismiss()
            }
        }

        // Each keystroke passes the whole current text, not just the change, to the adapter's
        // filter.
        binding.busadvQuery.addTextChangedListener (object : TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                adapter.filter.filter(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}})
    }

    /**
     * True as soon as any keyword occurs in the receiver, ignoring case: "Route 12" with ["x",
     * "route"] matches on the second keyword. An empty array gives false, and an empty keyword
     * matches any string.
     */
    fun String.containsAnyOfIgnoreCase(keywords: Array<String>): Boolean {
        for (keyword in keywords) {
            if (this.contains(keyword, true)) {
                return true
            }
        }
        return false
    }

    /**
     * Each value is percent-encoded, so an adc of "A&B" is sent as A%26B and cannot split the
     * query. The list is reloaded after any response except a 200 with no body.
     */
    fun addnew(adc :String?,ade : String?, stage: String?)   {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(getString(R.string.core) +"jsonBusAdvNew.php?adc=${Uri.encode(adc)}&ade=${Uri.encode(ade)}&stage=${Uri.encode(stage)}")
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // handle failure
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                when {
                    // On 200 the body is read and dropped; a missing body returns before the
                    // reload.
                    response.code == 200 -> response.body?.string() ?: return
                    // Non-2xx codes are logged here; a 2xx other than 200 falls to the last
                    // branch, and both still reach the reload.
                    !response.isSuccessful -> Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                    else -> Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }
                // Switches to the UI thread because loadrv and the adapter touch views and the
                // shared list.
                this@BusAdv.runOnUiThread {
                    loadrv()
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Sends aid with the new values, encoded as in addnew, and handles the answer the same way.
     */
    fun udpateadv(aid : String, adc :String?,ade : String?, stage: String?)   {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(getString(R.string.core)+"jsonBusAdvUpdate.php?aid=${Uri.encode(aid)}&adc=${Uri.encode(adc)}&ade=${Uri.encode(ade)}&stage=${Uri.encode(stage)}")
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // handle failure
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {

                when {
                    response.code == 200 -> response.body?.string() ?: return
                    !response.isSuccessful -> Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                    else -> Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }
                this@BusAdv.runOnUiThread {
                    loadrv()
                    adapter.notifyDataSetChanged()
                }
            }
        })
        // Runs as soon as the request is queued, before the server answers, so the list is fetched
        // twice: now and after the response.
        loadrv()
        adapter.notifyDataSetChanged()
    }

    fun loadrv(){
        // The list is emptied at once; the rows of the answer replace it on the UI thread, so a
        // second reload in flight does not add its rows to this one's.
        contacts.clear()
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(getString(R.string.core) + "jsonBusAdv.php")
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // handle failure
                Log.e("查詢失敗", e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                when {
                    // Parses the body into jsonBusAdv; a null body skips the let and adds no rows.
                    response.code == 200 ->
                        response.body?.string()?.let { it ->
                            val str = Gson().fromJson(it, jsonBusAdv::class.java)
                            // OkHttp callbacks run off the main thread, so the list the adapter
                            // reads is changed, and the adapter told, on the UI thread.
                            this@BusAdv.runOnUiThread {
                                contacts.clear()
                                // Copies aid, adc, ade, stage and gr of each row into the list in
                                // server order; an empty data array leaves it empty.
                                for (y in 0 until str.data.size) {
                                    contacts.add(BusAdvArray(str.data[y].aid, str.data[y].adc, str.data[y].ade,str.data[y].stage,str.data[y].gr))
                                }
                                // Notifies once for the whole batch, after every row is in.
                                adapter.notifyDataSetChanged()
                            }
                        }
                    // Error codes are only logged, so no rows are added.
                    !response.isSuccessful -> Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                    else ->  Log.e("其他錯誤", response.code.toString() + " " + response.message)
                }
            }
        })
    }

}
