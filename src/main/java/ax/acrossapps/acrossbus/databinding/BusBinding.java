/*
 * Gives typed access to the views of the bus layout. inflate builds the tree, using the parent
 * only for layout params, and attaches it by hand when asked. It then calls bind, which looks up
 * each required child in a fixed order. The binding is constructed only if all twelve lookups
 * succeed; otherwise bind throws with the missing ID's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

public final class BusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView adv;

  /**
   * Not a separate child: this is the root LinearLayout itself, so bg and getRoot() return one
   * object, and changing one changes the other.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView cnreg;

  @NonNull
  public final TextView depotsch;

  @NonNull
  public final TextView first;

  @NonNull
  public final TextView fleet;

  @NonNull
  public final TextView moreg;

  @NonNull
  public final TextView regno;

  @NonNull
  public final TextView retire;

  @NonNull
  public final TextView route;

  @NonNull
  public final TextView titles;

  @NonNull
  public final TextView wb;

  @NonNull
  public final TextView whole;

  private BusBinding(@NonNull LinearLayout rootView, @NonNull ImageView adv,
      @NonNull LinearLayout bg, @NonNull TextView cnreg, @NonNull TextView depotsch,
      @NonNull TextView first, @NonNull TextView fleet, @NonNull TextView moreg,
      @NonNull TextView regno, @NonNull TextView retire, @NonNull TextView route,
      @NonNull TextView titles, @NonNull TextView wb, @NonNull TextView whole) {
    this.rootView = rootView;
    this.adv = adv;
    this.bg = bg;
    this.cnreg = cnreg;
    this.depotsch = depotsch;
    this.first = first;
    this.fleet = fleet;
    this.moreg = moreg;
    this.regno = regno;
    this.retire = retire;
    this.route = route;
    this.titles = titles;
    this.wb = wb;
    this.whole = whole;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and no attach. The root's layout_ attributes in the XML are then
    // ignored, because there is no parent to generate params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false here keeps the inflater from adding the view, so addView below is the single attach
    // point. With attachToParent true, a null parent would fail at addView.
    View root = inflater.inflate(R.layout.bus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out to the error code after it and skips the
    // constructor, so no partly filled binding escapes.
    missingId: {
      id = R.id.adv;
      // adv is checked before the root cast, so a missing adv is reported as a missing ID even
      // when the root is the wrong type.
      ImageView adv = ViewBindings.findChildViewById(rootView, id);
      if (adv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the adv lookup but
      // before all the others.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.cnreg;
      TextView cnreg = ViewBindings.findChildViewById(rootView, id);
      if (cnreg == null) {
        break missingId;
      }

      id = R.id.depotsch;
      TextView depotsch = ViewBindings.findChildViewById(rootView, id);
      if (depotsch == null) {
        break missingId;
      }

      id = R.id.first;
      TextView first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = R.id.fleet;
      TextView fleet = ViewBindings.findChildViewById(rootView, id);
      if (fleet == null) {
        break missingId;
      }

      id = R.id.moreg;
      TextView moreg = ViewBindings.findChildViewById(rootView, id);
      if (moreg == null) {
        break missingId;
      }

      id = R.id.regno;
      TextView regno = ViewBindings.findChildViewById(rootView, id);
      if (regno == null) {
        break missingId;
      }

      id = R.id.retire;
      TextView retire = ViewBindings.findChildViewById(rootView, id);
      if (retire == null) {
        break missingId;
      }

      id = R.id.route;
      TextView route = ViewBindings.findChildViewById(rootView, id);
      if (route == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.wb;
      TextView wb = ViewBindings.findChildViewById(rootView, id);
      if (wb == null) {
        break missingId;
      }

      id = R.id.whole;
      TextView whole = ViewBindings.findChildViewById(rootView, id);
      if (whole == null) {
        break missingId;
      }

      return new BusBinding((LinearLayout) rootView, adv, bg, cnreg, depotsch, first, fleet, moreg,
          regno, retire, route, titles, wb, whole);
    }
    // id still holds the value set just before the failed lookup. If both regno and whole were
    // absent, only regno would appear, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though no null was dereferenced. The resource name
    // carried in the message identifies the layout entry that is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
