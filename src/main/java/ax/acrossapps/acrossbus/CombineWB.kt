/*
 * Shows the entries the server returns for an id and lets the user choose two of them, then sends
 * their numbers to be combined. onCreate attaches a CombineWBAdapter to buscontacts and calls
 * checkid with the id from the intent. checkid fetches JSON, turns each entry into a Busa, adds it
 * to that same list and refreshes the adapter on the UI thread. Tapping a row makes the adapter
 * call seeno, which fills the first or second number box. Once both boxes hold different numbers,
 * button3 appears, and pressing it calls combines and closes the screen.
 */
package ax.acrossapps.acrossbus

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.acrossbus.databinding.CombinewbBinding
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class CombineWB : AppCompatActivity()
{
    private lateinit var binding: CombinewbBinding
    /**
     * The adapter holds this same list object, so it only changes when checkid clears or fills it
     * on the UI thread and then calls notifyDataSetChanged.
     */
    private val buscontacts: ArrayList<Busa> = arrayListOf()
    private lateinit var busadapter: CombineWBAdapter
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = CombinewbBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val sharedPreferences = getSharedPreferences("datas", Context.MODE_PRIVATE)
        val mlog = sharedPreferences.getString("loginame","").toString()

        val context: Context = this
        val llm = LinearLayoutManager(context)
        llm.orientation = LinearLayoutManager.VERTICAL
        binding.rv.layoutManager = llm
        busadapter = CombineWBAdapter(this,buscontacts)
        binding.rv.adapter = busadapter
        val dividerItemDecoration = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        binding.rv.addItemDecoration(dividerItemDecoration)

        // A missing id still reaches checkid, because null.toString() gives the text "null", which
        // then goes into the query.
        val extras = intent?.extras
        if (extras != null)
        {
            val id = extras.getString("id")
            val title = extras.getString("title")
            checkid(id.toString())
            binding.titles.setText(title.toString())
        }
        binding.closes.setOnClickListener {
            finish() // Return to previous screen
        }
        // Reads whatever the two boxes hold now, starts the request and closes the screen at once,
        // without waiting for the server's reply.
        binding.button3.setOnClickListener {
            val no1 = binding.no1.text.toString()
            val no2 = binding.no2.text.toString()
            combines(no1,no2)
            finish()
        }
    }
    /**
     * An onetwo of 1 writes the first box and any other value writes the second. The button
     * appears only when both boxes are non-empty and differ, so picking the same number "12" as
     * first and second returns early. Nothing here hides the button again once it is shown.
     */
    fun seeno(onetwo:Int,no:String)
    {
        if (onetwo == 1) {
            binding.no1.setText(no)
        } else {
            binding.no2.setText(no)
        }
        if (binding.no1.text.toString() == "" || binding.no2.text.toString() == "" || binding.no1.text.toString() == binding.no2.text.toString())
        {
            return
        }
        binding.button3.visibility = View.VISIBLE
    }
    /**
     * Clears the list before the request, so the old rows are gone even if the call then fails.
     * OkHttp runs the callbacks on a background thread, which is why every list or view change
     * goes through runOnUiThread.
     */
    fun checkid(id:String)
    {
        val client = OkHttpClient()
        buscontacts.clear()
        val sharedPreferences = getSharedPreferences("datas", Context.MODE_PRIVATE)
        val mlog = sharedPreferences.getString("loginame","")
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val appversion = packageInfo.versionName.toString()
        val request = Request.Builder().url("${getString(R.string.core)}jsonCheckID.php?id=$id&mlog=$mlog").build()
        client.newCall(request).enqueue(object : Callback
        {
            override fun onFailure(call: Call, e: IOException)
            {
                //connection error
                Log.e("查詢失敗", e.toString())
            }
            override fun onResponse(call: Call, response: Response)
            {
                if (response.code == 200) {//success connection
                    // The body can be read only once. A null body returns here, so the adapter is
                    // never notified for that response.
                    val datas = response.body?.string()?: return
                    val keys = Gson().fromJson(datas, Bus::class.java)
                    // With exactly one entry there is nothing to pair, so the user is told so and
                    // the screen is closed.
                    if (keys.data.size == 1)
                    {
                        runOnUiThread {
                            finish()
                            Toast.makeText(this@CombineWB, "No whereabouts to combine", Toast.LENGTH_LONG).show()
                        }
                    }
                    // Each entry becomes a Busa that holds only the fields the cell uses. Its
                    // other text fields are empty and its Int field is 0. They are added on the UI
                    // thread, where the adapter reads the list.
                    runOnUiThread {
                        for (i in 0 until keys.data.size)
                        {
                            val entry = keys.data[i]
                            buscontacts.add(Busa("",entry.co,entry.color,entry.id,entry.fleet,entry.regno,"","",entry.depotsch,entry.route,entry.rtgp,entry.no,entry.wb,"","","","","","","","",0,"",""))
                        }
                    }
                }else if (!response.isSuccessful) {
                    // 如果伺服器返回了其他錯誤
                    Log.e("伺服器錯誤" , "${response.code} ${response.message}")
                }else {
                    Log.e("其他錯誤" , "${response.code} ${response.message}")
                }
                // runOnUiThread calls from this background thread are posted in order, so this
                // refresh runs after the add block above. It also runs for error codes, so the
                // adapter redraws the cleared list.
                runOnUiThread {
                    busadapter.notifyDataSetChanged()//update recyclerview
                }
            }
        })
    }
    /**
     * Sends both numbers as query parameters to the combine endpoint. Failed connections and
     * non-200 codes are only logged, and the user sees nothing.
     */
    fun combines(no1:String,no2:String)
    {
        val client = OkHttpClient()
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val appversion = packageInfo.versionName.toString()
        val request = Request.Builder().url("${getString(R.string.core)}jsonCombineWB.php?no1=$no1&no2=$no2").build()
        client.newCall(request).enqueue(object : Callback
        {
            override fun onFailure(call: Call, e: IOException)
            {
                //connection error
                Log.e("查詢失敗", e.toString())
            }
            override fun onResponse(call: Call, response: Response)
            {
                if (response.code == 200) {//success connection
                    val data = response.body?.string()?: return
                    val keys = Gson().fromJson(data, Success::class.java)
                }else if (!response.isSuccessful) {
                    // 如果伺服器返回了其他錯誤
                    Log.e("伺服器錯誤" , "${response.code} ${response.message}")
                }else {
                    Log.e("其他錯誤" , "${response.code} ${response.message}")
                }
            }
        })
    }
}
