package adapter;

import android.content.Context;
import android.view.View;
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

    /**
     * Builds the page for one URL: an ImageView added to the pager whose bitmap the image loader
     * fetches (or takes from its cache). The page object is the ImageView itself.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);

        String url = imageUrls.get(position);
        // A null or empty URL gives an empty page instead of a request.
        if (imageLoader != null && url != null && url.length() > 0) {
            imageLoader.get(url, ImageLoader.getImageListener(imageView, 0, 0));
        }

        ((ViewPager) container).addView(imageView, 0);
        return imageView;
    }

    // Seite gehört zum Objekt aus instantiateItem
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
