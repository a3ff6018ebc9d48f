/*
 * Shows two vertical lists: one of reports fetched from the server when the screen opens or the
 * refresh button is pressed, and one for a single report's mlog, filled when a report row is
 * tapped. loaddelist parses the JSON with Gson into Delists and swaps the rows into contacts.
 * dayyours, called from DelistAdapter, clears urcontacts and then appends rows from a second
 * request that carries the mlog and the app version. Each list is the same object in the activity
 * and in its adapter, so it is changed and announced on the UI thread. Error statuses and network
 * failures are only logged.
 */
package ax.acrossapps.acrossbus

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ax.acrossapps.acrossbus.databinding.ActivityAdminBinding
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Admin : AppCompatActivity() {
    private lateinit var binding: ActivityAdminBinding
    private lateinit var adapter: DelistAdapter
    /**
     * DelistAdapter reads this same list object, so it may only change on the UI thread, and each
     * change must be followed by a notify.
     */
    private val contacts = ArrayList<Delist>()
    private lateinit var uradapter: YoursAdapter
    /**
     * YoursAdapter reads this list in the same way; dayyours empties it and refills it.
     */
    private val urcontacts = ArrayList<Youra>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.delist.layoutManager = LinearLayoutManager(this).apply { orientation = RecyclerView.VERTICAL }
        binding.yourlist.layoutManager = LinearLayoutManager(this).apply { orientation = RecyclerView.VERTICAL }

        adapter = DelistAdapter(contacts)
        binding.delist.adapter = adapter
        uradapter = YoursAdapter(urcontacts)
        binding.yourlist.adapter = uradapter

        // Fetches once on creation; the refresh button repeats the same request.
        loaddelist()
        binding.closes.setOnClickListener {
            finish()
        }
        binding.refreshs.setOnClickListener {
            loaddelist()
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    fun loaddelist(){
        val request: Request = Request.Builder()
            .url(getString(R.string.core)+"jsonDelist.php")
            .build()
        // enqueue returns at once, and the callback runs later on an OkHttp background thread.
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val gson: Gson = Gson()
                    // If the body is null this returns with the list as it was.
                    val res: Delists = gson.fromJson(response.body?.string() ?: return, Delists::class.java)
                    // OkHttp runs callbacks on a background thread, and the adapter's list must be
                    // changed, and the adapter notified, on the UI thread. The rows replace the
                    // earlier ones, so repeated refreshes do not duplicate rows.
                    this@Admin.runOnUiThread {
                        contacts.clear()
                        // Each result is copied field by field, so two results give exactly two
                        // rows after the clear.
                        for(i in res.data.indices) {
                            contacts.add(
                                Delist(
                                    mlog = res.data[i].mlog,
                                    entry = res.data[i].entry,
                                    no = res.data[i].no,
                                    info = res.data[i].info,
                                    timereport = res.data[i].timereport,
                                    timedel = res.data[i].timedel
                                )
                            )
                        }
                        adapter.notifyDataSetChanged()
                    }
                } else if(!response.isSuccessful) {
                    // Statuses outside 200–299 are logged under this tag, and a 2xx other than
                    // 200, such as 204, reaches the last branch. Neither branch changes the list.
                    Log.e("伺服器錯誤",response.code.toString()+" "+response.message)
                } else {
                    Log.e("其他錯誤",response.code.toString()+" "+response.message)
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                // On a network or connection failure, the rows from the last good load stay on
                // screen.
                Log.e("查詢失敗", e.toString())
            }
        })
    }
    @SuppressLint("NotifyDataSetChanged")
    fun dayyours(logname:String) {
        binding.mlog.text = logname
        // A null versionName becomes the text "null" after toString.
        val ver = packageManager.getPackageInfo(packageName, 0).versionName
        val sver: String = ver.toString()
        // The adapter hears at once that the earlier rows are gone.
        urcontacts.clear()
        uradapter.notifyDataSetChanged()
        val request: Request = Request.Builder()
            .url(getString(R.string.core)+"jsonYours2.php?mlog="+Uri.encode(logname)+"&version="+sver)
            .build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val gson: Gson = Gson()
                    val res: Yours = gson.fromJson(response.body?.string() ?: return, Yours::class.java)

                    // The rows go into the adapter's list on the UI thread, where it is read.
                    this@Admin.runOnUiThread {
                        // Rows are only appended here; the clear at the start of dayyours keeps
                        // out the earlier rows.
                        for(i in res.data.indices) {
                            val oi = res.data[i]


                            urcontacts.add(
                                Youra(
                                    color = oi.color,
                                    fleet = oi.fleet,
                                    regno = oi.regno,
                                    cnreg = oi.cnreg,
                                    moreg = oi.moreg,
                                    depotsch = oi.depotsch,
                                    route = oi.route,
                                    wb = oi.wb,
                                    adv = oi.adv,
                                    time = oi.time,
                                    no = oi.no,
                                    rows = oi.rows,
                                    id = oi.id,
                                )
                            )
                        }
                    }
                } else if(!response.isSuccessful) {
                    Log.e("伺服器錯誤",response.code.toString()+" "+response.message)
                } else {
                    Log.e("其他錯誤",response.code.toString()+" "+response.message)
                }

                // Runs after every response that got past the null-body return, error statuses
                // included, in which case the list simply stays empty.
                this@Admin.runOnUiThread {
                    uradapter.notifyDataSetChanged()
                }
            }

            // There is no notify here, so the list stays as it was cleared before the request.
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

}
