/*
 * Shows a list of authors as tappable rows and opens that author's listing screen when a row is
 * released. getView builds or reuses a row, keeps its widgets in a SimpleViewHolder stored as the
 * view tag, and stores the row position as the view id; the touch listener later reads both back.
 * A press paints the row in the selected style and remembers it in currentSelView, and release or
 * cancel restores the normal style, so the adapter tracks at most one highlighted row. Text size
 * and contrast come from MainTab's default shared preferences, read again on each bind.
 */
package com.zensazo.android.cbsi.controls.adapter;

import android.content.Context;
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

import com.zensazo.android.cbsi.activity.AuthorListingActivity;
import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.controls.holder.SimpleViewHolder;
import com.zensazo.android.cbsi.domain.Author;
import com.zensazo.android.techrepublic.R;

import java.util.List;

public class AuthorsListAdapter extends BaseAdapter {

    Context context;
    List<Author> authors;
    LayoutInflater inflater;
    /**
     * Row last painted by setSelItemUI; initCurrentSelItemUI sets it back to null, so a second
     * reset does nothing.
     */
    private View currentSelView;

    public AuthorsListAdapter(Context context, List<Author> authors) {
        this.context = context;
        this.authors = authors;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return authors.size();
    }

    @Override
    public Object getItem(int position) {
        return authors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleViewHolder holder;
        // A null convertView means no row is available for reuse, so a fresh one is inflated and
        // given its listeners and holder once; reused rows keep both.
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
                            openAuthor(v);
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // press handling still runs after these cases.
                    return false;
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the touch listener opens the author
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

            // The other methods cast the tag back to SimpleViewHolder, so each row gets its holder
            // here before any touch can reach it.
            convertView.setTag(holder);
        } else {
            holder = (SimpleViewHolder) convertView.getTag();
        }

        // A reused row may still show the selected look from an earlier press, so the normal style
        // is applied before the new data is bound.
        setNormalItemUI(convertView);
        Author author = authors.get(position);
        // Authors never show the sponsored strip; hiding it on every bind also covers reused rows.
        holder.getSimpleSponsoredLayout().setVisibility(View.GONE);
        holder.getSimpleTitleText().setText(author.getAuthorName());
        // openAuthor recovers the list index from this id; for example, the third row gets id 2
        // and opens authors.get(2).
        convertView.setId(position);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainTab.getInstance());
        boolean font_size = prefs.getBoolean("font_size", false);
        // The "font_size" preference enlarges titles by a quarter: when it is true the title is 16
        // × 1.25 = 20 sp, otherwise 16 sp.
        float ratio = font_size ? 1.25f : 1.0f;
        holder.getSimpleTitleText().setTextSize(
                TypedValue.COMPLEX_UNIT_SP, 16 * ratio);
        return convertView;
    }

    private void openAuthor(View view) {
        // Relies on getView having set the id to the position; the list must still hold that
        // index, or get throws IndexOutOfBoundsException.
        final int position = view.getId();
        Author selAuthor = authors.get(position);

        final Intent intent = new Intent(context,
                AuthorListingActivity.class);
        final Bundle bundle = new Bundle();
        // The listing screen receives the tapped index and the author's name under these two keys.
        bundle.putInt("KEY_SELECT_INDEX", position);
        bundle.putString("KEY_PROPERTY_NAME", selAuthor.getAuthorName());
        intent.putExtras(bundle);

        Utility.startActivityFromGroup(intent,
                AuthorListingActivity.getUniqueId(),
                6);
    }

    private void setNormalItemUI(View view) {
        final SimpleViewHolder holder = (SimpleViewHolder) view.getTag();
        //change contrast
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainTab.getInstance());
        // "high_contrast" selects the contrast drawable with black text; otherwise it selects the
        // list_bg drawable with blue_black text.
        boolean high_contrast = prefs.getBoolean("high_contrast", false);
        if (high_contrast) {
            view.setBackgroundResource(R.drawable.contrast);
            holder.getSimpleTitleText().setTextColor(context.getResources().getColor(R.color.black));
        } else {
            view.setBackgroundResource(R.drawable.list_bg);
            holder.getSimpleTitleText().setTextColor(context.getResources().getColor(R.color.blue_black));
        }
        // A white shadow goes with the dark text of the normal style; the selected style swaps in
        // a black shadow under white text.
        holder.getSimpleTitleText().setShadowLayer(2, 0, 1, Color.WHITE);
        holder.getSimpleArrowImageView().setImageResource(R.drawable.arrow);
    }

    private void setSelItemUI(View view) {
        final SimpleViewHolder holder = (SimpleViewHolder) view.getTag();

        view.setBackgroundColor(context.getResources().getColor(R.color.blue));
        holder.getSimpleTitleText().setTextColor(context.getResources().getColor(R.color.white));
        holder.getSimpleTitleText().setShadowLayer(2, 0, 1, Color.BLACK);
        holder.getSimpleArrowImageView().setImageResource(R.drawable.arrow_sel);

        // Records this row so the next release or cancel knows which one to restore; any earlier
        // recorded row is replaced without being restored.
        currentSelView = view;
    }

    /**
     * Repeats the styling of setNormalItemUI on the remembered row, reading the contrast
     * preference again, then forgets the row. It is public so that code holding the adapter can
     * clear the highlight, and it does nothing when no row is pressed.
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
