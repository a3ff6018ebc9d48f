/*
 * Exposes the image view and text view of the nav_header_web_page layout, which sit under a
 * LinearLayout root. inflate creates the layout without attaching it, optionally adds it to a
 * parent, and then calls bind. bind looks up the two children by id and builds the binding, or
 * throws NullPointerException naming the first id not found.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

public final class NavHeaderWebPageBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;
    /**
     * Found by the id imageView. A view with that id but of another class makes bind fail with
     * ClassCastException rather than a missing-view error.
     */
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView textView;
    
    private NavHeaderWebPageBinding(@NonNull final LinearLayout rootView, @NonNull final ImageView imageView, @NonNull final TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }
    
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static NavHeaderWebPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static NavHeaderWebPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that root is the header's own LinearLayout. When attachToParent
        // is true, parent must be non-null.
        View root = inflater.inflate(R.layout.nav_header_web_page, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static NavHeaderWebPageBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // imageView is checked first, so if both ids are missing, only imageView is reported.
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            
            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }
            
            // Requires the header's root element to be a LinearLayout.
            return new NavHeaderWebPageBinding((LinearLayout) rootView, imageView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
