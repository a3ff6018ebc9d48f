/*
 * Gives typed access to the advlayout layout. inflate builds R.layout.advlayout and passes the
 * root to bind, which looks up a button, three switches and a text view by id in that order, then
 * builds the binding through the private constructor. If any of them is absent, bind throws a
 * NullPointerException whose message names the first missing id.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

public final class AdvlayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button4;

  @NonNull
  public final Switch leftswitch;

  @NonNull
  public final Switch rearswitch;

  @NonNull
  public final Switch rightswitch;

  @NonNull
  public final TextView titles;

  private AdvlayoutBinding(@NonNull LinearLayout rootView, @NonNull Button button4,
      @NonNull Switch leftswitch, @NonNull Switch rearswitch, @NonNull Switch rightswitch,
      @NonNull TextView titles) {
    this.rootView = rootView;
    this.button4 = button4;
    this.leftswitch = leftswitch;
    this.rearswitch = rearswitch;
    this.rightswitch = rightswitch;
    this.titles = titles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used to build LayoutParams for the root; attachToParent true with a null parent
   * throws NullPointerException at addView.
   */
  @NonNull
  public static AdvlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.advlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvlayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break lands after this block with id holding the id not found; for example, a layout
    // lacking rearswitch fails with rearswitch named even if rightswitch is also absent.
    missingId: {
      id = R.id.button4;
      Button button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.leftswitch;
      Switch leftswitch = ViewBindings.findChildViewById(rootView, id);
      if (leftswitch == null) {
        break missingId;
      }

      id = R.id.rearswitch;
      Switch rearswitch = ViewBindings.findChildViewById(rootView, id);
      if (rearswitch == null) {
        break missingId;
      }

      id = R.id.rightswitch;
      Switch rightswitch = ViewBindings.findChildViewById(rootView, id);
      if (rightswitch == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      // There is no bg field here, so the root is cast only at this point: a root that is not a
      // LinearLayout is detected after all five lookups succeed, as ClassCastException.
      return new AdvlayoutBinding((LinearLayout) rootView, button4, leftswitch, rearswitch,
          rightswitch, titles);
    }
    // getResourceName maps the id to a package:id/entry name and throws
    // Resources.NotFoundException itself for an id these resources do not hold.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
