/*
 * Gives typed access to the whereabout layout: its root LinearLayout, exposed both by getRoot()
 * and as bg, plus four TextViews and one ImageView found by id. Both inflate overloads lead into
 * bind, which checks the children in a fixed order. bind builds the instance only when every child
 * is present; otherwise it throws a NullPointerException that carries the missing id's resource
 * name.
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
 * A view binding for {@link ax.acrossapps.acrossbus.R.layout#whereabout}.
 */
public final class WhereaboutBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView fleetreg;

  @NonNull
  public final TextView mlog;

  @NonNull
  public final ImageView now;

  @NonNull
  public final TextView route;

  @NonNull
  public final TextView time;

  private WhereaboutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView fleetreg, @NonNull TextView mlog, @NonNull ImageView now,
      @NonNull TextView route, @NonNull TextView time) {
    this.rootView = rootView;
    this.bg = bg;
    this.fleetreg = fleetreg;
    this.mlog = mlog;
    this.now = now;
    this.route = route;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhereaboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): there is no parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhereaboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; attaching is done separately below, so bind
    // always gets the layout root rather than the parent the inflater would return.
    View root = inflater.inflate(R.layout.whereabout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhereaboutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing child view can be reported by name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a wrong root type fails with ClassCastException rather
      // than with the missing-view message.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.fleetreg;
      TextView fleetreg = ViewBindings.findChildViewById(rootView, id);
      if (fleetreg == null) {
        break missingId;
      }

      id = R.id.mlog;
      TextView mlog = ViewBindings.findChildViewById(rootView, id);
      if (mlog == null) {
        break missingId;
      }

      id = R.id.now;
      ImageView now = ViewBindings.findChildViewById(rootView, id);
      if (now == null) {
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

      return new WhereaboutBinding((LinearLayout) rootView, bg, fleetreg, mlog, now, route, time);
    }
    // getResourceName turns the numeric id into a package:type/entry name for the message; a
    // failed lookup of now, for instance, also skips the later route and time lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
