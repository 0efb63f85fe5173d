package adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.resources2.CacheManager;

import u.w.j_2;

/**
 * Pager with one page per image URL. The image loader is the shared one held by the CacheManager
 * instance.
 */
public class ImagePagerAdapter extends c.w.a.a_2
{
    public Context context;
    public ArrayList<String> imageUrls;
    public j_2 imageLoader;
    
    public ImagePagerAdapter(Context context, ArrayList<String> imageUrls)
    {
        this.context = context;
        this.imageUrls = imageUrls;
        this.imageLoader = CacheManager.getInstance(context).imageLoader;
    }
    
    // Anzahl der Seiten
    @Override
    public int a()
    {
        // A null URL list gives zero pages.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    // Seite aus dem ViewPager entfernen
    @Override
    public void a(ViewGroup container, int position, Object object)
    {
        ((ViewPager) container).removeView((ImageView) object);
    }
}
