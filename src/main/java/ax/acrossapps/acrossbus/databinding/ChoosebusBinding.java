/*
 * Wraps the choosebus layout in typed view references, built by inflate or bind in the same way as
 * the other binding here. inflate creates the tree and bind walks a fixed list of ids from adv to
 * seen, stopping at the first view that is absent. A successful bind passes every found view, plus
 * the root cast to LinearLayout as bg, to the private constructor. The layout includes a
 * TableLayout (chooseloc) and a TableRow (row2), and each must match its declared class when
 * looked up.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

/**
 * The constructor is private, so the factory methods are the only way in, and each one either
 * returns a complete binding or throws.
 */
public final class ChoosebusBinding implements ViewBinding {
  /**
   * The root of the inflated tree and the object getRoot returns; bind also stores it in bg.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView adv;

  @NonNull
  public final TextView ausure;

  /**
   * Filled from the root view itself rather than from a lookup, so bg and getRoot() always refer
   * to the same LinearLayout.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView bus;

  @NonNull
  public final LinearLayout chooseither;

  @NonNull
  public final TableLayout chooseloc;

  @NonNull
  public final TextView cx1;

  @NonNull
  public final TextView cx2;

  @NonNull
  public final TextView cx3;

  @NonNull
  public final TextView depotsch;

  @NonNull
  public final TextView des;

  @NonNull
  public final TextView dest1;

  @NonNull
  public final TextView dest2;

  @NonNull
  public final TextView dest3;

  @NonNull
  public final TextView dest4;

  @NonNull
  public final TextView dest5;

  @NonNull
  public final TextView dest6;

  @NonNull
  public final LinearLayout gp1;

  @NonNull
  public final LinearLayout gp2;

  @NonNull
  public final LinearLayout gp3;

  @NonNull
  public final LinearLayout gp4;

  @NonNull
  public final LinearLayout gp5;

  @NonNull
  public final LinearLayout gp6;

  @NonNull
  public final ImageView omit;

  @NonNull
  public final TextView outside;

  @NonNull
  public final TextView route1;

  @NonNull
  public final TextView route2;

  @NonNull
  public final TextView route3;

  @NonNull
  public final TextView route4;

  @NonNull
  public final TextView route5;

  @NonNull
  public final TextView route6;

  @NonNull
  public final TableRow row2;

  @NonNull
  public final TextView seen;

  /**
   * Only copies references. Null checks and casts all happen in bind before this call, so no
   * argument can be null here.
   */
  private ChoosebusBinding(@NonNull LinearLayout rootView, @NonNull ImageView adv,
      @NonNull TextView ausure, @NonNull LinearLayout bg, @NonNull TextView bus,
      @NonNull LinearLayout chooseither, @NonNull TableLayout chooseloc, @NonNull TextView cx1,
      @NonNull TextView cx2, @NonNull TextView cx3, @NonNull TextView depotsch,
      @NonNull TextView des, @NonNull TextView dest1, @NonNull TextView dest2,
      @NonNull TextView dest3, @NonNull TextView dest4, @NonNull TextView dest5,
      @NonNull TextView dest6, @NonNull LinearLayout gp1, @NonNull LinearLayout gp2,
      @NonNull LinearLayout gp3, @NonNull LinearLayout gp4, @NonNull LinearLayout gp5,
      @NonNull LinearLayout gp6, @NonNull ImageView omit, @NonNull TextView outside,
      @NonNull TextView route1, @NonNull TextView route2, @NonNull TextView route3,
      @NonNull TextView route4, @NonNull TextView route5, @NonNull TextView route6,
      @NonNull TableRow row2, @NonNull TextView seen) {
    this.rootView = rootView;
    this.adv = adv;
    this.ausure = ausure;
    this.bg = bg;
    this.bus = bus;
    this.chooseither = chooseither;
    this.chooseloc = chooseloc;
    this.cx1 = cx1;
    this.cx2 = cx2;
    this.cx3 = cx3;
    this.depotsch = depotsch;
    this.des = des;
    this.dest1 = dest1;
    this.dest2 = dest2;
    this.dest3 = dest3;
    this.dest4 = dest4;
    this.dest5 = dest5;
    this.dest6 = dest6;
    this.gp1 = gp1;
    this.gp2 = gp2;
    this.gp3 = gp3;
    this.gp4 = gp4;
    this.gp5 = gp5;
    this.gp6 = gp6;
    this.omit = omit;
    this.outside = outside;
    this.route1 = route1;
    this.route2 = route2;
    this.route3 = route3;
    this.route4 = route4;
    this.route5 = route5;
    this.route6 = route6;
    this.row2 = row2;
    this.seen = seen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root for the caller to place on screen or add to a container.
    return rootView;
  }

  @NonNull
  public static ChoosebusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params come from the layout alone, and the caller attaches
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoosebusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root; attaching
    // through it would return parent and break the bind step.
    View root = inflater.inflate(R.layout.choosebus, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is then called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoosebusBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // id is set before each lookup and never reset after a success. A break therefore leaves it
    // pointing at the view that was not found: if only cx2 is absent, lookups run through adv,
    // ausure, bus, chooseither, chooseloc and cx1, then id is R.id.cx2 at the break.
    missingId: {
      id = R.id.adv;
      // Each lookup's generic result is cast to the declared type, so a view with a matching id
      // but a different class throws ClassCastException instead of breaking out.
      ImageView adv = ViewBindings.findChildViewById(rootView, id);
      if (adv == null) {
        break missingId;
      }

      id = R.id.ausure;
      TextView ausure = ViewBindings.findChildViewById(rootView, id);
      if (ausure == null) {
        break missingId;
      }

      // Taken from the root without a lookup. The cast runs after adv and ausure are found, so a
      // root that is not a LinearLayout and also lacks either of them ends in the missing-view
      // exception rather than a cast failure.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.bus;
      TextView bus = ViewBindings.findChildViewById(rootView, id);
      if (bus == null) {
        break missingId;
      }

      id = R.id.chooseither;
      LinearLayout chooseither = ViewBindings.findChildViewById(rootView, id);
      if (chooseither == null) {
        break missingId;
      }

      // The view with this id must be a TableLayout, and row2 further down must be a TableRow, or
      // the cast fails.
      id = R.id.chooseloc;
      TableLayout chooseloc = ViewBindings.findChildViewById(rootView, id);
      if (chooseloc == null) {
        break missingId;
      }

      id = R.id.cx1;
      TextView cx1 = ViewBindings.findChildViewById(rootView, id);
      if (cx1 == null) {
        break missingId;
      }

      id = R.id.cx2;
      TextView cx2 = ViewBindings.findChildViewById(rootView, id);
      if (cx2 == null) {
        break missingId;
      }

      id = R.id.cx3;
      TextView cx3 = ViewBindings.findChildViewById(rootView, id);
      if (cx3 == null) {
        break missingId;
      }

      id = R.id.depotsch;
      TextView depotsch = ViewBindings.findChildViewById(rootView, id);
      if (depotsch == null) {
        break missingId;
      }

      id = R.id.des;
      TextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.dest1;
      TextView dest1 = ViewBindings.findChildViewById(rootView, id);
      if (dest1 == null) {
        break missingId;
      }

      id = R.id.dest2;
      TextView dest2 = ViewBindings.findChildViewById(rootView, id);
      if (dest2 == null) {
        break missingId;
      }

      id = R.id.dest3;
      TextView dest3 = ViewBindings.findChildViewById(rootView, id);
      if (dest3 == null) {
        break missingId;
      }

      id = R.id.dest4;
      TextView dest4 = ViewBindings.findChildViewById(rootView, id);
      if (dest4 == null) {
        break missingId;
      }

      id = R.id.dest5;
      TextView dest5 = ViewBindings.findChildViewById(rootView, id);
      if (dest5 == null) {
        break missingId;
      }

      id = R.id.dest6;
      TextView dest6 = ViewBindings.findChildViewById(rootView, id);
      if (dest6 == null) {
        break missingId;
      }

      id = R.id.gp1;
      LinearLayout gp1 = ViewBindings.findChildViewById(rootView, id);
      if (gp1 == null) {
        break missingId;
      }

      id = R.id.gp2;
      LinearLayout gp2 = ViewBindings.findChildViewById(rootView, id);
      if (gp2 == null) {
        break missingId;
      }

      id = R.id.gp3;
      LinearLayout gp3 = ViewBindings.findChildViewById(rootView, id);
      if (gp3 == null) {
        break missingId;
      }

      id = R.id.gp4;
      LinearLayout gp4 = ViewBindings.findChildViewById(rootView, id);
      if (gp4 == null) {
        break missingId;
      }

      id = R.id.gp5;
      LinearLayout gp5 = ViewBindings.findChildViewById(rootView, id);
      if (gp5 == null) {
        break missingId;
      }

      id = R.id.gp6;
      LinearLayout gp6 = ViewBindings.findChildViewById(rootView, id);
      if (gp6 == null) {
        break missingId;
      }

      // omit is the second ImageView besides adv and is checked like every other child; without it
      // bind throws.
      id = R.id.omit;
      ImageView omit = ViewBindings.findChildViewById(rootView, id);
      if (omit == null) {
        break missingId;
      }

      id = R.id.outside;
      TextView outside = ViewBindings.findChildViewById(rootView, id);
      if (outside == null) {
        break missingId;
      }

      id = R.id.route1;
      TextView route1 = ViewBindings.findChildViewById(rootView, id);
      if (route1 == null) {
        break missingId;
      }

      id = R.id.route2;
      TextView route2 = ViewBindings.findChildViewById(rootView, id);
      if (route2 == null) {
        break missingId;
      }

      id = R.id.route3;
      TextView route3 = ViewBindings.findChildViewById(rootView, id);
      if (route3 == null) {
        break missingId;
      }

      id = R.id.route4;
      TextView route4 = ViewBindings.findChildViewById(rootView, id);
      if (route4 == null) {
        break missingId;
      }

      id = R.id.route5;
      TextView route5 = ViewBindings.findChildViewById(rootView, id);
      if (route5 == null) {
        break missingId;
      }

      id = R.id.route6;
      TextView route6 = ViewBindings.findChildViewById(rootView, id);
      if (route6 == null) {
        break missingId;
      }

      id = R.id.row2;
      TableRow row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.seen;
      TextView seen = ViewBindings.findChildViewById(rootView, id);
      if (seen == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The second cast of the root yields the private
      // field, the same object as bg.
      return new ChoosebusBinding((LinearLayout) rootView, adv, ausure, bg, bus, chooseither,
          chooseloc, cx1, cx2, cx3, depotsch, des, dest1, dest2, dest3, dest4, dest5, dest6, gp1,
          gp2, gp3, gp4, gp5, gp6, omit, outside, route1, route2, route3, route4, route5, route6,
          row2, seen);
    }
    // Converts the stored id into its full resource name, so the message names the missing view
    // instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException so that no binding with a null field can exist. Callers that
    // expect a view may be absent must catch this exception around bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
