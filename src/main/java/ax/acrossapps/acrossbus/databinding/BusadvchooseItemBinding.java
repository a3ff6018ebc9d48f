/*
 * Holds typed references to the busadvchoose_item layout: the root LinearLayout, also exposed as
 * bg, and three TextViews. inflate builds the view tree and passes it to bind. bind casts the root
 * first, then resolves detail, fleet and regno in that order. It constructs the binding only when
 * all three are found.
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

public final class BusadvchooseItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root; bind does no ID lookup for it.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView fleet;

  @NonNull
  public final TextView regno;

  private BusadvchooseItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView detail, @NonNull TextView fleet, @NonNull TextView regno) {
    this.rootView = rootView;
    this.bg = bg;
    this.detail = detail;
    this.fleet = fleet;
    this.regno = regno;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusadvchooseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusadvchooseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then attached by addView when asked. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.busadvchoose_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusadvchooseItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before the lookups, so a root of another type throws ClassCastException
      // before any missing ID is checked.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.fleet;
      TextView fleet = ViewBindings.findChildViewById(rootView, id);
      if (fleet == null) {
        break missingId;
      }

      id = R.id.regno;
      TextView regno = ViewBindings.findChildViewById(rootView, id);
      if (regno == null) {
        break missingId;
      }

      return new BusadvchooseItemBinding((LinearLayout) rootView, bg, detail, fleet, regno);
    }
    // id is the last ID assigned, so with detail and regno both missing the message names detail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
