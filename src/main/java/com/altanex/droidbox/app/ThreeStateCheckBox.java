package com.altanex.droidbox.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Check box that holds three states: checked, unchecked and undetermined. Undetermined means, that
 * state of checkbox isn't set yet.
 */
public class ThreeStateCheckBox extends CheckBox {
  /** State, meaning that state of checkbox is undetermined. */
  final private static int[] undeterminedState = {R.attr.state_undetermined};

  /**
   * Listener notified when the checked state changes, together with whether the state was
   * undetermined before.
   */
  private CheckStateListener checkedChangeListener;

  /** Boolean flag for ignoring select events inside setChecked. */
  private boolean notifying = false;

  /** Whether state of checkbox is undetermined. */
  private boolean undetermined = true;

  /**
   * Simply creates new instance of ThreeStateCheckBox and initially sets the button drawable.
   *
   * @param context Context holding this CheckBox
   */
  public ThreeStateCheckBox(Context context) {
    super(context);
    setButtonDrawable(R.drawable.three_state_checkbox);
  }

  /**
   * Creates new instance of ThreeStateCheckBox and initially sets the button drawable.
   *
   * @param context Context holding this CheckBox
   * @param attrs   attributes of CheckBox
   */
  public ThreeStateCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
    setButtonDrawable(R.drawable.three_state_checkbox);
  }

  /**
   * Creates new instance of ThreeStateCheckBox and initially sets the button drawable.
   *
   * @param context     Context holding this CheckBox
   * @param attrs       attributes of CheckBox
   * @param defStyleAttr default values for CheckBox attrs
   */
  public ThreeStateCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setButtonDrawable(R.drawable.three_state_checkbox);
  }

  /** {@inheritDoc} */
  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    if (undetermined) {
      // Reserves one extra slot so the undetermined state fits in the merged array.
      final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
      mergeDrawableStates(drawableState, undeterminedState);
      return drawableState;
    } else {
      return super.onCreateDrawableState(extraSpace);
    }
  }

  /** {@inheritDoc} */
  @Override
  public void setChecked(boolean checked) {
    // Checked changes happen only on a real change; setting the same value just leaves the
    // undetermined state.
    if (isChecked() != checked) {
      super.setChecked(checked);

      // Don't notify again while the listener is already being notified.
      if (!notifying) {
        // Guards against the listener calling setChecked again and recursing.
        notifying = true;
        if (checkedChangeListener != null) {
          // The third argument tells the listener whether this was the first choice made out of
          // the undetermined state.
          checkedChangeListener.onCheckedStateChanged(this, checked, undetermined);
        }
        notifying = false;
      }
    }
    // Any call, even with an unchanged value, ends the undetermined state for good.
    undetermined = false;
    // Needed so the drawable drops the undetermined look.
    refreshDrawableState();
  }

  /** Sets the checked state listener of this check box. */
  public void setOnCheckedChangeListener(CheckStateListener listener) {
    this.checkedChangeListener = listener;
  }
}
