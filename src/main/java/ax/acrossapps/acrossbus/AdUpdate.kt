/*
 * Shows an editing screen for one bus record. It loads the record's fields from the server by id,
 * lets the user edit them, and sends them back together with an advert-coverage number. The three
 * checkboxes door, stair and rear carry weights 3, 1 and 5, and their listeners keep totals equal
 * to the sum of the checked weights. switches sets the boxes from a stored sum, which drives those
 * same listeners. showcontent, updateside and clearad each run one OkHttp request off the main
 * thread and return to it with runOnUiThread before touching views. The id and aid extras of the
 * starting intent are read again at each button press, so clearad's change to aid affects later
 * updates.
 */
package ax.acrossapps.acrossbus

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import ax.acrossapps.acrossbus.databinding.AdUpdateBinding
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class AdUpdate : AppCompatActivity() {
    private lateinit var binding: AdUpdateBinding
    private var adadapter:AdAdapter?=null
    private var adcontacts = ArrayList<ALista>()

    /**
     * Sum of the weights of the checked boxes. Only the three checkbox listeners change it, each
     * adding or removing its own weight when its box changes state, so loading a record through
     * switches brings it to that record's value.
     */
    var totals: Int =0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AdUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if(intent!=null) {
            val bundle = intent.extras
            if(bundle!=null){
                val ids = bundle.getString("id")
                val titles = bundle.getString("title")
                val aids = bundle.getString("aid")

                // showcontent only starts the request. The fields are filled later on the UI
                // thread, after the rest of onCreate has run and the listeners below are attached.
                showcontent(ids.toString())
                binding.titles.setText(titles)
                // An empty "aid" (a bus with no advert record) counts as 0. Values above 9 switch
                // the screen to the pink layout with the remove button, and updateside is then sent
                // "9999" instead of totals.
                if((aids!!.toIntOrNull() ?: 0)>9){
                    binding.fulladv.visibility=View.GONE
                    binding.removefull.visibility=View.VISIBLE
                    binding.bg.setBackgroundColor(resources.getColor(R.color.pink))
                }else{
                    binding.fulladv.visibility=View.VISIBLE
                    binding.removefull.visibility=View.GONE
                    binding.bg.setBackgroundColor(resources.getColor(R.color.colorPrimary))
                }
            }
        }

        // Shows the starting sum. Each checkbox listener refreshes this text after it changes
        // totals.
        binding.output.text = "$totals"

        // Reads id at click time. showcontent runs at once, without waiting for clearad's reply,
        // and clearad loads the record again itself when its reply is 200.
        binding.removefull.setOnClickListener {
            val bundles = intent?.extras
            if(bundles!=null) {
                val ids = bundles.getString("id")
                clearad(ids.toString())
                showcontent(ids.toString())
            }
        }
        // The weights 1, 3 and 5 give each combination a different sum: 0, 1, 3, 4, 5, 6, 8 or 9,
        // never 2 or 7. This is what lets switches map a stored sum back to boxes. For example,
        // door and rear checked give 3 + 5 = 8.
        binding.door.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked){
                totals+=3
            }else{
                totals-=3
            }
            binding.output.text = "$totals"
        }

        binding.stair.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                totals += 1
            } else {
                totals -= 1
            }
            binding.output.text = "$totals"
        }
        binding.rear.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked){
                totals+=5
            }else{
                totals-=5
            }
            binding.output.text = "$totals"
        }

        // The aid test matches the one in onCreate. The fields go to updateside as positional
        // Strings in its parameter order, so swapping two arguments would send values under the
        // wrong query names.
        binding.updatebutton.setOnClickListener {
            val bundle = intent?.extras
            if(bundle!=null){
                val ids = bundle.getString("id")
                val aids = bundle.getString("aid")
                if((aids!!.toIntOrNull() ?: 0)>9){
                    updateside(
                        ids.toString(),"9999",binding.co.text.toString(),
                        binding.fleet.text.toString(),binding.regno.text.toString(),
                        binding.depot.text.toString(),binding.sch.text.toString(),
                        binding.config.text.toString(),binding.firstreg.text.toString(),
                        binding.starts.text.toString(),binding.newlivery.text.toString(),
                        binding.retire.text.toString(),binding.vinpre.text.toString(),
                        binding.vinsuf.text.toString(),binding.stoutput.text.toString())
                }else{
                    updateside(
                        ids.toString(),totals.toString(),binding.co.text.toString(),
                        binding.fleet.text.toString(),binding.regno.text.toString(),
                        binding.depot.text.toString(),binding.sch.text.toString(),
                        binding.config.text.toString(),binding.firstreg.text.toString(),
                        binding.starts.text.toString(),binding.newlivery.text.toString(),
                        binding.retire.text.toString(),binding.vinpre.text.toString(),
                        binding.vinsuf.text.toString(),binding.stoutput.text.toString())
                }
            }
        }

        binding.closes.setOnClickListener {
            finish()
        }

        // Two string arrays work in step. statusc supplies the labels shown in the spinner, and
        // statuss supplies the code at the same position, which goes into stoutput and is sent as
        // status. statuss needs at least as many entries as statusc, or get(position) fails.
        val adapterc = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            resources.getStringArray(R.array.statusc)
        )
        binding.status.adapter=adapterc
        // Besides user picks, this also fires when showcontent selects a row, so locks always
        // follows the last selected code.
        binding.status.setOnItemSelectedListener(object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                binding.stoutput.text=resources.getStringArray(R.array.statuss).get(position)
                val searchstatus = binding.stoutput.text.toString()
                if(searchstatus!="-" && searchstatus!="C" && searchstatus!="N") {
                    binding.locks.isChecked = true
                }else{
                    binding.locks.isChecked=false
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
                binding.stoutput.text="-"
                binding.locks.isChecked=false
            }
        })

        binding.checkdigit.setOnClickListener {
            checkdigit()
        }

    }

    /**
     * Works in the opposite direction to the checkbox listeners: given a stored sum, it checks the
     * boxes whose weights add up to it. For example, 6 checks stair (1) and rear (5). Each real
     * change of isChecked fires that box's listener, so totals and the output text follow. Sums
     * with no matching combination, such as 0, 2, 7 and everything above 9, clear all three boxes,
     * which brings totals to 0. Above 9 the boxes also stop toggling on tap.
     */
    fun switches(swit:Int){
        if(swit>9){
            binding.door.isClickable=false
            binding.stair.isClickable=false
            binding.rear.isClickable=false
        }else{
            binding.door.isClickable=true
            binding.stair.isClickable=true
            binding.rear.isClickable=true
        }
        when(swit) {
            1->{
                binding.door.isChecked=false
                binding.stair.isChecked=true
                binding.rear.isChecked=false
            }
            3->{
                binding.door.isChecked=true
                binding.stair.isChecked=false
                binding.rear.isChecked=false
            }
            4->{
                binding.door.isChecked=true
                binding.stair.isChecked=true
                binding.rear.isChecked=false
            }
            5->{
                binding.door.isChecked=false
                binding.stair.isChecked=false
                binding.rear.isChecked=true
            }
            6->{
                binding.door.isChecked=false
                binding.stair.isChecked=true
                binding.rear.isChecked=true
            }
            8->{
                binding.door.isChecked=true
                binding.stair.isChecked=false
                binding.rear.isChecked=true
            }
            9->{
                binding.door.isChecked=true
                binding.stair.isChecked=true
                binding.rear.isChecked=true
            }
            else->{
                binding.door.isChecked=false
                binding.stair.isChecked=false
                binding.rear.isChecked=false
            }
        }


    }

    /**
     * Joins the two VIN fields, computes a weighted mod-11 check digit over all 17 characters and
     * writes it into the ninth character. It then splits the result back into the two fields at
     * the prefix's current length. If the joined text is not exactly 17 characters, only a toast
     * is shown and the fields are left alone.
     */
    fun checkdigit(){
        val vp = binding.vinpre.text
        val vs = binding.vinsuf.text

        var v = vp.toString()+""+vs.toString()
        val ll = v.length
        val weight = arrayOf(
            8, 7, 6, 5, 4, 3, 2, 10, 0, 9,
            8, 7, 6, 5, 4, 3, 2
        )
        val calculate = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "X")
        val calculate2 = arrayOf(
            "0",
            "1",
            "2",
            "3",
            "4",
            "5",
            "6",
            "7",
            "8",
            "9",
            "A",
            "B",
            "C",
            "D",
            "E",
            "F",
            "G",
            "H",
            "J",
            "K",
            "L",
            "M",
            "N",
            "P",
            "R",
            "S",
            "T",
            "U",
            "V",
            "W",
            "X",
            "Y",
            "Z"
        )
        val valuet = arrayOf(
            0,
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9,
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            1,
            2,
            3,
            4,
            5,
            7,
            9,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9
        )
        // For each position, the character's value from valuet is multiplied by that position's
        // weight and added to sum. For example, "A" in position 0 adds 1 × 8 = 8. Position 8
        // has weight 0, so it never adds anything. Characters not in calculate2, such as I, O, Q
        // or any lowercase letter, match nothing and add 0.
        if(ll==17){
            var sum = 0
            for(char_value in 0 until 17){
                // The inner loop scans calculate2 for the character and uses valuet at the same
                // index. The two arrays must stay the same length and order.
                for(weight_value in 0 until 33){
                    if (v[char_value].toString()==calculate2[weight_value]){
                        sum +=  valuet[weight_value] *  weight[char_value]
                        break
                    }
                }
            }
            //修改車身vb
            val getv = v.substring(0,8)+calculate[sum % 11]+v.substring(9,17)
            // The split keeps the prefix's original length. With a 9-character prefix and an
            // 8-character suffix, the new digit lands at the end of the prefix. A prefix of 8 or
            // fewer characters puts it in the suffix. The next line reads the length again after
            // setText, and it is unchanged.
            binding.vinpre.setText(getv.substring(0,binding.vinpre.text.toString().length))
            binding.vinsuf.setText(getv.substring(binding.vinpre.text.toString().length,17))
        }else{
            Toast.makeText(this,"Not enough digits",Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Fetches one record by id, with the app's versionName attached, and fills the form from the
     * first entry of the reply's data list. An empty list leaves the form unchanged. Only code 200
     * is parsed. Other 2xx codes fall to the last branch and are only logged, as are non-2xx codes
     * and network failures.
     */
    fun showcontent(id: String){
        val manager = this.packageManager
        val infos = manager.getPackageInfo(this.packageName, 0)
        val version = infos.versionName.toString()

        val url = getString(R.string.core)+"jsonGetInfo.php?id=$id&version=$version"
        val requests = Request.Builder().url(url).build()

        OkHttpClient().newCall(requests).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if(response.code == 200){
                    // An empty body ends the callback quietly, with nothing logged and the form
                    // untouched.
                    val gsons = response.body?.string()?:return
                    val weath = Gson().fromJson(gsons,GetInfo::class.java)
                    if(weath.data.size>0){
                        runOnUiThread {
                            binding.co.setText(weath.data[0].co)
                            binding.fleet.setText(weath.data[0].fleet)
                            binding.regno.setText(weath.data[0].regno)
                            binding.depot.setText(weath.data[0].depot)
                            binding.sch.setText(weath.data[0].sch)
                            binding.vinpre.setText(weath.data[0].vinpre)
                            binding.vinsuf.setText(weath.data[0].vinsuf)
                            // Hyphens are removed from the four date fields before display. The
                            // text shown, and later sent back by updateside unless edited,
                            // therefore has none.
                            binding.firstreg.setText(weath.data[0].reg.replace("-",""))
                            binding.starts.setText(weath.data[0].start.replace("-",""))
                            binding.newlivery.setText(weath.data[0].newlivery.replace("-",""))
                            binding.retire.setText(weath.data[0].retire.replace("-",""))
                            binding.config.setText(weath.data[0].config)
                            binding.stoutput.text=weath.data[0].status
                            val stat = resources.getStringArray(R.array.statuss)
                            // Selects the spinner row whose code equals the record's status. With
                            // no match the selection stays where it was, although stoutput already
                            // holds the server's code. If codes repeat, the last match wins.
                            for(i in 0 until stat.size){
                                if(weath.data[0].status==stat[i]){
                                    binding.status.setSelection(i)
                                }
                            }
                            // An empty wholebody skips switches, so the boxes and totals keep
                            // their previous state. Text above 10 turns red. Because switches
                            // already disables the boxes above 9, a value of exactly 10 disables
                            // them while the text stays black.
                            binding.wholes.setText(weath.data[0].wholebody)
                            if(weath.data[0].wholebody!=""){
                                switches(weath.data[0].wholebody.toInt())
                                if(weath.data[0].wholebody.toInt()>10){
                                    binding.wholes.setTextColor(Color.RED)
                                }else{
                                    binding.wholes.setTextColor(Color.BLACK)
                                }
                            }
                        }
                    }
                }else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                } else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                 Log.e("查詢失敗",e.toString())
            }
        })
    }

    /**
     * Sends every field as a query parameter of one GET request, together with the versionName,
     * with the values inserted into the URL text as they are. On code 200 it shows a toast and
     * closes the screen with finish. Any other outcome is only logged and the screen stays open,
     * so the user sees no message.
     */
    fun updateside(id:String,aid:String,co:String,fleet:String,regno:String,depot:String,sch:String,
                   config:String,firstreg:String,start:String,newlivery:String,retire:String,vinpre:String,
                   vinsuf:String,status:String){
        val manager = this.packageManager
        val infos = manager.getPackageInfo(this.packageName, 0)
        val version = infos.versionName.toString()

        val url = getString(R.string.core)+"jsonUpdateSide.php?id=$id&aid=$aid&" +
                "co=$co&fleet=$fleet&regno=$regno&depot=$depot&sch=$sch&config=$config&" +
                "reg=$firstreg&start=$start&newlivery=$newlivery&retire=$retire&vinpre=$vinpre&" +
                "vinsuf=$vinsuf&status=$status&version=$version"
        val request = Request.Builder().url(url).build()

        OkHttpClient().newCall(request).enqueue(object : Callback{
            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    val gson = response.body?.string() ?: return
                    val success = Gson().fromJson(gson, Success::class.java)
                    runOnUiThread {
                        Toast.makeText(this@AdUpdate,"已更新車身廣告覆蓋狀況",Toast.LENGTH_LONG).show()
                        finish()
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                } else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗",e.toString())
            }

        })
    }

    /**
     * A 200 reply restores the layout used for aid 9 or below, with aid 0 so that update sends the
     * checkbox sum again, and reloads the record.
     */
    fun clearad(id:String){
        // Only the id is sent here. Unlike the other two requests, no version parameter is added.
        val url = getString(R.string.core)+"jsonClearAd.php?id=$id"
        val request = Request.Builder().url(url).build()

        OkHttpClient().newCall(request).enqueue(object :Callback{
            override fun onResponse(call: Call, response: Response) {
                if(response.code==200){
                    val gson = response.body?.string() ?: return
                    val success = Gson().fromJson(gson, Success::class.java)
                    runOnUiThread {
                        // The update button reads this aid extra later. The layout is reset here
                        // directly because showcontent never touches fulladv, removefull or bg.
                        intent.putExtra("aid", "0")
                        binding.fulladv.visibility=View.VISIBLE
                        binding.removefull.visibility=View.GONE
                        binding.bg.setBackgroundColor(resources.getColor(R.color.colorPrimary))
                        showcontent(id)
                    }

                }else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code} ${response.message}")
                } else {
                    Log.e("其他錯誤", "${response.code} ${response.message}")
                }
            }

            // A network failure leaves the pink layout and the stored aid as they were, so a later
            // update still sends "9999".
            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗",e.toString())
            }

        })

    }
}
