/*
 * Gives typed access to the views of the admin layout so callers skip repeated ID lookups. Both
 * inflate overloads create the layout and pass its root to bind, which can also be called directly
 * on a view inflated elsewhere. bind looks up each required child by ID and builds the instance,
 * or throws naming the first absent ID, so a returned binding never holds a null field.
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

public final class ActivityAdminBinding implements ViewBinding {
    /**
     * Same object as bg, since bind passes the root view for both.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout bg;

    @NonNull
    public final ImageView closes;

    @NonNull
    public final RecyclerView delist;

    @NonNull
    public final TextView mlog;

    @NonNull
    public final ImageView refreshs;

    @NonNull
    public final RecyclerView yourlist;

    private ActivityAdminBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
                                 @NonNull ImageView closes, @NonNull RecyclerView delist, @NonNull TextView mlog,
                                 @NonNull ImageView refreshs, @NonNull RecyclerView yourlist) {
        this.rootView = rootView;
        this.bg = bg;
        this.closes = closes;
        this.delist = delist;
        this.mlog = mlog;
        this.refreshs = refreshs;
        this.yourlist = yourlist;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityAdminBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAdminBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Passing parent with attach false lets it supply layout parameters, while the separate
        // addView below keeps the returned root the inflated layout rather than the parent.
        View root = inflater.inflate(R.layout.activity_admin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAdminBinding bind(@NonNull View rootView) {
        // The root view doubles as bg, so a layout whose top element is not a LinearLayout fails
        // here with ClassCastException.
        LinearLayout bg = (LinearLayout) rootView;

        int id;
        // Each step stores its ID in id before searching, so a break leaves id naming the first
        // absent view; e.g. with closes and delist found but mlog absent, the message reads
        // "Missing required view with ID: ax.acrossapps.acrossbus:id/mlog".
        missingId: {
            id = R.id.closes;
            ImageView closes = ViewBindings.findChildViewById(rootView, id);
            if (closes == null) {
                break missingId;
            }

            id = R.id.delist;
            RecyclerView delist = ViewBindings.findChildViewById(rootView, id);
            if (delist == null) {
                break missingId;
            }

            id = R.id.mlog;
            TextView mlog = ViewBindings.findChildViewById(rootView, id);
            if (mlog == null) {
                break missingId;
            }

            id = R.id.refreshs;
            ImageView refreshs = ViewBindings.findChildViewById(rootView, id);
            if (refreshs == null) {
                break missingId;
            }

            id = R.id.yourlist;
            RecyclerView yourlist = ViewBindings.findChildViewById(rootView, id);
            if (yourlist == null) {
                break missingId;
            }

            return new ActivityAdminBinding((LinearLayout) rootView, bg, closes, delist, mlog,
                    refreshs, yourlist);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
