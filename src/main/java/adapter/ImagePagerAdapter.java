package adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.resources2.CacheManager;

import com.android.volley.toolbox.ImageLoader;

/**
 * Pager with one page per image URL. The image loader is the shared one held by the CacheManager
 * instance.
 */
public class ImagePagerAdapter extends PagerAdapter
{
    public Context context;
    public ArrayList<String> imageUrls;
    public ImageLoader imageLoader;
    
    public ImagePagerAdapter(Context context, ArrayList<String> imageUrls)
    {
        this.context = context;
        this.imageUrls = imageUrls;
        this.imageLoader = CacheManager.getInstance(context).imageLoader;
    }
    
    // Anzahl der Seiten
    @Override
    public int getCount()
    {
        // A null URL list gives zero pages.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    // Seite aus dem ViewPager entfernen
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ((ViewPager) container).removeView((ImageView) object);
    }
}
