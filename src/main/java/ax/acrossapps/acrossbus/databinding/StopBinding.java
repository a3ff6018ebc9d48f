/*
 * Binds the views of the stop layout, whose root is a TableLayout, to typed fields. inflate
 * inflates the layout, may add it to a parent, and hands the root to bind. bind finds each
 * required child by ID and builds the object only when all are present; otherwise it throws,
 * naming the missing ID. Unlike the other views, bg is not searched for, because it is the root
 * itself.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

public final class StopBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * Same object as rootView, so bg and getRoot return one view.
   */
  @NonNull
  public final TableLayout bg;

  @NonNull
  public final TextView remark1;

  @NonNull
  public final TextView remark2;

  @NonNull
  public final TextView remark3;

  @NonNull
  public final TableRow row2;

  @NonNull
  public final TextView sc;

  @NonNull
  public final TextView se;

  @NonNull
  public final TextView stopno;

  @NonNull
  public final TextView time1;

  @NonNull
  public final TextView time2;

  @NonNull
  public final TextView time3;

  private StopBinding(@NonNull TableLayout rootView, @NonNull TableLayout bg,
      @NonNull TextView remark1, @NonNull TextView remark2, @NonNull TextView remark3,
      @NonNull TableRow row2, @NonNull TextView sc, @NonNull TextView se, @NonNull TextView stopno,
      @NonNull TextView time1, @NonNull TextView time2, @NonNull TextView time3) {
    this.rootView = rootView;
    this.bg = bg;
    this.remark1 = remark1;
    this.remark2 = remark2;
    this.remark3 = remark3;
    this.row2 = row2;
    this.sc = sc;
    this.se = se;
    this.stopno = stopno;
    this.time1 = time1;
    this.time2 = time2;
    this.time3 = time3;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so the parent only supplies layout params. Adding to the
   * parent is done by hand and needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static StopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another class fails at once with
      // ClassCastException instead of a missing-ID message.
      TableLayout bg = (TableLayout) rootView;

      // Nine children are looked up in order. Each lookup sets id first, so a miss leaves the
      // failing ID in id when break exits the block.
      id = R.id.remark1;
      TextView remark1 = ViewBindings.findChildViewById(rootView, id);
      if (remark1 == null) {
        break missingId;
      }

      id = R.id.remark2;
      TextView remark2 = ViewBindings.findChildViewById(rootView, id);
      if (remark2 == null) {
        break missingId;
      }

      id = R.id.remark3;
      TextView remark3 = ViewBindings.findChildViewById(rootView, id);
      if (remark3 == null) {
        break missingId;
      }

      id = R.id.row2;
      TableRow row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.sc;
      TextView sc = ViewBindings.findChildViewById(rootView, id);
      if (sc == null) {
        break missingId;
      }

      id = R.id.se;
      TextView se = ViewBindings.findChildViewById(rootView, id);
      if (se == null) {
        break missingId;
      }

      id = R.id.stopno;
      TextView stopno = ViewBindings.findChildViewById(rootView, id);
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

      return new StopBinding((TableLayout) rootView, bg, remark1, remark2, remark3, row2, sc, se,
          stopno, time1, time2, time3);
    }
    // For example, if remark1 and remark2 are found but remark3 is not, id holds R.id.remark3 and
    // its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
