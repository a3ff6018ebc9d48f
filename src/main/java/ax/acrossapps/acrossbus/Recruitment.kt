/*
 * Shows and manages a check-in name and check-in history kept in the private "datas" preferences,
 * switching among three panels (uhvac, notyet, haveprefer). Once the Firebase messaging token
 * arrives, it is shown in binding.fcm. Unless a login name is stored, that token is then sent as
 * gcmid to jsonCheckin.php, and the returned AppCheckin list picks the panel and fills up to five
 * slots. checks repeats that lookup and runs again after button6 posts a check-in to
 * jsonCheckinow.php. button7 saves a name as xprefer only after jsonCheckDuplicate.php returns no
 * matches, and button8 clears it. Every request is asynchronous, so view changes are posted back
 * with runOnUiThread.
 */
package ax.acrossapps.acrossbus

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import ax.acrossapps.acrossbus.databinding.ActivityRecruitmentBinding
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import java.io.IOException
import java.net.URLEncoder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Recruitment : AppCompatActivity() {
    /**
     * Set in onCreate before any listener or checks touches it; lateinit throws if it is read
     * earlier.
     */
    lateinit var binding: ActivityRecruitmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecruitmentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // xprefer holds the name saved by button7 and cleared by button8, loginame is only read
        // here, and perm receives a copy of loginame whenever loginame is not "".
        val prefs = getSharedPreferences("datas", Context.MODE_PRIVATE)

        // A missing key yields the "" default. This value is read once, and the same captured
        // string is what the later callbacks and checks compare, not the current preference.
        val xprefer: String = prefs.getString("xprefer", "").toString()
        // loginame stays nullable, and every test below compares it with "", so a null value
        // counts as a present name.
        val loginame: String? = prefs.getString("loginame", "")

        if(prefs.getString("perm","")!=""){
            binding.textView17.text = prefs.getString("perm","")
        }

        binding.textView20.text = xprefer

        binding.closes.setOnClickListener {
            finish()
        }

        // The token arrives asynchronously, so everything using gcmid waits inside this listener.
        // On failure binding.fcm keeps its previous text and no lookup runs here.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("FirebaseMessaging", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }

            // Get new FCM registration token
            val gcmid = task.result

            binding.fcm.text = gcmid
            // With a stored login name the check-in lookup is skipped; the panels for that case
            // are set synchronously further down in onCreate.
            if (loginame != "") return@addOnCompleteListener

            //檢查App打卡使用狀況

            val client0 = OkHttpClient()
            // The lookup is the core base string plus the token just written to binding.fcm.
            val chkurl = getString(R.string.core) +  "jsonCheckin.php?gcmid=" + binding.fcm.text
            val request0 = Request.Builder()
                .url(chkurl)
                .build()
            // enqueue runs these callbacks on an OkHttp worker thread, which is why every view
            // change below goes through runOnUiThread.
            client0.newCall(request0).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("查詢失敗", e.toString())
                }

                override fun onResponse(call: Call, response: Response) {
                    // Only status 200 is parsed. Other 2xx codes such as 204 fall to the last
                    // branch, and non-2xx codes fall to the middle one. A missing body ends the
                    // callback without any log.
                    if (response.code == 200) {
                        val res = response.body?.string() ?: return
                        val gson = Gson()
                        val results = gson.fromJson(res, AppCheckin::class.java)
                        runOnUiThread {
                                // An empty list means no check-ins for this token. haveprefer
                                // shows if a name was saved at launch; otherwise notyet shows.
                                if(results.data.size==0){
                                        if(!xprefer.equals("")) {
                                            binding.haveprefer.visibility = View.VISIBLE
                                            binding.notyet.visibility = View.GONE
                                        } else {
                                            binding.notyet.visibility = View.VISIBLE
                                        }
                                } else {
                                    binding.haveprefer.visibility = View.VISIBLE

                                    // The count uses the full list size, even though at most five
                                    // entries are displayed below.
                                    binding.checkresults.text = "你已完成打卡 " + results.data.size + " 次"

                                    // Slot views ig0 to ig4 map to list indexes 0 to 4; a sixth
                                    // entry or later is counted but never shown.
                                    val obs = arrayOf(binding.ig0,binding.ig1,binding.ig2,binding.ig3,binding.ig4);
                                    for (a in results.data.indices) {
                                        val aobo = results.data[a]
                                        // only five slots; skip entries too short to hold a day part
                                        if (a <= 4 && aobo.today.length >= 9) {
                                            // substring(8) keeps everything from the ninth
                                            // character on; for example, a 10-character value
                                            // "abcdefgh12" shows "12".
                                            obs[a].text=aobo.today.substring(8)
                                        }
                                    }
                                }
                        }
                    } else if (!response.isSuccessful) {
                        Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                    } else {
                        Log.e("其他錯誤", response.code.toString() + " " + response.message)
                    }
                }
            })
        }

        // This runs right after the token request is started, so with a login name the uhvac panel
        // appears and perm is updated without waiting for the network.
        if(loginame!=""){
            // commit writes synchronously on the calling thread before returning.
            prefs.edit().putString("perm",loginame).commit()
            binding.uhvac.visibility = View.VISIBLE
            binding.notyet.visibility = View.GONE
            binding.haveprefer.visibility = View.GONE
        }

        // checks reads the gcmid from binding.fcm's text at the moment it runs, not from the token
        // task.
        checks(loginame, prefs, xprefer)

        binding.button6.setOnClickListener {
            // Reads xprefer fresh from preferences, so a name saved or cleared since launch is
            // what gets sent. URLEncoder encodes it as UTF-8 form text; for example, a space
            // becomes "+".
            val osname= prefs.getString("xprefer", "").toString()

            val client1 = OkHttpClient()
            val huurl =  getString(R.string.core) + "jsonCheckinow.php?gcmid=" + binding.fcm.text + "&name=" + URLEncoder.encode(osname, "UTF-8")
            val request1 = Request.Builder()
                .url(huurl)
                .build()
            // On a 200 reply the panels are refreshed by calling checks, which sends its own
            // jsonCheckin.php request.
            client1.newCall(request1).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("查詢失敗", e.toString())
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.code == 200) {
                        val res = response.body?.string() ?: return
                        val gson = Gson()
                        val results = gson.fromJson(res, AppCheckin::class.java)
                        runOnUiThread {
                            // checks receives the launch-time loginame and xprefer, not osname.
                            checks(loginame, prefs, xprefer)
                        }
                    } else if (!response.isSuccessful) {
                        Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                    } else {
                        Log.e("其他錯誤", response.code.toString() + " " + response.message)
                    }
                }
            })

        }

        binding.button8.setOnClickListener {
            // Only the preference and the panels change here; textView20 keeps the last shown
            // name, and the captured xprefer keeps its launch value.
            prefs.edit().putString("xprefer", "").commit()
            binding.notyet.visibility = View.VISIBLE
            binding.haveprefer.visibility = View.GONE
        }


        binding.button7.setOnClickListener {view->
            if(loginame!=""){
                prefs.edit().putString("perm",loginame).commit()
                binding.uhvac.visibility = View.VISIBLE
                binding.notyet.visibility = View.GONE
                binding.haveprefer.visibility = View.GONE
            }
            else {
                // The URL is built when the button is tapped, so the duplicate check uses the text
                // typed at that moment, even if the field changes while the dialog is open.
                val cmpurl =  getString(R.string.core) + "jsonCheckDuplicate.php?name=" + URLEncoder.encode(binding.prefers.text.toString(), "UTF-8")
                val request9 = Request.Builder().url(cmpurl).build()

                val builder = AlertDialog.Builder(view.context)
                builder.setMessage("你確認使用 " + binding.prefers.text + " 作為你將來的登入名稱？(登記完成後不得更改)")
                // The request is sent only after the user confirms; the negative button just lets
                // the dialog close.
                builder.setPositiveButton("係，唔改喎") { dialogInterface: DialogInterface?, i: Int ->
                    val client9 = OkHttpClient()
                    client9.newCall(request9).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            Log.e("查詢失敗", e.toString())
                        }

                        override fun onResponse(call: Call, response: Response) {
                            if (response.code == 200) {
                                val res = response.body?.string() ?: return
                                val gson = Gson()
                                val results = gson.fromJson(res, AppCheckDup::class.java)

                                // Any returned entry means the name is taken: the field is cleared
                                // and nothing is saved. An empty list saves the name.
                                if(results.data.size>0){
                                    runOnUiThread {
                                        Toast.makeText(
                                            this@Recruitment,
                                            "ID \"${binding.prefers.text}\" is in use, please choose another one.",
                                            Toast.LENGTH_LONG
                                        )
                                            .show()
                                        binding.prefers.setText("")
                                    }
                                } else {
                                    runOnUiThread {
                                        // binding.prefers is read again on the UI thread, so the
                                        // stored xprefer is the field's text at the time the
                                        // response is handled.
                                        binding.textView20.text = binding.prefers.text.toString()

                                        prefs.edit()
                                            .putString("xprefer", binding.prefers.text.toString())
                                            .commit()
                                        binding.notyet.visibility = View.GONE
                                        binding.haveprefer.visibility = View.VISIBLE
                                    }
                                }

                            } else if (!response.isSuccessful) {
                                Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                            } else {
                                Log.e("其他錯誤", response.code.toString() + " " + response.message)
                            }
                        }
                    })
                }
                builder.setNegativeButton("唔得，再提過") { _, _ ->
                }
                val dialog = builder.create()
                dialog.show()
            }
        }
    }

    /**
     * Repeats the launch-time check-in lookup so it can run again after button6. With a login name
     * it only switches to the uhvac panel and rewrites perm, without any request.
     */
    private fun checks(
        loginame: String?,
        prefs: SharedPreferences,
        xprefer: String
    ) {
        if (loginame != "") {
            prefs.edit().putString("perm", loginame).commit()
            binding.uhvac.visibility = View.VISIBLE
            binding.notyet.visibility = View.GONE
            binding.haveprefer.visibility = View.GONE
        } else {
            //檢查App打卡使用狀況

            val client0 = OkHttpClient()
            val chkurl = getString(R.string.core) +  "jsonCheckin.php?gcmid=" + binding.fcm.text
            val request0 = Request.Builder()
                .url(chkurl)
                .build()
            client0.newCall(request0).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("查詢失敗", e.toString())
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.code == 200) {
                        val res = response.body?.string() ?: return
                        val gson = Gson()
                        val results = gson.fromJson(res, AppCheckin::class.java)

                        runOnUiThread {
                            // An empty list shows haveprefer when the passed xprefer is not "",
                            // and notyet otherwise.
                            if(results.data.size==0){
                                //if(xprefer)=""結果false，代表app已有關之prefs有登記文本內容
                                if(!xprefer.equals("")) {
                                    binding.haveprefer.visibility = View.VISIBLE
                                    binding.notyet.visibility = View.GONE
                                } else {
                                    binding.notyet.visibility = View.VISIBLE
                                }
                            } else {
                                binding.haveprefer.visibility = View.VISIBLE

                                binding.checkresults.text = "你已完成打卡 " + results.data.size + " 次"

                                val obs = arrayOf(binding.ig0,binding.ig1,binding.ig2,binding.ig3,binding.ig4);
                                for (a in results.data.indices) {
                                    val aobo = results.data[a]
                                    if (a <= 4) {
                                        // An empty today is skipped before the length test, and a
                                        // value shorter than nine characters leaves that slot's
                                        // text as it was.
                                        if (aobo.today != "") {
                                            if (aobo.today.length>=9) {
                                                obs[a].text = aobo.today.substring(8)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (!response.isSuccessful) {
                        Log.e("伺服器錯誤", response.code.toString() + " " + response.message)
                    } else {
                        Log.e("其他錯誤", response.code.toString() + " " + response.message)
                    }
                }
            })


        }
    }

}
