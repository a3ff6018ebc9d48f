/*
 * Binds the rg layout, whose LinearLayout root carries five TextViews. bind looks up the TextViews
 * by ID in field order. bind fills bg by casting the root rather than searching for it. The first
 * lookup that finds no view breaks out to a NullPointerException naming that ID. Both inflate
 * overloads end in bind, so every instance has all six view fields set.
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

public final class RgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aptc;

  @NonNull
  public final TextView apte;

  /**
   * The root view itself, identical to what getRoot returns.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView bptc;

  @NonNull
  public final TextView bpte;

  @NonNull
  public final TextView route;

  private RgBinding(@NonNull LinearLayout rootView, @NonNull TextView aptc, @NonNull TextView apte,
      @NonNull LinearLayout bg, @NonNull TextView bptc, @NonNull TextView bpte,
      @NonNull TextView route) {
    this.rootView = rootView;
    this.aptc = aptc;
    this.apte = apte;
    this.bg = bg;
    this.bptc = bptc;
    this.bpte = bpte;
    this.route = route;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false makes the inflater return this layout's root; attaching with attachToParent true then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.rg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id always holds the ID currently being tried, so a break reports the right name.
      id = R.id.aptc;
      TextView aptc = ViewBindings.findChildViewById(rootView, id);
      if (aptc == null) {
        break missingId;
      }

      id = R.id.apte;
      TextView apte = ViewBindings.findChildViewById(rootView, id);
      if (apte == null) {
        break missingId;
      }

      // bg is the root itself. Because this cast comes after the aptc and apte lookups, a
      // non-LinearLayout root that lacks aptc reports the missing ID rather than a cast failure.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.bptc;
      TextView bptc = ViewBindings.findChildViewById(rootView, id);
      if (bptc == null) {
        break missingId;
      }

      id = R.id.bpte;
      TextView bpte = ViewBindings.findChildViewById(rootView, id);
      if (bpte == null) {
        break missingId;
      }

      id = R.id.route;
      TextView route = ViewBindings.findChildViewById(rootView, id);
      if (route == null) {
        break missingId;
      }

      // Only reached once all five lookups have found their views.
      return new RgBinding((LinearLayout) rootView, aptc, apte, bg, bptc, bpte, route);
    }
    // The resource name of the failing ID forms the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
