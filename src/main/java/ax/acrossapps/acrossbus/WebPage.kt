/*
 * Shows a fixed bus map page in the webs WebView and closes the activity when the closes view is
 * tapped, returning to the previous screen.
 */
package ax.acrossapps.acrossbus

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ax.acrossapps.acrossbus.databinding.WebpageBinding

class WebPage   : AppCompatActivity() {

    private lateinit var binding:WebpageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WebpageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.webs.loadUrl("https://busmaps.example/mtrmap.php")
        binding.closes.setOnClickListener {
            finish()
        }

    }
}
