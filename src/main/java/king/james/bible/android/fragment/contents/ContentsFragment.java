/*
 * Shows the top chapters in a RecyclerView, each tinted by ColorUtil according to its mode. The
 * subclass supplies the list and the layout manager. A click maps the holder's adapter position
 * back to an item position by skipping headers, then hands it to the subclass's onClick(int).
 * onClick(ChapterShortNameAndMode) opens the second level in the parent ContentsMainFragment.
 */
package king.james.bible.android.fragment.contents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.model.chapter.ChapterShortNameAndMode;
import king.james.bible.android.utils.ColorUtil;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

/**
 * First level of the contents: the top chapters in a grid, each in the colour of its mode.
 */
public abstract class ContentsFragment extends Fragment {

    protected RecyclerView contentsRecyclerView;
    /** Adapter positions of header rows, left out when a position is mapped to an item. */
    protected List<Integer> headerList = new ArrayList<>();
    protected List<ChapterShortNameAndMode> itemsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contents, container, false);
        contentsRecyclerView = view.findViewById(R.id.contents_recycler);
        itemsList = getChaptersList();
        initGridLayoutManager();
        contentsRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_contents, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The adapter indexes itemsList by position directly and its count is the list
                // size, so subclasses keep these aligned.
                ChapterShortNameAndMode item = itemsList.get(position);
                TextView text = (TextView) holder.itemView;
                text.setText(item.getLongName());
                // The same mode picks both colours: false gives the text colour, true the shadow
                // colour.
                text.setTextColor(getResources().getColor(ColorUtil.getTextColorModeResId(item.getMode(), false), null));
                text.setShadowLayer(2, 1, 1, getResources().getColor(ColorUtil.getTextColorModeResId(item.getMode(), true), null));
                // The position is read at click time rather than at bind time, so it matches the
                // holder's current place in the adapter.
                text.setOnClickListener(v -> onClick(toItemPosition(holder.getAdapterPosition())));
            }

            @Override
            public int getItemCount() {
                return itemsList.size();
            }
        });
        return view;
    }

    /**
     * Subtracts one for each header strictly before the position; with headers at 0 and 5, adapter
     * position 7 gives item 5 and position 5 gives 4.
     */
    private int toItemPosition(int adapterPosition) {
        int position = adapterPosition;
        for (int header : headerList) {
            if (header < adapterPosition) {
                position--;
            }
        }
        return position;
    }

    /** Columns that fit the screen's width. */
    protected int getSpanCount() {
        // One column per 100dp of width: 360dp gives 3, and anything under 200dp, even under
        // 100dp, gives 1.
        return Math.max(1, getResources().getConfiguration().screenWidthDp / 100);
    }

    /** Opens the sub-chapters of the chosen top chapter. */
    public void onClick(ChapterShortNameAndMode chapter) {
        // The parent cast below requires this fragment to sit inside a ContentsMainFragment.
        Contents2Fragment level = getContents2Fragment();
        level.setChapter(chapter);
        ((ContentsMainFragment) getParentFragment()).openLevel(level);
    }

    protected abstract List<ChapterShortNameAndMode> getChaptersList();

    protected abstract void initGridLayoutManager();

    /**
     * Subclasses turn an item position into a chapter, usually then calling
     * onClick(ChapterShortNameAndMode).
     */
    public abstract void onClick(int position);

    protected abstract Contents2Fragment getContents2Fragment();
}
