package com.talrolio.mobile.card.taketour.ui;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;

public class TakeTourViews extends LinearLayout{

	//Context and step_type variables
	private Context context;
	/**
	 * 1 is the welcome screen and 2 to 5 are the payment steps. 0, from the one-argument
	 * constructor, or any other value leaves the layout empty.
	 */
	private int stepType;
	
/**
 * Constructor which will set context and setup the layout 
 * without a step type
 * 
 * @param context
 */
	public TakeTourViews(Context context) {
		super(context);
		this.context = context;
		this.setupLayout();

	}

	/**
	 * Constructor which will set context and step_type and setup the layout
	 * This constructor will be used to initialize TakeTourViews objects for tutorial pages
	 * 
	 * @param context
	 * @param stepType
	 */
	public TakeTourViews(Context context, int stepType) {
		super(context);
		this.context = context;
		this.stepType = stepType;
		this.setupLayout();
	}

	/**
	 * Setup the layout and inflate the layout based on the step_type
	 * (1 is the welcome screen, 2 to 5 are the payment steps)
	 */
	private void setupLayout() {
		final LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Steps 2 to 5 share one layout, and bindViews fills in each step's title, text and image.
		View temp;
		switch(stepType) {
		case 1:
			temp = inflater.inflate(R.layout.take_tour_welcome_screen, null);
			this.setGravity(Gravity.FILL_VERTICAL);
			this.addView(temp);
			bindViews();
			break;
		case 2:
			temp = inflater.inflate(R.layout.take_tour_payment_steps, null);
			this.setGravity(Gravity.FILL_VERTICAL);
			this.addView(temp);
			bindViews();
			break;
		case 3:
			temp = inflater.inflate(R.layout.take_tour_payment_steps, null);
			this.setGravity(Gravity.FILL_VERTICAL);
			this.addView(temp);
			bindViews();
			break;
		case 4:
			temp = inflater.inflate(R.layout.take_tour_payment_steps, null);
			this.setGravity(Gravity.FILL_VERTICAL);
			this.addView(temp);
			bindViews();
			break;
		case 5:
			temp = inflater.inflate(R.layout.take_tour_payment_steps, null);
			this.setGravity(Gravity.FILL_VERTICAL);
			this.addView(temp);
			bindViews();
			break;
		default:
			break;
		}
	}	
	
	/**
	 * Populating the layout based on the screen's step type
	 */
	private void bindViews(){
		// For step 1 none of these views are used, since the switch below has no case for it.
		ImageView image = (ImageView) this.findViewById(R.id.take_tour_payment_image);
		TextView title,desc;
		TextView note;
		title = (TextView) this.findViewById(R.id.take_tour_payment_title);
		desc = (TextView) this.findViewById(R.id.take_tour_payment_desc);
		note = (TextView) this.findViewById(R.id.take_tour_payment_note);
		switch(stepType) {
		case 2:
			title.setText(R.string.take_tour_payment_step1_title);
			// Steps one and two get a bold orange NEW prefix through HTML. The string resource is
			// appended as it is, so any markup in it is also interpreted.
			desc.setText(Html.fromHtml("<font color=#ff6600><b>NEW</b></font> " + context.getResources().getString(R.string.take_tour_payment_step1_desc)));
			image.setImageDrawable(context.getResources().getDrawable(R.drawable.walkthrough_001));
			break;
		case 3:
			title.setText(R.string.take_tour_payment_step2_title);
			desc.setText(Html.fromHtml("<font color=#ff6600><b>NEW</b></font> " + context.getResources().getString(R.string.take_tour_payment_step2_desc)));
			image.setImageDrawable(context.getResources().getDrawable(R.drawable.walkthrough_002));
			break;
		case 4:
			title.setText(R.string.take_tour_payment_step3_title);
			desc.setText(R.string.take_tour_payment_step3_desc);
			// Only step three shows the note. The other steps keep the layout's default visibility
			// for it.
			note.setVisibility(View.VISIBLE);
			image.setImageDrawable(context.getResources().getDrawable(R.drawable.walkthrough_003));
			break;
		case 5:
			title.setText(R.string.take_tour_payment_step4_title);
			desc.setText(R.string.take_tour_payment_step4_desc);
			image.setImageDrawable(context.getResources().getDrawable(R.drawable.walkthrough_004));
			break;
		default:
			break;
		}
	}

	
}
