/*
 * Binds the railrow layout, whose root is a LinearLayout. bg is not looked up; it is the root
 * itself, so bg and getRoot return the same object. The other six children are found by ID in
 * field order, and the first one missing aborts bind with a NullPointerException naming it.
 * inflate either leaves the result detached or adds it to a given parent, then delegates to bind.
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

public final class RailrowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; it is taken from the root in bind, never searched for, so it can
   * never be the cause of a missing-ID error.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView carid;

  @NonNull
  public final TextView des;

  @NonNull
  public final TextView dir;

  @NonNull
  public final TextView route;

  @NonNull
  public final TextView runo;

  @NonNull
  public final LinearLayout yours;

  private RailrowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView carid, @NonNull TextView des, @NonNull TextView dir,
      @NonNull TextView route, @NonNull TextView runo, @NonNull LinearLayout yours) {
    this.rootView = rootView;
    this.bg = bg;
    this.carid = carid;
    this.des = des;
    this.dir = dir;
    this.route = route;
    this.runo = runo;
    this.yours = yours;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RailrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RailrowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so bind receives the row's own root. When attachToParent is true, parent
    // must be non-null for the addView call.
    View root = inflater.inflate(R.layout.railrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RailrowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout fails here with a
      // ClassCastException before any ID is checked.
      LinearLayout bg = (LinearLayout) rootView;

      // From here each lookup that finds nothing breaks to the throw with id naming it. A missing
      // R.id.dir, for instance, skips route, runo and yours.
      id = R.id.carid;
      TextView carid = ViewBindings.findChildViewById(rootView, id);
      if (carid == null) {
        break missingId;
      }

      id = R.id.des;
      TextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.dir;
      TextView dir = ViewBindings.findChildViewById(rootView, id);
      if (dir == null) {
        break missingId;
      }

      id = R.id.route;
      TextView route = ViewBindings.findChildViewById(rootView, id);
      if (route == null) {
        break missingId;
      }

      id = R.id.runo;
      TextView runo = ViewBindings.findChildViewById(rootView, id);
      if (runo == null) {
        break missingId;
      }

      id = R.id.yours;
      LinearLayout yours = ViewBindings.findChildViewById(rootView, id);
      if (yours == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once again as bg.
      return new RailrowBinding((LinearLayout) rootView, bg, carid, des, dir, route, runo, yours);
    }
    // Reached only by a break, with id set to the absent child's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
