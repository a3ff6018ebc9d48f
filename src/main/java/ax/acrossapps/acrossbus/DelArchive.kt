/*
 * Shows the title passed in the intent above a vertical list with dividers, backed by an
 * InnerAdapter over incontacts. The window is marked secure, and the close button returns to the
 * previous screen.
 */
package ax.acrossapps.acrossbus

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ax.acrossapps.acrossbus.databinding.DelarchiveBinding

class DelArchive : AppCompatActivity()
{
    private lateinit var binding: DelarchiveBinding
    private val incontacts: ArrayList<Innera> = arrayListOf()
    private lateinit var inadapter: InnerAdapter
    var color = "DDEEFF"

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = DelarchiveBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // FLAG_SECURE keeps this window's contents out of screenshots and screen recordings, and
        // off non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        val context: Context = this
        val llm = LinearLayoutManager(context)
        llm.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = llm
        inadapter = InnerAdapter(incontacts)
        binding.recyclerView.adapter = inadapter
        val dividerItemDecoration = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        binding.recyclerView.addItemDecoration(dividerItemDecoration)
        val extras = intent?.extras
        if (extras != null)
        {
            // If the intent has no "title" key, getString returns null for the title text.
            binding.titles.text = extras.getString("title")
            val id = extras.getString("id")
        }
        binding.closes.setOnClickListener {
            finish() // Return to previous screen
        }
    }
}
