/*
 * Binds the nearby layout: an ImageView called closes, a LinearLayout called maplayer, a
 * RecyclerView and a titles TextView, all under a LinearLayout root. The layout can be inflated
 * standalone or into a parent, and both routes end in bind. bind checks the four ids in order and
 * builds the binding only if every one is present; otherwise it throws NullPointerException with
 * the resource name of the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

public final class NearbyBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView closes;
    /**
     * Typed as LinearLayout, so the view with id maplayer must be a LinearLayout or one of its
     * subclasses, or bind fails with ClassCastException.
     */
    @NonNull
    public final LinearLayout maplayer;
    /**
     * The binding sets neither an adapter nor a layout manager on this list.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView titles;
    
    private NearbyBinding(@NonNull final LinearLayout rootView, @NonNull final ImageView closes, @NonNull final LinearLayout maplayer, @NonNull final RecyclerView recyclerView, @NonNull final TextView titles) {
        this.rootView = rootView;
        this.closes = closes;
        this.maplayer = maplayer;
        this.recyclerView = recyclerView;
        this.titles = titles;
    }
    
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static NearbyBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_* attributes are not applied until the root is
        // added to a container.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static NearbyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that root is this layout's LinearLayout. Attaching is done by
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.nearby, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static NearbyBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // The lookup order is closes, maplayer, recyclerView, titles. When several are missing,
        // only the first in this order is reported.
        missingId: {
            id = R.id.closes;
            ImageView closes = ViewBindings.findChildViewById(rootView, id);
            if (closes == null) {
                break missingId;
            }
            
            id = R.id.maplayer;
            LinearLayout maplayer = ViewBindings.findChildViewById(rootView, id);
            if (maplayer == null) {
                break missingId;
            }
            
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            
            id = R.id.titles;
            TextView titles = ViewBindings.findChildViewById(rootView, id);
            if (titles == null) {
                break missingId;
            }
            
            // The cast assumes the layout's root element is a LinearLayout.
            return new NearbyBinding((LinearLayout) rootView, closes, maplayer, recyclerView, titles);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
