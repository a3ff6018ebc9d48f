/*
 * Binds the calday layout: the root LinearLayout, exposed also as bg, and two TextViews. inflate
 * builds the tree and calls bind. bind casts the root, finds day and then routes, and throws with
 * the resource name of the first one missing.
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

public final class CaldayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set from the root in bind, so it is the same view that getRoot() returns.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView routes;

  private CaldayBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView day, @NonNull TextView routes) {
    this.rootView = rootView;
    this.bg = bg;
    this.day = day;
    this.routes = routes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaldayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaldayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false defers attaching to addView below. With attachToParent true, the parent must not be
    // null.
    View root = inflater.inflate(R.layout.calday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaldayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast precedes the lookups, so a root that is not a LinearLayout throws
      // ClassCastException before any ID check.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.routes;
      TextView routes = ViewBindings.findChildViewById(rootView, id);
      if (routes == null) {
        break missingId;
      }

      return new CaldayBinding((LinearLayout) rootView, bg, day, routes);
    }
    // Reached only through a break. id is day or routes, whichever failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
