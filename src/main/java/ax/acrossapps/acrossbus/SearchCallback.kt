/*
 * Handles the HTTP reply to a vehicle search and turns it into a direct submission, an entry for
 * the user to confirm, or an entry to pick from. onResponse parses a 200 body with Gson into
 * Choose. On the UI thread it resets main's adapter over main.awcontacts and branches on how many
 * records came back: none gives a toast, one may be submitted through main.addwb or added as a
 * Choosea, and several are merged into one Choosea whose fields hold comma-joined lists. Every
 * path into the UI block ends by refreshing the adapter and hiding main.binding.submenu, while
 * non-200 replies and network failures are only logged.
 */
package ax.acrossapps.acrossbus

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * word is the searched text, used in toasts and stored in each Choosea; provdir picks between
 * direct submission and a listed entry; lats and lngs are passed on as strings.
 */
class SearchCallback (
	private val main: Main,
	private val word: String,
	private val provdir: Int,
	private val lats: Double,
	private val lngs: Double
) : Callback {
	override fun onResponse(call: Call, response: Response) {
		// Only 200 is handled; another 2xx such as 204 counts as successful, so it skips the next
		// branch and is logged under the last tag.
		if (response.code == 200) {
			// A null body ends the call silently, with no toast and no list change.
			val jsonData = response.body?.string() ?: return
			val choose = Gson().fromJson(jsonData, Choose::class.java)
			// OkHttp calls Callback methods off the main thread, so every view and adapter change
			// is posted here.
			main.runOnUiThread {
				// A fresh adapter is built over the same awcontacts list, and the recycled pool is
				// cleared so old view holders are not reused with it.
				main.awadapter = ChooseAdapter(main.awcontacts)
				main.binding.recyclerView.adapter = main.awadapter
				main.binding.recyclerView.recycledViewPool.clear()
				if (choose.data.isEmpty()) {
					if (Locale.getDefault().language == "zh") Toast.makeText(main, "相關行蹤${word}不能提交。", Toast.LENGTH_LONG).show() else Toast.makeText(main, "$word not found", Toast.LENGTH_LONG).show()
				} else if (choose.data.size == 1) {
					// A sure value of "0" on a single match means the user is asked to confirm
					// instead of the result being submitted.
					if (choose.data[0].sure == "0") {
						Toast.makeText(main, "${main.getString(R.string.ausure)}${choose.data[0].fleetreg} @ ${choose.data[0].route}？", Toast.LENGTH_LONG).show()
						var fid = ""
						var routess = ""
						var displayx = ""
						// With one record the loop runs once and takes the last-element branch, so
						// fid, routess and displayx carry no trailing comma.
						for (i in choose.data.indices) if (i == choose.data.size - 1) {
							// Each fid entry has 13 pipe-separated fields; the route always comes
							// from data[0], not from record i.
							fid += "${choose.data[i].fleet}|${choose.data[i].regno}|${choose.data[0].route}|${choose.data[i].depot}|${choose.data[i].color}|${choose.data[i].sch}|${choose.data[i].seen}|${choose.data[i].stime}|${choose.data[i].aid}|${choose.data[i].sure}|${choose.data[i].time}|${choose.data[i].entry}|${choose.data[i].rtgp}"
							routess += choose.data[i].id + " @ " + choose.data[0].route
							displayx += choose.data[i].display
						} else {
							fid += "${choose.data[i].fleet}|${choose.data[i].regno}|${choose.data[0].route}|${choose.data[i].depot}|${choose.data[i].color}|${choose.data[i].sch}|${choose.data[i].seen}|${choose.data[i].stime}|${choose.data[i].aid}|${choose.data[i].sure}|${choose.data[i].time}|${choose.data[i].entry}|${choose.data[i].rtgp},"
							routess += choose.data[i].id + " @ " + choose.data[0].route + ","
							displayx += choose.data[i].display + ","
						}
						// The first argument is the record's own sure ("0") when provdir is 0,
						// otherwise "3"; the user name is read from the "datas" preferences and
						// defaults to "".
						val data = Choosea(if (provdir == 0) choose.data[0].sure else "3", choose.data[0].color, choose.data[0].fleet, choose.data[0].regno, choose.data[0].depot, choose.data[0].sch, choose.data[0].route, choose.data[0].rtgp, choose.data[0].dir, choose.data[0].bus, choose.data[0].add, lats.toString(), lngs.toString(), choose.data[0].time, choose.data[0].entry, fid, routess, displayx, main.getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
							.toString(), choose.data[0].outside, word ,choose.data[0].display, choose.data[0].parea, choose.data[0].areas, choose.data[0].stime, choose.data[0].terminus)
						main.awcontacts.add(data)
					} else {
						// With provdir 0 and a confirmed record, nothing is listed; the sighting
						// goes straight to main.addwb.
						if (provdir == 0) {
							// The time is parsed as 14 digits, yyyyMMddHHmmss, then reformatted
							// with dashes and colons.
							val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
							val df = sdf.parse(choose.data[0].time)
							sdf.applyPattern("yyyy-MM-dd HH:mm:ss")
							val t = sdf.format(df)
							val user = main.getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
							// The first argument joins id, route, raw time, add, entry and rtgp
							// with "@", in that order.
							main.addwb(choose.data[0].id + "@" + choose.data[0].route + "@" + choose.data[0].time + "@" + choose.data[0].add+"@"+choose.data[0].entry+"@"+choose.data[0].rtgp, lats.toString(), lngs.toString(), user.toString())
							if (Locale.getDefault().language == "zh") Toast.makeText(main, "已提交到行蹤頁：" + choose.data[0].fleetreg + " @ " + choose.data[0].route, Toast.LENGTH_LONG).show()
							else Toast.makeText(main, choose.data[0].fleetreg + " @ " + choose.data[0].route + " have been submitted.", Toast.LENGTH_LONG).show()
							// main.dayyours runs only when the list is empty after this
							// submission.
							if (main.awcontacts.size == 0) main.dayyours()
						} else{
							// When provdir is nonzero, a dir holding "|" makes the record a listed
							// entry with status "3" instead of a submission.
							if (choose.data[0].dir.contains("|")) {
								var displayx = ""
								var routess = ""
								var fid = ""
								for (i in choose.data.indices) if (i == choose.data.size - 1) {
									fid += "${choose.data[i].fleet}|${choose.data[i].regno}|${choose.data[0].route}|${choose.data[i].depot}|${choose.data[i].color}|${choose.data[i].sch}|${choose.data[i].seen}|${choose.data[i].stime}|${choose.data[i].aid}|${choose.data[i].sure}|${choose.data[i].time}|${choose.data[i].entry}|${choose.data[i].rtgp}"
									routess += choose.data[i].id + " @ " + choose.data[0].route
									displayx += choose.data[i].display
								} else {
									fid += "${choose.data[i].fleet}|${choose.data[i].regno}|${choose.data[0].route}|${choose.data[i].depot}|${choose.data[i].color}|${choose.data[i].sch}|${choose.data[i].seen}|${choose.data[i].stime}|${choose.data[i].aid}|${choose.data[i].sure}|${choose.data[i].time}|${choose.data[i].entry}|${choose.data[i].rtgp},"
									routess += choose.data[i].id + " @ " + choose.data[0].route + ","
									displayx += choose.data[i].display + ","
								}
								val user = main.getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
								main.awcontacts.add(Choosea("3", choose.data[0].color, choose.data[0].fleet, choose.data[0].regno, choose.data[0].depot, choose.data[0].sch, choose.data[0].route, choose.data[0].rtgp, choose.data[0].dir, choose.data[0].bus, choose.data[0].add, lats.toString(), lngs.toString(), choose.data[0].time, choose.data[0].entry, fid, routess, displayx, user.toString(), choose.data[0].outside, word, choose.data[0].display, choose.data[0].parea, choose.data[0].areas, choose.data[0].stime, choose.data[0].terminus))
							} else {
								val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
								val df = sdf.parse(choose.data[0].time)
								sdf.applyPattern("yyyy-MM-dd HH:mm:ss")
								val t = sdf.format(df)
								val user = main.getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
								// In this path, add is prefixed with a pin, the outside text, " 往
								// " and dir before it is joined into the "@" string.
								main.addwb(choose.data[0].id + "@" + choose.data[0].route + "@" + choose.data[0].time + "@📍 "+choose.data[0].outside+" 往 "+choose.data[0].dir+"  " + choose.data[0].add+"@"+choose.data[0].entry+"@"+choose.data[0].rtgp, lats.toString(), lngs.toString(), user.toString())
								if (Locale.getDefault().language == "zh") Toast.makeText(main, "已提交到行蹤頁：" + choose.data[0].fleetreg + " @ " + choose.data[0].route, Toast.LENGTH_LONG).show()
								else Toast.makeText(main, choose.data[0].fleetreg + " @ " + choose.data[0].route + " have been submitted.", Toast.LENGTH_LONG).show()
							}
						}
					}
				} else {
					// Several matches: list them and ask the user to choose
					var fid = ""
					var routess = ""
					var displayx = ""
					var dirr = ""
					// Example: with two records, fid becomes "entry0,entry1", and routess and dirr
					// follow the same pattern with a comma only between items.
					for (i in choose.data.indices) if (i == choose.data.size - 1) {
						fid += "${choose.data[i].fleet}|${choose.data[i].regno}|${choose.data[0].route}|${choose.data[i].depot}|${choose.data[i].color}|${choose.data[i].sch}|${choose.data[i].seen}|${choose.data[i].stime}|${choose.data[i].aid}|${choose.data[i].sure}|${choose.data[i].time}|${choose.data[i].entry}|${choose.data[i].rtgp}"
						routess += choose.data[i].id + " @ " + choose.data[0].route
						displayx += choose.data[i].display
						dirr+=choose.data[i].dir
					} else {
						fid += "${choose.data[i].fleet}|${choose.data[i].regno}|${choose.data[0].route}|${choose.data[i].depot}|${choose.data[i].color}|${choose.data[i].sch}|${choose.data[i].seen}|${choose.data[i].stime}|${choose.data[i].aid}|${choose.data[i].sure}|${choose.data[i].time}|${choose.data[i].entry}|${choose.data[i].rtgp},"
						routess += choose.data[i].id + " @ " + choose.data[0].route + ","
						displayx += choose.data[i].display + ","
						dirr+=choose.data[i].dir+","
					}
					// Status is "2" when the stored provdir preference equals 1, else "1"; it
					// reads the preference, not the constructor's provdir. dirr takes the place of
					// data[0].dir.
					val data = Choosea(if (main.getSharedPreferences("datas", Context.MODE_PRIVATE).getInt("provdir",0)==1) "2" else "1", choose.data[0].color, choose.data[0].fleet, choose.data[0].regno, choose.data[0].depot, choose.data[0].sch, choose.data[0].route, choose.data[0].rtgp, dirr, choose.data[0].bus, choose.data[0].add, lats.toString(), lngs.toString(), choose.data[0].time, choose.data[0].entry, fid, routess, displayx, main.getSharedPreferences("datas", Context.MODE_PRIVATE).getString("loginame", "")
						.toString(), choose.data[0].outside, word, choose.data[0].display, choose.data[0].parea, choose.data[0].areas, choose.data[0].stime, choose.data[0].terminus)
					main.awcontacts.add(data)
					// The prompt label is shown only when several records came back.
					main.binding.uasearching.text = main.getString(R.string.plschoose)
					main.binding.uasearching.visibility = View.VISIBLE
				}
				// Reached after every branch, including the empty and direct-submission ones, so
				// the list is redrawn each time.
				main.awadapter.notifyDataSetChanged()
				main.binding.submenu.visibility = View.GONE
			}
		} else if (!response.isSuccessful) {
			// Non-2xx codes are logged with the status code and message; the user sees nothing.
			Log.e("伺服器錯誤", "${response.code} ${response.message}")
		} else Log.e("其他錯誤", "${response.code} ${response.message}")
	}

	override fun onFailure(call: Call, e: IOException) {
		// Connection or I/O failures are only logged, and the list stays as it was.
		Log.e("查詢失敗", e.toString())
	}
}
