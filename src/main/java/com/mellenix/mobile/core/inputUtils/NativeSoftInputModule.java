/*
 * Lets JavaScript change the current Android activity's soft-keyboard mode. getConstants exports
 * named WindowManager soft-input values so JS can pass them back to setWindowSoftInputMode. That
 * method maps the number to a constant and hands it to setOnUI, which applies it on the UI thread.
 * The promise settles right away, before the UI thread runs the change.
 */
package com.mellenix.mobile.core.inputUtils;

import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;

import java.util.HashMap;
import java.util.Map;

public class NativeSoftInputModule extends ReactContextBaseJavaModule {

  //var for SOFT_INPUT_STATE
  private final String SOFT_INPUT_STATE_UNSPECIFIED = "STATEUNSPECIFIED";
  private final String SOFT_INPUT_STATE_UNCHANGED = "STATEUNCHANGED";
  private final String SOFT_INPUT_STATE_HIDDEN = "STATEHIDDEN";
  private final String SOFT_INPUT_STATE_ALWAYS_HIDDEN = "STATEALWAYSHIDDEN";
  private final String SOFT_INPUT_STATE_VISIBLE = "STATEVISIBLE";
  private final String SOFT_INPUT_STATE_ALWAYS_VISIBLE = "STATEALWAYSVISIBLE";

  //var for SOFT_INPUT_ADJUST
  private final String SOFT_INPUT_ADJUST_UNSPECIFIED = "ADJUSTUNSPECIFIED";
  private final String SOFT_INPUT_ADJUST_RESIZE = "ADJUSTRESIZE";
  private final String SOFT_INPUT_ADJUST_PAN = "ADJUSTPAN";

  /**
   * Kept alongside the base class's context; setOnUI reads it to reach the current activity.
   */
  private ReactApplicationContext context;

  public NativeSoftInputModule(ReactApplicationContext context) {
    super(context);
    this.context = context;
  }

  @Override
  public Map<String, Object> getConstants() {
    // Keys are the string fields above and values are Android's own ints: the STATE ones are 0
    // through 5, ADJUSTRESIZE is 16 and ADJUSTPAN is 32. JS therefore sends back exactly the
    // numbers the switch below matches.
    Map<String, Object> map = new HashMap<>();
    //SOFT_INPUT_STATE
    map.put(SOFT_INPUT_STATE_UNSPECIFIED,WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
    map.put(SOFT_INPUT_STATE_UNCHANGED,WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    map.put(SOFT_INPUT_STATE_HIDDEN,WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    map.put(SOFT_INPUT_STATE_ALWAYS_HIDDEN,WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    map.put(SOFT_INPUT_STATE_VISIBLE,WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    map.put(SOFT_INPUT_STATE_ALWAYS_VISIBLE,WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    //SOFT_INPUT_ADJUST
    map.put(SOFT_INPUT_ADJUST_UNSPECIFIED,WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
    map.put(SOFT_INPUT_ADJUST_RESIZE,WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    map.put(SOFT_INPUT_ADJUST_PAN,WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    return map;

  }

  @ReactMethod
  public void setWindowSoftInputMode(int value, Promise promise) {
    // Each case passes a single constant, so the window's mode becomes that one value, not a state
    // combined with an adjust flag. Example: JS passes ADJUSTRESIZE, which is 16, and hits case
    // 16. ADJUSTUNSPECIFIED is 0 and lands in case 0 along with STATEUNSPECIFIED.
    switch (value){
      //SOFT_INPUT_STATE
      case 0:
        setOnUI(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        // true only means the change was queued; it resolves even if no activity exists when the
        // runnable later runs.
        promise.resolve(true);
        break;
      case 1:
        setOnUI(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        promise.resolve(true);
        break;
      case 2:
        setOnUI(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        promise.resolve(true);
        break;
      case 3:
        setOnUI(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        promise.resolve(true);
        break;
      case 4:
        setOnUI(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        promise.resolve(true);
        break;
      case 5:
        setOnUI(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        promise.resolve(true);
        break;
      //SOFT_INPUT_ADJUST
      case 16:
        setOnUI(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        promise.resolve(true);
        break;
      case 32:
        setOnUI(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        promise.resolve(true);
        break;

      default:
        // Any other number rejects with code "failure", and no UI work is queued.
        promise.reject("failure", "Invalid input value, value should be between 0 to 8");
    }
  }

  private void setOnUI(int inputMode) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Checked on the UI thread because the activity can be gone by the time the posted
        // runnable runs; the change is then skipped without any report back to JS.
        if (context != null && context.getCurrentActivity() != null) {
          context.getCurrentActivity().getWindow().setSoftInputMode(inputMode);
        }
      }
    });
  }

  @NonNull
  @Override
  public String getName() {
    // JS looks the module up as NativeModules.NativeSoftInputModuleAndroid.
    return "NativeSoftInputModuleAndroid";
  }
}
