/*
 * Exposes the busadvnew layout's three EditTexts, a TextView and a Button as typed fields. inflate
 * builds the tree and hands it to bind. bind looks up each of the five children by ID in field
 * order and jumps to one shared error path on the first null. The root is cast to LinearLayout
 * only when the binding is constructed.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

public final class BusadvnewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText advnewc;

  @NonNull
  public final EditText advnewe;

  @NonNull
  public final EditText advnewstage;

  @NonNull
  public final TextView advnewtitle;

  /**
   * Typed Button, so the view with ID button must be a Button or a subclass.
   */
  @NonNull
  public final Button button;

  /**
   * Private; bind calls it only after all five lookups succeed, so none of these fields is ever
   * null.
   */
  private BusadvnewBinding(@NonNull LinearLayout rootView, @NonNull EditText advnewc,
      @NonNull EditText advnewe, @NonNull EditText advnewstage, @NonNull TextView advnewtitle,
      @NonNull Button button) {
    this.rootView = rootView;
    this.advnewc = advnewc;
    this.advnewe = advnewe;
    this.advnewstage = advnewstage;
    this.advnewtitle = advnewtitle;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusadvnewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes are dropped and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusadvnewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. attachToParent true needs a non-null parent
    // because addView is called on it.
    View root = inflater.inflate(R.layout.busadvnew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusadvnewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each break jumps past the return to the error code below, so a binding is
    // never built from a partial set of views.
    missingId: {
      id = R.id.advnewc;
      EditText advnewc = ViewBindings.findChildViewById(rootView, id);
      if (advnewc == null) {
        break missingId;
      }

      id = R.id.advnewe;
      EditText advnewe = ViewBindings.findChildViewById(rootView, id);
      if (advnewe == null) {
        break missingId;
      }

      id = R.id.advnewstage;
      EditText advnewstage = ViewBindings.findChildViewById(rootView, id);
      if (advnewstage == null) {
        break missingId;
      }

      id = R.id.advnewtitle;
      TextView advnewtitle = ViewBindings.findChildViewById(rootView, id);
      if (advnewtitle == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all IDs were
      // found.
      return new BusadvnewBinding((LinearLayout) rootView, advnewc, advnewe, advnewstage,
          advnewtitle, button);
    }
    // For example, if advnewstage is absent but advnewc and advnewe exist, id holds
    // R.id.advnewstage and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
