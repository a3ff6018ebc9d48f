/*
 * Binds the monthlycell layout. Its root LinearLayout is exposed both as the root and as bg, and
 * the one CalendarView inside it is found by id. inflate builds the layout without attaching it
 * and then calls bind, which returns a binding only when the calendar view is present.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

public final class MonthlycellBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;
    /**
     * bg is the same object as rootView, not a separate child view.
     */
    @NonNull
    public final LinearLayout bg;
    @NonNull
    public final CalendarView calendarView;
    
    private MonthlycellBinding(@NonNull final LinearLayout rootView, @NonNull final LinearLayout bg, @NonNull final CalendarView calendarView) {
        this.rootView = rootView;
        this.bg = bg;
        this.calendarView = calendarView;
    }
    
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static MonthlycellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static MonthlycellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that root stays the LinearLayout. Attaching is done by addView
        // when requested, and that needs a non-null parent.
        View root = inflater.inflate(R.layout.monthlycell, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static MonthlycellBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // The root is itself bg, so it is cast instead of looked up, because findChildViewById
            // searches only below the root. This cast runs before any lookup, so a root that is
            // not a LinearLayout fails with ClassCastException before the missing-id check.
            final LinearLayout bg = (LinearLayout) rootView;
            id = R.id.calendarView;
            CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
            if (calendarView == null) {
                break missingId;
            }
            
            return new MonthlycellBinding((LinearLayout) rootView, bg, calendarView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
