/*
 * Shows a settings screen that reads stored login and switch values from the "datas" preferences
 * and turns them into the visible login or logout panel, counters and switch states. Login,
 * logout, push-token subscription and report totals each go through an OkHttp request whose reply
 * arrives off the main thread, so any view change in a reply goes through runOnUiThread. getToken
 * fills the fcm text view asynchronously, and the login and logout handlers read that view as the
 * push token when they build their requests. A successful login saves the credentials, then calls
 * subscribe and totalreport; logout clears them and calls unsubscribe only after the server
 * replies 200.
 */
package ax.acrossapps.acrossbus

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import ax.acrossapps.acrossbus.databinding.SettingBinding
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Setting : AppCompatActivity()
{
    /**
     * Assigned first in onCreate. Every click handler, the token listeners and the network replies
     * read or write views through it, so nothing may touch it before inflation.
     */
    lateinit var binding: SettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The token comes back later through a Firebase listener, so binding.fcm can still be
        // empty while the rest of onCreate runs.
        getToken()
        var sround: Int
        var loginame: String
        var loginpw: String
        var mpass: String
        val androidId = Settings.Secure.getString(
            this.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        val halo = "Version $version\n©2000-2024 Harbor Light Studio\nClick to view rules and regulation.\n"
        binding.version.text = halo
        binding.version.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("http://transit-app.example/rules.php")
            startActivity(intent)
        }

        // All keys used on this screen live in this one private preferences file; the methods
        // below reopen it by the same name.
        val save = getSharedPreferences("datas", MODE_PRIVATE)
        loginame = save.getString("loginame", "").toString()
        // A stored login name is also copied to "perm". Logout writes "perm" too, so it keeps the
        // last name after loginame is cleared.
        if (loginame != "") save.edit().putString("perm", loginame).commit()
        loginpw = save.getString("loginpw", "").toString()
        // mpass falls back to "0", the same value logout writes back.
        mpass = save.getString("mpass", "0").toString()
        var provloc = save.getInt("provloc", 0)
        var provdir = save.getInt("provdir", 0)
        sround = save.getInt("xsound", 0)
        val dirPic = findViewById<ImageView>(R.id.dirpic)

        // xyy holds a comma-separated list. The same string is sent as the id in the subscribe and
        // unsubscribe requests.
        val xyy = save.getString("xyy", "")
        val list  = xyy!!.split(",")
        // Both the name and the password must be non-empty to count as logged in; otherwise the
        // login panel is shown.
        if (loginame != "" && loginpw != "") {
            binding.tologin.visibility = View.GONE
            binding.tologout.visibility = View.VISIBLE
            binding.mlog.text = loginame
            totalreport()
        } else {
            binding.tologin.visibility = View.VISIBLE
            binding.tologout.visibility = View.GONE
        }
        // The count is the number of split pieces minus one. For example, "a,b," splits into
        // ["a","b",""], giving 2, and an empty string splits into [""], giving 0.
        binding.totalstore.text = (list.size -1 ).toString()
        // Only this login name gets the token button and the MTRBuses entry. Both branches show
        // the direction switch and its picture.
        if (loginame == "admin-demo") {
            binding.token.visibility = View.VISIBLE
            binding.mtrall.visibility = View.VISIBLE
            binding.mtrall.setOnClickListener {
                val intent = Intent(this, MTRBuses::class.java)
                // The activity is started with request code 12. Its result is not handled in this
                // class.
                startActivityForResult(intent, 12)
            }
            binding.providedirection.visibility = View.VISIBLE
            dirPic.visibility = View.VISIBLE
        } else {
            binding.token.visibility = View.GONE
            binding.mtrall.visibility = View.GONE
            binding.providedirection.visibility = View.VISIBLE
            dirPic.visibility = View.VISIBLE
        }
        // minHeight is set in pixels.
        binding.providelocation.minHeight = 150
        binding.providedirection.minHeight = 150
        // Only a stored 1 checks the sound switch; any other value leaves it unchecked.
        if (sround == 1) binding.sounda.isChecked = true
        else binding.sounda.isChecked = false
        // With location off, the direction switch is unchecked and disabled, so it can only be
        // turned on after location is enabled.
        if (provloc == 1) {
            binding.providelocation.isChecked = true
            binding.providedirection.isEnabled = true
        } else {
            binding.providelocation.isChecked = false
            binding.providedirection.isChecked = false
            binding.providedirection.isEnabled = false
            Picasso.get().load(R.drawable.dir_no).into(dirPic)
        }
        // This runs after the location block, so the direction switch's checked state and picture
        // end up following the stored provdir value.
        if (provdir == 1) {
            binding.providedirection.isChecked = true
            Picasso.get().load(R.drawable.dir_with).into(dirPic)
        } else {
            binding.providedirection.isChecked = false
            Picasso.get().load(R.drawable.dir_no).into(dirPic)
        }
        // 顯示返回箭
        binding.closes.setOnClickListener { finish() }
        // LOGOUT
        binding.logoutbutton.setOnClickListener {

            binding.tologin.visibility = View.VISIBLE
            binding.tologout.visibility = View.GONE

            // The name and id list are read before the fields are cleared, so unsubscribe still
            // receives the old account.
            val mlog = save.getString("loginame", "").toString()
            var id = save.getString("xyy", "").toString()

            save.edit().putString("perm", mlog).commit()
            save.edit().putString("loginame", "").commit()
            save.edit().putString("loginpw", "").commit()
            save.edit().putString("mpass", "0").commit()
            // This fetch completes later. The next line stores whatever token text the view holds
            // at the moment of the click.
            getToken()
            save.edit().putString("fcm", binding.fcm.text.toString()).commit()

            // The token text is appended as is. Only a 200 reply triggers unsubscribe, on the main
            // thread, with the values captured above.
            var request = Request.Builder().url(getString(R.string.core) + "jsonLogout.php?msg=" + binding.fcm.text).build()
            OkHttpClient().newCall(request).enqueue(object : Callback{
                override fun onResponse(call: Call, response: Response) {
                    if(response.code == 200){
                        runOnUiThread {
                            unsubscribe(mlog, id, binding.fcm.text.toString())
                        }
                    }else if(!response.isSuccessful){
                        Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    }else{
                        Log.e("其他錯誤", "${response.code} ${response.message}")
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    Log.e("查詢失敗", "$e")
                }
            })

            //返回首頁
            setResult(RESULT_OK, Intent())
            // The activity finishes right after enqueuing the request, without waiting for the
            // logout reply.
            finish()
        }
        // 按忘記密碼
        binding.forgetbutton.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://transit-app.example/forget.php")))
        }
        // 按更改密碼
        binding.changepw.setOnClickListener {
            val intent = Intent(this, ChangePW::class.java)
            startActivity(intent)
        }
        // 按登入
        binding.loginbutton.setOnClickListener {
            getToken()
            //登入
            val version = packageManager.getPackageInfo(packageName, 0).versionName.toString()
            // The login name and password are passed through Uri.encode. The token and version are
            // appended unchanged.
            val request = Request.Builder().url(getString(R.string.core) + "jsonLogin.php?mlog=" + Uri.encode(binding.login.text.toString())
                    + "&password=" + Uri.encode(binding.password.text.toString())
                    + "&msg=" + binding.fcm.text + "&version=" + version).build()
            OkHttpClient().newCall(request).enqueue(object : Callback{
                override fun onResponse(call: Call, response: Response) {
                    if(response.code == 200){
                        // A 200 reply with no body ends the callback without any message.
                        val jdata = response.body?.string() ?: return
                        val gson = Gson()
                        val jsonObject = gson.fromJson(jdata, Logs::class.java)
                        runOnUiThread{
                            // Login counts as successful only when data holds exactly one record.
                            // Zero records, or more than one, show the wrong-login toast.
                            if (jsonObject.data.size == 1) {
                                binding.tologin.visibility = View.GONE
                                binding.tologout.visibility = View.VISIBLE
                                // The login name is saved trimmed and the password exactly as
                                // typed. mpass comes from the server record.
                                save.edit().putString("loginame", binding.login.text.toString().trim()).commit()
                                save.edit().putString("loginpw", binding.password.text.toString()).commit()
                                save.edit().putString("mpass", jsonObject.data.get(0).mpass).commit()
                                save.edit().putString("fcm", binding.fcm.text.toString()).commit()
                                val id = save.getString("xyy", "").toString()
                                // The trimmed name and the current id list and token text register
                                // this device for push messages.
                                subscribe(binding.login.text.toString().trim(), id, binding.fcm.text.toString())
                                binding.mlog.text = binding.login.text.toString()
                                Toast.makeText(this@Setting, getString(R.string.welcomes) + binding.login.text, Toast.LENGTH_LONG).show()
                                totalreport()
                                // The remarks text is set just before finish, so it only shows
                                // until the screen closes.
                                binding.remarks.text = jsonObject.data.get(0).remarks
                                //返回首頁
                                setResult(RESULT_OK, Intent())
                                finish()
                            } else {
                                Toast.makeText(this@Setting, R.string.wrong, Toast.LENGTH_LONG).show()
                            }
                        }
                        for (results in jsonObject.data) {
                        }
                    }else if(!response.isSuccessful){
                        Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    }else{
                        Log.e("其他錯誤", "${response.code} ${response.message}")
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    Log.e("查詢失敗", "$e")
                }
            })
        }
        // 按FCM按鈕
        binding.token.setOnClickListener {
            // This button is visible only for the admin login set up above. It shows the current
            // token text and logs it.
            Toast.makeText(this, binding.fcm.text, Toast.LENGTH_LONG).show()
            Log.e("FCM", binding.fcm.text.toString())
        }
        // The sound switch is saved whatever the location permission; the location switches only
        // with it.
        binding.sounda.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                save.edit().putInt("xsound", 1).commit()
            } else {
                save.edit().putInt("xsound", 0).commit()
            }
        }
        // If neither fine nor coarse location is granted, no listeners are attached, so changes to
        // the two location switches are not saved. Either permission alone is enough to attach
        // them.
        if (ActivityCompat.checkSelfPermission(
                this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        } else {
            binding.providelocation.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    save.edit().putInt("provloc", 1).commit()
                    binding.providedirection.isEnabled = true
                } else {
                    // Turning location off also saves provdir as 0 and unchecks the direction
                    // switch, keeping direction from staying on without location.
                    save.edit().putInt("provloc", 0).commit()
                    save.edit().putInt("provdir", 0).commit()
                    binding.providedirection.isChecked = false
                    binding.providedirection.isEnabled = false
                    Picasso.get().load(R.drawable.dir_no).into(dirPic)
                }
            }
            binding.providedirection.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    save.edit().putInt("provdir", 1).commit()
                    Picasso.get().load(R.drawable.dir_with).into(dirPic)
                } else {
                    save.edit().putInt("provdir", 0).commit()
                    Picasso.get().load(R.drawable.dir_no).into(dirPic)
                }
            }
        }
    }

    /**
     * Skips the request when the token is empty. Otherwise it sends action DEL with the id list,
     * login name, token and version.
     */
    private fun unsubscribe(mlog: String?, id: String?, msg: String) {
        if (msg != "") {
            val version = packageManager.getPackageInfo(packageName, 0).versionName.toString()
            val request =
                Request.Builder().url(getString(R.string.core) + "jsonsubscribe.php?id=" + id + "&mlog=" + mlog + "&msg=" + msg + "&action=" +
                        "DEL" + "&version=" + version).build()
            OkHttpClient().newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    if (response.code == 200) {
                        val jdata = response.body?.string() ?: return
                        val gson = Gson()
                        val jsonObject = gson.fromJson(jdata, Success::class.java)
                    } else if (!response.isSuccessful) {
                        Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    } else {
                        Log.e("其他錯誤", "${response.code} ${response.message}")
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    Log.e("查詢失敗", "$e")
                }
            })
        }
    }

    /**
     * Sends action ADD. Unlike unsubscribe, it has no check for an empty token, so an empty msg is
     * sent as is.
     */
    private fun subscribe(mlog: String, id: String?, msg: String) {
        val version = packageManager.getPackageInfo(packageName, 0).versionName.toString()
        val request =
            Request.Builder().url(getString(R.string.core) + "jsonsubscribe.php?id=" + id + "&mlog=" + mlog + "&action=" +
                    "ADD" + "&msg=" + msg + "&version=" + version).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val jdata = response.body?.string() ?: return
                    val gson = Gson()
                    val jsonObject = gson.fromJson(jdata, Success::class.java)
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                } else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", "$e")
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * On failure, a warning is logged and the fcm view keeps its previous text. On success, the
     * view is updated from the listener, which Firebase runs on the main thread.
     */
    fun getToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("FirebaseMessaging", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }
            val token = task.result
            binding.fcm.text = token
        }
    }

    /**
     * Sends the token when on is non-zero and an empty fcm value when on is 0. For example, on = 0
     * gives "...&fcm=". The login name is read from preferences at the time of the call.
     */
    fun fcmonoff(on: Int, ) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("FirebaseMessaging", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }
            val token = task.result
            binding.fcm.text = token
            val fcm: String
            if(on == 0){
                fcm = ""
            }else {
                fcm = token
            }
            val save = getSharedPreferences("datas", MODE_PRIVATE)
            val loginame = save.getString("loginame", "")
            val request = Request.Builder()
                .url(getString(R.string.core) + "jsonWBonoff.php?mlog=" + loginame + "&fcm=" + fcm)
                .build()
            OkHttpClient().newCall(request).enqueue(object : Callback{
                override fun onResponse(call: Call, response: Response) {
                    if(response.code == 200){

                    }else if(!response.isSuccessful){
                        Log.e("伺服器錯誤", "${response.code} ${response.message}")
                    }else{
                        Log.e("其他錯誤", "${response.code} ${response.message}")
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    Log.e("查詢失敗", "$e")
                }
            })
        }
    }
    // 從 jsonReport1.php 取得總數、本日數及備註
    fun totalreport(){
        val version = packageManager.getPackageInfo(packageName, 0).versionName.toString()
        val save = getSharedPreferences("datas", MODE_PRIVATE)
        val loginame = save.getString("loginame", "")
        // The login name comes from preferences rather than from the form, so after login it is
        // the trimmed saved value.
        val request = Request.Builder()
            .url(getString(R.string.core) + "jsonReport1.php?mlog=" + loginame + "&version=" + version)
            .build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if(response.code == 200){
                    val jdata = response.body?.string() ?: return
                    val gson = Gson()
                    val jsonObject = gson.fromJson(jdata, TotalReport::class.java)
                    runOnUiThread {
                        // Only the first record is shown. Its remarks replace any remarks text set
                        // during login.
                        binding.totalreport.text = jsonObject.data[0].total.toString()
                        binding.totalreportoday.text = jsonObject.data[0].today.toString()
                        binding.remarks.text = jsonObject.data.get(0).remarks
                    }
                }else if(!response.isSuccessful){
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                }else{
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", "$e")
            }
        })
    }


}
