/*
 * Labels a modal's single bottom button by resource id and exposes it.
 */
package com.talrolio.mobile.common.ui.modals;

import android.widget.Button;

public interface ModalBottomOneButtonView {
	void setButtonText(int buttonTextResoureId);
	Button getButton();
}
