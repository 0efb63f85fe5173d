/*
 * Shows the details of one point of interest in a dialog: name, star rating, address, phone, email
 * and a pager of images. onCreateView reads poiItem once to fill the views and to build imagePaths
 * from two item properties. If poiItem is null, the layout's defaults remain and no images are
 * shown. The two booking buttons hand this dialog to listener classes. callPhone is a static
 * helper that dials the item's number through the hosting MainActivity. After the first layout
 * pass the image pager is sized from the room the scroll view leaves.
 */
package dialog;

import activity.MainActivity;

import adapter.ImagePagerAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ui.BaseDialog;
import app.ui.PoiDetailsClickListener;
import app.ui.PoiUrlClickListener;

import java.util.ArrayList;

import net.gefos.deintaxideutschland.R;

import app.resources2.TaxiDataManager;

import response.data.PoiItem;

public class PoiDialog extends BaseDialog {

    public LinearLayout onlineBookButton;
    public LinearLayout phoneBookButton;
    public TextView titleText;
    public ScrollView scrollView;
    public LinearLayout layoutInfo;
    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;
    public PoiItem poiItem;
    public ViewPager imagePager;

    public ArrayList<String> imagePaths = new ArrayList<String>();

    public PoiDialog(){
        super();
        String trace = "PoiDialog() -> " + this;
        TaxiDataManager manager = TaxiDataManager.instance;
        // Both constructors set the normal and pressed back-button images to the close images
        // before any view is bound.
        backDrawableId = R.drawable.dialog_close;
        backPressedDrawableId = R.drawable.dialog_close_pressed;
    }

    @SuppressLint("ValidFragment")
    public PoiDialog(Activity activity){
        super(activity);
        String trace = "PoiDialog(activity) -> " + this;
        TaxiDataManager manager = TaxiDataManager.instance;
        backDrawableId = R.drawable.dialog_close;
        backPressedDrawableId = R.drawable.dialog_close_pressed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_poi, container, false);
        bindBackButton(view);

        onlineBookButton = view.findViewById(R.id.btnOnlineBuchen);
        phoneBookButton = view.findViewById(R.id.btnTelBuchen);

        onlineBookButton.setOnClickListener(new PoiUrlClickListener(this));
        phoneBookButton.setOnClickListener(new PoiDetailsClickListener(this));

        String trace = "activity: " + activity;

        RelativeLayout rootLayout = view.findViewById(R.id.rootLayout);
        scrollView = view.findViewById(R.id.scrollView);
        layoutInfo = view.findViewById(R.id.layoutInfo);
        titleText = view.findViewById(R.id.txtTitel);

        star1 = view.findViewById(R.id.hotel_star_1);
        star2 = view.findViewById(R.id.hotel_star_2);
        star3 = view.findViewById(R.id.hotel_star_3);
        star4 = view.findViewById(R.id.hotel_star_4);
        star5 = view.findViewById(R.id.hotel_star_5);

        // Cleared first, so a second onCreateView on the same instance does not append the images
        // again.
        imagePaths.clear();
        if(poiItem != null) {
            titleText.setText(poiItem.getName());
            // Star k is filled when the rating is at least k. For example, a rating of 3 fills
            // stars 1 to 3 and leaves 4 and 5 with their layout image. A rating of 0 or less fills
            // none, and anything above 5 fills all five.
            int bewertung = poiItem.getBewertung().getWert();
            if(bewertung > 0) star1.setImageResource(R.drawable.hotel_info_star_selected);
            if(bewertung > 1) star2.setImageResource(R.drawable.hotel_info_star_selected);
            if(bewertung > 2) star3.setImageResource(R.drawable.hotel_info_star_selected);
            if(bewertung > 3) star4.setImageResource(R.drawable.hotel_info_star_selected);
            if(bewertung > 4) star5.setImageResource(R.drawable.hotel_info_star_selected);

            // Street and house number, and likewise postcode and town, are each joined with one
            // space.
            String strasse = poiItem.getStrasse() + " " + poiItem.getHausnr();
            TextView textStr = view.findViewById(R.id.textStr);
            textStr.setText(strasse);

            String plzOrt = poiItem.getPlz() + " " + poiItem.getOrt();
            TextView textPlzOrt = view.findViewById(R.id.textPlzOrt);
            textPlzOrt.setText(plzOrt);

            String telefon = poiItem.getTelefon();
            TextView textTelefon = view.findViewById(R.id.textTelefon);
            textTelefon.setText(telefon);

            final String email = poiItem.getEmail();
            TextView textEmail = view.findViewById(R.id.textEmail);
            textEmail.setText(email);
            // The email text is tappable only when the address is non-blank.
            if(email != null && email.trim().length() > 0){
                textEmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // ACTION_SENDTO with a bare mailto: URI limits the choice to email
                            // apps. The recipient goes in EXTRA_EMAIL as a one-element array.
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                            emailIntent.setData(Uri.parse("mailto:"));
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");

                            // If no app can handle the intent, the tap does nothing. Any exception
                            // is shown to the user with its message and printed.
                            if (emailIntent.resolveActivity(activity.getPackageManager()) != null) {
                                PoiDialog.this.startActivity(emailIntent);
                            }
                        } catch (Exception ex) {
                            showMessageFlag(PoiDialog.this.getString(R.string.aktion_nicht_moeglich) + " " + ex.getMessage(), true);
                            ex.printStackTrace();
                        }
                    }
                });
            }

            // Images exist only when both properties are present. image_names is a
            // semicolon-separated list, and each name is joined to image_path with a slash: path p
            // with names a.jpg;b.jpg gives p/a.jpg and p/b.jpg.
            String imagePath = poiItem.getPropertyWert("image_path");
            String imageNames = poiItem.getPropertyWert("image_names");
            if(imagePath != null && imageNames != null) {
                String[] imageNameItems = imageNames.split(";");
                for(int i = 0; i < imageNameItems.length; i++)
                {
                    String fullImagePath = imagePath + "/" + imageNameItems[i];
                    this.imagePaths.add(fullImagePath);
                }
            }
        }

        //Position dynamisch an den Inhalt anpassen
        imagePager = view.findViewById(R.id.view_pager);
        // The adapter is built even for an empty list. The pager is then hidden with GONE, so it
        // takes no space.
        ImagePagerAdapter adapter  = new ImagePagerAdapter(activity, this.imagePaths);
        imagePager.setAdapter(adapter);

        if(this.imagePaths.size() == 0){
            imagePager.setVisibility(View.GONE);
        }

        final View rootView = view;
        // Runs after layout, when the pager, scroll view and info block have real sizes.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Height is the smaller of a 3:2 box for the pager width and the scroll view
                // height left after the info block. For width 900 the box is 600. With a scroll
                // view of 1500 and info of 1100 the room is 400, so 400 is used; with room of 900
                // it stays 600.
                int width = imagePager.getWidth();
                float height = width / 1.5f;
                int maxHeight = scrollView.getHeight() - layoutInfo.getHeight();
                if(maxHeight > height)
                    maxHeight = (int)height;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, maxHeight);
                imagePager.setLayoutParams(params);
                // Removing the listener after one run means the resize happens once. Without it,
                // the resize would repeat on every later layout pass, including the one the new
                // params trigger.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        return view;
    }

    /**
     * Dials only when the dialog has an activity, an item and a phone number. The activity is cast
     * to MainActivity, so the dialog must be hosted there.
     */
    public static void callPhone(PoiDialog dialog){
        if(dialog.activity != null && dialog.poiItem != null && dialog.poiItem.getTelefon() != null) {
            MainActivity mainActivity = (MainActivity) dialog.activity;
            mainActivity.dialNumber(dialog.poiItem.getTelefon());
        }
    }
}
