/*
 * Typed holder for the busadv_item layout, whose root LinearLayout is also exposed as bg. bind
 * looks up the two TextViews, then takes bg from the root itself, and builds the holder only when
 * both TextViews are found. inflate reaches the same bind after building the tree.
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

public final class BusadvItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView advBus;

  @NonNull
  public final TextView advName;

  /**
   * Set from the root in bind, so it is the same LinearLayout that getRoot() returns.
   */
  @NonNull
  public final LinearLayout bg;

  private BusadvItemBinding(@NonNull LinearLayout rootView, @NonNull TextView advBus,
      @NonNull TextView advName, @NonNull LinearLayout bg) {
    this.rootView = rootView;
    this.advBus = advBus;
    this.advName = advName;
    this.bg = bg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusadvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusadvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled separately below. A null parent with attachToParent true would fail at
    // addView.
    View root = inflater.inflate(R.layout.busadv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusadvItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adv_bus;
      TextView advBus = ViewBindings.findChildViewById(rootView, id);
      if (advBus == null) {
        break missingId;
      }

      id = R.id.adv_name;
      TextView advName = ViewBindings.findChildViewById(rootView, id);
      if (advName == null) {
        break missingId;
      }

      // Taken after the lookups, so a missing adv_bus or adv_name is reported before any type
      // error from this cast.
      LinearLayout bg = (LinearLayout) rootView;

      return new BusadvItemBinding((LinearLayout) rootView, advBus, advName, bg);
    }
    // Reports the first absent view of adv_bus and adv_name, in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
