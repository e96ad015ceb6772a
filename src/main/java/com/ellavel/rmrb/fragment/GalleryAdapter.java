/*
 * Adapter that feeds the head-image gallery of ListFragment_jrkd_list1. Each cell inflates the
 * gallery item layout and sizes its image with the fragment's headParams. It then asks an
 * ImageFetcher to load the item's icon from Urls.main plus the icon path. That fetcher is attached
 * to the cache found or created under the name images.
 */
package com.ellavel.rmrb.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.R;
import com.utils.Urls;
import com.utils.cache.ImageCache;
import com.utils.cache.ImageFetcher;
import com.utils.cache.ImageWorker;

import java.util.List;

public class GalleryAdapter extends BaseAdapter
{
    final ListFragment_jrkd_list1 fragment;
    View             placeholderView = null;
    public List      items;
    /**
     * Snapshot of the list size taken at construction; getCount reads items.size() instead, so
     * this field does not follow later changes to the list.
     */
    int              itemCount;
    ImageWorker      imageWorker;
    
    public GalleryAdapter(ListFragment_jrkd_list1 fragment, List itemList)
    {
        this.fragment = fragment;
        items = itemList;
        // 统计数量
        itemCount = itemList.size();
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("images");
        // The fetcher is built with the image_home_size dimension, converted to pixels, as its
        // size.
        int width = fragment.getResources().getDimensionPixelSize(R.dimen.image_home_size);
        imageWorker = new ImageFetcher(fragment.getActivity(), width);
        imageWorker.setImageCache(ImageCache.findOrCreateCache(fragment.getActivity(), cacheParams));
    }
    
    @Override
    public int getCount()
    {
        return items.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int pos, View v, ViewGroup parent)
    {
        Listitem item = (Listitem) items.get(pos);
        // A view passed back by the gallery is reused as is; only a null view leads to inflating a
        // new one.
        if (v == null)
        {
            LayoutInflater mInflater = LayoutInflater.from(fragment.context);
            v = mInflater.inflate(R.layout.listitem_gallery_item, null);
        }
        String pic = item.icon;
        ImageView headImage = (ImageView) v.findViewById(R.id.imageView);
        headImage.setLayoutParams(fragment.headParams);
        // Only icons with more than one non-blank character are loaded; for a null or shorter path
        // no load is started for this cell.
        if (pic != null && pic.trim().length() > 1)
        {
            imageWorker.loadImage(Urls.main + pic, headImage);
        }
        return v;
    }
}
