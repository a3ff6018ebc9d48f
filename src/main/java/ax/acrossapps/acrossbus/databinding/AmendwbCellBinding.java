/*
 * Gives typed access to the amendwb_cell layout: six LinearLayouts bd1 to bd6, six text views
 * desta to destf, three further text views, and the root, which is also published as bg. inflate
 * builds R.layout.amendwb_cell and hands the root to bind. bind checks each id in field order,
 * throws naming the first absent one, and otherwise builds the binding through the private
 * constructor, so every field of an instance is non-null.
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
 * One instance belongs to one inflated tree; binding a new inflation needs a new call to bind or
 * inflate.
 */
public final class AmendwbCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bd1;

  @NonNull
  public final LinearLayout bd2;

  @NonNull
  public final LinearLayout bd3;

  @NonNull
  public final LinearLayout bd4;

  @NonNull
  public final LinearLayout bd5;

  @NonNull
  public final LinearLayout bd6;

  /**
   * Not looked up: bind sets this to the root view, so bg and getRoot() are the same object.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView desta;

  @NonNull
  public final TextView destb;

  @NonNull
  public final TextView destc;

  @NonNull
  public final TextView destd;

  @NonNull
  public final TextView deste;

  @NonNull
  public final TextView destf;

  @NonNull
  public final TextView rows;

  @NonNull
  public final TextView times;

  @NonNull
  public final TextView wb;

  private AmendwbCellBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bd1,
      @NonNull LinearLayout bd2, @NonNull LinearLayout bd3, @NonNull LinearLayout bd4,
      @NonNull LinearLayout bd5, @NonNull LinearLayout bd6, @NonNull LinearLayout bg,
      @NonNull TextView desta, @NonNull TextView destb, @NonNull TextView destc,
      @NonNull TextView destd, @NonNull TextView deste, @NonNull TextView destf,
      @NonNull TextView rows, @NonNull TextView times, @NonNull TextView wb) {
    this.rootView = rootView;
    this.bd1 = bd1;
    this.bd2 = bd2;
    this.bd3 = bd3;
    this.bd4 = bd4;
    this.bd5 = bd5;
    this.bd6 = bd6;
    this.bg = bg;
    this.desta = desta;
    this.destb = destb;
    this.destc = destc;
    this.destd = destd;
    this.deste = deste;
    this.destf = destf;
    this.rows = rows;
    this.times = times;
    this.wb = wb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmendwbCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmendwbCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build LayoutParams for the root; attaching happens through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.amendwb_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmendwbCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break exits to the throw with id still set to the id not found. The bd views are checked
    // before the dest views, so a layout missing both bd4 and destb reports bd4.
    missingId: {
      id = R.id.bd1;
      // findChildViewById searches the descendants of rootView; a view with this id but not a
      // LinearLayout gives ClassCastException on assignment rather than null.
      LinearLayout bd1 = ViewBindings.findChildViewById(rootView, id);
      if (bd1 == null) {
        break missingId;
      }

      id = R.id.bd2;
      LinearLayout bd2 = ViewBindings.findChildViewById(rootView, id);
      if (bd2 == null) {
        break missingId;
      }

      id = R.id.bd3;
      LinearLayout bd3 = ViewBindings.findChildViewById(rootView, id);
      if (bd3 == null) {
        break missingId;
      }

      id = R.id.bd4;
      LinearLayout bd4 = ViewBindings.findChildViewById(rootView, id);
      if (bd4 == null) {
        break missingId;
      }

      id = R.id.bd5;
      LinearLayout bd5 = ViewBindings.findChildViewById(rootView, id);
      if (bd5 == null) {
        break missingId;
      }

      id = R.id.bd6;
      LinearLayout bd6 = ViewBindings.findChildViewById(rootView, id);
      if (bd6 == null) {
        break missingId;
      }

      // The root is reused without a lookup; if it is not a LinearLayout, this cast throws
      // ClassCastException after the six bd lookups and before desta is looked up.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.desta;
      TextView desta = ViewBindings.findChildViewById(rootView, id);
      if (desta == null) {
        break missingId;
      }

      id = R.id.destb;
      TextView destb = ViewBindings.findChildViewById(rootView, id);
      if (destb == null) {
        break missingId;
      }

      id = R.id.destc;
      TextView destc = ViewBindings.findChildViewById(rootView, id);
      if (destc == null) {
        break missingId;
      }

      id = R.id.destd;
      TextView destd = ViewBindings.findChildViewById(rootView, id);
      if (destd == null) {
        break missingId;
      }

      id = R.id.deste;
      TextView deste = ViewBindings.findChildViewById(rootView, id);
      if (deste == null) {
        break missingId;
      }

      id = R.id.destf;
      TextView destf = ViewBindings.findChildViewById(rootView, id);
      if (destf == null) {
        break missingId;
      }

      // rows, times and wb come after the six dest views in field order, so they are reported only
      // when every dest view was found.
      id = R.id.rows;
      TextView rows = ViewBindings.findChildViewById(rootView, id);
      if (rows == null) {
        break missingId;
      }

      id = R.id.times;
      TextView times = ViewBindings.findChildViewById(rootView, id);
      if (times == null) {
        break missingId;
      }

      id = R.id.wb;
      TextView wb = ViewBindings.findChildViewById(rootView, id);
      if (wb == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the first argument and bg are the same root
      // object.
      return new AmendwbCellBinding((LinearLayout) rootView, bd1, bd2, bd3, bd4, bd5, bd6, bg,
          desta, destb, destc, destd, deste, destf, rows, times, wb);
    }
    // getResourceName produces a package:id/entry name for the message, and it throws
    // Resources.NotFoundException itself if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
