/*
 * Lets a logged-in user change their password: the stored login name is shown, and submit sends
 * the old password, the new password and an email to the server only when both new-password fields
 * match. OkHttp runs the request off the main thread, and its callback parses the reply with Gson,
 * then moves to the UI thread with runOnUiThread before it touches views or shows toasts. When the
 * change is confirmed, the new password replaces the saved one in the datas preferences and the
 * screen closes.
 */
package ax.acrossapps.acrossbus

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import ax.acrossapps.acrossbus.databinding.ChangepwBinding
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ChangePW : AppCompatActivity()
{
    lateinit var binding: ChangepwBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChangepwBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The same datas preferences are read here and written on success, so the saved login name
        // and password stay side by side.
        val save = getSharedPreferences("datas", MODE_PRIVATE)
        val loginame = save.getString("loginame", "").toString()
        binding.mlog.text = loginame
        binding.closes.setOnClickListener { finish() }
        // 按更改密碼
        binding.submitpw.setOnClickListener {
            if (binding.newpw.text.toString() != binding.newpw2.text.toString()) {
                Toast.makeText(this, "兩次輸入的新密碼不相同", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // Every request also carries the app's version name.
            val version = packageManager.getPackageInfo(packageName, 0).versionName.toString()
            val request = Request.Builder().url(getString(R.string.core) + "jsonChangePW.php?mlog=" + Uri.encode(loginame)
                    + "&oldpw=" + Uri.encode(binding.oldpw.text.toString())
                    + "&newpw=" + Uri.encode(binding.newpw.text.toString())
                    + "&email=" + Uri.encode(binding.regemail.text.toString()) + "&version=" + version).build()
            OkHttpClient().newCall(request).enqueue(object : Callback{
                override fun onResponse(call: Call, response: Response) {
                    if(response.code == 200){
                        val jdata = response.body?.string() ?: return
                        val jsonObject = Gson().fromJson(jdata, Success::class.java)
                        runOnUiThread {
                            // Only a reply with exactly one data row whose success is 1 counts; an
                            // empty array or several rows show the wrong-input toast.
                            if (jsonObject.data.size == 1 && jsonObject.data[0].success == 1) {
                                // commit writes synchronously, so the password is saved before
                                // finish runs.
                                save.edit().putString("loginpw", binding.newpw.text.toString()).commit()
                                Toast.makeText(this@ChangePW, "密碼已更改", Toast.LENGTH_LONG).show()
                                finish()
                            } else {
                                Toast.makeText(this@ChangePW, R.string.wrong, Toast.LENGTH_LONG).show()
                            }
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
}
