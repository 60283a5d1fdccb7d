package com.talrolio.mobile.common.ui.modals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.LinearLayout;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.ui.help.NeedHelpFooter;

/**
 * What the one- and two-button modals share: a full-screen dialog whose layout stacks a top view
 * (title and content) over a bottom view (the buttons), laid out again when the orientation flips.
 * Subclasses that bring their own layout replace it after {@link #onCreate}.
 */
abstract class BaseModalAlert extends AlertDialog {

	protected ModalTopView topView;

	private LinearLayout container;

	private OrientationEventListener orientationListener;

	private int lastOrientation;

	BaseModalAlert(final Context context) {
		super(context);
	}

	/** The top view, or null when the modal brings its own layout. */
	public ModalTopView getTopView() {
		return topView;
	}

	abstract Object bottom();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateLayout();
		layoutViews();
		orientationListener = startOrientationListener();
		setupButtonListeners();
		initialize();
	}

	protected void inflateLayout() {
		final View root = getLayoutInflater().inflate(R.layout.modal_alert_layout, null);
		setContentView(root);
		container = (LinearLayout) root.findViewById(R.id.modal_linear_layout);
	}

	/** Stacks the top view over the bottom view; the top takes the room left. */
	public void layoutViews() {
		if (container == null) {
			return;
		}
		container.removeAllViews();
		final Object top = getTopView();
		if (top instanceof View) {
			container.addView((View) top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		}
		final Object bottom = bottom();
		if (bottom instanceof View) {
			container.addView((View) bottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	public OrientationEventListener startOrientationListener() {
		final OrientationEventListener listener = createOrientationListener();
		if (listener != null && listener.canDetectOrientation()) {
			listener.enable();
		}
		return listener;
	}

	/** Lays the views out again when the screen turns between portrait and landscape. */
	public OrientationEventListener createOrientationListener() {
		lastOrientation = getContext().getResources().getConfiguration().orientation;
		return new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
			@Override
			public void onOrientationChanged(final int degrees) {
				final int orientation = getContext().getResources().getConfiguration().orientation;
				if (orientation != lastOrientation
						&& (orientation == Configuration.ORIENTATION_PORTRAIT
								|| orientation == Configuration.ORIENTATION_LANDSCAPE)) {
					lastOrientation = orientation;
					layoutViews();
				}
			}
		};
	}

	@Override
	protected void onStop() {
		if (orientationListener != null) {
			orientationListener.disable();
		}
		super.onStop();
	}

	/** Each button dismisses the modal unless a caller sets its own listener. */
	protected void setupButtonListeners() {
		final View.OnClickListener dismiss = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dismiss();
			}
		};
		for (final View button : buttons()) {
			if (button != null && !button.hasOnClickListeners()) {
				button.setOnClickListener(dismiss);
			}
		}
	}

	abstract View[] buttons();

	/** Called once the modal is laid out; nothing by default. */
	public void initialize() {
	}

	/** The title of the top view, or the dialog's own title when there is no separate top view. */
	public void setTitle(final String title) {
		if (topView != null && topView != this) {
			topView.setTitle(title);
		} else {
			super.setTitle(title);
		}
	}

	public void setContent(final String content) {
		if (topView != null && topView != this) {
			topView.setContent(content);
		} else {
			setMessage(content);
		}
	}

	public NeedHelpFooter getNeedHelpFooter() {
		return topView instanceof ModalDefaultTopView ? ((ModalDefaultTopView) topView).getNeedHelpFooter() : null;
	}

	public void hideNeedHelp() {
		final NeedHelpFooter footer = getNeedHelpFooter();
		if (footer != null) {
			footer.setVisible(false);
		}
	}

	void setDefaultTop(final Context context, final boolean showNeedHelp, final int helpNumber) {
		final ModalDefaultTopView top = new ModalDefaultTopView(context, null);
		top.getNeedHelpFooter().setVisible(showNeedHelp);
		if (showNeedHelp) {
			top.getNeedHelpFooter().setHelpNumberRes(helpNumber);
		}
		topView = top;
	}
}
