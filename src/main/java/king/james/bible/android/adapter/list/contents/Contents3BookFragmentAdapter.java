/*
 * Adapts a list of strings to rows inflated from R.layout.item_contents, one row per string, and
 * each row's id is its position. The text colour is chosen on every getView, so a change of night
 * mode shows on the next redraw.
 */
package king.james.bible.android.adapter.list.contents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import king.james.bible.android.utils.BiblePreferences;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

/**
 * Names in a contents grid, in the text colour of the day or night.
 */
public class Contents3BookFragmentAdapter extends BaseAdapter {
    private final List<String> items;
    private final Context context;

    public Contents3BookFragmentAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. The layout's root must be a TextView, or the cast throws
        // ClassCastException.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_contents, parent, false));
        view.setText(items.get(position));
        // The colour is set on every bind, because a recycled row may still carry the colour of
        // the other mode.
        view.setTextColor(context.getColor(BiblePreferences.getInstance().isNightMode()
                ? R.color.menu_text_color_n : R.color.dark_light_text));
        return view;
    }
}
