/*
 * Provides typed access to the notification layout's two TextViews, des and titles, under a
 * LinearLayout root. inflate builds the layout without attaching it, attaches it to a parent only
 * on request, and then calls bind. bind looks up both ids and throws NullPointerException naming
 * the first one missing.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

public final class NotificationBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView des;
    @NonNull
    public final TextView titles;
    
    private NotificationBinding(@NonNull final LinearLayout rootView, @NonNull final TextView des, @NonNull final TextView titles) {
        this.rootView = rootView;
        this.des = des;
        this.titles = titles;
    }
    
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static NotificationBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_* attributes are not applied until it is added to
        // a container.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static NotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that root is the layout's LinearLayout. With attachToParent
        // true, the parent must be non-null.
        View root = inflater.inflate(R.layout.notification, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static NotificationBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // If both des and titles are missing, only des is reported, because it is checked
            // first.
            id = R.id.des;
            TextView des = ViewBindings.findChildViewById(rootView, id);
            if (des == null) {
                break missingId;
            }
            
            id = R.id.titles;
            TextView titles = ViewBindings.findChildViewById(rootView, id);
            if (titles == null) {
                break missingId;
            }
            
            // The cast assumes the layout's root element is a LinearLayout.
            return new NotificationBinding((LinearLayout) rootView, des, titles);
        }
        // Turns the failing id into a readable resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
