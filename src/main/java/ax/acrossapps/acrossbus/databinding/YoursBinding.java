/*
 * Wraps the yours layout: its root LinearLayout, also held as bg, and four TextViews located by
 * id. inflate builds the view hierarchy and passes its root to bind. bind checks each child in
 * turn and either returns a fully populated binding or throws a NullPointerException naming the
 * first absent id.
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

/**
 * A view binding for {@link ax.acrossapps.acrossbus.R.layout#yours}.
 */
public final class YoursBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Not a separate child: bind stores the root here, so changes made through bg affect the view
   * that getRoot() returns.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView fleetreg;

  @NonNull
  public final TextView route;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView wb;

  private YoursBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView fleetreg, @NonNull TextView route, @NonNull TextView time,
      @NonNull TextView wb) {
    this.rootView = rootView;
    this.bg = bg;
    this.fleetreg = fleetreg;
    this.route = route;
    this.time = time;
    this.wb = wb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YoursBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YoursBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.yours, parent, false);
    // Because attaching happens after inflation, parent must be non-null whenever attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YoursBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing child view can be reported by name.
    int id;
    // Lookups run in the order fleetreg, route, time, wb; the first null skips the rest through
    // break, leaving id on the lookup that failed.
    missingId: {
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.fleetreg;
      TextView fleetreg = ViewBindings.findChildViewById(rootView, id);
      if (fleetreg == null) {
        break missingId;
      }

      id = R.id.route;
      TextView route = ViewBindings.findChildViewById(rootView, id);
      if (route == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.wb;
      TextView wb = ViewBindings.findChildViewById(rootView, id);
      if (wb == null) {
        break missingId;
      }

      // This second cast of the same root always succeeds once the cast to bg above has succeeded.
      return new YoursBinding((LinearLayout) rootView, bg, fleetreg, route, time, wb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
