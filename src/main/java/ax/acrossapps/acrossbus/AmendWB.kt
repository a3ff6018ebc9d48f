/*
 * Loads the amendment rows for the no extra from the server and lists them through AmendWBAdapter.
 * onCreate reads the login name from the "datas" preferences, sets up the list, then passes the
 * intent's no extra to showb. showb fetches jsonAmendWB.php, parses it into Amend, and copies the
 * rows into contacts on the UI thread before refreshing the adapter. updatewb and deleteoid each
 * send one GET request with the app version attached, then close the activity without waiting for
 * the reply.
 */
package ax.acrossapps.acrossbus

import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.acrossbus.databinding.AmendwbBinding
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class AmendWB : AppCompatActivity() {
    /**
     * This list backs the adapter; showb only changes it on the UI thread.
     */
    private val contacts = ArrayList<Amends>()
    private lateinit var adapter: AmendWBAdapter
    private lateinit var binding: AmendwbBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AmendwbBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val data:SharedPreferences  = getSharedPreferences( "datas", MODE_PRIVATE)
        // A missing key gives an empty string, and that string is also sent to the server as mlog.
        val mlog = data.getString("loginame","").toString()
        // Screen capture is blocked for every login name except the one value compared here, and
        // that includes an empty one.
        if(mlog != "1005" || mlog==""){
            window.setFlags( WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
        binding.rv.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // The adapter shares this contacts list, so rows appear by filling contacts and then
        // calling notifyDataSetChanged.
        adapter = AmendWBAdapter(this, contacts)
        binding.rv.adapter = adapter
        val dividerItemDecoration = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        binding.rv.addItemDecoration(dividerItemDecoration)

        // Without extras nothing is requested, so the list stays empty.
        if (intent != null) {
            // 確認有無extra()
            intent.extras?.let { bundle ->
                // 資料存在，使用資料
                val title = bundle.getString("title")
                val no = bundle.getString("no")
                // A missing no extra becomes the text "null" through toString, and that text is
                // what gets sent.
                showb(no.toString(), mlog)
                binding.fleetregno.setText("$title")
            }
        }
    }
    fun showb(no: String, mlog: String){
        //取app版本
        val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
        // If versionName is null, toString yields "null", and the server receives that as version.
        val version: String  = pInfo.versionName.toString()
        // The HttpUrl builder percent-encodes query values, so text with spaces or Chinese
        // characters arrives intact.
        val request = Request.Builder()
            .url((getString(R.string.core)+"jsonAmendWB.php").toHttpUrl().newBuilder()
                .addQueryParameter("no", no)
                .addQueryParameter("mlog", mlog)
                .addQueryParameter("version", version)
                .build())
            .build()
        // enqueue runs the callback on an OkHttp worker thread, which is why each change to the UI
        // or to contacts below is posted with runOnUiThread.
        OkHttpClient().newCall(request).enqueue(object: Callback {
            override fun onResponse(call: Call, response: Response) {
                when{
                    response.code == 200 ->{
                        // A null body returns early and skips the adapter refresh at the end of
                        // onResponse.
                        val json = response.body?.string() ?: return
                        val amend = Gson().fromJson(json, Amend::class.java) //json轉換結構好的物件
                        // An empty data array closes the screen, but the clearing block below is
                        // still posted, so the list also empties.
                        if (amend.data.size == 0) {
                            runOnUiThread {
                                finish()
                            }
                        }
                        // The rows replace the earlier ones on the UI thread, where the adapter
                        // reads them, so a reload does not append to the earlier rows.
                        runOnUiThread {
                            contacts.clear()
                            for (i in 0 until  amend.data.size){
                                val result = amend.data[i]
                                // Null strings from the JSON are passed on to Amends as empty
                                // strings.
                                contacts.add(
                                    Amends(result.rows,result.oid ?: "", result.no ?: "",result.name ?: "",  result.date ?: "",
                                    result.startext ?: "", result.desc ?: "", result.gpc ?: "")
                                )
                            }
                        }
                    }
                    // Any code outside 2xx lands here, while a 2xx code other than 200 falls to
                    // the else branch.
                    !response.isSuccessful ->{
                        Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    }
                    else ->{
                        Log.e("其他錯誤", "${response.code} ${response.message}")
                    }
                }
                // This runs after every branch of the when, errors included. Because it is posted
                // after the fill block, the redraw sees the new rows.
                runOnUiThread {
                    adapter.notifyDataSetChanged()

                }
            }
            // Network failures are only logged, and the list keeps its earlier rows.
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }
    /**
     * Sends no, row and desc to jsonConfirmWB.php; the reply is only logged when it is an error.
     */
    fun updatewb(no: String, row: String, desc: String){
        val pInfo: PackageInfo = getPackageManager().getPackageInfo(getPackageName(), 0)
        val version   : String = pInfo.versionName.toString()
        val data:SharedPreferences  = getSharedPreferences("datas", MODE_PRIVATE)
        data.getString("loginame","")
        val request = Request.Builder()
            .url((getString(R.string.core)+"jsonConfirmWB.php").toHttpUrl().newBuilder()
                .addQueryParameter("no", no)
                .addQueryParameter("row", row)
                .addQueryParameter("desc", desc)
                .addQueryParameter("version", version)
                .build())
            .build()
        OkHttpClient().newCall(request).enqueue(object: Callback {
            override fun onResponse(call: Call, response: Response) {
                when{
                    response.code == 200 ->{
                    }
                    !response.isSuccessful ->{
                        Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    }
                    else ->{
                        Log.e("其他錯誤", "${response.code} ${response.message}")
                    }
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
        // The activity finishes right after the request is queued, so the screen closes before the
        // reply arrives. The callback still runs later and logs.
        finish()
    }
    /**
     * Same flow as updatewb, but against jsonDelOID.php and without desc; it also closes the
     * screen without waiting for the reply.
     */
    fun deleteoid(no: String, row: String){
        val pInfo: PackageInfo = getPackageManager().getPackageInfo(getPackageName(), 0)
        val version   : String = pInfo.versionName.toString()
        val data:SharedPreferences  = getSharedPreferences("datas", MODE_PRIVATE)
        data.getString("loginame","")
        val request = Request.Builder()
            .url((getString(R.string.core)+"jsonDelOID.php").toHttpUrl().newBuilder()
                .addQueryParameter("no", no)
                .addQueryParameter("row", row)
                .addQueryParameter("version", version)
                .build())
            .build()
        OkHttpClient().newCall(request).enqueue(object: Callback {
            override fun onResponse(call: Call, response: Response) {
                when{
                    response.code == 200 ->{
                    }
                    !response.isSuccessful ->{
                        Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    }
                    else ->{
                        Log.e("其他錯誤", "${response.code} ${response.message}")
                    }
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
        finish()
    }
}
