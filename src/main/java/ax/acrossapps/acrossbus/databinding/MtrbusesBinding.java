/*
 * Gives typed access to the mtrbuses layout: three TextViews, two ImageViews and a RecyclerView
 * under a LinearLayout root. Either inflate overload builds the layout without attaching it, adds
 * it to the given parent only on request, and passes the root to bind. bind looks up each child by
 * id in order and throws on the first one that is absent. Instances are created only by bind, so
 * each field is non-null.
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

public final class MtrbusesBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;
    /**
     * The three button_ ids are typed as TextView here, so only TextView methods are available on
     * them. A Button in the layout would still match, since Button extends TextView.
     */
    @NonNull
    public final TextView buttonFleet;
    @NonNull
    public final TextView buttonRegno;
    @NonNull
    public final TextView buttonRoute;
    @NonNull
    public final ImageView closes;
    /**
     * The binding sets neither an adapter nor a layout manager on this list.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImageView refreshs;
    
    private MtrbusesBinding(@NonNull final LinearLayout rootView, @NonNull final TextView buttonFleet, @NonNull final TextView buttonRegno, @NonNull final TextView buttonRoute, @NonNull final ImageView closes, @NonNull final RecyclerView recyclerView, @NonNull final ImageView refreshs) {
        this.rootView = rootView;
        this.buttonFleet = buttonFleet;
        this.buttonRegno = buttonRegno;
        this.buttonRoute = buttonRoute;
        this.closes = closes;
        this.recyclerView = recyclerView;
        this.refreshs = refreshs;
    }
    
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static MtrbusesBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root's layout_* attributes are not applied until the view
        // is added to a container.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static MtrbusesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root, not the parent. Attaching
        // happens below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.mtrbuses, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static MtrbusesBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each id is set before its lookup, so a break leaves id on the first missing view. For
        // example, if button_fleet and button_regno exist but button_route does not, the message
        // names button_route.
        missingId: {
            id = R.id.button_fleet;
            TextView buttonFleet = ViewBindings.findChildViewById(rootView, id);
            if (buttonFleet == null) {
                break missingId;
            }
            
            id = R.id.button_regno;
            TextView buttonRegno = ViewBindings.findChildViewById(rootView, id);
            if (buttonRegno == null) {
                break missingId;
            }
            
            id = R.id.button_route;
            TextView buttonRoute = ViewBindings.findChildViewById(rootView, id);
            if (buttonRoute == null) {
                break missingId;
            }
            
            id = R.id.closes;
            ImageView closes = ViewBindings.findChildViewById(rootView, id);
            if (closes == null) {
                break missingId;
            }
            
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            
            id = R.id.refreshs;
            ImageView refreshs = ViewBindings.findChildViewById(rootView, id);
            if (refreshs == null) {
                break missingId;
            }
            
            // Casting the root assumes the layout's root element is a LinearLayout.
            return new MtrbusesBinding((LinearLayout) rootView, buttonFleet, buttonRegno, buttonRoute, closes, recyclerView, refreshs);
        }
        // getResourceName gives a name of the form package:id/entry for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
