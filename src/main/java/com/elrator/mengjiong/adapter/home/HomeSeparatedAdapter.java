/*
 * Flattens a series of sections into one list, where each section shows one header row followed by
 * the rows of its own child adapter. Every position lookup walks the sections in insertion order,
 * subtracting one header plus the child count per section until the position falls inside a
 * section. Headers are drawn by the inner header adapter, which is indexed by section order, while
 * child rows, items and view types are handed to the child adapter with the position shifted to
 * its own range. All counts are computed from the shared map and header list, so addSection has to
 * be called for every section before the list is shown.
 */
package com.elrator.mengjiong.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.home.AllInformationListActivity;
import com.elrator.mengjiong.adapter.ViewHolderUtil;
import com.elrator.mengjiong.domain.home.HomeItemTop;
import com.elrator.mengjiong.view.PreventDoubleClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页的listview的适配器
 */
public class HomeSeparatedAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds one HomeItemTop per addSection call, in the same order as the map keys, so the Nth
     * section's header sits at index N.
     */
    public HeaderAdapter mHeaderAdapter;
    /**
     * LinkedHashMap keeps sections in insertion order, and every position walk below relies on
     * that order matching the header list.
     */
    public final Map<HomeItemTop, Adapter> sections=new LinkedHashMap<HomeItemTop, Adapter>();
    public final static int TYPE_SECTION_HEADER=0;
    private List<HomeItemTop> mHomeItemTops=new ArrayList<>();

    public HomeSeparatedAdapter(Context context) {
        mContext=context;
        mHeaderAdapter= new HeaderAdapter();
    }

    /**
     * Header indexes line up with map order only while each section key is added once: an equal
     * key replaces the adapter in place but still appends another header.
     */
    public void addSection(HomeItemTop section, Adapter adapter){
        mHomeItemTops.add(section);
        mHeaderAdapter.setDatas(section);
        sections.put(section, adapter);
    }

    @Override
    public Object getItem(int position) {
        // Example with section A of 2 rows and B of 3: position 5 skips A (size 3, index becomes
        // 2), then falls inside B (size 4), returning B's item at index 1.
        int index=position;//代表头部加内容等整个大item的下标
        Iterator iterator=sections.keySet().iterator();//得到所有分组头的迭代器
        Object section;

        while(iterator.hasNext()){
            section=iterator.next();      //得到HomeItemTop
            Adapter adapter=sections.get(section);
            int size=1+adapter.getCount();
            if (index==0)
                return section;//分组头对象
            if (index<size)
                return adapter.getItem(index-1);//大item内部条目的第多少个
            index-=size;//跳过这一组
        }
        // Positions past the last row fall through every section and get null.
        return null;
    }

    @Override
    public int getCount() {//总共多少条目.
        int total=0;
        Iterator iterator=sections.values().iterator();
        while(iterator.hasNext())
            total+=1+((Adapter) iterator.next()).getCount();
        return total;
    }

    @Override
    public int getViewTypeCount() {//各分组的类型+头部的类型
        // Starts at 1 to reserve type 0 for headers; each section's child types then take the next
        // consecutive range.
        int total=1;
        Iterator iterator=sections.values().iterator();
        while(iterator.hasNext())
            total+=((Adapter) iterator.next()).getViewTypeCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int index=position;
        // currentNum is the first type number given to the current section's rows; with A having 2
        // types and B 1, A's rows get 1–2 and B's get 3, so sections never share a type and
        // recycled views only reach matching adapters.
        int currentNum=1;
        Iterator iterator=sections.keySet().iterator();
        while(iterator.hasNext()){
            Adapter adapter=sections.get(iterator.next());
            int size=1+adapter.getCount();
            if (index==0)
                return TYPE_SECTION_HEADER;
            if (index<size)
                return currentNum+adapter.getItemViewType(index-1);
            index-=size;
            currentNum+=adapter.getViewTypeCount();
        }
        // Positions outside the list report -1.
        return -1;
    }

    @Override
    public boolean areAllItemsEnabled(){
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are not selectable as list items; their "more" text carries its own click
        // listener.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int index=position;
        // Counts the sections passed so far, which is the header's index in the header adapter.
        int   sectionnum=0;
        Iterator iterator=sections.keySet().iterator();
        while(iterator.hasNext()){
            Adapter adapter = sections.get(iterator.next());
            int size=1+adapter.getCount();
            if (index==0)
                return this.mHeaderAdapter.getView(sectionnum, convertView, parent);
            if (index<size)
                return adapter.getView(index-1, convertView, parent);
            index-=size;
            sectionnum++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class HeaderAdapter extends BaseAdapter{
        private List<HomeItemTop> headerDatas=new ArrayList<>();
        @Override
        public int getCount() {
            return headerDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The layout is inflated only when nothing is recycled; a reused view keeps its old
            // bindings until they are overwritten below.
            if (convertView==null){
                convertView=View.inflate(mContext, R.layout.adapter_home_item_top,null);
            }
            ImageView ivCategoryIcon= ViewHolderUtil.get(convertView,R.id.iv_category_icon);
            TextView tvMore= ViewHolderUtil.get(convertView,R.id.tv_more);
            final HomeItemTop homeItemTop=headerDatas.get(position);
            // Titles outside these eight set no icon, so a reused header keeps whatever icon it
            // last showed.
            switch (homeItemTop.title){
                case "声优":
                    ivCategoryIcon.setImageResource(R.mipmap.sheng_you);
                    break;
                case "动漫":
                    ivCategoryIcon.setImageResource(R.mipmap.dong_man);
                    break;
                case "漫评":
                    ivCategoryIcon.setImageResource(R.mipmap.man_ping);
                    break;
                case "榜单":
                    ivCategoryIcon.setImageResource(R.mipmap.ban_dan);
                    break;
                case "周边":
                    ivCategoryIcon.setImageResource(R.mipmap.zhou_bian);
                    break;
                case "游戏":
                    ivCategoryIcon.setImageResource(R.mipmap.you_xi);
                    break;
                case "美图":
                    ivCategoryIcon.setImageResource(R.mipmap.mei_tu);
                    break;
                case "恶搞":
                    ivCategoryIcon.setImageResource(R.mipmap.e_gao);
                    break;
            }
            // A new listener is set on every bind, replacing the previous one, so the click always
            // uses the section captured in homeItemTop for this bind.
            tvMore.setOnClickListener(new PreventDoubleClickListener() {
                @Override
                public void onMyOnClick(View v) {
                    super.onMyOnClick(v);
                    Intent intent=new Intent(mContext,AllInformationListActivity.class);
                    intent.putExtra("home_info_item_id",homeItemTop.id);
                    mContext.startActivity(intent);
                }
            });
            return convertView;
        }

        public void setDatas(HomeItemTop datas) {
            headerDatas.add(datas);
        }
    }

}
