/*
 * Downloads one favicon in the background for a row of ChildWebActivityFragment. doInBackground
 * takes the favicon URL and a cache key, fetches the bytes through RestClient, stores them with
 * CacheDao and turns them into a Drawable. onPostExecute puts the result on the item given to
 * setItem, which must be set before execution, and tells the fragment's adapter to redraw.
 */
package com.sollator.fragment;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.sollator.adapter.WebActivityItem;
import com.sollator.api.RestClient;
import com.sollator.api.ServiceException;
import com.sollator.database.CacheDao;
import com.sollator.geocode.AppUtils;

final class IconLoadTask extends AsyncTask {
    private ChildWebActivityFragment fragment;
    private WebActivityItem item;

    private IconLoadTask(ChildWebActivityFragment fragment) {
        this.fragment = fragment;
    }

    IconLoadTask(ChildWebActivityFragment fragment, byte b) {
        this(fragment);
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return loadIcon((String[]) objects);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Drawable drawable = (Drawable) obj;
        item.setFavicon(drawable);
        fragment.adapter.notifyDataSetChanged();
    }

    private Drawable loadIcon(String... strings) {
        String url = strings[0];
        String cacheKey = strings[1];
        Drawable drawable = null;
        try {
            byte[] bytes = RestClient.downloadFile(fragment.context, url);
            CacheDao.saveFavicon(fragment.context, cacheKey, bytes);
            drawable = AppUtils.bytesToDrawable(fragment.context, bytes);
        } catch (ServiceException e) {
        }
        // After a ServiceException the drawable stays null, so nothing is cached and the row gets
        // a null favicon.
        return drawable;
    }

    public final void setItem(WebActivityItem webActivityItem) {
        item = webActivityItem;
    }
}
