/*
 * Holds a snapshot of a view's properties: class, identifiers, text, hint, bounds, state flags and
 * its position in the tree. Instances come from ViewInfoBuilder, whose build step masks
 * identifying and text fields when masking is on and the view is a password or scrollable view,
 * derives className from hint or text when none was given, and turns char sequences into strings.
 * Apart from text and contentDescription, which have setters, every field is final once
 * constructed.
 */
package brinoria.g51743671.se3c65e91.viewpager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Describes relevant properties of a tracked view object
 */
public class ViewInfo {
  public final Context context;
  public String contentDescription;
  /**
   * Stored only; unlike password and scrollable it does not trigger masking in build.
   */
  public final boolean secure;
  public final boolean checkable;
  public final boolean focused;
  public final int index;
  public final boolean enabled;
  public final int depth;
  public final boolean scrollable;
  public final boolean password;
  public final String resourceId;
  public final float alpha;
  public String text;
  public final Resources resources;
  public final String selector;
  /**
   * When derived in build this holds hint or text rather than a class name; see resolveText.
   */
  public final String className;
  public final Class<?> viewClass;
  public final String resourceName;
  public final String tag;
  public final String viewId;
  public final String id;
  /**
   * Never 0 when built through the builder, because an unset or zero hash becomes -1.
   */
  public final int viewHash;
  public final Rect visibleBounds;
  public final boolean shown;
  public final String hint;
  public final int siblingIndex;

  /**
   * Parameters are positional and their order differs from the field declaration order; build
   * passes them in exactly this order, so same-typed neighbours must not be swapped.
   */
  public ViewInfo(Class<?> viewClass, String id, int viewHash, String text, String contentDescription, String hint, String className, String resourceId, Rect visibleBounds, boolean isSecure, boolean isPassword, boolean isScrollable, boolean isCheckable, boolean isFocused, boolean enabled, String selector, String viewId, float alpha, boolean shown, Context context, Resources resources, int index, int depth, int siblingIndex, String tag, String resourceName) {
    this.viewClass = viewClass;
    this.id = id;
    this.viewHash = viewHash;
    this.text = text;
    this.contentDescription = contentDescription;
    this.hint = hint;
    this.className = className;
    this.secure = isSecure;
    this.password = isPassword;
    this.scrollable = isScrollable;
    this.checkable = isCheckable;
    this.resourceId = resourceId;
    this.visibleBounds = visibleBounds;
    this.focused = isFocused;
    this.enabled = enabled;
    this.selector = selector;
    this.viewId = viewId;
    this.alpha = alpha;
    this.shown = shown;
    this.context = context;
    this.resources = resources;
    this.index = index;
    this.depth = depth;
    this.siblingIndex = siblingIndex;
    this.tag = tag;
    this.resourceName = resourceName;
  }

  public static ViewInfoBuilder builder() {
    return new ViewInfoBuilder();
  }

  public boolean isShown() {
    return this.shown;
  }

  public boolean isFocused() {
    return this.focused;
  }

  /**
   * Only non-null values among id, text, contentDescription, hint, visibleBounds and selector are
   * appended, so a view with just a class reads e.g. ViewInfo{viewClass=class
   * android.widget.Button. Values are format arguments, not the pattern, so a % inside them is
   * kept as is.
   */
  public String describe() {
    StringBuilder stringBuilder = new StringBuilder("ViewInfo{viewClass=");
    stringBuilder.append(this.viewClass);
    String str = this.id;
    if (str != null) {
      stringBuilder.append(String.format(", id=%s", new Object[]{str}));
    }
    str = this.text;
    if (str != null) {
      stringBuilder.append(String.format(", text=%s", new Object[]{str}));
    }
    str = this.contentDescription;
    if (str != null) {
      stringBuilder.append(String.format(", desc=%s", new Object[]{str}));
    }
    str = this.hint;
    if (str != null) {
      stringBuilder.append(String.format(", hint=%s", new Object[]{str}));
    }
    if (this.visibleBounds != null) {
      stringBuilder.append(String.format(", visibleBounds=%s", new Object[]{this.visibleBounds}));
    }
    str = this.selector;
    if (str != null) {
      stringBuilder.append(String.format(", selector=%s", new Object[]{str}));
    }
    return stringBuilder.toString();
  }

  public float getAlpha() {
    return this.alpha;
  }

  public String getContentDescription() {
    return this.contentDescription;
  }

  public Context getContext() {
    return this.context;
  }

  public int getSiblingIndex() {
    return this.siblingIndex;
  }

  public String getHint() {
    return this.hint;
  }

  public String getId() {
    return this.id;
  }

  public String getResourceName() {
    return this.resourceName;
  }

  public Resources getResources() {
    return this.resources;
  }

  public int getIndex() {
    return this.index;
  }

  public String getSelector() {
    return this.selector;
  }

  public String getResourceId() {
    return this.resourceId;
  }

  public String getText() {
    return this.text;
  }

  public String getTag() {
    return this.tag;
  }

  public Class<?> getViewClass() {
    return this.viewClass;
  }

  public int getViewHash() {
    return this.viewHash;
  }

  public String getViewId() {
    return this.viewId;
  }

  public Rect getVisibleBounds() {
    return this.visibleBounds;
  }

  public String getClassName() {
    return this.className;
  }

  @Override
  public String toString() {
    // Every '%' in the result, including ones inside field values, becomes '-', so text 50%
    // appears as 50-; unlike describe, null fields print as null.
    return ("ViewInfo{viewClass=" + this.viewClass + ", id='" + this.id + "', viewHash=" + this.viewHash + ", text=" + this.text + ", isShown=" + this.shown + ", desc=" + this.contentDescription + ", hint=" + this.hint + ", selector=" + this.selector + ", viewId=" + this.viewId + '}').replace('%', '-');
  }

  /**
   * Replaces the value after construction; no masking is applied here, unlike in build.
   */
  public void setContentDescription(String desc) {
    this.contentDescription = desc;
  }

  public void setText(String text) {
    this.text = text;
  }

  public int getDepth() {
    return this.depth;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public boolean isSecure() {
    return this.secure;
  }

  public boolean isCheckable() {
    return this.checkable;
  }

  public boolean isScrollable() {
    return this.scrollable;
  }

  public boolean isPassword() {
    return this.password;
  }

  public static class ViewInfoBuilder {
    /**
     * Unlike shown, enabled defaults to false, so an enabled view must have it set explicitly.
     */
    public boolean enabled;
    public int depth;
    public boolean secure;
    public boolean checkable;
    /**
     * Defaults to -1 unless setIndex is called, while siblingIndex and depth default to 0.
     */
    public int index = -1;
    /**
     * Hint, text and contentDescription stay CharSequence until build converts them to String.
     */
    public CharSequence hint;
    /**
     * A view counts as shown, and as fully opaque with alpha 1.0, until hide or makeTransparent is
     * called.
     */
    public boolean shown = true;
    public CharSequence contentDescription;
    public int viewHash;
    public Context context;
    public String viewId;
    public String id;
    public String tag;
    public String className;
    /**
     * Read only in build, where it masks fields of password or scrollable views.
     */
    public boolean maskSensitive;
    public boolean password;
    public float alpha = 1.0f;
    public boolean scrollable;
    public String resourceName;
    public Class<?> viewClass;
    public CharSequence text;
    public String resourceId;
    public boolean focused;
    public Resources resources;
    public String selector;
    public Rect visibleBounds;
    public int siblingIndex;

    public ViewInfoBuilder() {
    }

    public ViewInfoBuilder setSecure(boolean b) {
      this.secure = b;
      return this;
    }

    /**
     * Takes no argument, so once set, password cannot be cleared through the builder.
     */
    public ViewInfoBuilder setPassword() {
      this.password = true;
      return this;
    }

    public ViewInfoBuilder setCheckable(boolean b) {
      this.checkable = b;
      return this;
    }

    public ViewInfoBuilder setFocused(boolean b) {
      this.focused = b;
      return this;
    }

    public ViewInfoBuilder setId(String id) {
      this.id = id;
      return this;
    }

    public ViewInfoBuilder setContentDescription(CharSequence contentDescription) {
      this.contentDescription = contentDescription;
      return this;
    }

    public ViewInfoBuilder setHint(CharSequence hint) {
      this.hint = hint;
      return this;
    }

    public ViewInfoBuilder setVisibleBounds(Rect visibleBounds) {
      this.visibleBounds = visibleBounds;
      return this;
    }

    public ViewInfoBuilder setViewClass(Class<?> viewClass) {
      this.viewClass = viewClass;
      return this;
    }

    public ViewInfoBuilder setText(CharSequence text) {
      this.text = text;
      return this;
    }

    public ViewInfoBuilder setClassName(String className) {
      this.className = className;
      return this;
    }

    public ViewInfoBuilder setResourceId(String resourceId) {
      this.resourceId = resourceId;
      return this;
    }

    public ViewInfoBuilder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public ViewInfoBuilder setViewHashValue(int viewHash) {
      this.viewHash = viewHash;
      return this;
    }

    public ViewInfoBuilder setSelector(String selector) {
      this.selector = selector;
      return this;
    }

    public ViewInfoBuilder setViewId(String viewId) {
      this.viewId = viewId;
      return this;
    }

    public ViewInfoBuilder setContext(Context context) {
      this.context = context;
      return this;
    }

    public ViewInfoBuilder setResources(Resources resources) {
      this.resources = resources;
      return this;
    }

    public ViewInfoBuilder setIndex(int index) {
      this.index = index;
      return this;
    }

    public ViewInfoBuilder setDepth(int depth) {
      this.depth = depth;
      return this;
    }

    public ViewInfoBuilder setSiblingIndex(int siblingIndex) {
      this.siblingIndex = siblingIndex;
      return this;
    }

    public ViewInfoBuilder setScrollable(boolean scrollable) {
      this.scrollable = scrollable;
      return this;
    }

    /**
     * Same as setScrollable(true); scrollable views are treated like password views when masking
     * and deriving className.
     */
    public ViewInfoBuilder markScrollable() {
      this.scrollable = true;
      return this;
    }

    public ViewInfoBuilder setResourceName(String resourceName) {
      this.resourceName = resourceName;
      return this;
    }

    public ViewInfoBuilder setTag(String tag) {
      this.tag = tag;
      return this;
    }

    public ViewInfoBuilder setMaskSensitive(boolean mask) {
      this.maskSensitive = mask;
      return this;
    }

    /**
     * Sets alpha to 0; the builder has no setter for any other value.
     */
    public ViewInfoBuilder makeTransparent() {
      this.alpha = 0.0f;
      return this;
    }

    public ViewInfoBuilder hide() {
      this.shown = false;
      return this;
    }

    /**
     * build writes back into the builder's own fields, so a second build after masking keeps the
     * masked values even if maskSensitive is turned off in between.
     */
    public ViewInfo build() {
      // Masking needs maskSensitive plus either password or scrollable; resourceId, tag,
      // resourceName and className are left as given.
      if (this.maskSensitive && (this.password || this.scrollable)) {
        this.selector = "*****";
        this.viewId = "*****";
        this.contentDescription = "*****";
        this.id = "*****";
        this.hint = "*****";
        this.text = "*****";
      }
      // Runs after masking, but resolveText returns null for password or scrollable views, so
      // masked text never becomes className; a non-empty className that was set is kept.
      if (TextUtils.isEmpty(this.className)) {
        this.className = resolveText(this.viewClass, this.hint, this.text, this.password || this.scrollable);
      }
      // A viewHash of 0 is stored as -1, and each CharSequence is turned into a String, with null
      // kept as null.
      return new ViewInfo(this.viewClass, this.id, this.viewHash == 0 ? -1 : this.viewHash, this.text != null ? this.text.toString() : null, this.contentDescription != null ? this.contentDescription.toString() : null, this.hint != null ? this.hint.toString() : null, this.className, this.resourceId, this.visibleBounds, this.secure, this.password, this.scrollable, this.checkable, this.focused, this.enabled, this.selector, this.viewId, this.alpha, this.shown, this.context, this.resources, this.index, this.depth, this.siblingIndex, this.tag, this.resourceName);
    }

    /**
     * For an EditText subclass that is not sensitive it returns the hint if non-empty, otherwise
     * null, never the text; for any other class it returns the text if non-empty. E.g. an EditText
     * with hint Email and text abc gives Email, a TextView with text Sign in gives Sign in, and a
     * null class or a true flag gives null.
     */
    public static String resolveText(Class<?> klass, CharSequence hint2, CharSequence text2, boolean isSensitiveOrScrollable) {
      if (!isSensitiveOrScrollable && klass != null) {
        if (EditText.class.isAssignableFrom(klass)) {
          if (!TextUtils.isEmpty(hint2)) {
            return hint2.toString();
          }
        } else if (!TextUtils.isEmpty(text2)) {
          return text2.toString();
        }
      }
      return null;
    }
  }
}
