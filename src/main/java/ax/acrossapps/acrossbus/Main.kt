package ax.acrossapps.acrossbus

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import ax.acrossapps.acrossbus.databinding.MainBinding
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging

/*
 * This file shows one part of a larger class. This part sets up the main screen's state,
 * its activity result launchers and the permission request, and exposes the state through properties.
 * Members used here but declared in other parts:
 *   fun checklog()
 */
class Main : AppCompatActivity(), OnMapReadyCallback {

    var ips=""
    lateinit var cd: ConnectionDetector
    private var contacts=ArrayList<Lista>()
    internal var awcontacts= ArrayList<Choosea>()
    private var buscontacts= ArrayList<Busa>()
    private var mapcontacts= ArrayList<Mapa>()
    private var urcontacts= ArrayList<Youra>()
    private var jointcontacts= ArrayList<Jointa>()
    private var railcontacts= ArrayList<Railss>()
    private var rgcontacts= ArrayList<RGa>()
    var pasts= ArrayList<PastETA>()

    private var adapter: ListAdapter? = null
    internal var awadapter: ChooseAdapter? = null
    private var busadapter: BusAdapter? = null
    private var mapadapter: MapAdapter? = null
    private var uradapter: YoursAdapter? = null
    private var jointadapter: JointAdapter? = null
    private var railadapter: RailAdapter? = null
    private var rgadapter: RGAdapter? = null
    private val REQUEST_PERMISSIONS = 1

    private var firebaseAnalytics: FirebaseAnalytics? = null

    val page = 10

    var isLoading = false


    var searching = ""
    var myloc = "HK"
    var mvalue = 0
    var atotal = 0
    var nos = "0"
    var trains = 0
    var lock=1
    var subnow = 0
    var ages="0"

    lateinit var mMap: GoogleMap
    lateinit var binding: MainBinding

    /**
     * The outer index selects a section and the inner index selects a sub-item. Row 3 is empty, so
     * that section has no sub-items to index.
     */
    val subicon: Array<Array<Int>> = arrayOf(
        arrayOf(
            R.drawable.focus,
            R.drawable.star,
            R.drawable.newbus,
            R.drawable.countdown,
            R.drawable.two,
            R.drawable.past,
            R.drawable.lostandfound
        ),
        arrayOf(
            R.drawable.star,
            R.drawable.k,
            R.drawable.c,
            R.drawable.n,
            R.drawable.o
        ),
        arrayOf(
            R.drawable.buffet,
            R.drawable.address,
            R.drawable.location,
            R.drawable.k,
            R.drawable.c,
            R.drawable.l,
            R.drawable.m,
            R.drawable.o
        ),
        arrayOf(),
        arrayOf(
            R.drawable.starlist,
            R.drawable.k,
            R.drawable.c,
            R.drawable.n,
            R.drawable.l,
            R.drawable.o
        ),
        arrayOf(
            R.drawable.wild,
            R.drawable.px,
            R.drawable.sch,
            R.drawable.yellowmarker,
            R.drawable.address,
            R.drawable.star,
        )
    )

    /**
     * Each row here pairs index for index with the same row of subicon, and the row lengths match
     * (7, 5, 8, 0, 6, 6). Adding or removing an entry in one array without the other shifts every
     * later icon onto the wrong value.
     */
    val subvalue: Array<Array<String>> = arrayOf(
        arrayOf("0", "1", "A", "X", "E", "R", ""),
        arrayOf("", "K", "C", "N", "X"),
        arrayOf("", "", "", "K", "C", "L","T",""),
        arrayOf(),
        arrayOf("", "K", "C", "N", "L","O"),
        arrayOf("", "", "SCH", "O", "","D",)
    )

    /**
     * Holds one string-array resource per section, in the same section order as subicon. The last
     * section has none.
     */
    val subtitle: Array<Array<Int>> = arrayOf(
        arrayOf(R.array.home,
        ),
        arrayOf(R.array.star,
        ),
        arrayOf(
            R.array.address
        ),
        arrayOf(
            R.array.morris,
        ),
        arrayOf(R.array.list),
        arrayOf()
    )

    private val requestPermissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { granted ->
                if (granted) {
                    // Once notifications are allowed, the FCM registration token is fetched. A
                    // failed fetch is only logged.
                    FirebaseMessaging.getInstance().token.addOnCompleteListener(
                            OnCompleteListener { task ->
                                if (!task.isSuccessful) {
                                    Log.w("FirebaseLogs", "Fetching FCM registration token failed", task.exception)
                                    return@OnCompleteListener
                                }
                                val token = task.result
                            }
                    )
                }
            }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray,
    ) {
        // An empty result array means the request was interrupted, so there is nothing to act on.
        if (grantResults.isEmpty()) {

            return
        }

        // This code must match the request code passed when the permissions were requested.
        if (requestCode == REQUEST_PERMISSIONS) {

            // getMapAsync runs once for each granted entry in this request.
            for (result in grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {

                    val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
                    mapFragment.getMapAsync(this)
                }
            }

        }
    }

    /**
     * On RESULT_OK the login state is refreshed and this activity is started again with its own
     * intent.
     */
    private var resultLauncher: ActivityResultLauncher<Intent> =
            registerForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    checklog()
                    this.startActivity(intent)

                    val pref = this.getSharedPreferences("datas", 0) // 0 - for private mode
                    binding.mlog.text = (pref.getString("loginame", ""))
                    // An empty login name means no one is signed in, so mvalue falls back to 0.
                    if (pref.getString("loginame", "") == "") {
                        mvalue = 0
                    } else {

                        // The stored "mpass" must be an integer string, because toInt() throws on
                        // anything else.
                        mvalue = pref.getString("mpass", "0").toString().toInt()
                        binding.notice.text = (getString(R.string.addguide))
                    }
                    Log.e("New mpass", mvalue.toString())
                }
            }

    /**
     * Below API 33, notification permission needs no runtime request, so nothing is asked there.
     */
    private fun askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED
            ) {
                // FCM SDK (and your app) can post notifications.
            }   else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
            ) {




            }   else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }


    companion object {
        private const val UPDATE_APP_REQUEST_CODE = 1020
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms, which fits in an Int.
         */
        private const val ONE_DAY = 24 * 60 * 60 * 1000
    }
    private var upmanager :AppUpdateManager? = null


    /**
     * OAuth scope for sending Firebase Cloud Messaging requests.
     */
    private val MESSAGING_SCOPE = "https://www.googleapis.com/auth/firebase.messaging"
    private val SCOPES = arrayOf(MESSAGING_SCOPE)


    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var locreq: LocationRequest? = null
    private var locall: LocationCallback? = null
    private var mLocation: Location? = null
}
