/*
 * Binds the rtgp layout. bg is the root itself, cast to LinearLayout, so it and getRoot refer to
 * one view. The three TextViews are found by ID in field order, and the first one missing makes
 * bind throw a NullPointerException naming it. Both inflate overloads build the tree and end in
 * bind.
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

public final class RtgpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, taken directly from the root in bind rather than looked up.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView bptc;

  @NonNull
  public final TextView ptc;

  @NonNull
  public final TextView route;

  private RtgpBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView bptc, @NonNull TextView ptc, @NonNull TextView route) {
    this.rootView = rootView;
    this.bg = bg;
    this.bptc = bptc;
    this.ptc = ptc;
    this.route = route;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RtgpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtgpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater returns this layout's root because attachToRoot is false. Attaching is done by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.rtgp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtgpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast first, so a root of another view type fails with a ClassCastException before any
      // child ID is searched.
      LinearLayout bg = (LinearLayout) rootView;

      // A failed lookup from here breaks with id naming that child. A layout lacking R.id.ptc, for
      // example, never checks route.
      id = R.id.bptc;
      TextView bptc = ViewBindings.findChildViewById(rootView, id);
      if (bptc == null) {
        break missingId;
      }

      id = R.id.ptc;
      TextView ptc = ViewBindings.findChildViewById(rootView, id);
      if (ptc == null) {
        break missingId;
      }

      id = R.id.route;
      TextView route = ViewBindings.findChildViewById(rootView, id);
      if (route == null) {
        break missingId;
      }

      // rootView goes in twice, as root and as bg.
      return new RtgpBinding((LinearLayout) rootView, bg, bptc, ptc, route);
    }
    // Reached only by a break; id holds the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
