/*
 * Builds each row of the address search list from an Adresse: favourite and POI icons, a title and
 * a subtitle. The adapter's row count comes from the array passed to the superclass, but getView
 * reads rows from the separate items array. The dialog's activity supplies the layout inflater.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import data.Adresse;

import dialog.SearchAddressDialog;

import net.gefos.deintaxideutschland.R;

/**
 * Item adapter for the address search list inside the search dialog
 */
public class AddressArrayAdapter extends ArrayAdapter<Adresse> {
    public final SearchAddressDialog dialog;
    public final Adresse[] adresses;

    /**
     * The adresse array sets the row count, and items supplies the rows getView shows. Every
     * position below the length of adresse must therefore be a valid index into items.
     */
    public AddressArrayAdapter(SearchAddressDialog dialog, Context context, int resource, Adresse[] adresse, Adresse[] items) {
        super(context, resource, adresse);
        this.dialog = dialog;

        this.adresses = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row view is inflated on every call and convertView is never reused, so each row's
        // icon visibility starts from the layout's defaults.
        LayoutInflater mInflater = (LayoutInflater) this.dialog.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vw = mInflater.inflate(R.layout.list_fav_poi_item, parent, false);

        TextView mainView = vw.findViewById(R.id.txtAdresse);
        TextView subView = vw.findViewById(R.id.txtAdresseSub);
        ImageView imgFav = vw.findViewById(R.id.imgFav);
        ImageView imgPoi = vw.findViewById(R.id.imgPoi);

        Adresse adresse = adresses[position];
        // INVISIBLE rather than GONE keeps the icon's space, so text stays aligned across rows.
        if (adresse.getFavName().length() == 0) {
            imgFav.setVisibility(View.INVISIBLE);
        }
        if (adresse.getPoiName().length() == 0) {
            imgPoi.setVisibility(View.INVISIBLE);
        }

        // Trimming makes a missing street and house number yield "" instead of " ", which the
        // empty checks below depend on.
        String straße = (adresse.getStrasse() + " " + adresse.getHausnr()).trim();
        String title;
        String subTitle;
        // A favourite name is the title only when it differs from the street text. For example,
        // favourite "Home" and street "Main St 5" give title "Home" and subtitle "Main St 5". If
        // the favourite name equals "Main St 5", the POI branch or the plain street branch is used
        // instead.
        if(adresse.getFavName().length() > 0 && adresse.getFavName().compareTo(straße) != 0) {
            title = adresse.getFavName();
            subTitle = straße;
            // With no street, the subtitle falls back to postcode and town, such as "10115
            // Berlin".
            if(subTitle.length() == 0) {
                subTitle = adresse.getPlz() + " " + adresse.getOrt();
            }
        } else if(adresse.getPoiName().length() > 0) {
            title = adresse.getPoiName();
            subTitle = straße;
            if(subTitle.length() == 0) {
                subTitle = adresse.getPlz() + " " + adresse.getOrt();
            }
        } else {
            title = straße;
            subTitle = adresse.getPlz() + " " + adresse.getOrt();
        }

        mainView.setText(title);
        subView.setText(subTitle);
        return (vw);
    }
}
