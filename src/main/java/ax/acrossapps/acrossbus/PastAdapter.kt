/*
 * Binds a list of Pastss stop entries to rows of the three layout, one row per entry in position
 * order. Each bind fills in the stop name and destination, alternates row backgrounds, and draws a
 * numbered circle bitmap whose colour follows the bound field. It also splits up to three ETA
 * strings into hour-minute and second parts. Tapping a row asks the hosting Past activity to move
 * its map to that stop.
 */
package ax.acrossapps.acrossbus

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * contacts is read directly on every bind, so a caller that changes it must notify the adapter.
 */
class PastAdapter(private val contacts: ArrayList<Pastss>) :
    RecyclerView.Adapter<PastAdapter.ViewHolder>() {

    class ViewHolder(v: View) :
        RecyclerView.ViewHolder(v) {
        //取得每一列站點所需的元件
        val bg =v.findViewById<LinearLayout>(R.id.bg)
        val co =v.findViewById<TextView>(R.id.co)
        val stopno = v.findViewById<ImageView>(R.id.stopno)
        val sc = v.findViewById<TextView>(R.id.sc)
        val bound = v.findViewById<TextView>(R.id.bound)
        val time1 = v.findViewById<TextView>(R.id.time1)
        val sec1 = v.findViewById<TextView>(R.id.sec1)
        val time2 = v.findViewById<TextView>(R.id.time2)
        val sec2 = v.findViewById<TextView>(R.id.sec2)
        val time3 = v.findViewById<TextView>(R.id.time3)
        val sec3 = v.findViewById<TextView>(R.id.sec3)
        val distance = v.findViewById<TextView>(R.id.distance)
    }

    var atime1 = ""
    var armk1 = ""
    var fc= arrayOf("990000", "FF6600", "999900", "006600", "33CC00", "006699", "666699", "6600FF", "FF33CC", "99CC66", "33FF66", "663366", "66CCFF")
    var fq: Int = 10

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.three, viewGroup, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        //回傳需顯示的資料大小
        return contacts.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //依照recyclerview的位置(0,1,2,3,...)顯示對應位置的站點資料
        var mx=position
        val a= contacts[mx]
        holder.sc.text = a.stop
        holder.bound.text=" 往 "+a.dest
        //奇數偶數行不同顏色
        if (mx % 2==0) {
            holder.bg.setBackgroundColor(Color.parseColor("#FFFFFF"))
        } else {
            holder.bg.setBackgroundColor(Color.parseColor("#DDEEFF"))
        }

        // Each bind draws a new 80×80 bitmap: a filled circle of radius 40 centred at (40,40),
        // then seq in white 50px text centred at x 40 with its baseline at 55, near the vertical
        // middle.
        var bmp: Bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)
        var canvas: Canvas = Canvas(bmp)
        var typeface: Typeface? = ResourcesCompat.getFont(holder.itemView.context, R.font.overpass_semibold)
        var rec=Paint()
        // bound "O" gives red; any other value gives teal 13B5B1, the same pair used for the
        // destination text below.
        if (a.bound=="O"){
            rec.color = Color.parseColor("#FF0000")
        }else {
            rec.color = Color.parseColor("#13B5B1")
        }
        // co is red when mode is "1" and yellow for any other value.
        if (a.mode=="1") {
            holder.co.setBackgroundColor(Color.parseColor("#FF0000"))
        }else {
            holder.co.setBackgroundColor(Color.parseColor("#FFFF00"))
        }
        canvas.drawCircle(80/2f, 80/2f, 80/2f, rec)
        canvas.save()
        var cc=Paint()
        cc.color = Color.WHITE
        cc.textSize = 50f
        cc.typeface = typeface
        cc.textAlign = Paint.Align.CENTER
        canvas.drawText(a.seq.toString(), 80/2f, 80/2f + 15f, cc)
        holder.stopno.setImageBitmap(bmp)

        if (a.bound=="O"){
            holder.bound.setTextColor(Color.parseColor("#FF0000"))
        }else {
            holder.bound.setTextColor(Color.parseColor("#13B5B1"))
        }

        // Row 0 has no previous row and is skipped; otherwise time1 and sec1 turn magenta at the
        // first stop with an eta1 after one without, e.g. previous "" and this "12:34:56".
        if (mx > 0) {
            if (a.eta1 != "" && contacts[mx-1].eta1 == "") {
                holder.time1.setTextColor(Color.parseColor("#E4007F"))
                holder.sec1.setTextColor(Color.parseColor("#E4007F"))
            }
        }

        // ETA strings need at least 8 characters: "12:34:56" shows "12:34" and "56"; a shorter
        // non-empty string throws StringIndexOutOfBoundsException.
        if (a.eta1 != "") {
            holder.time1.text = a.eta1.substring(0, 5)
            holder.sec1.text = a.eta1.substring(6, 8)
        }else{
            holder.time1.text = ""
            holder.sec1.text = ""
        }
        if (a.eta2 != "") {
            holder.time2.text = a.eta2.substring(0, 5)
            holder.sec2.text = a.eta2.substring(6, 8)
        }else{
            holder.time2.text = ""
            holder.sec2.text = ""
        }
        if (a.eta3 != "") {
            holder.time3.text = a.eta3.substring(0, 5)
            holder.sec3.text = a.eta3.substring(6, 8)
        }else{
            holder.time3.text = ""
            holder.sec3.text = ""
        }
        //按下站點時將地圖移到該站位置

        holder.bg.setOnClickListener {
            (it.context as Past).recenter(a.lat.toDouble(), a.lng.toDouble())
        }
    }

    /**
     * The id equals the position, so it changes whenever entries move.
     */
    override fun getItemId(position: Int): Long {
        //用來綁定的關鍵為何
        return position.toLong()

    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        //回傳view的種類是什麼
        return position
    }
}
