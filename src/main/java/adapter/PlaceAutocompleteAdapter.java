/*
 * Feeds a text field's dropdown with place predictions from the Places SDK. The filter's
 * performFiltering runs on a worker thread and blocks on findAutocompletePredictions with retries.
 * publishResults then swaps in the new predictions list and notifies the view. getView, getItem
 * and getCount read that list, which stays null until a first non-empty result is published.
 * convertResultToString writes a chosen prediction's full text into the field.
 */
package adapter;

import android.content.Context;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PlaceAutocompleteAdapter extends ArrayAdapter implements Filterable
{
    /**
     * Created lazily in performFiltering and not replaced in this class, so every query of one
     * adapter shares a single session token.
     */
    public AutocompleteSessionToken sessionToken;

	public PlacesClient				placesClient;
    /**
     * Passed to getPrimaryText and getSecondaryText so the matched parts of each prediction appear
     * in bold.
     */
    public static final CharacterStyle		boldSpan	= new StyleSpan(android.graphics.Typeface.BOLD);


    public ArrayList<AutocompletePrediction>   predictions;
    public LatLngBounds bounds;
    public Status 								status;

    @Override
    public Object getItem(int position)
    {
        // Requires a published result first: predictions is null until publishResults stores a
        // non-empty list.
        return predictions.get(position);
    }
	@Override
	public int getCount()
    {
		return predictions != null ? predictions.size() : 0;
	}

	public PlaceAutocompleteAdapter(Context context, LatLngBounds bounds, PlacesClient placesClient) 
    {
		// The two-line system layout supplies text1 and text2, which getView fills. The base
		// adapter gets no list, so counts and items come from predictions.
		super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);

		this.bounds = bounds;
		this.placesClient = placesClient;
	}




    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getView(position, convertView, parent);

        AutocompletePrediction p = predictions.get(position);

        TextView v1 = view.findViewById(android.R.id.text1);
        TextView v2 = view.findViewById(android.R.id.text2);

        v1.setText(p.getPrimaryText(boldSpan));
        v2.setText(p.getSecondaryText(boldSpan));

        return view;
    }
    @Override
	public Filter getFilter() 
    {
		Filter filter = new Filter()
        {
			@Override
			public CharSequence convertResultToString(Object resultValue)
            {
				if (resultValue instanceof AutocompletePrediction)
                {
					AutocompletePrediction prediction = (AutocompletePrediction) resultValue;
					// Full text without a style span gives plain text, which the filter puts into
					// the field when a row is chosen.
					return prediction.getFullText(null);
				}
                else
                {
					return super.convertResultToString(resultValue);
				}
			}

			@Override
			public FilterResults performFiltering(CharSequence constraint) 
            {
                ArrayList<AutocompletePrediction> resultList = new ArrayList<AutocompletePrediction>();
                FilterResults filterResults = new FilterResults();


                // A null constraint skips the request and returns an empty list with count 0.
                if (constraint != null)
                {
                    // bleibt null, wenn keine Abfrage erfolgreich war
                    resultList = null;

                    if (sessionToken == null) {
                      sessionToken = AutocompleteSessionToken.newInstance();
                    }

                    // If the SDK is not initialized, resultList stays null and the published count
                    // is 0.
                    if (Places.isInitialized())
                    {
                        // This is a location bias, not a restriction, so results from outside the
                        // rectangle can still appear. Without bounds the query has no bias.
                        RectangularBounds locationBias = bounds != null ? RectangularBounds.newInstance(bounds.southwest, bounds.northeast) : null;

                        String constraintNow = constraint.toString();

                        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                                .setLocationBias(locationBias)
                                .setSessionToken(sessionToken)
                                .setQuery(constraintNow)
                                .build();

                        // Makes up to three attempts. Each waits at most 60 seconds, and a failed
                        // or timed-out task is followed by a 250 ms pause and a fresh request. The
                        // worst case blocks this worker thread for about 3 × 60.25 seconds.
                        for (int cnt = 0 ; cnt < 3 ; cnt++)
                        {
                            Task<FindAutocompletePredictionsResponse> task_FindAutocompletePredictionsResponse = placesClient.findAutocompletePredictions(request);

                            try
                            {
                              // Exceptions from await are only logged. The task's isSuccessful
                              // then decides whether to retry, and a timed-out task is not yet
                              // complete, so it counts as failed.
                              Tasks.await(task_FindAutocompletePredictionsResponse, 60L, TimeUnit.SECONDS);
                            }
                            catch (ExecutionException | InterruptedException | TimeoutException e)
                            {
                              e.printStackTrace();
                            }

                            if ( task_FindAutocompletePredictionsResponse.isSuccessful() == true)
                            {
                                // A successful response ends the loop even with zero predictions.
                                // publishResults then treats that count of 0 like a failure.
                                resultList = new ArrayList<AutocompletePrediction>();

                                FindAutocompletePredictionsResponse response = task_FindAutocompletePredictionsResponse.getResult();

                                if (response != null)
                                {
                                    List<AutocompletePrediction> autocompletePredictions = response.getAutocompletePredictions();

                                    for (AutocompletePrediction prediction : autocompletePredictions)
                                    {
                                        resultList.add(prediction);
                                    }
                                }

                                break;
                            }
                            else
                            {
                              try
                              {
                                Log.e("PlaceAutocompleteAdp", "Thread.sleep(250) ");
                                Thread.sleep(250);
                              }
                              catch (InterruptedException e)
                              {
                                e.printStackTrace();
                              }
                            }
                        }
                    }
				}

				// The count mirrors the list size, and a null list gives 0.
				filterResults.values = resultList;
                if (resultList != null)
                    filterResults.count = resultList.size();
                else
                    filterResults.count = 0;

				return filterResults;
			}

			@Override
			public void publishResults(CharSequence constraint, FilterResults results)
            {
                // Only a non-empty result replaces predictions. For example, five results for
                // "Ber" give five rows. A following query with zero results keeps those five, and
                // the view is only told the data set is invalid.
                if ( (results != null) && (results.count > 0) )
                {
                    predictions = (ArrayList<AutocompletePrediction>) results.values;
                    notifyDataSetChanged();
				}
                else
                {
					notifyDataSetInvalidated();
				}
			}

		};
		return filter;
	}
}
