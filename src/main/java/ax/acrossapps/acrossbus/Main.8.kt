package ax.acrossapps.acrossbus

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import ax.acrossapps.acrossbus.databinding.MainBinding
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

/**
 * Activity that drives one RecyclerView for three lists loaded from the server: routes, joint
 * routes and rail entries.
 */
class Main : AppCompatActivity(), OnMapReadyCallback {

    companion object

    private lateinit var adapter: ListAdapter
    lateinit var binding: MainBinding
    private lateinit var jointadapter: JointAdapter
    private lateinit var railadapter: RailAdapter
    private var contacts: ArrayList<Lista> = ArrayList()
    private var buscontacts: ArrayList<Busa> = ArrayList()
    private var mapcontacts: ArrayList<Mapa> = ArrayList()
    private var jointcontacts: ArrayList<Jointa> = ArrayList()
    private var railcontacts: ArrayList<Railss> = ArrayList()
    private var upmanager: AppUpdateManager? = null

    @SuppressLint("SetTextI18n")
    fun runlist(type: String, main: String, save: String) {

        // versionName is sent with every request. toString() turns a null versionName into the
        // text "null".
        val pInfo: PackageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        val version: String = pInfo.versionName.toString()


        contacts.clear()
        buscontacts.clear()
        mapcontacts.clear()

        // A new adapter is bound to the cleared list before the request goes out. The callback
        // fills that same list instance, so the screen stays empty until it is notified.
        adapter = ListAdapter(contacts)
        binding.recyclerView.adapter = adapter


        // The same RecyclerView switches between ListAdapter, JointAdapter and RailAdapter.
        // Clearing the pool drops view holders built by the previous adapter.
        binding.recyclerView.recycledViewPool.clear()

        // User-supplied values are percent-encoded so that &, = or spaces cannot split the query
        // string.
        val request = Request.Builder()
                .url("${getString(R.string.core)}jsonList.php?type=${Uri.encode(type)}&main=${Uri.encode(main)}&save=${Uri.encode(save)}&version=${version}")
                .build()

        // OkHttp calls onResponse and onFailure on a background thread. Adapter notifications
        // therefore go through runOnUiThread.
        OkHttpClient().newCall(request).enqueue(object : Callback {

            @SuppressLint("NotifyDataSetChanged")
            override fun onResponse(call: Call, responsex: Response) {
                // Only an exact 200 is parsed. Any other 2xx is still isSuccessful, so it falls
                // through to the else branch and is only logged.
                when {
                    responsex.code == 200 -> {
                        // A null body returns early, so no refresh is posted for this response.
                        val response = responsex.body?.string() ?: return
                        val gson = Gson()
                        val responses = gson.fromJson(response, List::class.java)

                        Log.e("ata", responses.data.size.toString())


                        for (num in 0 until responses.data.size) {
                            val result = responses.data[num]
                            atotal = responses.data.size
                            contacts.add(
                                    Lista(
                                            result.p,
                                            result.co,
                                            result.color,
                                            result.prefix,
                                            result.des,
                                            result.count,
                                            result.exist )
                            )
                        }


                    }
                    !responsex.isSuccessful -> {
                        Log.e("伺服器錯誤", "${responsex.code} ${responsex.message}")
                    }
                    else -> {
                        Log.e("其他錯誤", "${responsex.code} ${responsex.message}")
                    }
                }

                // This runs after every outcome except a null body. On an error the freshly
                // cleared list is redrawn empty.
                runOnUiThread(Runnable {
                    adapter.notifyDataSetChanged()
                })
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun runjoin() {

        val pInfo: PackageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        val version: String = pInfo.versionName.toString()


        jointcontacts.clear()

        jointadapter = JointAdapter(jointcontacts)
        binding.recyclerView.adapter = jointadapter


        binding.recyclerView.recycledViewPool.clear()

        val request = Request.Builder()
                .url("${getString(R.string.core)}jsonJoin.php?version=${version}")
                .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {

            @SuppressLint("NotifyDataSetChanged")
            override fun onResponse(call: Call, responsex: Response) {
                when {
                    responsex.code == 200 -> {
                        val response = responsex.body?.string() ?: return
                        val gson = Gson()
                        val responses = gson.fromJson(response, Joint::class.java)


                        for (i in 0 until responses.data.size) {
                            val item = responses.data[i]
                            jointcontacts.add(
                                    Jointa(
                                            item.rt,
                                            item.rtgp,
                                            item.hk,
                                            item.ratehk,
                                            item.boundhk,
                                            item.svhk,
                                            item.kl,
                                            item.ratekl,
                                            item.boundkl,
                                            item.svkl
                                    )
                            )
                        }


                    }
                    !responsex.isSuccessful -> {
                        Log.e("伺服器錯誤", "${responsex.code} ${responsex.message}")
                    }
                    else -> {
                        Log.e("其他錯誤", "${responsex.code} ${responsex.message}")
                    }
                }

                runOnUiThread(Runnable {
                    jointadapter.notifyDataSetChanged()
                })
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun runrail() {

        val pInfo: PackageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        val version: String = pInfo.versionName.toString()


        railcontacts.clear()

        railadapter = RailAdapter(railcontacts)
        binding.recyclerView.adapter = railadapter


        binding.recyclerView.recycledViewPool.clear()

        val request = Request.Builder()
                .url("${getString(R.string.core)}jsonRail.php?version=${version}")
                .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {

            @SuppressLint("NotifyDataSetChanged")
            override fun onResponse(call: Call, responsex: Response) {
                when {
                    responsex.code == 200 -> {
                        val response = responsex.body?.string() ?: return
                        val gson = Gson()
                        val responses = gson.fromJson(response, Rails::class.java)

                        for (i in 0 until responses.data.size) {
                            val item = responses.data[i]
                            railcontacts.add(
                                    Railss(
                                            item.fleet,
                                            item.route,
                                            item.des,
                                            item.runo,
                                            item.names,
                                            item.lat,
                                            item.lng,
                                            item.vsid
                                    )
                            )
                        }

                        // Unlike runlist and runjoin, the refresh happens only on a 200 response.
                        runOnUiThread(Runnable {
                            railadapter.notifyDataSetChanged()
                        })


                    }
                    !responsex.isSuccessful -> {
                        Log.e("伺服器錯誤", "${responsex.code} ${responsex.message}")
                    }
                    else -> {
                        Log.e("其他錯誤", "${responsex.code} ${responsex.message}")
                    }
                }

            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }




    @SuppressLint("DiscouragedPrivateApi")
    fun clearfast() {
        binding.query.text.clear()
        // Handler() binds to the calling thread's Looper, so clearfast must run on a thread that
        // has one. dayyours runs one second later on that thread.
        Handler().postDelayed({ dayyours() }, 1000)
        val view = this.currentFocus
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (view != null) {
            // This toggles the soft keyboard rather than hiding it, so the result depends on
            // whether it is currently showing. With no focused view nothing is toggled.
            imm.toggleSoftInputFromWindow(
                    view.applicationWindowToken,
                    InputMethodManager.SHOW_FORCED,
                    0
            )
        }


    }

    fun changemlog(mlog: String) {
        binding.mlog.text = mlog
    }


    @SuppressLint("SetTextI18n")
    fun checklog() {

        val pInfo: PackageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        val version: String = pInfo.versionName.toString()

        val prefs = getSharedPreferences("datas", Context.MODE_PRIVATE)
        // The empty default means no saved login, and only a non-empty name is shown.
        val mlog = prefs.getString("loginame", "")
        val mpass = prefs.getString("mpass", "0")

        if (mlog != "") {
            changemlog(mlog.toString())
        }

        val request = Request.Builder()
                .url("${getString(R.string.core)}jsonCheckmlog.php?mlog=${Uri.encode(mlog)}&version=${version}")
                .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, responsex: Response) {

                when {
                    responsex.code == 200 -> {
                        val response = responsex.body?.string() ?: return
                        val gson = Gson()
                        val responses = gson.fromJson(response, Checkmlog::class.java)

                        // Only the first element of data is read. An empty array throws inside the
                        // callback.
                        lock = responses.data[0].lock
                        ips = responses.data[0].ip

                    }
                    !responsex.isSuccessful -> {
                        Log.e("伺服器錯誤", "${responsex.code} ${responsex.message}")
                    }
                    else -> {
                        Log.e("其他錯誤", "${responsex.code} ${responsex.message}")
                    }
                }

            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }


    /**
     * Draws the view into a new width×height ARGB_8888 bitmap at 4 bytes per pixel, so 1080×1920
     * takes about 8.3 MB. The parameters come as height, width, the reverse of createBitmap's
     * order. The view is drawn at its current layout, so it must already be measured and laid out.
     */
    fun screencap(view: View, height: Int, width: Int): Bitmap {

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The background is painted first so transparent parts of the view sit on it. With no
        // background they sit on white instead of transparent pixels.
        val background = view.background
        if (background != null) {
            background.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)
        return bitmap
    }

    fun delrail(mlog: String, vsid: String) {

        val pInfo: PackageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        val version: String = pInfo.versionName.toString()

        val request = Request.Builder()
                .url("${getString(R.string.core)}jsonDelRail.php?mlog=${Uri.encode(mlog)}&vsid=${Uri.encode(vsid)}&version=${version}")
                .build()

        OkHttpClient().newCall(request).enqueue(object : Callback {
            @SuppressLint("NotifyDataSetChanged")
            override fun onResponse(call: Call, responsex: Response) {

                when {
                    responsex.code == 200 -> {
                        // Only a refresh is posted here. railcontacts is left unchanged, so the
                        // list content stays as it is until runrail reloads it.
                        runOnUiThread(Runnable {
                            railadapter.notifyDataSetChanged()
                        })
                    }
                    !responsex.isSuccessful -> {
                        Log.e("伺服器錯誤", "${responsex.code} ${responsex.message}")
                    }
                    else -> {
                        Log.e("其他錯誤", "${responsex.code} ${responsex.message}")
                    }
                }

            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    fun filterail(word: String) {
        val filtered = railcontacts.filter { itt -> itt.carid == word }
        railadapter.notifyDataSetChanged()

        System.out.print(railcontacts)
    }


    /**
     * Starts an immediate update only when one is available and that type is allowed. With
     * upmanager null nothing happens.
     */
    private fun checkAppUpdate() {
        val appUpdateInfoTask: Task<AppUpdateInfo>? = this.upmanager?.appUpdateInfo

        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
            if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) &&
                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                Timber.d("Update Available")
                // 1020 is the request code that comes back in onActivityResult for this flow.
                this.upmanager?.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        1020
                )
            } else {
                Timber.d("No Update Available")
            }
        }
        // Failures of the update check are only logged.
        appUpdateInfoTask?.addOnFailureListener(Timber::e)
    }


}
