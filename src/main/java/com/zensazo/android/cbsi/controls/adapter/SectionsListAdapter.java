/*
 * Shows sections with a title, an info line and an icon, and opens the section's listing screen
 * when a row is released. Each getView call inflates a new row and ignores convertView, so
 * listeners are attached on every bind and no holder tag is kept; the style methods find the child
 * views again by id. The row's position is stored as its view id for openSection. A press paints
 * the row as selected and remembers it in currentSelView, and release or cancel recolours its text
 * and arrow and clears that field.
 */
package com.zensazo.android.cbsi.controls.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensazo.android.cbsi.activity.SectionListingActivity;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.domain.Section;
import com.zensazo.android.techrepublic.R;

import java.util.List;

public class SectionsListAdapter extends BaseAdapter {
	Context context;
	List<Section> sections;
	LayoutInflater inflater;
	private boolean flag;
	private View currentSelView;

	public SectionsListAdapter(Context context, List<Section> sections) {
		this.context = context;
		this.sections = sections;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new layout is inflated for every position, so there is no recycled state to reset
		// here.
		LinearLayout mainLayout = (LinearLayout) inflater.inflate(
				R.layout.sections_list_item, null);
		TextView titleTextView = (TextView) mainLayout
				.findViewById(R.id.sections_list_item_title);
		TextView infoTextView = (TextView) mainLayout
				.findViewById(R.id.sections_list_item_info);
		ImageView iconImageView = (ImageView) mainLayout
				.findViewById(R.id.sections_list_item_icon);

		// The icon is a resource id taken from the section and passed to setImageResource.
		Section section = sections.get(position);
		titleTextView.setText(section.getSectionName());
		infoTextView.setText(section.getSectionInfo());
		iconImageView.setImageResource(section.getSectionIconId());

		// openSection reads this id back as the index it sends to the listing screen.
		mainLayout.setId(position);

		setBackground(position, mainLayout);
		mainLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
					    setSelItemUI(v);
						break;
                    case MotionEvent.ACTION_CANCEL:
                        initCurrentSelItemUI();
                        break;
                    case MotionEvent.ACTION_UP:
					    initCurrentSelItemUI();
					    openSection(v);
					    break;
                    default:
                        break;
				}
				// Left unconsumed so default click and press handling still runs.
				return false;
			}
		});

		mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// the touch listener opens the section
			}
		});

		return mainLayout;
	}


	private void openSection(View view) {
        // The analytics events are recorded before the listing screen is started.
        Utility.trackEvent("Name", "Click", "Section Name From Section List", 1);
        Utility.onFlurryEvent("Clicking a section name from section list");
        
		final int position = view.getId();

		final Intent intent = new Intent(context, SectionListingActivity.class);
		final Bundle bundle = new Bundle();
		// Only the index is sent; unlike the author and blog adapters, no name goes to the listing
		// screen.
		bundle.putInt("KEY_SELECT_INDEX", position);
		intent.putExtras(bundle);

		Utility.startActivityFromGroup(intent,
				SectionListingActivity.getUniqueId(),
				1);
	}

	private void setBackground(int position, View mainLayout) {
	}

	private void setSelItemUI(View view) {
		// Selected look: blue background, white title and info text with black shadows, and the
		// selected arrow image.
		view.setBackgroundColor(context.getResources().getColor(R.color.blue));

		TextView titleTextView = (TextView) view
				.findViewById(R.id.sections_list_item_title);
		TextView infoTextView = (TextView) view
				.findViewById(R.id.sections_list_item_info);
		// The arrow is looked up here but never in getView, so its unpressed image comes from the
		// layout itself.
		ImageView arrowImageView = (ImageView) view
				.findViewById(R.id.sections_list_item_arrow);
		titleTextView.setTextColor(context.getResources()
				.getColor(R.color.white));
		titleTextView.setShadowLayer(2, 0, 1, Color.BLACK);
		infoTextView.setTextColor(context.getResources()
				.getColor(R.color.white));
		infoTextView.setShadowLayer(2, 0, 1, Color.BLACK);
		arrowImageView.setImageResource(R.drawable.arrow_sel);

		currentSelView = view;
	}

	/**
	 * Restores the title to blue_black, the info to gray and the plain arrow, all with white
	 * shadows, then clears the remembered row; nothing happens when no row is pressed.
	 */
	public void initCurrentSelItemUI() {
		if (currentSelView != null) {
			setBackground(currentSelView.getId(), currentSelView);

			TextView titleTextView = (TextView) currentSelView
					.findViewById(R.id.sections_list_item_title);
			TextView infoTextView = (TextView) currentSelView
					.findViewById(R.id.sections_list_item_info);
			ImageView arrowImageView = (ImageView) currentSelView
					.findViewById(R.id.sections_list_item_arrow);
			titleTextView.setTextColor(context.getResources().getColor(
					R.color.blue_black));
			titleTextView.setShadowLayer(2, 0, 1, Color.WHITE);
			infoTextView.setTextColor(context.getResources().getColor(
					R.color.gray));
			infoTextView.setShadowLayer(2, 0, 1, Color.WHITE);
			arrowImageView.setImageResource(R.drawable.arrow);

			currentSelView = null;

		}
	}

}
