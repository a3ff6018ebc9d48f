/*
 * Holds typed references to the root LinearLayout of the three layout and its eleven child views,
 * so callers read fields instead of looking views up by id. Both inflate overloads create the
 * layout and pass its root to bind. bind casts the root, looks up each child by id in a fixed
 * order and builds the instance through the private constructor. The first id that finds no view
 * stops the lookups, and bind throws a NullPointerException naming that id, so a returned instance
 * never has a null field.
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

/**
 * A view binding for {@link ax.acrossapps.acrossbus.R.layout#three}.
 */
public final class ThreeBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind passes the cast root for both, so bg and getRoot() refer to one
   * view.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView bound;

  @NonNull
  public final TextView co;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView sc;

  @NonNull
  public final TextView sec1;

  @NonNull
  public final TextView sec2;

  @NonNull
  public final TextView sec3;

  @NonNull
  public final ImageView stopno;

  @NonNull
  public final TextView time1;

  @NonNull
  public final TextView time2;

  @NonNull
  public final TextView time3;

  private ThreeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView bound, @NonNull TextView co, @NonNull TextView distance,
      @NonNull TextView sc, @NonNull TextView sec1, @NonNull TextView sec2, @NonNull TextView sec3,
      @NonNull ImageView stopno, @NonNull TextView time1, @NonNull TextView time2,
      @NonNull TextView time3) {
    this.rootView = rootView;
    this.bg = bg;
    this.bound = bound;
    this.co = co;
    this.distance = distance;
    this.sc = sc;
    this.sec1 = sec1;
    this.sec2 = sec2;
    this.sec3 = sec3;
    this.stopno = stopno;
    this.time1 = time1;
    this.time2 = time2;
    this.time3 = time3;
  }

  /**
   * Returns the LinearLayout that bind received, which stays detached unless attachToParent was
   * true.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params for that parent
    // while still returning the layout's own root rather than parent, and bind needs that root.
    View root = inflater.inflate(R.layout.three, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing child view can be reported by name.
    int id;
    // Labeled block: any break lands after it with id still holding the lookup that failed, and
    // the return inside it is the only successful exit.
    missingId: {
      // The root itself becomes bg, so a root that is not a LinearLayout throws ClassCastException
      // here before any lookup.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.bound;
      TextView bound = ViewBindings.findChildViewById(rootView, id);
      if (bound == null) {
        break missingId;
      }

      id = R.id.co;
      TextView co = ViewBindings.findChildViewById(rootView, id);
      if (co == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.sc;
      TextView sc = ViewBindings.findChildViewById(rootView, id);
      if (sc == null) {
        break missingId;
      }

      id = R.id.sec1;
      TextView sec1 = ViewBindings.findChildViewById(rootView, id);
      if (sec1 == null) {
        break missingId;
      }

      id = R.id.sec2;
      TextView sec2 = ViewBindings.findChildViewById(rootView, id);
      if (sec2 == null) {
        break missingId;
      }

      id = R.id.sec3;
      TextView sec3 = ViewBindings.findChildViewById(rootView, id);
      if (sec3 == null) {
        break missingId;
      }

      id = R.id.stopno;
      ImageView stopno = ViewBindings.findChildViewById(rootView, id);
      if (stopno == null) {
        break missingId;
      }

      id = R.id.time1;
      TextView time1 = ViewBindings.findChildViewById(rootView, id);
      if (time1 == null) {
        break missingId;
      }

      id = R.id.time2;
      TextView time2 = ViewBindings.findChildViewById(rootView, id);
      if (time2 == null) {
        break missingId;
      }

      id = R.id.time3;
      TextView time3 = ViewBindings.findChildViewById(rootView, id);
      if (time3 == null) {
        break missingId;
      }

      return new ThreeBinding((LinearLayout) rootView, bg, bound, co, distance, sc, sec1, sec2,
          sec3, stopno, time1, time2, time3);
    }
    // Only the first missing id in lookup order is reported; for example, if sc and time2 are both
    // absent, the message names sc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
