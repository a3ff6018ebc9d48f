/*
 * Holds the three views of the pie layout as typed fields, one of them a PieChart from the
 * MPAndroidChart library. inflate builds the view tree and hands its root to bind. bind looks the
 * children up by ID in declaration order and throws a NullPointerException naming the first one
 * missing. A returned instance therefore always has all three fields set.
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

import com.github.mikephil.charting.charts.PieChart;

public final class PieBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView p;

  @NonNull
  public final PieChart piechart;

  @NonNull
  public final TextView titles;

  private PieBinding(@NonNull LinearLayout rootView, @NonNull TextView p,
      @NonNull PieChart piechart, @NonNull TextView titles) {
    this.rootView = rootView;
    this.p = p;
    this.piechart = piechart;
    this.titles = titles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PieBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root detached, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PieBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so the return value is the layout root, not the parent. Attaching, if
    // asked, happens next and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.pie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PieBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks to the throw below with id still set to that child's ID. For example,
    // a layout without R.id.titles passes the first two lookups and then has titles reported in
    // the exception.
    missingId: {
      id = R.id.p;
      TextView p = ViewBindings.findChildViewById(rootView, id);
      if (p == null) {
        break missingId;
      }

      id = R.id.piechart;
      PieChart piechart = ViewBindings.findChildViewById(rootView, id);
      if (piechart == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException after all three
      // lookups have passed.
      return new PieBinding((LinearLayout) rootView, p, piechart, titles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
