package ax.acrossapps.acrossbus

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import ax.acrossapps.acrossbus.databinding.MainBinding
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import java.io.IOException
import java.util.ArrayList
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

@Suppress("DEPRECATION")
class Main : AppCompatActivity(), OnMapReadyCallback {
    internal lateinit var binding: MainBinding
    private var subnow: Int = 0
    private var searching: String = ""
    private var contacts: ArrayList<Lista> = ArrayList()
    private var buscontacts: ArrayList<Busa> = ArrayList()
    private var rgcontacts: ArrayList<RGa> = ArrayList()
    private lateinit var adapter: ListAdapter
    private lateinit var rgadapter: RGAdapter
    private lateinit var busadapter: BusAdapter
    private var mapcontacts: ArrayList<Mapa> = ArrayList()
    /**
     * Rows are indexed by submenu number p (0..5). Each row lists the icons shown on the submenu
     * buttons, so a row holds at most 8 entries, one per button.
     */
    private val subicon = arrayOf(
        arrayOf(R.drawable.uabuslocation),
        arrayOf(R.drawable.uapickmycc, R.drawable.uasearchcc, R.drawable.uamorriscc),
        arrayOf(
            R.drawable.uatrafficnow,
            R.drawable.uasearchcc,
            R.drawable.uandnmlabel,
            R.drawable.uandiccc,
            R.drawable.uaama,
            R.drawable.uanighttaxi,
            R.drawable.uashcc,
            R.drawable.uamtrcc
        ),
        arrayOf(R.drawable.uawallneargooglemap),
        arrayOf(R.drawable.uaall),
        arrayOf(R.drawable.uasrch, R.drawable.uaylcc, R.drawable.uatdcc, R.drawable.uasrsh)
    )
    private val subvalue = arrayOf(
        arrayOf("A", "A", "B", "C"),
        arrayOf("", "", "T", "F", "I", "E", "R", "N", "RX", "TR"),
        arrayOf("O", "", "", "", "H", "S", "L", "U", "TD"),
        arrayOf("com", "brk2", "brk1", "W"),
        arrayOf("O", "", "", "", "M", "I", "S", "W", "Y", "A", "", "1", "2", "3", "4", "B", "C", "D", "E", "F", "K", "U", "V", "X", "G", "J", "L", "TD", "RX", "TR"),
        arrayOf("R")
    )
    /**
     * Each entry is a string-array resource whose items give the title per button. Row 3 holds 0
     * because setsubmenu never reads it for p == 3.
     */
    private val subtitle = arrayOf(
        arrayOf(R.array.sbustitle),
        arrayOf(R.array.catitle),
        arrayOf(R.array.sirtitle),
        arrayOf(0),
        arrayOf(R.array.mtitle3, R.array.ttitle, R.array.mtitle, R.array.mtitle2),
        arrayOf(R.array.utitle)
    )

    /**
     * Looks up the word, then converts the result's grid coordinates to WGS and moves the map
     * there.
     */
    fun locsearch(word: String) {
        val request =
            okhttp3.Request.Builder().url("https://geodata.gov.hk/gs/api/v1.0.0/locationSearch?q=$word")
                .build()
        var x = 0
        var y = 0
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code() == 200) {
                    // A null body returns at once, so hkwgs is not called. The array must hold at
                    // least three results, since indices 0..2 are read.
                    val jsonObject = JSONArray(response.body()?.string() ?: return)
                    val loc1 = JSONObject(jsonObject[0].toString())
                    // Each of the three results fills x or y. A later result overwrites an earlier
                    // one of the same kind.
                    if (loc1["engLang"] == "Traffic Planning EAST")
                        x = loc1.getInt("x")
                    else
                        y = loc1.getInt("x")
                    val loc2 = JSONObject(jsonObject[1].toString())
                    if (loc2["engLang"] == "Traffic Planning EAST")
                        x = loc2.getInt("x")
                    else
                        y = loc2.getInt("x")
                    val loc3 = JSONObject(jsonObject[2].toString())
                    if (loc3["engLang"] == "Traffic Planning EAST")
                        x = loc3.getInt("x")
                    else
                        y = loc3.getInt("x")
                }
                // Runs after any response code. A coordinate that no result supplied is passed as
                // 0.
                hkwgs(x, y)
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    /**
     * n and e are sent as the northing and easting for the hkgrid input system.
     */
    fun hkwgs(n: Int, e: Int) {
        val request =
            Request.Builder().url("https://www.geodetic.gov.hk/transform/v2/?inSys=hkgrid&n=$n&e=$e")
                .build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code() == 200) {
                    val jsonObject = JSONObject(response.body()?.string() ?: return)
                    // Callbacks run on an OkHttp worker thread, so relocate is posted to the UI
                    // thread.
                    runOnUiThread {
                        // The !! throws if the service returns a non-numeric latitude or
                        // longitude.
                        val bb = jsonObject.getString("wgsLat").toDoubleOrNull()!!
                        val lng = jsonObject.getString("wgsLong").toDoubleOrNull()!!
                        relocate(bb, lng, 1)
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code()} ${response.message()}")
                } else {
                    Log.e("其他錯誤", "${response.code()} ${response.message()}")
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    /**
     * Any touch while a view has focus hides the soft keyboard. The event is still passed on, so
     * normal handling continues.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (currentFocus != null) {
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Shows submenu p. Everything p later reads (subicon, subvalue, subtitle) must have a row at
     * that index.
     */
    fun setsubmenu(p: Int) {
        binding.jointitle.visibility = View.GONE
        binding.cals.visibility = View.GONE
        binding.date.visibility = View.GONE
        binding.maplayer.visibility = View.GONE
        subnow = p
        binding.submenu.visibility = View.VISIBLE
        // Submenu 3 shows no buttons, only the first title from R.array.morris.
        if (p == 3) {
            binding.submenu.visibility = View.GONE
            binding.uasearching.text = resources.getStringArray(R.array.morris)[0]
            binding.uasearching.visibility = View.VISIBLE
        } else {
            if (p < 5) {
                binding.uasearching.text = resources.getStringArray(subtitle[p][0])[0]
                binding.uasearching.visibility = View.VISIBLE
            } else {
                binding.uasearching.text = getString(R.string.uasearching) + " " + searching
                binding.uasearching.visibility = View.VISIBLE
            }
            val listSize = subicon[p].size
            // These eight buttons cap how many icons a subicon row can hold.
            val ua = arrayOf(
                binding.submenuA,
                binding.submenuB,
                binding.submenuC,
                binding.submenuD,
                binding.submenuE,
                binding.submenuF,
                binding.submenuG,
                binding.submenuH
            )
            for (i in 0 until listSize) {
                ua[i].visibility = View.VISIBLE
                binding.cals.visibility = View.GONE
                binding.date.visibility = View.GONE
                Picasso.get().load(subicon[p][i]).into(ua[i])
                // The listener captures p and i. The title array for p must have an item at index
                // i.
                ua[i].setOnClickListener {
                    binding.cals.visibility = View.GONE
                    binding.date.visibility = View.GONE
                    hideSoftKeyBoard()
                    if (p < 5) {
                        binding.uasearching.text = resources.getStringArray(subtitle[p][0])[i]
                        binding.uasearching.visibility = View.VISIBLE
                    } else {
                        binding.uasearching.text =
                            getString(R.string.uasearching) + " " + searching
                        binding.uasearching.visibility = View.VISIBLE
                    }
                    if (p == 0 && i == 0) {
                        runsight("Z", getSharedPreferences("datas", MODE_PRIVATE).getString("xyy", "")
                            .toString(), "")
                    } else if (p == 0 && i == 1) {
                        runwholeall(subvalue[p][i])
                    } else if (p == 0 && i >= 2) {
                        runmain(subvalue[p][i])
                    } else if (p == 1 && i == 0) {
                        busadapter.filter.filter(null)
                    } else if (p == 1) {
                        runwhole("2", subvalue[p][i])
                    } else if (p == 2 && i == 7) {
                        runsight("Q", "0", "")
                    } else if (p == 2 && i > 1) {
                        runsight("P", subvalue[p][i], "")
                    } else if (p == 2 && i == 1) {
                        runnow()
                    } else if (p == 2) {
                        runbuffet()
                    } else if (p == 4) {
                        when (i) {
                            5 -> adapter.filter.filter("O")
                            // An empty filter string shows the whole list.
                            0 -> adapter.filter.filter("")
                            else -> {
                                adapter.filter.filter(subvalue[p][i])
                            }
                        }
                    } else if (p == 5 && i == 1) {
                        runlist("S", searching, "")
                        Log.e("searching", searching)
                    } else if (p == 5 && i == 3) {
                        binding.cals.visibility = View.VISIBLE
                        binding.date.visibility = View.VISIBLE
                        runsight(subvalue[p][i], searching, "")
                    } else if (p == 5 && i == 5) {
                        runsight(subvalue[p][i], searching, "")
                    } else if (p == 5 && i == 4) {
                        locsearch(searching)
                    } else if (p == 5) {
                        search(subvalue[p][i], searching)
                    }

                }
                if (p == 5 && i == 3) {
                    // Returning false leaves the long press unconsumed, so the click listener also
                    // fires on release after runrg.
                    ua[i].setOnLongClickListener {
                        runrg(searching)
                        false
                    }
                }
            }
            // Hides leftover buttons from a previous submenu that had more icons.
            for (i in listSize until 8) {
                ua[i].visibility = View.GONE
            }
        }
    }

    /**
     * Loads buses of the given type into a new BusAdapter. The app version is sent with the
     * request.
     */
    fun runmain(type: String) {
        val version = packageManager.getPackageInfo(packageName, 0).versionName.toString()
        // All three lists are emptied so no rows from an earlier query remain.
        contacts.clear()
        buscontacts.clear()
        mapcontacts.clear()
        // The new adapter wraps the same buscontacts list, so rows added in the callback appear
        // after notifyDataSetChanged.
        busadapter = BusAdapter(this, buscontacts)
        binding.recyclerView.adapter = busadapter
        // The RecyclerView is shared by adapters with different item views, so cached views from
        // the previous adapter are dropped.
        binding.recyclerView.recycledViewPool.clear()
        val loginame = getSharedPreferences("datas", MODE_PRIVATE).getString("loginame", "")
        val request =
            okhttp3.Request.Builder().url(getString(R.string.core)+"jsonMain2.php?mlog=$loginame&type=$type&version=$version")
                .build()
        Log.e("website","jsonMain2.php?mlog=$loginame&type=$type&version=$version")
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code() == 200) {
                    val gson =
                        Gson().fromJson(response.body()?.string() ?: return, Bus::class.java)
                    for (j in gson.data.indices) {
                        val results = gson.data[j]
                        buscontacts.add(
                            Busa(
                                results.p,
                                results.co,
                                results.color,
                                results.id,
                                results.fleet,
                                results.regno,
                                results.cnreg,
                                results.moreg,
                                results.depotsch,
                                results.route,
                                results.rtgp,
                                results.no,
                                results.wb,
                                results.adv,
                                results.ades,
                                results.des,
                                results.count,
                                results.status,
                                results.first,
                                results.start,
                                results.retire,
                                page,
                                results.post,
                                config = results.config
                            )
                        )
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code()} ${response.message()}")
                } else {
                    Log.e("其他錯誤", "${response.code()} ${response.message()}")
                }
                // Runs on success and on error codes, so after an error the emptied list is shown.
                runOnUiThread {
                    busadapter.notifyDataSetChanged()
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }

    /**
     * Loads route-group rows for the given route into a fresh RGAdapter, using the same clear,
     * rebind and notify order as runmain.
     */
    fun runrg(route: String) {
        val version = packageManager.getPackageInfo(packageName, 0).versionName.toString()
        rgcontacts.clear()
        rgadapter = RGAdapter(rgcontacts)
        binding.recyclerView.adapter = rgadapter
        binding.recyclerView.recycledViewPool.clear()
        val request =
            okhttp3.Request.Builder()
                .url(getString(R.string.core)+"jsonRG.php?rt=$route&version=$version")
                .build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code() == 200) {
                    val gson =
                        Gson().fromJson(response.body()?.string() ?: return, RG::class.java)
                    for (j in gson.data.indices) {
                        val results = gson.data[j]
                        rgcontacts.add(
                            RGa(
                                results.rt,
                                results.rtgp,
                                results.aptc,
                                results.apte,
                                results.bptc,
                                results.bpte
                            )
                        )
                    }
                } else if (!response.isSuccessful) {
                    Log.e("伺服器錯誤", "${response.code()} ${response.message()}")
                } else {
                    Log.e("其他錯誤", "${response.code()} ${response.message()}")
                }
                runOnUiThread {
                    rgadapter.notifyDataSetChanged()
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                Log.e("查詢失敗", e.toString())
            }
        })
    }
}
