/*
 * Binds the detail layout, a LinearLayout at its root, to twelve of its views, among them two
 * separate RecyclerViews (calendar and recyclerView), a Spinner, the calmth, caleft and calright
 * texts and the containers calayer and spinnerow. inflate makes the tree and calls bind, which
 * looks up every view in a fixed order and throws at the first one that is missing. Callers can
 * then show, hide or fill these views through the final fields without searching the tree again.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

public final class DetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout calayer;

  @NonNull
  public final TextView caleft;

  /**
   * One of two RecyclerViews in this layout, so each needs its own adapter and layout manager.
   */
  @NonNull
  public final RecyclerView calendar;

  @NonNull
  public final TextView calmth;

  @NonNull
  public final TextView calright;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView pastrecord;

  /**
   * Separate from calendar, and is set up on its own.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The Spinner starts with no adapter; it shows entries only once one is set.
   */
  @NonNull
  public final Spinner spinner;

  @NonNull
  public final LinearLayout spinnerow;

  @NonNull
  public final TextView titles;

  private DetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout calayer,
      @NonNull TextView caleft, @NonNull RecyclerView calendar, @NonNull TextView calmth,
      @NonNull TextView calright, @NonNull ImageView closes, @NonNull TextView info,
      @NonNull TextView pastrecord, @NonNull RecyclerView recyclerView, @NonNull Spinner spinner,
      @NonNull LinearLayout spinnerow, @NonNull TextView titles) {
    this.rootView = rootView;
    this.calayer = calayer;
    this.caleft = caleft;
    this.calendar = calendar;
    this.calmth = calmth;
    this.calright = calright;
    this.closes = closes;
    this.info = info;
    this.pastrecord = pastrecord;
    this.recyclerView = recyclerView;
    this.spinner = spinner;
    this.spinnerow = spinnerow;
    this.titles = titles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root keeps none of its XML layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; a true attachToParent adds the root afterwards and needs
    // a parent that is not null.
    View root = inflater.inflate(R.layout.detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailBinding bind(@NonNull View rootView) {
    // After a failed lookup, this variable is what tells the throw which view was missing.
    int id;
    missingId: {
      // Lookups follow field order: if both calmth and spinner were absent, only calmth would be
      // reported.
      id = R.id.calayer;
      LinearLayout calayer = ViewBindings.findChildViewById(rootView, id);
      if (calayer == null) {
        break missingId;
      }

      id = R.id.caleft;
      TextView caleft = ViewBindings.findChildViewById(rootView, id);
      if (caleft == null) {
        break missingId;
      }

      id = R.id.calendar;
      RecyclerView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.calmth;
      TextView calmth = ViewBindings.findChildViewById(rootView, id);
      if (calmth == null) {
        break missingId;
      }

      id = R.id.calright;
      TextView calright = ViewBindings.findChildViewById(rootView, id);
      if (calright == null) {
        break missingId;
      }

      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.pastrecord;
      TextView pastrecord = ViewBindings.findChildViewById(rootView, id);
      if (pastrecord == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.spinnerow;
      LinearLayout spinnerow = ViewBindings.findChildViewById(rootView, id);
      if (spinnerow == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      // All twelve views were found by this point; the cast still throws if the root is not a
      // LinearLayout.
      return new DetailBinding((LinearLayout) rootView, calayer, caleft, calendar, calmth, calright,
          closes, info, pastrecord, recyclerView, spinner, spinnerow, titles);
    }
    // getResourceName yields the package:id/name form of the missing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
