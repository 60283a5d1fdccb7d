/*
 * Labels a modal's OK and cancel bottom buttons by resource id and exposes each button.
 */
package com.talrolio.mobile.common.ui.modals;

import android.widget.Button;

public interface ModalBottomTwoButtonView {
	void setCancelButtonText(int cancelButtonTextResourceId);
	void setOkButtonText(int okButtonTextResourceId);
	Button getOkButton();
	Button getCancelButton();
}
