/*
 * Wraps the approx layout so callers get typed references to its views instead of repeated
 * lookups. Either inflate method builds the view tree and hands it to bind. bind finds every
 * required child by ID and stops at the first one that is absent. Only when all are present does
 * it call the private constructor, so a returned instance always holds non-null views.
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

public final class ApproxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView. bind takes it by casting the root, not by an ID lookup, so it exists
   * whenever the root is a LinearLayout.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final LinearLayout bgs;

  @NonNull
  public final TextView fleetreg;

  @NonNull
  public final TextView mlog;

  @NonNull
  public final ImageView now;

  @NonNull
  public final TextView route;

  @NonNull
  public final ImageView staticmap;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView wb;

  private ApproxBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull LinearLayout bgs, @NonNull TextView fleetreg, @NonNull TextView mlog,
      @NonNull ImageView now, @NonNull TextView route, @NonNull ImageView staticmap,
      @NonNull TextView time, @NonNull TextView wb) {
    this.rootView = rootView;
    this.bg = bg;
    this.bgs = bgs;
    this.fleetreg = fleetreg;
    this.mlog = mlog;
    this.now = now;
    this.route = route;
    this.staticmap = staticmap;
    this.time = time;
    this.wb = wb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApproxBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes in the XML are ignored, and the view is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApproxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // This always passes false, so attaching is done only by addView below. The parent is still
    // given so the root's layout params can be generated from it. attachToParent true needs a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.approx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApproxBinding bind(@NonNull View rootView) {
    // Holds the ID last looked up, so after a break it names the view that was missing. The checks
    // run in this order, so if several views are absent only the first, bgs, is reported.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view error.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.bgs;
      // Searches the views below the root, not the root itself. A null result means no child view
      // carries this ID.
      LinearLayout bgs = ViewBindings.findChildViewById(rootView, id);
      if (bgs == null) {
        break missingId;
      }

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

      id = R.id.staticmap;
      ImageView staticmap = ViewBindings.findChildViewById(rootView, id);
      if (staticmap == null) {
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

      return new ApproxBinding((LinearLayout) rootView, bg, bgs, fleetreg, mlog, now, route,
          staticmap, time, wb);
    }
    // Reached only by a break. getResourceName turns the int into the full resource name, one
    // ending in id/bgs for example, for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
