/*
 * Lists search suggestion strings and, when a row is released, puts that string into the owning
 * SearchActivity's search field and starts a search with it. Rows follow the same pattern as the
 * other list adapters: a SimpleViewHolder kept as the view tag, the position kept as the view id,
 * and a touch listener that highlights on press and restores on release or cancel. currentSelView
 * holds the single remembered highlighted row, and styling reads the "font_size" and
 * "high_contrast" preferences each time it runs.
 */
package com.zensazo.android.cbsi.controls.adapter;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.activity.SearchActivity;
import com.zensazo.android.cbsi.controls.holder.SimpleViewHolder;
import com.zensazo.android.techrepublic.R;

import java.util.List;


public class AutoSuggestListAdapter extends BaseAdapter {

	/**
	 * The activity serves as the Context for inflating views and loading resources, and it also
	 * receives the chosen suggestion.
	 */
	SearchActivity instance;
	List<String> suggestStrs;
	LayoutInflater inflater;
	private View currentSelView;



	public AutoSuggestListAdapter(SearchActivity instance, List<String> suggestStrs) {
		this.instance = instance;
		this.suggestStrs = suggestStrs;
		this.inflater = LayoutInflater.from(instance);
	}

	@Override
	public int getCount() {
		return suggestStrs.size();
	}

	@Override
	public Object getItem(int position) {
		return suggestStrs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleViewHolder holder;
		// Only new rows get listeners and a holder; this holder has no sponsored layout, because
		// this item layout is never queried for one.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.auto_suggest_list_item, null);
			convertView.setOnTouchListener(new View.OnTouchListener() {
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
						    openAutoSuggestion(v);
						    break;
                        default:
                            break;
					}
					// Left unconsumed so that normal click and press handling continues.
					return false;
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// the touch listener opens the suggestion
				}
			});

			// group of widgets holder
			holder = new SimpleViewHolder();

			holder.setSimpleTitleText((TextView) convertView
					.findViewById(R.id.auto_suggest_list_item_title));
			holder.setSimpleArrowImageView((ImageView) convertView
					.findViewById(R.id.auto_suggest_list_item_arrow));

			convertView.setTag(holder);
		} else {
			holder = (SimpleViewHolder) convertView.getTag();
		}

		// Resets any selected styling a recycled row may still carry before the new text is bound.
		setNormalItemUI(convertView);

		holder.getSimpleTitleText().setText(suggestStrs.get(position));
		// openAutoSuggestion uses this id as the index into suggestStrs.
		convertView.setId(position);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainTab.getInstance());
		boolean font_size = prefs.getBoolean("font_size", false);

		// The title is 16 sp, or 20 sp when "font_size" is true (16 × 1.25).
		float ratio = font_size ? 1.25f : 1.0f;
		holder.getSimpleTitleText().setTextSize(
				TypedValue.COMPLEX_UNIT_SP, 16 * ratio);
		return convertView;
	}

	private void openAutoSuggestion(View view) {
		final int position = view.getId();
		final String suggestStr = suggestStrs.get(position);

		// Setting the text first and then the selection at its length puts the cursor after the
		// last character, for example after "java" at index 4. The selection must not exceed the
		// text length, so this order matters.
		instance.searchEdit.setText(suggestStr);
		instance.searchEdit.setSelection(suggestStr.length());

		// The search starts with the suggestion string itself rather than reading the edit field
		// back.
		instance.startSearch(suggestStr);

	}

	private void setNormalItemUI(View view) {
		final SimpleViewHolder holder = (SimpleViewHolder) view.getTag();

		//change contrast
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainTab.getInstance());
		boolean high_contrast = prefs.getBoolean("high_contrast", false);
		if (high_contrast) {
			view.setBackgroundResource(R.drawable.contrast);
			holder.getSimpleTitleText().setTextColor(instance.getResources().getColor(R.color.black));
		} else {
			view.setBackgroundResource(R.drawable.list_bg);//change contrast
			holder.getSimpleTitleText().setTextColor(instance.getResources().getColor(R.color.blue_black));
		}
		holder.getSimpleTitleText().setShadowLayer(2, 0, 1, Color.WHITE);
		holder.getSimpleArrowImageView().setImageResource(R.drawable.arrow);
	}

	/**
	 * Selected look: blue background, white text with a black shadow, and the selected arrow; the
	 * row is remembered for the later reset.
	 */
	private void setSelItemUI(View view) {
		final SimpleViewHolder holder = (SimpleViewHolder) view.getTag();

		view.setBackgroundColor(instance.getResources().getColor(R.color.blue));
		holder.getSimpleTitleText().setTextColor(instance.getResources().getColor(R.color.white));
		holder.getSimpleTitleText().setShadowLayer(2, 0, 1, Color.BLACK);
		holder.getSimpleArrowImageView()
				.setImageResource(R.drawable.arrow_sel);

		currentSelView = view;
	}

	/**
	 * Restores the normal look on the remembered row, matching setNormalItemUI, then clears it;
	 * with no remembered row the call does nothing.
	 */
	public void initCurrentSelItemUI() {
		if (currentSelView != null) {
			final SimpleViewHolder holder = (SimpleViewHolder) currentSelView.getTag();

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainTab.getInstance());
			boolean high_contrast = prefs.getBoolean("high_contrast", false);
			if (high_contrast) {
				currentSelView.setBackgroundResource(R.drawable.contrast);
				holder.getSimpleTitleText().setTextColor(instance.getResources().getColor(R.color.black));
			} else {
				currentSelView.setBackgroundResource(R.drawable.list_bg);
				holder.getSimpleTitleText().setTextColor(instance.getResources().getColor(R.color.blue_black));
			}
			holder.getSimpleTitleText().setShadowLayer(2, 0, 1, Color.WHITE);
			holder.getSimpleArrowImageView().setImageResource(R.drawable.arrow);
			currentSelView = null;
		}
	}

}
