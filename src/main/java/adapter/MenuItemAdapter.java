/*
 * Shows menu entries as rows with an icon and a title. Each row is inflated once and kept in a
 * per-position array, so later calls for that position return the same view.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import data.MenuItem;

import java.util.ArrayList;

import net.gefos.deintaxideutschland.R;

public class MenuItemAdapter extends ArrayAdapter<MenuItem>
{
    public final Context context;
    public ArrayList<MenuItem> items;
    public View[] viewCache;
 
    public MenuItemAdapter(Context context, ArrayList<MenuItem> values)
    {
        super(context, -1, values);
        this.context = context;
        this.items = values;
        // The cache is sized once from the list length here. Items added later fall outside it and
        // get a newly inflated row on every call.
        this.viewCache = new View[values.size()];
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	// convertView is not used. A cached row is returned as it is, so its icon, title and tag
    	// keep the values of the item it was first built for.
    	View view = position < viewCache.length ? viewCache[position] : null;
    	
    	MenuItem mi = items.get(position);
    	
    	if (view == null) {
    	
	        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        view = inflater.inflate(R.layout.list_menu_item, parent, false);
	
	        ImageView imageIcon = view.findViewById(R.id.imageIcon);
	        imageIcon.setImageResource(mi.getResId());
	        
	        TextView txtTitle = view.findViewById(R.id.txtTitle);
	        txtTitle.setText(mi.getName());
	
	        view.setTag(mi);
	        
	        if (position < viewCache.length)
	            viewCache[position] = view;
        }
        
        return view;
    }
}
