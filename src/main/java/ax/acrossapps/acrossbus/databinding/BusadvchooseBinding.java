/*
 * Typed access to the busadvchoose layout: a TextView, an EditText and a RecyclerView under a
 * LinearLayout root. inflate creates the tree and passes it to bind. bind resolves the three
 * children in order, casting each at assignment to its declared type. It returns a binding only if
 * none is missing; otherwise it throws with the missing ID's resource name.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

public final class BusadvchooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adc;

  /**
   * Declared EditText, so the view with ID buschoose_query must be an EditText or a subclass, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final EditText buschooseQuery;

  @NonNull
  public final RecyclerView buschooseRv;

  private BusadvchooseBinding(@NonNull LinearLayout rootView, @NonNull TextView adc,
      @NonNull EditText buschooseQuery, @NonNull RecyclerView buschooseRv) {
    this.rootView = rootView;
    this.adc = adc;
    this.buschooseQuery = buschooseQuery;
    this.buschooseRv = buschooseRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusadvchooseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes from the XML are ignored and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusadvchooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching to addView below. With attachToParent true, the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.busadvchoose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusadvchooseBinding bind(@NonNull View rootView) {
    // Holds the ID under test. After a break it is the first of adc, buschoose_query and
    // buschoose_rv that was missing.
    int id;
    missingId: {
      id = R.id.adc;
      TextView adc = ViewBindings.findChildViewById(rootView, id);
      if (adc == null) {
        break missingId;
      }

      id = R.id.buschoose_query;
      EditText buschooseQuery = ViewBindings.findChildViewById(rootView, id);
      if (buschooseQuery == null) {
        break missingId;
      }

      id = R.id.buschoose_rv;
      RecyclerView buschooseRv = ViewBindings.findChildViewById(rootView, id);
      if (buschooseRv == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups have passed.
      return new BusadvchooseBinding((LinearLayout) rootView, adc, buschooseQuery, buschooseRv);
    }
    // Converts the int ID into its resource name, one ending in id/buschoose_rv for example, so
    // the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
