/*
 * Gives typed, ready-made references to the views of the choice layout, so callers need no id
 * lookups of their own. Both inflate methods build the layout and pass its root to bind. bind
 * finds each required child by id in a fixed order and either returns a fully filled instance or
 * throws, naming the first id it could not find. The root must be a LinearLayout and is stored
 * twice, as the private root and as the public bg field. Every field is final and set once by the
 * private constructor, so a returned instance never holds a null view.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

/**
 * Instances come only from inflate or bind, because the constructor is private, and the view
 * references never change afterwards.
 */
public final class ChoiceBinding implements ViewBinding {
  /**
   * The top of the inflated tree, returned by getRoot; bind passes this same object in as bg as
   * well.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView adv;

  /**
   * Not a separate child view: bind casts the root itself into this field, so for every instance
   * bg and getRoot() are the same object.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final LinearLayout choicebus;

  @NonNull
  public final LinearLayout choicedir;

  @NonNull
  public final TextView depot;

  @NonNull
  public final TextView depotsch;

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
  public final LinearLayout ds;

  @NonNull
  public final TextView fleet;

  @NonNull
  public final TextView fleet1;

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
  public final LinearLayout lastseen;

  @NonNull
  public final LinearLayout others;

  @NonNull
  public final TextView outsides;

  @NonNull
  public final TextView regno;

  @NonNull
  public final TextView regno1;

  @NonNull
  public final TextView route;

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
  public final TextView sch;

  @NonNull
  public final TextView seen;

  @NonNull
  public final TextView seen1;

  @NonNull
  public final TextView time1;

  /**
   * Only stores its arguments. Every null check has already happened in bind before this runs,
   * which is why each parameter can be marked non-null.
   */
  private ChoiceBinding(@NonNull LinearLayout rootView, @NonNull ImageView adv,
      @NonNull LinearLayout bg, @NonNull LinearLayout choicebus, @NonNull LinearLayout choicedir,
      @NonNull TextView depot, @NonNull TextView depotsch, @NonNull TextView dest1,
      @NonNull TextView dest2, @NonNull TextView dest3, @NonNull TextView dest4,
      @NonNull TextView dest5, @NonNull TextView dest6, @NonNull LinearLayout ds,
      @NonNull TextView fleet, @NonNull TextView fleet1, @NonNull LinearLayout gp1,
      @NonNull LinearLayout gp2, @NonNull LinearLayout gp3, @NonNull LinearLayout gp4,
      @NonNull LinearLayout gp5, @NonNull LinearLayout gp6, @NonNull LinearLayout lastseen,
      @NonNull LinearLayout others, @NonNull TextView outsides, @NonNull TextView regno,
      @NonNull TextView regno1, @NonNull TextView route, @NonNull TextView route1,
      @NonNull TextView route2, @NonNull TextView route3, @NonNull TextView route4,
      @NonNull TextView route5, @NonNull TextView route6, @NonNull TableRow row2,
      @NonNull TextView sch, @NonNull TextView seen, @NonNull TextView seen1,
      @NonNull TextView time1) {
    this.rootView = rootView;
    this.adv = adv;
    this.bg = bg;
    this.choicebus = choicebus;
    this.choicedir = choicedir;
    this.depot = depot;
    this.depotsch = depotsch;
    this.dest1 = dest1;
    this.dest2 = dest2;
    this.dest3 = dest3;
    this.dest4 = dest4;
    this.dest5 = dest5;
    this.dest6 = dest6;
    this.ds = ds;
    this.fleet = fleet;
    this.fleet1 = fleet1;
    this.gp1 = gp1;
    this.gp2 = gp2;
    this.gp3 = gp3;
    this.gp4 = gp4;
    this.gp5 = gp5;
    this.gp6 = gp6;
    this.lastseen = lastseen;
    this.others = others;
    this.outsides = outsides;
    this.regno = regno;
    this.regno1 = regno1;
    this.route = route;
    this.route1 = route1;
    this.route2 = route2;
    this.route3 = route3;
    this.route4 = route4;
    this.route5 = route5;
    this.route6 = route6;
    this.row2 = row2;
    this.sch = sch;
    this.seen = seen;
    this.seen1 = seen1;
    this.time1 = time1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Hands back the LinearLayout that the whole tree hangs from, the single view a caller places
    // on screen or adds to a container.
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container,
   * and the caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static ChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies the layout params for the root. When attachToParent is true, parent
   * must not be null, or parent.addView throws.
   */
  @NonNull
  public static ChoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always passes false to the inflater, because attaching here would make inflate return the
    // parent instead of the layout's own root, and bind needs that root.
    View root = inflater.inflate(R.layout.choice, parent, false);
    // Attaches by hand only after inflation, so the returned binding still wraps the layout root
    // and not the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoiceBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // Every success path returns from inside this block, so reaching the code after it means a
    // lookup failed while id still holds that lookup's id. For example, if adv and choicebus are
    // found but choicedir is not, id was last set to R.id.choicedir and the message names that
    // resource.
    missingId: {
      id = R.id.adv;
      // The generic result is cast to the declared type. A view that has the right id but another
      // class therefore throws ClassCastException here instead of being reported missing.
      ImageView adv = ViewBindings.findChildViewById(rootView, id);
      if (adv == null) {
        break missingId;
      }

      // The root serves as bg, so there is no lookup and no null check. This cast runs only after
      // adv was found, so a non-LinearLayout root that also lacks adv still ends in the
      // missing-view exception.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.choicebus;
      LinearLayout choicebus = ViewBindings.findChildViewById(rootView, id);
      if (choicebus == null) {
        break missingId;
      }

      id = R.id.choicedir;
      LinearLayout choicedir = ViewBindings.findChildViewById(rootView, id);
      if (choicedir == null) {
        break missingId;
      }

      id = R.id.depot;
      TextView depot = ViewBindings.findChildViewById(rootView, id);
      if (depot == null) {
        break missingId;
      }

      id = R.id.depotsch;
      TextView depotsch = ViewBindings.findChildViewById(rootView, id);
      if (depotsch == null) {
        break missingId;
      }

      // dest1 to dest6, and the later gp and route series, are each checked on their own. Removing
      // any one of them from the layout makes bind throw, even if no caller uses that view.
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

      id = R.id.ds;
      LinearLayout ds = ViewBindings.findChildViewById(rootView, id);
      if (ds == null) {
        break missingId;
      }

      id = R.id.fleet;
      TextView fleet = ViewBindings.findChildViewById(rootView, id);
      if (fleet == null) {
        break missingId;
      }

      id = R.id.fleet1;
      TextView fleet1 = ViewBindings.findChildViewById(rootView, id);
      if (fleet1 == null) {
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

      id = R.id.lastseen;
      LinearLayout lastseen = ViewBindings.findChildViewById(rootView, id);
      if (lastseen == null) {
        break missingId;
      }

      id = R.id.others;
      LinearLayout others = ViewBindings.findChildViewById(rootView, id);
      if (others == null) {
        break missingId;
      }

      id = R.id.outsides;
      TextView outsides = ViewBindings.findChildViewById(rootView, id);
      if (outsides == null) {
        break missingId;
      }

      id = R.id.regno;
      TextView regno = ViewBindings.findChildViewById(rootView, id);
      if (regno == null) {
        break missingId;
      }

      id = R.id.regno1;
      TextView regno1 = ViewBindings.findChildViewById(rootView, id);
      if (regno1 == null) {
        break missingId;
      }

      id = R.id.route;
      TextView route = ViewBindings.findChildViewById(rootView, id);
      if (route == null) {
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

      id = R.id.sch;
      TextView sch = ViewBindings.findChildViewById(rootView, id);
      if (sch == null) {
        break missingId;
      }

      id = R.id.seen;
      TextView seen = ViewBindings.findChildViewById(rootView, id);
      if (seen == null) {
        break missingId;
      }

      id = R.id.seen1;
      TextView seen1 = ViewBindings.findChildViewById(rootView, id);
      if (seen1 == null) {
        break missingId;
      }

      id = R.id.time1;
      TextView time1 = ViewBindings.findChildViewById(rootView, id);
      if (time1 == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The root is cast again for the private field,
      // giving the same object already held in bg.
      return new ChoiceBinding((LinearLayout) rootView, adv, bg, choicebus, choicedir, depot,
          depotsch, dest1, dest2, dest3, dest4, dest5, dest6, ds, fleet, fleet1, gp1, gp2, gp3, gp4,
          gp5, gp6, lastseen, others, outsides, regno, regno1, route, route1, route2, route3,
          route4, route5, route6, row2, sch, seen, seen1, time1);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows which view is absent instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with NullPointerException keeps the promise that every field is non-null. Code that
    // wants to survive a missing view has to catch this exception type around bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
