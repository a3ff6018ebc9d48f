/*
 * Gives typed access to the delist layout: a LinearLayout root, also exposed as bg, holding four
 * text views. inflate creates the layout, optionally adds it to a parent, and hands the root to
 * bind. bind looks up each text view in a fixed order and throws on the first one missing, so any
 * instance it returns has every field set.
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

public final class DelistBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout bg;

    @NonNull
    public final TextView textView23;

    @NonNull
    public final TextView textView24;

    @NonNull
    public final TextView timedel;

    @NonNull
    public final TextView timereport;

    private DelistBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
                          @NonNull TextView textView23, @NonNull TextView textView24, @NonNull TextView timedel,
                          @NonNull TextView timereport) {
        this.rootView = rootView;
        this.bg = bg;
        this.textView23 = textView23;
        this.textView24 = textView24;
        this.timedel = timedel;
        this.timereport = timereport;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DelistBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a container, so the root gets no parent layout parameters and is
        // attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DelistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // Attaching separately keeps the root passed to bind the layout itself; inflating with
        // attach true would return parent instead.
        View root = inflater.inflate(R.layout.delist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DelistBinding bind(@NonNull View rootView) {
        // The root is reused as bg, and this cast throws ClassCastException if the layout's top
        // element is not a LinearLayout.
        LinearLayout bg = (LinearLayout) rootView;

        int id;
        // id always holds the ID being searched, so a break reports that view; e.g. if timedel is
        // absent after both textView fields are found, id is R.id.timedel when control leaves the
        // block.
        missingId: {
            id = R.id.textView23;
            TextView textView23 = ViewBindings.findChildViewById(rootView, id);
            if (textView23 == null) {
                break missingId;
            }

            id = R.id.textView24;
            TextView textView24 = ViewBindings.findChildViewById(rootView, id);
            if (textView24 == null) {
                break missingId;
            }

            id = R.id.timedel;
            TextView timedel = ViewBindings.findChildViewById(rootView, id);
            if (timedel == null) {
                break missingId;
            }

            id = R.id.timereport;
            TextView timereport = ViewBindings.findChildViewById(rootView, id);
            if (timereport == null) {
                break missingId;
            }

            return new DelistBinding((LinearLayout) rootView, bg, textView23, textView24, timedel,
                    timereport);
        }
        // getResourceName returns the package:type/entry form, such as
        // ax.acrossapps.acrossbus:id/timedel, which is appended to the error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
