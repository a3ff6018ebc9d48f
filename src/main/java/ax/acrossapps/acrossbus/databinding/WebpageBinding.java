/*
 * Binds the webpage layout's root LinearLayout and its two children, an ImageView and a WebView,
 * and checks that both exist before returning. Inflating passes the root to bind, which throws a
 * NullPointerException naming the first id it cannot find.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

/**
 * A view binding for {@link ax.acrossapps.acrossbus.R.layout#webpage}.
 */
public final class WebpageBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final WebView webs;

  private WebpageBinding(@NonNull LinearLayout rootView, @NonNull ImageView closes,
      @NonNull WebView webs) {
    this.rootView = rootView;
    this.closes = closes;
    this.webs = webs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root, while parent still shapes its layout params.
    View root = inflater.inflate(R.layout.webpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebpageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing child view can be reported by name.
    int id;
    // The root is cast only at construction, so a root that is not a LinearLayout passes both
    // lookups and then throws ClassCastException.
    missingId: {
      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.webs;
      WebView webs = ViewBindings.findChildViewById(rootView, id);
      if (webs == null) {
        break missingId;
      }

      return new WebpageBinding((LinearLayout) rootView, closes, webs);
    }
    // Reached only through a break, so id is closes or webs, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
