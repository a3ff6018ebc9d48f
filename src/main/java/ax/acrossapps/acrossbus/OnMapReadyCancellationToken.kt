/*
 * Serves as a cancellation token that never reports a cancel request. The listener is not kept,
 * and a token from a new, uncancelled source is returned instead.
 */
package ax.acrossapps.acrossbus

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnTokenCanceledListener

class OnMapReadyCancellationToken : CancellationToken() {
    override fun onCanceledRequested(listener: OnTokenCanceledListener): CancellationToken {
        return CancellationTokenSource().token
    }

    override fun isCancellationRequested(): Boolean {
        return false
    }

}
