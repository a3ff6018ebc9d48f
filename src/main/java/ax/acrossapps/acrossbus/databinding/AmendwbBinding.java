/*
 * Gives typed access to the amendwb layout: two text views and a RecyclerView under a LinearLayout
 * root. inflate builds R.layout.amendwb and passes the root to bind, which finds each view by id,
 * throws naming the first absent id, and otherwise creates the binding through the private
 * constructor.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

public final class AmendwbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fleetregno;

  /**
   * Only the view itself is held; the binding sets no adapter or layout manager, so the caller
   * must attach both before the list shows any rows.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView textView13;

  private AmendwbBinding(@NonNull LinearLayout rootView, @NonNull TextView fleetregno,
      @NonNull RecyclerView rv, @NonNull TextView textView13) {
    this.rootView = rootView;
    this.fleetregno = fleetregno;
    this.rv = rv;
    this.textView13 = textView13;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmendwbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmendwbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.amendwb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmendwbBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run fleetregno, rv, textView13; a break leaves id at the first one not found, and
    // that id is what the thrown message names.
    missingId: {
      id = R.id.fleetregno;
      TextView fleetregno = ViewBindings.findChildViewById(rootView, id);
      if (fleetregno == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a LinearLayout is reported as
      // ClassCastException after all three lookups succeed.
      return new AmendwbBinding((LinearLayout) rootView, fleetregno, rv, textView13);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
