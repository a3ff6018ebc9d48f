/*
 * Binds the views of the setting layout to typed fields, so callers reach them without repeated ID
 * lookups. A caller gets an instance from inflate, which inflates the layout and may add it to a
 * parent, or from bind, given a root that is already inflated. Both paths end in bind. bind looks
 * up each required child by ID in a fixed order and builds the object only when every lookup
 * succeeds; otherwise it throws, naming the first missing ID. Instances hold no state beyond final
 * references to the views.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

/**
 * Holds references only and neither reads nor changes the views, so the views' state lives in the
 * view hierarchy and callers change the views directly.
 */
public final class SettingBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed through getRoot. bind casts it to LinearLayout, so a root
   * of any other class fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is final and is set once by the private constructor. Only bind calls
   * that constructor, and only after a null check on every lookup, so none of these fields is null
   * on a built instance.
   */
  @NonNull
  public final Button bemember;

  @NonNull
  public final Button changepw;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final ImageView dirpic;

  @NonNull
  public final TextView fcm;

  @NonNull
  public final Button forgetbutton;

  @NonNull
  public final EditText login;

  @NonNull
  public final Button loginbutton;

  @NonNull
  public final Button logoutbutton;

  @NonNull
  public final TextView mlog;

  @NonNull
  public final Button mtrall;

  @NonNull
  public final EditText password;

  @NonNull
  public final Switch providedirection;

  @NonNull
  public final Switch providelocation;

  @NonNull
  public final ImageView qrcode;

  @NonNull
  public final TextView remarks;

  @NonNull
  public final Switch sounda;

  @NonNull
  public final Switch switch1;

  @NonNull
  public final Button token;

  @NonNull
  public final TableLayout tologin;

  @NonNull
  public final LinearLayout tologout;

  @NonNull
  public final TextView totalreport;

  @NonNull
  public final TextView totalreportoday;

  @NonNull
  public final TextView totalstore;

  @NonNull
  public final TextView version;

  @NonNull
  public final Switch wba;

  /**
   * Private so that instances come only from bind. It copies references and performs no checks of
   * its own.
   */
  private SettingBinding(@NonNull LinearLayout rootView, @NonNull Button bemember,
      @NonNull Button changepw, @NonNull ImageView closes, @NonNull ImageView dirpic,
      @NonNull TextView fcm, @NonNull Button forgetbutton, @NonNull EditText login,
      @NonNull Button loginbutton, @NonNull Button logoutbutton, @NonNull TextView mlog,
      @NonNull Button mtrall, @NonNull EditText password, @NonNull Switch providedirection,
      @NonNull Switch providelocation, @NonNull ImageView qrcode, @NonNull TextView remarks,
      @NonNull Switch sounda, @NonNull Switch switch1, @NonNull Button token,
      @NonNull TableLayout tologin, @NonNull LinearLayout tologout, @NonNull TextView totalreport,
      @NonNull TextView totalreportoday, @NonNull TextView totalstore, @NonNull TextView version,
      @NonNull Switch wba) {
    this.rootView = rootView;
    this.bemember = bemember;
    this.changepw = changepw;
    this.closes = closes;
    this.dirpic = dirpic;
    this.fcm = fcm;
    this.forgetbutton = forgetbutton;
    this.login = login;
    this.loginbutton = loginbutton;
    this.logoutbutton = logoutbutton;
    this.mlog = mlog;
    this.mtrall = mtrall;
    this.password = password;
    this.providedirection = providedirection;
    this.providelocation = providelocation;
    this.qrcode = qrcode;
    this.remarks = remarks;
    this.sounda = sounda;
    this.switch1 = switch1;
    this.token = token;
    this.tologin = tologin;
    this.tologout = tologout;
    this.totalreport = totalreport;
    this.totalreportoday = totalreportoday;
    this.totalstore = totalstore;
    this.version = version;
    this.wba = wba;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater but always with attachToRoot false, so the parent is used only
   * to build the root's layout params. When attaching is asked for, it happens through addView,
   * and parent must then be non-null.
   */
  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.setting, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if bind then throws, the root stays added to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup writes its resource ID into id before searching. When a lookup returns null and
   * break leaves the labeled block, id still holds the ID that failed. Lookups stop at the first
   * miss, so only one missing view is reported even if several are absent.
   */
  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bemember;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with this ID but of another class raises ClassCastException rather than the
      // missing-ID error.
      Button bemember = ViewBindings.findChildViewById(rootView, id);
      if (bemember == null) {
        break missingId;
      }

      id = R.id.changepw;
      Button changepw = ViewBindings.findChildViewById(rootView, id);
      if (changepw == null) {
        break missingId;
      }

      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.dirpic;
      ImageView dirpic = ViewBindings.findChildViewById(rootView, id);
      if (dirpic == null) {
        break missingId;
      }

      id = R.id.fcm;
      TextView fcm = ViewBindings.findChildViewById(rootView, id);
      if (fcm == null) {
        break missingId;
      }

      id = R.id.forgetbutton;
      Button forgetbutton = ViewBindings.findChildViewById(rootView, id);
      if (forgetbutton == null) {
        break missingId;
      }

      id = R.id.login;
      EditText login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.loginbutton;
      Button loginbutton = ViewBindings.findChildViewById(rootView, id);
      if (loginbutton == null) {
        break missingId;
      }

      id = R.id.logoutbutton;
      Button logoutbutton = ViewBindings.findChildViewById(rootView, id);
      if (logoutbutton == null) {
        break missingId;
      }

      id = R.id.mlog;
      TextView mlog = ViewBindings.findChildViewById(rootView, id);
      if (mlog == null) {
        break missingId;
      }

      id = R.id.mtrall;
      Button mtrall = ViewBindings.findChildViewById(rootView, id);
      if (mtrall == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.providedirection;
      Switch providedirection = ViewBindings.findChildViewById(rootView, id);
      if (providedirection == null) {
        break missingId;
      }

      id = R.id.providelocation;
      Switch providelocation = ViewBindings.findChildViewById(rootView, id);
      if (providelocation == null) {
        break missingId;
      }

      id = R.id.qrcode;
      ImageView qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.remarks;
      TextView remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.sounda;
      Switch sounda = ViewBindings.findChildViewById(rootView, id);
      if (sounda == null) {
        break missingId;
      }

      id = R.id.switch1;
      Switch switch1 = ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      id = R.id.token;
      Button token = ViewBindings.findChildViewById(rootView, id);
      if (token == null) {
        break missingId;
      }

      id = R.id.tologin;
      TableLayout tologin = ViewBindings.findChildViewById(rootView, id);
      if (tologin == null) {
        break missingId;
      }

      id = R.id.tologout;
      LinearLayout tologout = ViewBindings.findChildViewById(rootView, id);
      if (tologout == null) {
        break missingId;
      }

      id = R.id.totalreport;
      TextView totalreport = ViewBindings.findChildViewById(rootView, id);
      if (totalreport == null) {
        break missingId;
      }

      id = R.id.totalreportoday;
      TextView totalreportoday = ViewBindings.findChildViewById(rootView, id);
      if (totalreportoday == null) {
        break missingId;
      }

      id = R.id.totalstore;
      TextView totalstore = ViewBindings.findChildViewById(rootView, id);
      if (totalstore == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.wba;
      Switch wba = ViewBindings.findChildViewById(rootView, id);
      if (wba == null) {
        break missingId;
      }

      // Reached only when all 26 lookups found a view. The cast of rootView happens here, after
      // the searches.
      return new SettingBinding((LinearLayout) rootView, bemember, changepw, closes, dirpic, fcm,
          forgetbutton, login, loginbutton, logoutbutton, mlog, mtrall, password, providedirection,
          providelocation, qrcode, remarks, sounda, switch1, token, tologin, tologout, totalreport,
          totalreportoday, totalstore, version, wba);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    // For example, if login is absent while bemember through forgetbutton are found, id holds
    // R.id.login and the message ends with that ID's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
