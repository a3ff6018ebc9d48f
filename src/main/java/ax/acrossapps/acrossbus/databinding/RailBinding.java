/*
 * Binds the rail layout: a LinearLayout root holding an ImageView, a LinearLayout and a
 * RecyclerView. inflate creates the tree and passes its root to bind. bind resolves the three
 * children by ID and returns the holder only if all exist. Otherwise it throws a
 * NullPointerException that names the first ID not found.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

public final class RailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final LinearLayout normal;

  @NonNull
  public final RecyclerView rv;

  private RailBinding(@NonNull LinearLayout rootView, @NonNull ImageView closes,
      @NonNull LinearLayout normal, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.closes = closes;
    this.normal = normal;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from returning the parent; a requested attach is done by hand and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.rail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order closes, normal, rv. Each break leaves id unchanged, so the error
    // names exactly the first absent view, and later IDs are never checked.
    missingId: {
      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.normal;
      LinearLayout normal = ViewBindings.findChildViewById(rootView, id);
      if (normal == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new RailBinding((LinearLayout) rootView, closes, normal, rv);
    }
    // Converts the failing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
