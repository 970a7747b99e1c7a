/*
 * Binds a tab's article list to rows inflated from articles_list_item. Each row holds both an
 * article layout and a Show more layout, and getView shows the one that fits the position. A touch
 * listener handles taps: a press highlights the row through setSelItemUI, a cancel restores it,
 * and a release restores it and calls openItem. openItem reads the position back from the row's
 * id. Colors follow the high_contrast preference and text sizes the font_size preference, both
 * read whenever a row is styled.
 */
package com.zensazo.android.cbsi.controls.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensazo.android.cbsi.activity.BlogPostActivity;
import com.zensazo.android.cbsi.activity.CustomActivity;
import com.zensazo.android.cbsi.activity.LatestActivity;
import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.activity.PopularActivity;
import com.zensazo.android.cbsi.activity.SearchActivity;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.controls.holder.ViewHolder;
import com.zensazo.android.cbsi.domain.Article;
import com.zensazo.android.techrepublic.R;

import java.util.List;

/**
 * Article rows of a tab's list. On the screens that page (Latest, Popular, Search), while the server
 * has found more articles than the list holds, a last "Show more" row asks the activity for the
 * next page. A tapped article opens in the reader inside the same tab.
 */
public class ArticlesListAdapter extends BaseAdapter {

	/**
	 * activity supplies the found count, the showMore paging call and the resources.
	 */
	CustomActivity activity;
	/**
	 * Stored as given, not copied, so getCount and getView read the list's current contents.
	 */
	List<Article> articles;
	LayoutInflater inflater;
	private int tabIndex;
	private String uniqueId;
	/**
	 * The row highlighted by the last press, or null.
	 */
	private View currentSelView;

	@SuppressWarnings("unchecked")
	public ArticlesListAdapter(CustomActivity activity, List articles, int tabIndex, String uniqueId) {
		this.activity = activity;
		this.articles = articles;
		this.tabIndex = tabIndex;
		this.uniqueId = uniqueId;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// Example: 20 articles with a found count of 45 give 21 rows, the last one being Show
		// more. With a found count of 20, there are just 20 rows.
		return articles.size() + (hasShowMoreRow() ? 1 : 0);
	}

	private boolean hasShowMoreRow() {
		// Any activity other than these three never gets the Show more row.
		boolean pages = activity instanceof LatestActivity || activity instanceof PopularActivity
				|| activity instanceof SearchActivity;
		return pages && activity.getFoundCount() > articles.size();
	}

	@Override
	public Object getItem(int position) {
		// The Show more position has no item and gives null.
		return position < articles.size() ? articles.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Listeners and the holder are attached only when a row is inflated. Recycled rows are
		// rebound below.
		if (convertView == null) {
			// Inflated without a parent; the list attaches the row itself.
			convertView = this.inflater.inflate(R.layout.articles_list_item, null);
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						setSelItemUI(v);
						break;
					// The list took over the gesture, so the highlight is cleared and nothing opens.
					case MotionEvent.ACTION_CANCEL:
						initCurrentSelItemUI();
						break;
					case MotionEvent.ACTION_UP:
						initCurrentSelItemUI();
						openItem(v);
						break;
					default:
						break;
					}
					// Returning false leaves the event unconsumed, so the row's own handling and
					// the list's scrolling still receive it.
					return false;
				}
			});
			// Makes the row clickable, so the touch listener receives the UP or CANCEL.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// the touch listener opens the row
				}
			});

			holder = new ViewHolder();
			holder.setArticleListItemLayout((LinearLayout) convertView.findViewById(R.id.articles_list_item_article));
			holder.setShowMoreItemLayout((LinearLayout) convertView.findViewById(R.id.articles_list_item_show_more));
			holder.setArticleTitleText((TextView) convertView.findViewById(R.id.articles_list_item_title));
			holder.setInfoText((TextView) convertView.findViewById(R.id.articles_list_item_info));
			holder.setArticleArrowImageView((ImageView) convertView.findViewById(R.id.articles_list_item_arrow));
			holder.setShowMoreTitleText((TextView) convertView.findViewById(R.id.articles_list_item_show_more_title));
			holder.setShowMoreArrowImageView((ImageView) convertView.findViewById(R.id.articles_list_item_show_more_arrow));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// openItem reads the position back from this id.
		convertView.setId(position);
		// A position equal to articles.size() is the Show more row, since getCount adds it last.
		boolean isArticle = position < articles.size();
		holder.getArticleListItemLayout().setVisibility(isArticle ? View.VISIBLE : View.GONE);
		holder.getShowMoreItemLayout().setVisibility(isArticle ? View.GONE : View.VISIBLE);
		if (isArticle) {
			Article article = articles.get(position);
			holder.getArticleTitleText().setText(article.getTitle());
			// A missing author shows as "-", as in the reader.
			String author = article.getAuthorName() == null || article.getAuthorName().trim().length() == 0
					? "-" : article.getAuthorName().trim();
			holder.getInfoText().setText(author + " | " + article.getPublishTime());
		}
		// A recycled row may still carry a press highlight, so every bind resets it to the normal
		// look.
		setNormalItemUI(convertView);

		// Read on each bind, so a changed preference applies as rows are redrawn.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainTab.getInstance());
		// 16sp and 12sp normally, a quarter larger with the large-font preference.
		float ratio = prefs.getBoolean("font_size", false) ? 1.25f : 1.0f;
		holder.getArticleTitleText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * ratio);
		holder.getInfoText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 * ratio);
		holder.getShowMoreTitleText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * ratio);
		return convertView;
	}

	private void openItem(View view) {
		// Positions from articles.size() up are the Show more row.
		final int position = view.getId();
		if (position >= articles.size()) {
			Utility.trackEvent("Button usage", "Click", "Show More", 1);
			activity.showMore();
			return;
		}
		Utility.trackEvent("Name", "Click", "Article Title From Article List", 1);
		Utility.onFlurryEvent("Clicking an article title from article list");

		// The reader swipes through the list the article was opened from.
		Utility.setBelongArticlesRecord(articles, tabIndex);
		final Intent intent = new Intent(activity, BlogPostActivity.class);
		final Bundle bundle = new Bundle();
		// The reader gets the index into the recorded list, the tab to stay in and the id of the
		// list screen it was opened from.
		bundle.putInt("KEY_SELECT_INDEX", position);
		bundle.putInt("KEY_TAB_INDEX", tabIndex);
		bundle.putString("KEY_FROM_SCREEN_UID", uniqueId);
		intent.putExtras(bundle);
		// The reader is opened inside this tab's own group, under the reader's fixed id.
		Utility.startActivityFromGroup(intent, BlogPostActivity.getUniqueId(), tabIndex);
	}

	private void setNormalItemUI(View view) {
		// Styles both the article part and the Show more part, whichever one is visible.
		final ViewHolder holder = (ViewHolder) view.getTag();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainTab.getInstance());
		boolean high_contrast = prefs.getBoolean("high_contrast", false);
		if (high_contrast) {
			view.setBackgroundResource(R.drawable.contrast);
			holder.getArticleTitleText().setTextColor(activity.getResources().getColor(R.color.black));
			holder.getInfoText().setTextColor(activity.getResources().getColor(R.color.black));
			holder.getShowMoreTitleText().setTextColor(activity.getResources().getColor(R.color.black));
		} else {
			view.setBackgroundResource(R.drawable.list_bg);
			holder.getArticleTitleText().setTextColor(activity.getResources().getColor(R.color.blue_black));
			holder.getInfoText().setTextColor(activity.getResources().getColor(R.color.gray));
			holder.getShowMoreTitleText().setTextColor(activity.getResources().getColor(R.color.blue_black));
		}
		// The white shadow under the title texts is the same in both contrast modes.
		holder.getArticleTitleText().setShadowLayer(2, 0, 1, Color.WHITE);
		holder.getShowMoreTitleText().setShadowLayer(2, 0, 1, Color.WHITE);
		holder.getArticleArrowImageView().setImageResource(R.drawable.arrow);
		holder.getShowMoreArrowImageView().setImageResource(R.drawable.arrow);
	}

	private void setSelItemUI(View view) {
		final ViewHolder holder = (ViewHolder) view.getTag();

		// The pressed look: blue background, white text with a black shadow, and the selected
		// arrow.
		view.setBackgroundColor(activity.getResources().getColor(R.color.blue));
		holder.getArticleTitleText().setTextColor(activity.getResources().getColor(R.color.white));
		holder.getArticleTitleText().setShadowLayer(2, 0, 1, Color.BLACK);
		holder.getInfoText().setTextColor(activity.getResources().getColor(R.color.white));
		holder.getShowMoreTitleText().setTextColor(activity.getResources().getColor(R.color.white));
		holder.getShowMoreTitleText().setShadowLayer(2, 0, 1, Color.BLACK);
		holder.getArticleArrowImageView().setImageResource(R.drawable.arrow_sel);
		holder.getShowMoreArrowImageView().setImageResource(R.drawable.arrow_sel);

		// Only the latest pressed row is kept for initCurrentSelItemUI.
		currentSelView = view;
	}

	/**
	 * Public so the list's scroll listener can clear the highlight. It is a no-op when nothing is
	 * highlighted.
	 */
	public void initCurrentSelItemUI() {
		if (currentSelView != null) {
			setNormalItemUI(currentSelView);
			currentSelView = null;
		}
	}
}
