/*
 * Binds the busadv layout: a root LinearLayout holding two ImageViews, an EditText and a
 * RecyclerView. inflate builds the tree and delegates to bind. bind resolves the four children by
 * ID in declaration order and throws with the resource name of the first missing ID. The root is
 * cast to LinearLayout only when the binding is constructed, after every lookup has passed.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

public final class BusadvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView busadvClose;

  @NonNull
  public final ImageView busadvPlus;

  @NonNull
  public final EditText busadvQuery;

  /**
   * Typed as RecyclerView, so the view with ID busadv_rv must be one. The generic result of
   * findChildViewById is cast at assignment, and a wrong type throws ClassCastException there.
   */
  @NonNull
  public final RecyclerView busadvRv;

  private BusadvBinding(@NonNull LinearLayout rootView, @NonNull ImageView busadvClose,
      @NonNull ImageView busadvPlus, @NonNull EditText busadvQuery,
      @NonNull RecyclerView busadvRv) {
    this.rootView = rootView;
    this.busadvClose = busadvClose;
    this.busadvPlus = busadvPlus;
    this.busadvQuery = busadvQuery;
    this.busadvRv = busadvRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusadvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusadvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params; attaching is left to the addView call. That
    // call requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.busadv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusadvBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path below reports exactly the ID that returned null.
    int id;
    missingId: {
      id = R.id.busadv_close;
      ImageView busadvClose = ViewBindings.findChildViewById(rootView, id);
      if (busadvClose == null) {
        break missingId;
      }

      id = R.id.busadv_plus;
      ImageView busadvPlus = ViewBindings.findChildViewById(rootView, id);
      if (busadvPlus == null) {
        break missingId;
      }

      id = R.id.busadv_query;
      EditText busadvQuery = ViewBindings.findChildViewById(rootView, id);
      if (busadvQuery == null) {
        break missingId;
      }

      id = R.id.busadv_rv;
      RecyclerView busadvRv = ViewBindings.findChildViewById(rootView, id);
      if (busadvRv == null) {
        break missingId;
      }

      // Only reached when all four lookups were non-null. The root cast here throws
      // ClassCastException if the layout's top element is not a LinearLayout.
      return new BusadvBinding((LinearLayout) rootView, busadvClose, busadvPlus, busadvQuery,
          busadvRv);
    }
    // Produces a name ending in id/busadv_rv when the list is the absent view, for example.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
