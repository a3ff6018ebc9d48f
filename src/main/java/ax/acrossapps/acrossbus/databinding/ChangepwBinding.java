/*
 * Gives typed access to the changepw layout: an ImageView, a TextView, four EditTexts and a Button
 * under a LinearLayout root. Both inflate methods end in bind. bind looks up the seven children in
 * a fixed order, stops at the first null and throws with its resource name. Otherwise it passes
 * them all to the private constructor. The root is cast only at construction, so a wrong root type
 * shows up only after every ID was found.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

public final class ChangepwBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final TextView mlog;

  @NonNull
  public final EditText newpw;

  /**
   * A separate EditText from newpw. bind requires both, so a layout with only one of them fails to
   * bind.
   */
  @NonNull
  public final EditText newpw2;

  @NonNull
  public final EditText oldpw;

  @NonNull
  public final EditText regemail;

  @NonNull
  public final Button submitpw;

  /**
   * Only bind calls this, and only after each of the seven views has proved non-null.
   */
  private ChangepwBinding(@NonNull LinearLayout rootView, @NonNull ImageView closes,
      @NonNull TextView mlog, @NonNull EditText newpw, @NonNull EditText newpw2,
      @NonNull EditText oldpw, @NonNull EditText regemail, @NonNull Button submitpw) {
    this.rootView = rootView;
    this.closes = closes;
    this.mlog = mlog;
    this.newpw = newpw;
    this.newpw2 = newpw2;
    this.oldpw = oldpw;
    this.regemail = regemail;
    this.submitpw = submitpw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangepwBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, so the root's layout_ attributes are ignored and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangepwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. attachToParent true requires a non-null parent
    // because addView is called on it.
    View root = inflater.inflate(R.layout.changepw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangepwBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in the order closes, mlog, newpw, newpw2, oldpw, regemail, submitpw. After a
    // break, id names the first of these that is missing.
    missingId: {
      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.mlog;
      TextView mlog = ViewBindings.findChildViewById(rootView, id);
      if (mlog == null) {
        break missingId;
      }

      id = R.id.newpw;
      EditText newpw = ViewBindings.findChildViewById(rootView, id);
      if (newpw == null) {
        break missingId;
      }

      id = R.id.newpw2;
      EditText newpw2 = ViewBindings.findChildViewById(rootView, id);
      if (newpw2 == null) {
        break missingId;
      }

      id = R.id.oldpw;
      EditText oldpw = ViewBindings.findChildViewById(rootView, id);
      if (oldpw == null) {
        break missingId;
      }

      id = R.id.regemail;
      EditText regemail = ViewBindings.findChildViewById(rootView, id);
      if (regemail == null) {
        break missingId;
      }

      id = R.id.submitpw;
      // Declared Button, so the view with ID submitpw must be a Button or a subclass, or the
      // assignment throws ClassCastException.
      Button submitpw = ViewBindings.findChildViewById(rootView, id);
      if (submitpw == null) {
        break missingId;
      }

      return new ChangepwBinding((LinearLayout) rootView, closes, mlog, newpw, newpw2, oldpw,
          regemail, submitpw);
    }
    // Reached only by a break. The message carries the full resource name, so a renamed or removed
    // ID in the changepw layout is named directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
