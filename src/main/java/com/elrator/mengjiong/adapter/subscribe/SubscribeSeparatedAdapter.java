/*
 * Merges several child adapters into one list and puts a header row before each child, in the
 * order the sections were added. Every lookup walks the sections in insertion order. Position 0 of
 * a section is its header, and the next getCount() positions are the child's items; the section's
 * size is then subtracted and the walk moves on. Header titles live in an inner adapter whose list
 * grows in step with addSection, so header index n belongs to the n-th section added. Child view
 * types are shifted past the header type so they never collide.
 */
package com.elrator.mengjiong.adapter.subscribe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrator.mengjiong.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SubscribeSeparatedAdapter extends BaseAdapter{

    /**
     * LinkedHashMap keeps insertion order, which every position walk and the header index rely on.
     */
    public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
    public HeaderAdapter mHeaderAdapter;
    public final static int TYPE_SECTION_HEADER = 0;
    private Context mContext;

    public SubscribeSeparatedAdapter(Context context) {
        mContext = context;
        mHeaderAdapter = new HeaderAdapter();
    }

    /**
     * Appends the title to the header list and registers the child adapter; the two must stay in
     * the same order.
     */
    public void addSection(String section, Adapter adapter) {
        mHeaderAdapter.setDatas(section);
        sections.put(section, adapter);
    }

    @Override
    public Object getItem(int position) {
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            // Each section takes one header slot plus its child's items.
            int size = adapter.getCount() + 1;
            if (position == 0) return section;
            if (position < size) return adapter.getItem(position - 1);
            position -= size;
        }
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Adapter adapter : this.sections.values())
            total += adapter.getCount() + 1;
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // One type for headers plus every child's types, matching the offsets used in
        // getItemViewType.
        int total = 1;
        for (Adapter adapter : this.sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header, so child types start at 1, and each section's range begins after
        // the previous section's. Example: section A has 2 items and 1 type, section B has 3 items
        // and 2 types. Position 5 skips A's 3 rows and becomes local position 2, type becomes 2,
        // and the result is 2 + B.getItemViewType(1).
        int type = 1;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            if (position == 0) return TYPE_SECTION_HEADER;
            if (position < size) return type + adapter.getItemViewType(position - 1);
            position -= size;
            type += adapter.getViewTypeCount();
        }
        // Returns -1 for a position past the last section.
        return -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be selected or clicked.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            // sectionnum counts the sections already skipped, which selects the matching title in
            // the header adapter.
            if (position == 0) return mHeaderAdapter.getView(sectionnum, convertView, parent);
            if (position < size) return adapter.getView(position - 1, convertView, parent);
            position -= size;
            sectionnum++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the section titles and inflates a header row showing the title at the requested index.
     */
    private class  HeaderAdapter extends BaseAdapter{
        private List<String> headerDatas = new ArrayList<String>();

        @Override
        public int getCount() {
            return headerDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null){
                convertView = View.inflate(mContext, R.layout.adapter_subscribe_header, null);
            }

            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            tvTitle.setText(headerDatas.get(i));

            return convertView;
        }

        public void setDatas(String datas) {
            this.headerDatas.add(datas);
        }
    }
}
