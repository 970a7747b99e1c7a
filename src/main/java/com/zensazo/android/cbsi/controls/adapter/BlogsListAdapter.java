/*
 * Shows blogs as tappable rows, marks sponsored ones, and on release logs analytics events and
 * opens the blog's listing screen with its index, name and directory. getView inflates or reuses a
 * row and keeps its widgets in a SimpleViewHolder as the view tag and its position as the view id;
 * the touch listener and the style methods read these back later. A press styles the row as
 * selected and stores it in currentSelView, and release or cancel restores the normal style from
 * the contrast preference and clears that field.
 */
package com.zensazo.android.cbsi.controls.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensazo.android.cbsi.activity.BlogListingActivity;
import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.controls.holder.SimpleViewHolder;
import com.zensazo.android.cbsi.domain.Blog;
import com.zensazo.android.techrepublic.R;

import java.util.List;

public class BlogsListAdapter extends BaseAdapter {

	Context context;
	List<Blog> blogs;
	LayoutInflater inflater;
	/**
	 * Holds at most one pressed row between ACTION_DOWN and the following ACTION_UP or
	 * ACTION_CANCEL.
	 */
	private View currentSelView;

	public BlogsListAdapter(Context context, List<Blog> blogs) {
		this.context = context;
		this.blogs = blogs;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return blogs.size();
	}

	@Override
	public Object getItem(int position) {
		return blogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleViewHolder holder;
		// Listeners and the holder are attached only once per inflated row; reused rows keep them.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.simple_list_item, null);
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
						    openBlog(v);
						    break;
                        default:
                            break;
					}
					// Returning false lets the view's default touch handling proceed after the
					// highlight changes.
					return false;
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// the touch listener opens the blog
				}
			});

			// group of widgets holder
			holder = new SimpleViewHolder();

			holder.setSimpleSponsoredLayout((LinearLayout) convertView
					.findViewById(R.id.simple_list_item_sponsored_view));
			holder.setSimpleTitleText((TextView) convertView
					.findViewById(R.id.simple_list_item_title));
			holder.setSimpleArrowImageView((ImageView) convertView
					.findViewById(R.id.simple_list_item_arrow));

			convertView.setTag(holder);
		} else {
			holder = (SimpleViewHolder) convertView.getTag();
		}

		// Clears any selected look left on a reused row.
		setNormalItemUI(convertView);
		Blog blog = blogs.get(position);
		// Visibility is set in both branches because a reused row may have shown a sponsored blog;
		// setting only VISIBLE would leave the strip on unsponsored rows.
		if (blog.getIfSponsored()) {
			holder.getSimpleSponsoredLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getSimpleSponsoredLayout().setVisibility(View.GONE);
		}
		holder.getSimpleTitleText().setText(blog.getBlogName());
		// The id is the list index that openBlog reads back.
		convertView.setId(position);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainTab.getInstance());
		boolean font_size = prefs.getBoolean("font_size", false);
		// The title is 16 sp normally and 20 sp when "font_size" is on.
		float ratio = font_size ? 1.25f : 1.0f;

		holder.getSimpleTitleText().setTextSize(
				TypedValue.COMPLEX_UNIT_SP, 16 * ratio);
		return convertView;
	}

	private void openBlog(View view) {
        // The analytics events are sent first, before the position is even read.
        Utility.trackEvent("Name", "Click", "Blog Name From Blog List", 1);
        Utility.onFlurryEvent("Clicking a blog name from blog list");
        
		// Valid only while the list still holds an item at the position set in getView.
		final int position = view.getId();
		final Blog selBlog = blogs.get(position);
		
		Log.d("BLOGS",selBlog.getBlogName());
        final Intent intent = new Intent(context,
                BlogListingActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putInt("KEY_SELECT_INDEX", position);
        bundle.putString("KEY_PROPERTY_NAME", selBlog.getBlogName());
        // Unlike the author screen, the blog listing also receives the blog's directory along with
        // its index and name.
        bundle.putString("KEY_PROPERTY_DIRECTORY", selBlog.getBlogDirectory());
        intent.putExtras(bundle);

		Utility.startActivityFromGroup(intent,
				BlogListingActivity.getUniqueId(),
				2);
	}
	
	private void setNormalItemUI(View view) {
		final SimpleViewHolder holder = (SimpleViewHolder) view.getTag();

		//change contrast
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainTab.getInstance());
		boolean high_contrast = prefs.getBoolean("high_contrast", false);
		// Uses the contrast drawable with black text, or list_bg with blue_black text.
		if (high_contrast) {
			view.setBackgroundResource(R.drawable.contrast);
			holder.getSimpleTitleText().setTextColor(context.getResources().getColor(R.color.black));
		} else {
			view.setBackgroundResource(R.drawable.list_bg);
			holder.getSimpleTitleText().setTextColor(context.getResources().getColor(R.color.blue_black));
		}
		holder.getSimpleTitleText().setShadowLayer(2, 0, 1, Color.WHITE);
		holder.getSimpleArrowImageView().setImageResource(R.drawable.arrow);
	}

	private void setSelItemUI(View view) {
		final SimpleViewHolder holder = (SimpleViewHolder) view.getTag();

		view.setBackgroundColor(context.getResources().getColor(R.color.blue));
		holder.getSimpleTitleText().setTextColor(context.getResources().getColor(R.color.white));
		holder.getSimpleTitleText().setShadowLayer(2, 0, 1, Color.BLACK);
		holder.getSimpleArrowImageView()
				.setImageResource(R.drawable.arrow_sel);

		// Replaces any earlier remembered row without restoring its style.
		currentSelView = view;
	}

	/**
	 * Mirrors setNormalItemUI on the remembered row and then clears it; it has no effect when
	 * nothing is pressed.
	 */
	public void initCurrentSelItemUI() {
		if (currentSelView != null) {
			final SimpleViewHolder holder = (SimpleViewHolder) currentSelView.getTag();

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainTab.getInstance());
			boolean high_contrast = prefs.getBoolean("high_contrast", false);
			if (high_contrast) {
				currentSelView.setBackgroundResource(R.drawable.contrast);
				holder.getSimpleTitleText().setTextColor(context.getResources().getColor(R.color.black));
			} else {
				currentSelView.setBackgroundResource(R.drawable.list_bg);
				holder.getSimpleTitleText().setTextColor(context.getResources().getColor(R.color.blue_black));
			}
			holder.getSimpleTitleText().setShadowLayer(2, 0, 1, Color.WHITE);
			holder.getSimpleArrowImageView().setImageResource(R.drawable.arrow);
			currentSelView = null;
		}
	}
	
}
