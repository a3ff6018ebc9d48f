/*
 * Gives typed access to the adlist layout. inflate builds R.layout.adlist and passes the root to
 * bind, which finds two text views by id, uses the root itself as bg, and throws naming the first
 * id that is absent. The constructor is private, so an instance always has all of its fields set.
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

public final class AdlistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adC;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView gfr;

  private AdlistBinding(@NonNull LinearLayout rootView, @NonNull TextView adC,
      @NonNull LinearLayout bg, @NonNull TextView gfr) {
    this.rootView = rootView;
    this.adC = adC;
    this.bg = bg;
    this.gfr = gfr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.adlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdlistBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The field adC maps to the resource id ad_c, so a missing-view message names ad_c, not adC.
      id = R.id.ad_c;
      TextView adC = ViewBindings.findChildViewById(rootView, id);
      if (adC == null) {
        break missingId;
      }

      // The root is reused here rather than looked up, so bg and getRoot() are the same object; a
      // root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.gfr;
      TextView gfr = ViewBindings.findChildViewById(rootView, id);
      if (gfr == null) {
        break missingId;
      }

      return new AdlistBinding((LinearLayout) rootView, adC, bg, gfr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
